/*
 * Turns each ActivitiesBean into a list row. getView reuses a recycled row when the ListView hands
 * one back, and finds the row's two child views only once, keeping them in a ViewHolder tag. It
 * then sets the title and asks the shared ImageLoader for the logo. The list is held by reference,
 * so count, item and row always come from its current contents.
 */
package com.miletra.citybaobase.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.citybaobase.activities.bean.ActivitiesBean;

import java.util.List;

/**
 * Rows of activities: the logo and the title. Shows the list it is given, so whoever changes it
 * calls notifyDataSetChanged.
 */
public class ActivitiesListAdapter extends BaseAdapter {
	private Context context;
	private List<ActivitiesBean> mActivitiesList;
	/**
	 * Loading, no address and failure all show the same default picture. Loaded logos are cached
	 * in memory and on disk, so rows scrolled back into view do not download again.
	 */
	DisplayImageOptions logoOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.news_defaultlog)
			.showImageForEmptyUri(R.mipmap.news_defaultlog)
			.showImageOnFail(R.mipmap.news_defaultlog)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public ActivitiesListAdapter(Context context, List<ActivitiesBean> mActivitiesList) {
		this.context = context;
		this.mActivitiesList = mActivitiesList;
	}

	@Override
	public int getCount() {
		return mActivitiesList.size();
	}

	@Override
	public Object getItem(int position) {
		return mActivitiesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.activities_item, null);
			holder.mLogoIV = (ImageView) convertView.findViewById(R.id.mLogoIV);
			holder.mTitleTV = (TextView) convertView.findViewById(R.id.mTitleTV);
			// The tag carries the holder, so a recycled row skips findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActivitiesBean bean = mActivitiesList.get(position);
		holder.mTitleTV.setText(bean.getAct_title());
		// Runs on every bind, recycled rows included, so a reused row's logo is set again for its
		// current item.
		ImageLoader.getInstance().displayImage(bean.getAct_logo(), holder.mLogoIV, logoOptions);
		return convertView;
	}

	private class ViewHolder {
		ImageView mLogoIV;
		TextView mTitleTV;
	}
}
