/*
 * Community post list that fills in the hooks of BaseListActivity: the title, the empty-list text,
 * the list address and InteractionBean as the item type. rowView binds one post into a recycled or
 * new interaction_item row. open passes each field of the post, pictures included, to
 * InteractionDetailActivity as extras. MyInteractionActivity reuses all of this with only the
 * title and address changed.
 */
package com.miletra.citybaobase.interaction.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.citybaobase.base.BaseActivity.BaseListActivity;
import com.miletra.citybaobase.interaction.bean.InteractionBean;

/**
 * 圈子 (title from extra mTitle): the community's posts, each row its author, time, text, place,
 * level marks and counts; a row opens the post.
 */
public class InteractionMainActivity extends BaseListActivity<InteractionBean> {
	/**
	 * Shows a placeholder avatar while loading or when there is no address, and a different head
	 * image on failure; results are cached in memory and on disk.
	 */
	private DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.user_profile)
			.showImageForEmptyUri(R.mipmap.user_profile)
			.showImageOnFail(R.mipmap.ico_head)
			.cacheInMemory(true).cacheOnDisk(true).build();

	@Override
	protected String pageTitle() {
		return getIntent().getStringExtra("mTitle");
	}

	@Override
	protected String noDataText() {
		return "暂无圈子内容";
	}

	@Override
	protected String listUrl() {
		return "http://api.service.example:8062/web/appinter/getInteractList";
	}

	@Override
	protected Class<InteractionBean> itemClass() {
		return InteractionBean.class;
	}

	@Override
	protected View rowView(InteractionBean bean, View row) {
		if (row == null) {
			row = View.inflate(this, R.layout.interaction_item, null);
		}
		ImageLoader.getInstance().displayImage(bean.getCreate_head_pic(), (ImageView) row.findViewById(R.id.avator), headOptions);
		((TextView) row.findViewById(R.id.name)).setText(bean.getCreate_name());
		((TextView) row.findViewById(R.id.timer_tv)).setText(bean.getCreate_time());
		((TextView) row.findViewById(R.id.content)).setText(bean.getContent());
		((TextView) row.findViewById(R.id.location_tx)).setText(bean.getInteract_location());
		((TextView) row.findViewById(R.id.mCountsTV)).setText("图片" + bean.getPicPaths().length + "  赞" + bean.getSupport_num() + "  评论" + bean.getComment_num());
		// The constant is compared first, so a null level hides both marks instead of throwing; a
		// level such as 普通 shows neither.
		row.findViewById(R.id.hot_image1).setVisibility("热门".equals(bean.getInteract_level()) ? View.VISIBLE : View.GONE);
		row.findViewById(R.id.settop_image).setVisibility("置顶".equals(bean.getInteract_level()) ? View.VISIBLE : View.GONE);
		return row;
	}

	@Override
	protected void open(InteractionBean bean) {
		Intent intent = new Intent(this, InteractionDetailActivity.class);
		intent.putExtra("pkid", bean.getPkid());
		// The detail title is fixed here and is not taken from this list's own title.
		intent.putExtra("mTitle", "圈子详情");
		intent.putExtra("head_pic", bean.getCreate_head_pic());
		intent.putExtra("content", bean.getContent());
		intent.putExtra("createname", bean.getCreate_name());
		intent.putExtra("comment_num", bean.getComment_num());
		intent.putExtra("support_num", bean.getSupport_num());
		intent.putExtra("create_real_time", bean.getCreate_time());
		intent.putExtra("interact_location", bean.getInteract_location());
		intent.putExtra("levelname", bean.getInteract_level());
		intent.putExtra("support_flag", bean.getSupport_flag());
		// Comes from getPicPaths and is never null, so the detail screen gets an empty array for a
		// post without pictures.
		intent.putExtra("pic_path", bean.getPicPaths());
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
