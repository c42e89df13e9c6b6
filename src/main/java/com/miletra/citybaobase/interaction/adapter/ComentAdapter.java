/*
 * Shows a list of comments, each row with the author's avatar, nick, text and time, a nested list
 * of that comment's replies, and a "more replies" link when there are more than three. Tapping a
 * reply either asks the user to log in or passes the reply's ids to the hosting detail activity.
 * The more link and the reply button open CommentDetailActivity with the comment's fields as
 * extras. As a NetWorkInterface it can also post an AES-encoded page request; success decodes the
 * response and appends every comment's replies into mReplyList, which mAdapter displays.
 */
package com.miletra.citybaobase.interaction.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.interaction.bean.CommentBean;
import com.miletra.citybaobase.interaction.bean.CommentReplyListBean;
import com.miletra.citybaobase.interaction.ui.CommentDetailActivity;
import com.miletra.citybaobase.interaction.ui.InteractionDetailActivity;
import com.miletra.citybaobase.interaction.ui.InteractionDetailActivity2;
import com.miletra.citybaobase.interaction.view.MyListView;
import com.miletra.citybaobase.loginandregister.ui.LoginPreActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * When a logged-in user taps a reply, the click handler casts the context to
 * InteractionDetailActivity2 or InteractionDetailActivity, so the adapter must be created with one
 * of those activities.
 */
public class ComentAdapter extends BaseAdapter implements NetWorkInterface{

