/*
 * Feeds a grid one square image cell per address in urls. getView reuses a recycled cell or builds
 * a new one 96 density-independent pixels square, then asks Universal Image Loader to load the
 * address into it with the shared options.
 */
package com.miletra.citybaobase.interaction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.citybao.jinhua.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The pictures of a post, as square cells of a grid.
 */
public class MyGridAdapter extends BaseAdapter {
	private String[] urls;
	private Context mContext;
	/**
	 * The default logo is shown while loading, for an empty address and on failure; results are
	 * cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.news_defaultlog)
			.showImageForEmptyUri(R.mipmap.news_defaultlog)
			.showImageOnFail(R.mipmap.news_defaultlog)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public MyGridAdapter(String[] urls, Context context) {
		this.urls = urls;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public String getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(mContext);
			// Converts 96 dp to pixels: at density 2.0 a cell is 192 by 192 pixels, and the cast
			// drops any fraction.
			int size = (int) (96 * mContext.getResources().getDisplayMetrics().density);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage(urls[position], image, options);
		return image;
	}
}
