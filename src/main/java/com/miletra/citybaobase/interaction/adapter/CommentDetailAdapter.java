/*
 * Shows a comment detail list whose rows hold a comment's avatar, nick, text and time over a reply
 * ListView built from that comment's own replyData. A reply tap makes that row's list and
 * ReplyAdapter the shared targets in mReplyList and mAdapter, then posts an AES-encoded request
 * for the comment's replies at mPage. success decodes the returned reply array, appends it to the
 * target list, notifies its adapter and moves mPage on when the page was not empty. Because the
 * paging state is shared, only the most recently tapped row is being paged at any time.
 */
package com.miletra.citybaobase.interaction.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.interaction.bean.CommentDetailBean;
import com.miletra.citybaobase.interaction.bean.CommentReplyListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the comment detail screen. Each row shows a comment plus a reply ListView, and
 * tapping a reply loads the next page of that comment's replies over the network.
 */
public class CommentDetailAdapter extends BaseAdapter implements NetWorkInterface{

	public static final String TAG = "CommentDetailAdapter";
	private LayoutInflater mInflater;
	private ArrayList<CommentDetailBean> mList;
	
	private String pId;
	private String beReplyUserId;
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
    /**
     * The page to request next for the current mReplyList. It is reset to 1 when a tap moves to
     * another row, and advanced by success only when a page returned replies.
     */
    private int mPage=1;
	public CommentDetailAdapter(Context context, ArrayList<CommentDetailBean> list) {
		mInflater = LayoutInflater.from(context);
		mContext=context;
		mList=list;
		
	}
	@Override
	public int getCount() {
		// A null list is treated as empty.
		return mList == null ? 0 : mList.size();
	}
	@Override
	public CommentDetailBean getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		 return position;
	}
	/**
	 * Null until the first reply tap, which is the only place it is assigned; success relies on
	 * that tap having happened.
	 */
	private ReplyAdapter mAdapter;

	/**
	 * After a tap this is the same list object as the bean's replyData, so success changes the
	 * bean's data directly.
	 */
	private ArrayList<CommentReplyListBean> mReplyList=new ArrayList<>();

	private Context mContext;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item4, null);
			holder.avator = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.name = (TextView) convertView.findViewById(R.id.textView1);
			holder.content = (TextView) convertView.findViewById(R.id.textView3);
			holder.createtime = (TextView) convertView.findViewById(R.id.textView2);
			holder.mCommentListReply=(RelativeLayout)convertView.findViewById(R.id.mCommentListReply);
			holder.mCommentReply=(ListView)convertView.findViewById(R.id.CommentReply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentDetailBean bean = getItem(position);
		holder.avator.setTag(bean.getCommUserHeadPic());
		// The tag is set just above, so this passes for any non-null URL; a null URL skips the
		// loader.
		if (holder.avator.getTag() != null && holder.avator.getTag().equals(bean.getCommUserHeadPic())) {
			ImageLoader.getInstance().displayImage(
					bean.getCommUserHeadPic(), holder.avator,
					newsImageOptions);
		}
		
		
		holder.name.setText(bean.getCommUserNick());
		holder.content.setText(bean.getCommContent());
		holder.createtime.setText(bean.getCommTime());

		
		// replyCount is parsed from a String, so a null or non-numeric value throws
		// NumberFormatException.
		if(Integer.valueOf(bean.getReplyCount())>0){
			holder.mCommentListReply.setVisibility(View.VISIBLE);
		}else{
			holder.mCommentListReply.setVisibility(View.GONE);
		}
		// Each row lists its own comment's replies; a tap makes that list the one that success
		// fills and notifies.
		final ArrayList<CommentReplyListBean> replies = bean.getReplyData();
		final ReplyAdapter replyAdapter = new ReplyAdapter(mContext, replies);
		final String commId = bean.getCommId();
		holder.mCommentReply.setAdapter(replyAdapter);
		holder.mCommentReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Another comment's replies start again at page 1.
				if (mReplyList != replies) {
					// The check compares references, so tapping the same row again keeps mPage and
					// requests its next page.
					mReplyList = replies;
					mPage = 1;
				}
				mAdapter = replyAdapter;
				// The field mPage is passed, so the request uses the page this row has reached.
				getCommentReplyData(commId, mPage);
				
			}

			
		});
		

	
		return convertView;
	}

	private class ViewHolder{
		public ImageView avator;
		public TextView name;
		public TextView content;
		public TextView createtime;
		ListView mCommentReply;
		RelativeLayout mCommentListReply;
	}

	/**
	 * The parameter shadows the field; action 0 routes the response to success.
	 */
	private void getCommentReplyData(String commId, int mPage) {
		JSONObject json = new JSONObject();
		try {
			json.put("commId",commId);
			json.put("pageIndex", mPage);
			Log.v(TAG, "加密前++++++++++++"+json.toString());
			String s=AES.encode(json.toString());
			Log.v(TAG, "加密后+++++++"+s);
			new HttpProxy().makePost(CommentDetailAdapter.this, s,
					"http://203.0.113.10:8080/web/comment/getCommentDetailWithReply", 0);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void success(String response, int action) {
		if (action == 0) {
			// On page 1 the list is cleared and the adapter notified before parsing, so the
			// replies shown at bind time are replaced by the server's first page.
			if (mPage == 1) {
				mReplyList.clear();
				mAdapter.notifyDataSetChanged();
			}
			Log.v(TAG, "原始数据====="+response);
			try {
				JSONObject json = new JSONObject(response);
				if (json.getInt("errCode") == 0) {
					Log.v(TAG, "解密前======"+json.getString("data"));
					String s=AES.decode(json.getString("data"));
					Log.v(TAG, "解密后====="+s);
					JSONArray replies= new JSONArray(s);
					Gson gson = new Gson();
                    for (int i = 0; i < replies.length(); i++) {
						CommentReplyListBean bean = gson.fromJson(replies.get(i).toString(), CommentReplyListBean.class);
						mReplyList.add(bean);
					}
					mAdapter.notifyDataSetChanged();
                    // Example: page 1 returns 10 replies and mPage becomes 2; an empty page leaves
                    // mPage unchanged, so the next tap asks for the same page again.
                    if (replies.length()> 0) {
    					mPage++;
					}

				} else {
			      Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
				
				}
			} catch (JSONException e) {
				// A parse error leaves mPage where it was; on page 1 the list has already been
				// cleared.
				e.printStackTrace();
			}
		} 
	}
	@Override
	public void failed(String response, int action) {
		
	}

}
