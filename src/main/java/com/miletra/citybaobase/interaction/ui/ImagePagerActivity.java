/*
 * Full-screen pager over the picture addresses in extra image_urls, built from the findView,
 * setDate and control hooks of BaseActivity. setDate reads the array and installs a PagerAdapter
 * that creates one ImageView per page and removes it when the pager drops it. It then shows the
 * indicator and jumps to image_index. control keeps the 1-based "n/total" indicator in step with
 * page changes.
 */
package com.miletra.citybaobase.interaction.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;

/**
 * A post's pictures (extra image_urls), paged from image_index; a tap on a picture closes it.
 */
public class ImagePagerActivity extends BaseActivity {
	private ViewPager mPager;
	private TextView mIndicatorTV;
	private String[] mUrls;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.news_defaultlog)
			.showImageOnFail(R.mipmap.news_defaultlog)
			.cacheInMemory(true).cacheOnDisk(true).build();

	@Override
	protected void findView() {
		setContentView(R.layout.image_pager);
		mPager = (ViewPager) findViewById(R.id.mPager);
		mIndicatorTV = (TextView) findViewById(R.id.mIndicatorTV);
	}

	@Override
	protected void setDate() {
		// The caller must pass image_urls, because getCount and showIndicator both read its
		// length.
		mUrls = getIntent().getStringArrayExtra("image_urls");
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mUrls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is its ImageView itself, as instantiateItem returns the view, so an
				// identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				ImageLoader.getInstance().displayImage(mUrls[position], image, options);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The indicator is set here for the start page because the page-change listener reacts
		// only to later selections. For example, image_index 2 of 5 pictures reads 3/5.
		showIndicator(getIntent().getIntExtra("image_index", 0));
		mPager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}

	@Override
	protected void control() {
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	private void showIndicator(int position) {
		mIndicatorTV.setText((position + 1) + "/" + mUrls.length);
	}
}