	private LayoutInflater mInflater;
	private ArrayList<CommentBean> mList;
	/**
	 * Hold the reply id and the reply author id of the last tapped reply, copied into the activity
	 * right after they are set.
	 */
	private String pId;
	private String beReplyUserId;
	/**
	 * Shared by every avatar this adapter binds, so recycled rows reuse one configuration and one
	 * cache.
	 */
	DisplayImageOptions newsImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.news_defaultlog) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.mipmap.news_defaultlog)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.mipmap.news_defaultlog) // 设置图片加载或解码过程中发生错误显示的图片
			.resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
			.build(); // 构建完成
	
	private static final String TAG = "ComentAdapter";
	/**
	 * Pkid is the subject id: it is sent as subjectId by getReplyData and passed on as the "pkid"
	 * extra. The list is kept as the same reference, so the caller's changes show after
	 * notifyDataSetChanged.
	 */
	public ComentAdapter(Context context, ArrayList<CommentBean> list,String Pkid) {
		mInflater = LayoutInflater.from(context);
		mPkid=Pkid;
		mContext=context;
		mList=list;
		
	}
	@Override
	public int getCount() {
		// A null list is treated as empty instead of failing.
		return mList == null ? 0 : mList.size();
	}
	@Override
	public CommentBean getItem(int posi) {
		return mList.get(posi);
	}
	@Override
	public long getItemId(int posi) {
		 return posi;
	}
	
	@Override
	public View getView(final int posi, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its views looked up only once; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item2, null);
			holder.avator = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.name = (TextView) convertView.findViewById(R.id.textView1);
			holder.content = (TextView) convertView.findViewById(R.id.textView3);
			holder.createtime = (TextView) convertView.findViewById(R.id.textView2);
			holder.mMoreComment=(TextView)convertView.findViewById(R.id.mMoreComment);
			holder.replyButton=(ImageView)convertView.findViewById(R.id.replyButton);
			holder.mCommentReply=(MyListView)convertView.findViewById(R.id.CommentReply);
			holder.mCommentListReply=(RelativeLayout)convertView.findViewById(R.id.mCommentListReply);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentBean bean = getItem(posi);
		holder.avator.setTag(bean.getCommUserHeadPic());
		// The tag is set on the line above, so this passes for any non-null URL, and a null URL
		// skips the image loader.
		if (holder.avator.getTag() != null && holder.avator.getTag().equals(bean.getCommUserHeadPic())) {
			ImageLoader.getInstance().displayImage(
					bean.getCommUserHeadPic(), holder.avator,
					newsImageOptions);
		}

		holder.name.setText(bean.getCommUserNick());
		holder.content.setText(bean.getCommContent());
		holder.createtime.setText(bean.getCommTime());
		
		
		Log.v(TAG, "bean.getReplyCount()==="+bean.getReplyCount());
		// replyCount is a String, so a null or non-numeric value throws NumberFormatException here
		// and the row is not bound.
		if(Integer.valueOf(bean.getReplyCount())>0){
			holder.mCommentListReply.setVisibility(View.VISIBLE);
		}else{
			holder.mCommentListReply.setVisibility(View.GONE);
		}

		// Example: a replyCount of "5" shows the link as "更多2条回复", because the text reports the
		// count minus 3; a count of 3 or less hides the link.
		if(Integer.valueOf(bean.getReplyCount())>3){
			holder.mMoreComment.setVisibility(View.VISIBLE);
			holder.mMoreComment.setText("更多"+(Integer.valueOf(bean.getReplyCount())-3)+"条回复");
		}else{
			holder.mMoreComment.setVisibility(View.GONE);
		}
		// mReplyList and mAdapter are fields, so each bind replaces the ones set by the previous row.
		mReplyList = mList.get(posi).getReplyData();
		mAdapter=new ReplyAdapter(mContext, mReplyList);
		holder.mCommentReply.setAdapter(mAdapter);	
		
		// Size the nested reply list to the full height of its items
		int totalHeight = 0;
		// measure(0, 0) measures each reply unconstrained, so the sum is the full content height.
		// Example: three replies 40 px high with a 2 px divider give 120 + 2 * 2 = 124 px.
		for (int i = 0, len = mAdapter.getCount(); i < len; i++) {
			View listItem = mAdapter.getView(i, null, holder.mCommentReply);
			listItem.measure(0, 0);  
			totalHeight += listItem.getMeasuredHeight();  
		}
		ViewGroup.LayoutParams params = holder.mCommentReply.getLayoutParams();
		params.height = totalHeight
			+ (holder.mCommentReply.getDividerHeight() * (mAdapter.getCount() - 1));
		((ViewGroup.MarginLayoutParams)params).setMargins(10, 10, 10, 10);
		holder.mCommentReply.setLayoutParams(params);
	
		// A new listener is set on every bind, and it captures posi, so a recycled row answers for
		// the comment it shows now.
		holder.mCommentReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// With no logged-in user the dialog cannot be cancelled by back or outside taps;
				// only its two buttons close it.
				if(UserInfoManager.getUser(mContext)==null){
					View lonV=View.inflate(mContext,R.layout.vote_login,null);
					final AlertDialog ad=new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_DARK).setCancelable(false).setView(lonV).create();
					ad.show();
					TextView mLogB=(TextView)lonV.findViewById(R.id.mLogB);
					mLogB.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							intent.setClass(mContext, LoginPreActivity.class);
							intent.putExtra("ISGOMAIN", false);
							mContext.startActivity(intent);
							ad.dismiss();
						}
					});
					TextView mCanleB=(TextView)lonV.findViewById(R.id.mCanleB);
					mCanleB.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ad.dismiss();
							
						}
					});
				}else{
							// The tapped reply is read from this row's own replies.
							CommentReplyListBean reply = mList.get(posi).getReplyData().get(position);
							// The ids come from the tapped reply itself, not from the comment, so
							// the answer is addressed to that reply's author.
							beReplyUserId = reply.getReplyUserId();
							pId =reply.getReplyId();
							// InteractionDetailActivity2 receives everything through replyTo and
							// returns; any other context is treated as InteractionDetailActivity
							// and has its fields set directly.
							if (mContext instanceof InteractionDetailActivity2) {
								((InteractionDetailActivity2) mContext).replyTo(mList.get(posi).getCommId(), beReplyUserId, pId, reply.getReplyUserNick());
								return;
							}
							((InteractionDetailActivity) mContext).mCommentType=1;
							((InteractionDetailActivity) mContext).commId = mList.get(posi).getCommId();
							Log.v(TAG, "getCommId====" + mList.get(posi).getCommId()+"---"+posi);
							((InteractionDetailActivity) mContext).beReplyUserId = beReplyUserId;
							((InteractionDetailActivity) mContext).pId = pId;
							// The reply target is stored in both branches. If the tapped reply is
							// the logged-in user's own, the keyboard is hidden and the hint left
							// unchanged; otherwise the keyboard is forced open and the hint reads
							// "回复 " plus the author's nick.
							if(beReplyUserId.equals(UserInfoManager.getUser(mContext).getPkid()) ){
								InputMethodManager imm = (InputMethodManager) ((InteractionDetailActivity) mContext).getSystemService(Context. INPUT_METHOD_SERVICE );
								imm.hideSoftInputFromWindow(((InteractionDetailActivity) mContext).mChatBox.getEditTextBox().getWindowToken(), 0);
							}else {
								InputMethodManager imm = (InputMethodManager) ((InteractionDetailActivity) mContext).getSystemService(Context. INPUT_METHOD_SERVICE );
								imm.showSoftInput(((InteractionDetailActivity) mContext).mChatBox.getEditTextBox(), InputMethodManager. SHOW_FORCED );
								((InteractionDetailActivity) mContext).mChatBox.getEditTextBox().setHint("回复 "+reply.getReplyUserNick());
								
							}											
								}
						}
			});
		

		
		// Both the more link and the reply button open the same detail screen with the same
		// extras; only this one also sends beReplyUserId as "0".
		holder.mMoreComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,CommentDetailActivity.class);
				intent.putExtra("mTitle", "评论详情");
				intent.putExtra("mRightTitle", "");
				intent.putExtra("pkid", mPkid);
				Log.v("+++++pkid+++++++++", mPkid);
				Log.v("+++++commId+++++++++", mList.get(posi).getCommId());
				intent.putExtra("commId", mList.get(posi).getCommId());
				intent.putExtra("commUserId", mList.get(posi).getCommUserId());
				intent.putExtra("commUserNick", mList.get(posi).getCommUserNick());
				Log.v("commId", mList.get(posi).getCommUserNick());
				intent.putExtra("commUserHeadPic", mList.get(posi).getCommUserHeadPic());
				intent.putExtra("commTypeAndUrl", mList.get(posi).getCommTypeAndUrl());
				intent.putExtra("commTime",mList.get(posi). getCommTime()); 
				intent.putExtra("replyCount", mList.get(posi).getReplyCount());
				intent.putExtra("commUserLevel", mList.get(posi).getCommUserLevel());
				intent.putExtra("commContent", mList.get(posi).getCommContent());
				intent.putExtra("beReplyUserId", "0");
				mContext.startActivity(intent);
				
			}
		});
		
		
		// Same extras as the more link, but without beReplyUserId.
		holder.replyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,CommentDetailActivity.class);
				intent.putExtra("mTitle", "评论详情");
				intent.putExtra("mRightTitle", "");
			    intent.putExtra("pkid", mPkid);
			    Log.v("+++++pkid+++++++++", mPkid);
				Log.v("+++++commId+++++++++", mList.get(posi).getCommId());
			    intent.putExtra("commId", mList.get(posi).getCommId());
			    intent.putExtra("commUserId", mList.get(posi).getCommUserId());
				intent.putExtra("commUserNick", mList.get(posi).getCommUserNick());
				Log.v("commId", mList.get(posi).getCommUserNick());
				intent.putExtra("commUserHeadPic", mList.get(posi).getCommUserHeadPic());
				intent.putExtra("commTypeAndUrl", mList.get(posi).getCommTypeAndUrl());
				intent.putExtra("commTime",mList.get(posi). getCommTime()); 
				intent.putExtra("replyCount", mList.get(posi).getReplyCount());
				intent.putExtra("commUserLevel", mList.get(posi).getCommUserLevel());
				intent.putExtra("commContent", mList.get(posi).getCommContent());
				mContext.startActivity(intent);
					
			
			}
		});

		return convertView;
	}
	/**
	 * Static, so it keeps no reference to the adapter; one instance lives in each inflated row's
	 * tag.
	 */
	private static class ViewHolder{

		public ImageView avator;
		public TextView name;
		public TextView content;
		public TextView createtime;
		NoScrollGridView gridView;
		ImageView replyButton;
		TextView mMoreComment;
		MyListView mCommentReply;
		RelativeLayout mCommentListReply;
	}
	private ReplyAdapter mAdapter;

	/**
	 * getView replaces this with the bound row's reply list, so success appends to whichever row's
	 * list was bound last.
	 */
	private ArrayList<CommentReplyListBean> mReplyList=new ArrayList<>();
	private String mPkid;
	/**
	 * Only the initializer assigns this field; getReplyData's parameter of the same name shadows
	 * it. So success always sees 1 and clears mReplyList first.
	 */
	private int mPage=1;
	private Context mContext;
	/**
	 * The JSON body is AES-encoded before posting, and action 0 routes the answer to the action ==
	 * 0 branch of success.
	 */
	private void getReplyData(int mPage) {
		JSONObject json = new JSONObject();
		try {
			Log.v("mPkid======", "=>"+mPkid);
			json.put("subjectId",mPkid);
			json.put("subjectType",2);
			json.put("pageIndex", mPage);
			Log.v(TAG, "加密前====="+json.toString());
			String s=AES.encode(json.toString());
			Log.v(TAG, "加密后======"+s);
			new HttpProxy().makePost(ComentAdapter.this, s,
					"http://api.service.example:8062/web/comment/getCommentListWithReply", 0);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void success(String response, int action) {
		// Only action 0 is handled; responses for any other action are ignored.
		if (action == 0) {
			if (mPage == 1) {
				mReplyList.clear();
			}
			Log.v(TAG, "原始数据====="+response);
			try {
				JSONObject json = new JSONObject(response);
				// Only errCode 0 carries data; any other code shows a toast and leaves the cleared
				// list as it is.
				if (json.getInt("errCode") == 0) {
					Log.v(TAG, "解密前======"+json.getString("data"));
					// The data field is AES-encrypted. It decodes to an array of comments, and the
					// replyData of every comment is flattened into the single mReplyList.
					String s=AES.decode(json.getString("data"));
					Log.v(TAG, "解密后====="+s);
					JSONArray comments= new JSONArray(s);
                    // Example: two comments with one and two replies append three beans in server
                    // order, and the adapter is notified once after the loop.
                    for (int i = 0; i < comments.length(); i++) {
						JSONArray replies = comments.getJSONObject(i).getJSONArray("replyData");
						Gson gson = new Gson();
						for (int j = 0; j < replies.length(); j++) {
							CommentReplyListBean bean = gson.fromJson(replies.get(j).toString(), CommentReplyListBean.class);
							mReplyList.add(bean);
						}
					}
					// mAdapter is only assigned in getView, so at least one row must have been
					// bound before a response arrives.
					mAdapter.notifyDataSetChanged();
                   
				} else {
			      Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
				
				}
			} catch (JSONException e) {
				// The clear above runs before parsing, so a malformed body can leave mReplyList
				// empty or partly filled, with the adapter not notified.
				e.printStackTrace();
			}
		} 
	}
	/**
	 * Failures are ignored; mReplyList and mPage keep their current values.
	 */
	@Override
	public void failed(String response, int action) {

	}

}
