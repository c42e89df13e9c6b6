/*
 * Binds a list of news beans to ListView rows, inflating news_item1 only for new rows and caching
 * its child views in a holder kept as the row's tag. Each row shows the creation time, the main
 * title, the view count with a suffix, and a logo loaded asynchronously through Universal Image
 * Loader's singleton with shared display options. It also shows a hot or top badge chosen by the
 * bean's level. The adapter reads the list passed to its constructor directly, so the owner
 * changes that list and then calls notifyDataSetChanged.
 */
package com.miletra.citybaobase.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.citybao.jinhua.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.miletra.citybaobase.interaction.bean.NewsListBean;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

	private Context context;
	private List<NewsListBean> newsList;
	private ImageLoader imageLoader;
	/**
	 * The default logo is shown while loading, for an empty URI and on failure.
	 * resetViewBeforeLoading(false) leaves a recycled row's old bitmap in place until the new one
	 * arrives, and images are cached in memory and on disk and subsampled by powers of two.
	 */
	DisplayImageOptions newsImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.news_defaultlog)
			.showImageForEmptyUri(R.mipmap.news_defaultlog)
			.showImageOnFail(R.mipmap.news_defaultlog).resetViewBeforeLoading(false)
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	public NewsListAdapter(Context context, List<NewsListBean> newsList) {
		this.context = context;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever items shift in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row inflates the layout and looks up its children; a recycled row reuses
		// the holder stored as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.news_item1, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.ivNewsImg = (ImageView) convertView
					.findViewById(R.id.ivNewsImg);
			holder.tvHotNews = (ImageView) convertView
					.findViewById(R.id.tvHotNews);
			holder.tvTopNews = (ImageView) convertView
					.findViewById(R.id.tvTopNews);
			holder.mReadTV = (TextView) convertView.findViewById(R.id.mReadTV);
			holder.mTimeTV = (TextView) convertView.findViewById(R.id.mTimeTV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTimeTV.setText(newsList.get(position).getCreate_time());
		holder.tvTitle.setText(newsList.get(position).getMain_title());
		// The logo URL is set as the image view's tag and then compared with that same URL, so the
		// load starts whenever the logo is non-null. A null logo skips the load, and the view
		// keeps whatever image it last showed.
		holder.ivNewsImg.setTag(newsList.get(position).getLogo());
		if (null != holder.ivNewsImg.getTag()) {
			if (holder.ivNewsImg.getTag().equals(
					newsList.get(position).getLogo())) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance()
						.displayImage(newsList.get(position).getLogo(),
								holder.ivNewsImg, newsImageOptions);
			}
		}
		// Level 1 shows only the hot badge, level 3 only the top badge, and any other level hides
		// both. Both branches set visibility explicitly because a recycled row carries the
		// previous row's badges.
		if (Integer.valueOf(newsList.get(position).getLevel()) == 1) {
			holder.tvHotNews.setVisibility(View.VISIBLE);
		} else {
			holder.tvHotNews.setVisibility(View.GONE);
		}
		if (Integer.valueOf(newsList.get(position).getLevel()) == 3) {
			holder.tvTopNews.setVisibility(View.VISIBLE);
		} else {
			holder.tvTopNews.setVisibility(View.GONE);
		}
		holder.mReadTV.setText(newsList.get(position).getView_num() + "浏览");
		return convertView;
	}

	/**
	 * Holds the row's child views so getView skips findViewById for recycled rows.
	 */
	private class ViewHolder {
		TextView tvTitle;
		ImageView tvTopNews;
		ImageView tvHotNews;
		ImageView ivNewsImg;
		TextView mReadTV;
		TextView mTimeTV;
	}
}
