/*
 * Shows one interaction post whose text, author, counts, location, badges, like state and pictures
 * arrive as Intent extras, and lists its comments page by page underneath. Every server call
 * builds a small JSON object, AES-encodes its string, and posts it through HttpProxy with an
 * action code: 0 loads a comment page, 1 adds a comment, 3 toggles the like, 4 fetches the comment
 * count, and 5 adds a reply. The responses come back to success or failed, which switch on that
 * code. mPage and mList are shared by pull-to-refresh, retry, resume and the post-comment paths. A
 * TextWatcher and calculateLength cap the chat box at MAX_COUNT weighted characters.
 */
package com.miletra.citybaobase.interaction.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.miletra.citybaobase.base.BaseActivity.BaseFragmentActivity;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.base.view.NoScrollListView;
import com.miletra.citybaobase.base.view.chatbox.DisplayRules;
import com.miletra.citybaobase.base.view.chatbox.Emojicon;
import com.miletra.citybaobase.base.view.chatbox.Faceicon;
import com.miletra.citybaobase.base.view.chatbox.KJChatKeyboard;
import com.miletra.citybaobase.base.view.chatbox.OnOperationListener;
import com.miletra.citybaobase.interaction.adapter.ComentAdapter;
import com.miletra.citybaobase.interaction.adapter.MyGridAdapter;
import com.miletra.citybaobase.interaction.adapter.NoScrollGridView;
import com.miletra.citybaobase.interaction.bean.CommentBean;
import com.miletra.citybaobase.loginandregister.ui.LoginPreActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionDetailActivity extends BaseFragmentActivity implements NetWorkInterface {
	/**
	 * mCommentNum and ComNums both show a comment count: ComNums takes the server value from
	 * action 4, while mCommentNum is bumped locally after each successful comment or reply.
	 */
	private TextView mName, mContent, mCreate_real_time, mSuportNum, mCommentNum, ComNums;
	/**
	 * Backing list shared with ComentAdapter; a page-1 response clears it before appending, and
	 * later pages append to it.
	 */
	private ArrayList<CommentBean> mList = new ArrayList<>();
	private ComentAdapter mAdapter;
	private NoScrollListView listView;

	RelativeLayout mErrorRL;
	private Button mTryAgainB;

	private RelativeLayout mClick_Like;
	private ImageView mLikes;

	private TextView mTitleTV;

	private ImageView mHot_image1, mSettop_image, uLikes, mImage_location;
	private TextView mLocation;

	private NoScrollGridView mGridView;
	private ImageView mAvator;

	PullToRefreshScrollView sv;
	/**
	 * Next page to request. It rises only when a page comes back non-empty, and is reset to 1 by
	 * resume, retry and successful posts.
	 */
	private int mPage = 1;

	public static final String TAG = "InteractionDetailActivity";
	// 是否已点赞
	boolean isSupport = false;

	@SuppressWarnings("unused")
	private int comment_num;

	@SuppressWarnings("unused")
	private String All_num;

	public String mPkid;

	/**
	 * The send handler reads this at send time: 0 posts a new comment, and any other value posts a
	 * reply built from commId, beReplyUserId and pId.
	 */
	public int mCommentType = 0;

	RelativeLayout mLoadRL;
	public KJChatKeyboard mChatBox;
	public Button mSend;
	public EditText mEditComment;
	public String commId;
	public String beReplyUserId; // 被评论人ID
	public String pId;

	private ImageView mCircle1IV, mCircle2IV;
	/**
	 * Loaded in findView; success and failed clear them from both circle views whenever a response
	 * arrives.
	 */
	Animation animation1, animation2;

	@Override
	protected void findView() {
		setContentView(R.layout.list_item1);
		getCommentNum();
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mName = (TextView) findViewById(R.id.name);
		mContent = (TextView) findViewById(R.id.content);
		mAvator = (ImageView) findViewById(R.id.avator);

		mGridView = (NoScrollGridView) findViewById(R.id.gridView);
		listView = (NoScrollListView) findViewById(R.id.CommentList);
		mCreate_real_time = (TextView) findViewById(R.id.timer_tv);
		mSuportNum = (TextView) findViewById(R.id.suportNum);
		mCommentNum = (TextView) findViewById(R.id.mCommentNum);
		ComNums = (TextView) findViewById(R.id.ComNums);
		mLocation = (TextView) findViewById(R.id.location_tx);
		mLikes = (ImageView) findViewById(R.id.mLikes);

		uLikes = (ImageView) findViewById(R.id.uLikes);
		sv = (PullToRefreshScrollView) findViewById(R.id.sv);
		sv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// mPage was already advanced by the previous non-empty page, so repeated pulls
				// walk forward one page at a time. After an empty page the same number is asked
				// for again.
				getDate(mPage);
				Log.v("aa", "上拉加载");
			}
		});

		mClick_Like = (RelativeLayout) findViewById(R.id.mClick_Like);
		mErrorRL = (RelativeLayout) findViewById(R.id.mErrorRL);

		mTryAgainB = (Button) findViewById(R.id.mTryAgainB);

		mHot_image1 = (ImageView) findViewById(R.id.hot_image1);
		mSettop_image = (ImageView) findViewById(R.id.settop_image);
		mImage_location = (ImageView) findViewById(R.id.image_location);

		mLoadRL = (RelativeLayout) findViewById(R.id.mLoadRL);

		mCircle1IV = (ImageView) findViewById(R.id.mCircle1IV);
		mCircle2IV = (ImageView) findViewById(R.id.mCircle2IV);

		animation1 = AnimationUtils.loadAnimation(this, R.anim.html_load_rotate1);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.html_load_rotate2);

		mChatBox = (KJChatKeyboard) findViewById(R.id.mChatBox);

	}

	@Override
	protected void onResume() {
		super.onResume();
		mPage = 1;
		getCommentNum();
		getDate(mPage);

	}

	@Override
	protected void setDate() {
		mPkid = getIntent().getStringExtra("pkid");
		Log.v("mPkid======", "!=>" + getIntent().getStringExtra("pkid"));
		mAdapter = new ComentAdapter(InteractionDetailActivity.this, mList, mPkid);
		Log.v("InteractionDetailActivity", "======評論列表=====" + mList);
		listView.setAdapter(mAdapter);

		mChatBox.getEditTextBox().addTextChangedListener(mTextWatcher);
		mTitleTV.setText(getIntent().getStringExtra("mTitle"));
		mErrorRL.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("head_pic"), mAvator, newsImageOptions);
		mContent.setText(getIntent().getStringExtra("content"));
		mName.setText(getIntent().getStringExtra("createname"));
		mCommentNum.setText(getIntent().getStringExtra("comment_num"));
		mSuportNum.setText(getIntent().getStringExtra("support_num"));
		mCreate_real_time.setText(getIntent().getStringExtra("create_real_time"));
		ComNums.setText(getIntent().getStringExtra("comment_num"));
		mLocation.setText(getIntent().getStringExtra("interact_location"));
		// An empty location string hides the pin icon; any other value shows it next to the text.
		if (getIntent().getStringExtra("interact_location").equals("")) {
			mImage_location.setVisibility(View.INVISIBLE);
		} else {
			mImage_location.setVisibility(View.VISIBLE);
		}
		// 判断是否热门，置顶
		if (getIntent().getStringExtra("levelname").equals("普通")) {
			mSettop_image.setVisibility(View.INVISIBLE);
			mHot_image1.setVisibility(View.INVISIBLE);
		} else if (getIntent().getStringExtra("levelname").equals("热门")) {
			mSettop_image.setVisibility(View.INVISIBLE);
			mHot_image1.setVisibility(View.VISIBLE);
		} else if (getIntent().getStringExtra("levelname").equals("置顶")) {
			mSettop_image.setVisibility(View.VISIBLE);
			mHot_image1.setVisibility(View.INVISIBLE);
		} else {
			mSettop_image.setVisibility(View.INVISIBLE);
			mHot_image1.setVisibility(View.INVISIBLE);
		}

		// A flag of exactly "0" means not liked, with the hollow icon and dark count. Any other
		// value is treated as liked, with the filled icon and red count.
		if (getIntent().getStringExtra("support_flag").equals("0")) {
			isSupport = false;
			mLikes.setVisibility(View.INVISIBLE);
			uLikes.setVisibility(View.VISIBLE);
			mSuportNum.setTextColor(Color.parseColor("#28353B"));
		} else {
			isSupport = true;
			mLikes.setVisibility(View.VISIBLE);
			uLikes.setVisibility(View.INVISIBLE);
			mSuportNum.setTextColor(Color.parseColor("#DE4A5D"));
		}

		// The grid is filled and made clickable only when at least one picture path is present;
		// otherwise it keeps its layout visibility.
		if (getIntent().getStringArrayExtra("pic_path") != null && getIntent().getStringArrayExtra("pic_path").length > 0) {
			mGridView.setVisibility(View.VISIBLE);
			mGridView.setAdapter(new MyGridAdapter(getIntent().getStringArrayExtra("pic_path"), this));
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					imageBrower(position, getIntent().getStringArrayExtra("pic_path"));

				}
			});
		}

	}

	/**
	 * Opens ImagePagerActivity on the tapped picture, passing the full URL array, the start index
	 * and a "from" marker of "OSS".
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(InteractionDetailActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtra("from", "OSS");// 常量：本地，网络来源
		startActivity(intent);
	}

	/**
	 * Posts {subjectId, subjectType 2, pageIndex} for the page given as the argument under action
	 * 0; success case 0 parses the reply.
	 */
	private void getDate(int mPage) {
		JSONObject json = new JSONObject();
		try {
			Log.v("mPkid======", "=>" + getIntent().getStringExtra("pkid"));
			json.put("subjectId", getIntent().getStringExtra("pkid"));
			json.put("subjectType", 2);
			json.put("pageIndex", mPage);

			Log.v(TAG, "加密前=====" + json.toString());
			String str = AES.encode(json.toString());
			Log.v(TAG, "加密后======" + str);
			HttpProxy httpProxy = new HttpProxy();
			httpProxy.makePost(this, str, "http://api.example:8062/web/comment/getCommentListWithReply", 0);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request body without pageIndex, sent under action 4 so success case 4 can update
	 * ComNums.
	 */
	private void getCommentNum() {
		JSONObject json = new JSONObject();
		try {
			json.put("subjectId", getIntent().getStringExtra("pkid"));
			json.put("subjectType", 2);
			Log.v(TAG, "加密前=====" + json.toString());
			String str = AES.encode(json.toString());// 加密
			Log.v(TAG, "加密后======" + str);
			HttpProxy httpProxy = new HttpProxy();
			httpProxy.makePost(this, str, "http://api.example:8062/web/comment/getCommentNum", 4);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void control() {
		mLoadRL.setVisibility(View.VISIBLE);

		mTryAgainB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing here and restarting at page 1 makes the reload replace the list rather
				// than extend it.
				mList.clear();
				mPage = 1;
				getDate(mPage);
			}
		});

		// 点赞
		mClick_Like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no logged-in user, a non-cancelable dialog offers login or cancel, and no
				// like request is sent.
				if (UserInfoManager.getUser(InteractionDetailActivity.this) == null) {
					View lonV = View.inflate(InteractionDetailActivity.this, R.layout.vote_login, null);
					final AlertDialog ad = new AlertDialog.Builder(InteractionDetailActivity.this, AlertDialog.THEME_HOLO_DARK).setCancelable(false).setView(lonV).create();
					ad.show();
					TextView mLogB = (TextView) lonV.findViewById(R.id.mLogB);
					mLogB.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(InteractionDetailActivity.this, LoginPreActivity.class);
							// Tells the login screen not to go to the main screen, so the user
							// comes back here and onResume refreshes.
							intent.putExtra("ISGOMAIN", false);
							startActivity(intent);
							ad.dismiss();

						}
					});
					TextView mCanleB = (TextView) lonV.findViewById(R.id.mCanleB);
					mCanleB.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ad.dismiss();
						}
					});
					return;
				}

				// The request carries only the token and the post id. The client flips its own
				// state when errCode is 0 in case 3.
				JSONObject json = new JSONObject();
				Log.v("aaaa", "aaaaaaaaaaa");
				try {
					json.put("userToken", UserInfoManager.getUser(InteractionDetailActivity.this).getUserToken());
					json.put("interactId", getIntent().getStringExtra("pkid"));
					String str = AES.encode(json.toString());
					HttpProxy mHttpProxy = new HttpProxy();
					mHttpProxy.makePost(InteractionDetailActivity.this, str, "http://api.example:8062/web/appinter/interactSupport", 3);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		mChatBox.setOnOperationListener(new OnOperationListener() {

			@Override
			public void send(String content) {
				// The progress dialog is shown before validation, so every early return below
				// hides it again; on the normal path success or failed hides it.
				showProgressDialog();
				// 发表评论
				if (mCommentType == 0) {
					mChatBox.getFaceRL().setVisibility(View.GONE);
					if (UserInfoManager.getUser(InteractionDetailActivity.this) == null) {
						hideProgressDialog();
						View lonV = View.inflate(InteractionDetailActivity.this, R.layout.vote_login, null);
						final AlertDialog ad = new AlertDialog.Builder(InteractionDetailActivity.this, AlertDialog.THEME_HOLO_DARK).setCancelable(false)
								.setView(lonV).create();
						ad.show();
						TextView mLogB = (TextView) lonV.findViewById(R.id.mLogB);
						mLogB.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(InteractionDetailActivity.this, LoginPreActivity.class);
								intent.putExtra("ISGOMAIN", false);
								startActivity(intent);
								ad.dismiss();

							}
						});
						TextView mCanleB = (TextView) lonV.findViewById(R.id.mCanleB);
						mCanleB.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ad.dismiss();
							}
						});
						return;
					}
					// Trimmed text is checked for emptiness, but the untrimmed text is what gets
					// sent.
					if (mChatBox.getEditTextBox().getText().toString().trim().isEmpty()) {
						hideProgressDialog();
						Toast.makeText(InteractionDetailActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					// Uses the same weighted count as the watcher, so, for example, 501 Chinese
					// characters or 1001 ASCII letters are rejected.
					if (getInputCount() > MAX_COUNT) {
						hideProgressDialog();
						Toast.makeText(InteractionDetailActivity.this, "字数超过限制", Toast.LENGTH_SHORT).show();
						return;
					}

					JSONObject json = new JSONObject();
					try {
						json.put("subjectType", 2);
						json.put("userToken", UserInfoManager.getUser(InteractionDetailActivity.this).getUserToken());
						json.put("subjectId", getIntent().getStringExtra("pkid"));
						json.put("moduleId", "4242FEBFDEBFC3C97079B0F8A00AA216");
						// Action 1; success case 1 expects a commId in the decoded data.
						json.put("commContent", mChatBox.getEditTextBox().getText().toString());
						json.put("resUrlAndType", "");

						String str = AES.encode(json.toString());
						HttpProxy mHttpProxy = new HttpProxy();
						mHttpProxy.makePost(InteractionDetailActivity.this, str, "http://api.example:8062/web/comment/addComment", 1);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 回复一条评论
				else {

					mChatBox.getFaceRL().setVisibility(View.GONE);
					if (UserInfoManager.getUser(InteractionDetailActivity.this) == null) {
						hideProgressDialog();
						View lonV = View.inflate(InteractionDetailActivity.this, R.layout.vote_login, null);
						final AlertDialog ad = new AlertDialog.Builder(InteractionDetailActivity.this, AlertDialog.THEME_HOLO_DARK).setCancelable(false)
								.setView(lonV).create();
						ad.show();
						TextView mLogB = (TextView) lonV.findViewById(R.id.mLogB);
						mLogB.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(InteractionDetailActivity.this, LoginPreActivity.class);
								intent.putExtra("ISGOMAIN", false);
								startActivity(intent);
								ad.dismiss();

							}
						});
						TextView mCanleB = (TextView) lonV.findViewById(R.id.mCanleB);
						mCanleB.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ad.dismiss();
							}
						});
						return;
					}
					if (mChatBox.getEditTextBox().getText().toString().trim().isEmpty()) {
						hideProgressDialog();
						Toast.makeText(InteractionDetailActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if (getInputCount() > MAX_COUNT) {
						hideProgressDialog();
						Toast.makeText(InteractionDetailActivity.this, "字数超过限制", Toast.LENGTH_SHORT).show();
						return;
					}

					JSONObject json = new JSONObject();
					Log.v("aaaa", "aaaaaaaaaaa");
					try {
						json.put("subjectType", 2);
						// Unlike the new-comment path, the post id comes from the mPkid field
						// captured in setDate.
						json.put("subjectId", mPkid);
						Log.v(TAG, "======subjectId===========" + mPkid);
						json.put("commId", commId);
						json.put("moduleId", "4242FEBFDEBFC3C97079B0F8A00AA216");
						json.put("userToken", UserInfoManager.getUser(InteractionDetailActivity.this).getUserToken());
						json.put("beReplyUserId", beReplyUserId);
						Log.v(TAG, "=======beReplyUserId=========+++" + beReplyUserId);
						json.put("pId", pId);
						Log.v(TAG, "========pId=========+++" + pId);
						json.put("replyContent", mChatBox.getEditTextBox().getText().toString());
						String str = AES.encode(json.toString());
						HttpProxy mHttpProxy = new HttpProxy();
						// Action 5; success case 5 expects a replyId in the decoded data.
						mHttpProxy.makePost(InteractionDetailActivity.this, str, "http://api.example:8062/web/comment/addReply", 5);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void selectedFace(Faceicon content) {

			}

			@Override
			public void selectedEmoji(Emojicon emoji) {
				// The emoji's value is appended at the end of the box rather than inserted at the
				// cursor, and it still passes through mTextWatcher.
				mChatBox.getEditTextBox().append(emoji.getValue());
			}

			@Override
			public void selectedBackSpace(Emojicon emoji) {
				// Deletion goes through DisplayRules so that it can handle emoji text instead of
				// removing a plain character.
				DisplayRules.backspace(mChatBox.getEditTextBox());
			}
		});
	}

	/**
	 * Uses one placeholder for loading, empty URI and failure, and caches images both in memory
	 * and on disk; setDate uses it for the author avatar.
	 */
	DisplayImageOptions newsImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.news_defaultlog)
			.showImageForEmptyUri(R.mipmap.news_defaultlog).showImageOnFail(R.mipmap.news_defaultlog).resetViewBeforeLoading(false)
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 图片裁切方式
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	@Override
	public void success(String s, int action) {

		hideProgressDialog();
		mErrorRL.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		sv.onRefreshComplete();
		mLoadRL.setVisibility(View.INVISIBLE);
		mCircle1IV.clearAnimation();
		mCircle2IV.clearAnimation();
		switch (action) {
		case 0:
			// On page 1 the old list is cleared before parsing, so a fresh load replaces the
			// comments instead of appending to them.
			if (mPage == 1) {
				mList.clear();
				mAdapter.notifyDataSetChanged();
			}
			Log.v(TAG, "原始数据=====" + s);

			try {
				JSONObject j = new JSONObject(s);
				// Responses have an errCode, an AES-encoded "data" string and, on error, an
				// "errMsg" that is shown as a toast.
				if (j.getInt("errCode") == 0) {
					Log.v(TAG, "解密前======" + j.getString("data"));
					String str = AES.decode(j.getString("data"));
					Log.v(TAG, "解密后=====" + str);
					JSONArray al = new JSONArray(str);
					Gson g = new Gson();
					for (int i = 0; i < al.length(); i++) {
						Log.v(TAG, "===========================" + al.get(i).toString());
						// Each array element is turned back into JSON text and mapped by Gson onto
						// CommentBean.
						CommentBean bean = g.fromJson(al.get(i).toString(), CommentBean.class);
						mList.add(bean);
					}

					mAdapter.notifyDataSetChanged();
					// If page 1 returns 10 items, mPage becomes 2 and the next pull asks for 2. If
					// page 2 then returns nothing, mPage stays 2.
					if (al.length() > 0) {
						mPage++;
					}
				} else {
					Toast.makeText(InteractionDetailActivity.this, j.getString("errMsg"), Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		case 1:
			// With mPage at 1 the list is emptied now; the page-1 reload below refills it.
			if (mPage == 1) {
				mList.clear();
			}
			Log.v(TAG, "原始数据=====" + s);

			try {
				JSONObject j = new JSONObject(s);
				if (j.getInt("errCode") == 0) {
					Log.v(TAG, "解密前======" + j.getString("data"));
					String str = AES.decode(j.getString("data"));
					Log.v(TAG, "解密后=====" + str);
					JSONObject j2 = new JSONObject(str);
					// Reading commId throws JSONException if it is absent, which skips the success
					// toast and reaches the catch.
					j2.getString("commId");
					Toast.makeText(InteractionDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
					mChatBox.getEditTextBox().setText("");
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mChatBox.getEditTextBox().getWindowToken(), 0);
					mPage = 1;
					getDate(mPage);
					// The visible count text is parsed and incremented locally, for example "12"
					// becomes "13". getCommentNum then replaces ComNums with the server figure.
					mCommentNum.setText("" + (Integer.valueOf(mCommentNum.getText().toString()) + 1));
					getCommentNum();
				} else {
					Toast.makeText(InteractionDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
					mChatBox.setClickable(true);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				mChatBox.setClickable(true);
			}
			break;

		case 3:
			Log.v("MyAdapter", "解密前====" + s);

			try {
				JSONObject j = new JSONObject(s);
				if (j.getInt("errCode") == 0) {
					// If the post was liked, a successful toggle means an unlike: for example "8"
					// becomes "7" in dark text. Otherwise it goes up by one in red.
					if (isSupport) {
						mLikes.setVisibility(View.INVISIBLE);
						uLikes.setVisibility(View.VISIBLE);
						mSuportNum.setText("" + (Integer.valueOf(mSuportNum.getText().toString()) - 1));
						mSuportNum.setTextColor(Color.parseColor("#28353B"));
					} else {
						mLikes.setVisibility(View.VISIBLE);
						uLikes.setVisibility(View.INVISIBLE);
						mSuportNum.setText("" + (Integer.valueOf(mSuportNum.getText().toString()) + 1));
						mSuportNum.setTextColor(Color.parseColor("#DE4A5D"));
					}

					// The flip happens only on errCode 0, so a rejected toggle leaves the icon,
					// the count and isSupport as they were.
					isSupport = !isSupport;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case 4:
			try {
				JSONObject j = new JSONObject(s);
				if (j.getInt("errCode") == 0) {
					Log.v(TAG, "解密前======" + j.getString("data"));
					String str = AES.decode(j.getString("data"));
					Log.v(TAG, "解密后=====" + str);
					JSONObject j2 = new JSONObject(str);
					All_num = j2.getString("commNum");
				}
				// The label is set outside the errCode check, so on an error it shows the last
				// value stored in All_num.
				ComNums.setText(All_num);
				Log.v(TAG, "=============" + All_num);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		// Mirrors case 1 for replies, with replyId as the key that must be present.
		case 5:
			if (mPage == 1) {
				mList.clear();
			}
			Log.v(TAG, "原始数据=====" + s);

			try {
				JSONObject j = new JSONObject(s);
				if (j.getInt("errCode") == 0) {
					Log.v(TAG, "解密前======" + j.getString("data"));
					String str = AES.decode(j.getString("data"));
					Log.v(TAG, "解密后=====" + str);
					JSONObject j2 = new JSONObject(str);
					j2.getString("replyId");
					Toast.makeText(InteractionDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
					mChatBox.getEditTextBox().setText("");
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mChatBox.getEditTextBox().getWindowToken(), 0);
					mPage = 1;
					getDate(mPage);
					mCommentNum.setText("" + (Integer.valueOf(mCommentNum.getText().toString()) + 1));
					getCommentNum();
				} else {
					Toast.makeText(InteractionDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
					mChatBox.setClickable(true);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				mChatBox.setClickable(true);
			}
			break;

		default:
			break;
		}// end switch
	}

	@Override
	public void failed(String s, int action) {
		hideProgressDialog();
		mErrorRL.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		sv.onRefreshComplete();
		mLoadRL.setVisibility(View.GONE);
		mCircle1IV.clearAnimation();
		mCircle2IV.clearAnimation();
	}

	public void back(View view) {
		// Closes the screen with the push-left slide animation.
		InteractionDetailActivity.this.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Measured in calculateLength units: 500 non-ASCII characters, 1000 ASCII characters, or any
	 * mix that rounds to at most 500.
	 */
	private static final int MAX_COUNT = 500;
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void afterTextChanged(Editable s) {
			// The selection is read before trimming because deletion starts just before the
			// cursor.
			editStart = mChatBox.getEditTextBox().getSelectionStart();
			editEnd = mChatBox.getEditTextBox().getSelectionEnd();
			// 先去掉监听器，否则会出现栈溢出
			mChatBox.getEditTextBox().removeTextChangedListener(mTextWatcher);

			// Each pass deletes the character before the selection plus the selection itself, then
			// moves both ends back by one. Typed or pasted overflow is therefore removed from the
			// cursor backward until the weighted length fits.
			while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}

			// Re-added only after trimming, because each s.delete would otherwise re-enter
			// afterTextChanged.
			mChatBox.getEditTextBox().addTextChangedListener(mTextWatcher);// 恢复监听器
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	};

	// ASCII 字符计半个字，其余计一个字
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	private long getInputCount() {
		// Measures the chat box's current full text with the same weighting the watcher uses.
		return calculateLength(mChatBox.getEditTextBox().getText().toString());
	}

}
