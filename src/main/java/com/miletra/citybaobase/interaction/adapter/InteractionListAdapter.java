package com.miletra.citybaobase.interaction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.citybaobase.interaction.bean.InteractionBean;

import java.util.List;

/**
 * Rows of posts: author, time, text, place, level marks and counts.
 */
public class InteractionListAdapter extends BaseAdapter {
	private Context mContext;
	private List<InteractionBean> mList;
	private DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.user_profile)
			.showImageForEmptyUri(R.mipmap.user_profile)
			.showImageOnFail(R.mipmap.ico_head)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public InteractionListAdapter(Context context, List<InteractionBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public InteractionBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.interaction_item, null);
			holder = new ViewHolder();
			holder.avator = (ImageView) convertView.findViewById(R.id.avator);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.timer_tv);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.location = (TextView) convertView.findViewById(R.id.location_tx);
			holder.counts = (TextView) convertView.findViewById(R.id.mCountsTV);
			holder.hot = (ImageView) convertView.findViewById(R.id.hot_image1);
			holder.top = (ImageView) convertView.findViewById(R.id.settop_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InteractionBean bean = getItem(position);
		ImageLoader.getInstance().displayImage(bean.getCreate_head_pic(), holder.avator, headOptions);
		holder.name.setText(bean.getCreate_name());
		holder.time.setText(bean.getCreate_time());
		holder.content.setText(bean.getContent());
		holder.location.setText(bean.getInteract_location());
		holder.counts.setText("图片" + bean.getPicPaths().length + "  赞" + bean.getSupport_num() + "  评论" + bean.getComment_num());
		holder.hot.setVisibility("热门".equals(bean.getInteract_level()) ? View.VISIBLE : View.GONE);
		holder.top.setVisibility("置顶".equals(bean.getInteract_level()) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static class ViewHolder {
		ImageView avator;
		TextView name;
		TextView time;
		TextView content;
		TextView location;
		TextView counts;
		ImageView hot;
		ImageView top;
	}
}
