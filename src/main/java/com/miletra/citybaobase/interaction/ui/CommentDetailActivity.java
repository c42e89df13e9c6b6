/*
 * Shows one comment, whose author, text, time and avatar come from the launching intent, above a
 * paged list of its replies fetched from the server, and lets a logged-in user post a reply.
 * onResume resets mPage to 1 and calls getCommentDetailData, which sends an AES-encoded JSON
 * request through HttpProxy with action 0; success then decodes the replies into mList and
 * advances mPage. Sending goes through addReplyData with action 1, and a successful reply clears
 * the reply target and reloads page 1. Tapping a reply stores beReplyUserId and pId, which the
 * next addReplyData reads. Any failed request swaps the content for an error page with a retry
 * button.
 */
package com.miletra.citybaobase.interaction.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.rockerhieu.emojicon.EmojiconEditText;
import com.miletra.citybaobase.base.BaseActivity.BaseFragmentActivity;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.base.view.NoScrollListView;
import com.miletra.citybaobase.base.view.RoundImageView;
import com.miletra.citybaobase.base.view.SuperListViewContainer;
import com.miletra.citybaobase.base.view.chatbox.DisplayRules;
import com.miletra.citybaobase.base.view.chatbox.Emojicon;
import com.miletra.citybaobase.base.view.chatbox.Faceicon;
import com.miletra.citybaobase.base.view.chatbox.KJChatKeyboard;
import com.miletra.citybaobase.base.view.chatbox.OnOperationListener;
import com.miletra.citybaobase.interaction.adapter.ReplyAdapter;
import com.miletra.citybaobase.interaction.bean.CommentReplyListBean;
import com.miletra.citybaobase.loginandregister.ui.LoginPreActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情、回复
 * 
 */

public class CommentDetailActivity extends BaseFragmentActivity implements
		NetWorkInterface {

	public static final String TAG = "CommentDetailActivity";
	private Context mContext;
	private TextView mTitleTV;
	private TextView mRightTV;
	private RoundImageView mAvator;
	private TextView mName;
	private TextView mContent;
	private TextView mCreate_real_time;
	private NoScrollListView listView;
	private ReplyAdapter mAdapter;
	private SuperListViewContainer mContainerSLVC;
	private KJChatKeyboard mChatBox;
	private Button mSend;
	// 显示回复的List内容
	private ArrayList<CommentReplyListBean> mList = new ArrayList<CommentReplyListBean>();
	private EmojiconEditText mEditComment;
	/**
	 * Limit measured in the weighted units of calculateLength, not raw chars: 500 allows about
	 * 1000 ASCII chars or 500 Chinese chars.
	 */
	private static final int MAX_COUNT = 500;
	// 加载动画
	RelativeLayout mLoadRL;
	private ImageView mCircle1IV, mCircle2IV;
	Animation animation1, animation2;
	// 上拉刷新
	PullToRefreshScrollView sv;

	/**
	 * Index of the next page to request. Reset to 1 whenever the list must be rebuilt, and
	 * incremented only after a non-empty page arrives.
	 */
	private int mPage = 1;

	// 错误页面
	RelativeLayout mErrorRL;
	private Button mTryAgainB;

	/**
	 * User id of the reply being answered. Null means the reply goes to the comment itself, and
	 * addReplyData then sends "0".
	 */
	private String beReplyUserId;

	@Override
	protected void findView() {
		setContentView(R.layout.comment_detail_layout);

		mContext = this;

		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mTitleTV.setText(getIntent().getStringExtra("mTitle"));
		mRightTV = (TextView) findViewById(R.id.mRightTV);

		// Only the exact title 查看原文 shows the right-hand link; any other value hides it.
		if (getIntent().getStringExtra("mRightTitle").equals("查看原文")) {
			mRightTV.setText(getIntent().getStringExtra("mRightTitle"));
			mRightTV.setVisibility(View.VISIBLE);
		} else {
			mRightTV.setVisibility(View.GONE);
		}
		Log.v(TAG,
				"mRightTitle=====" + getIntent().getStringExtra("mRightTitle"));

		mAvator = (RoundImageView) findViewById(R.id.imageView1);

		mName = (TextView) findViewById(R.id.textView1);
		mContent = (TextView) findViewById(R.id.textView3);

		mCreate_real_time = (TextView) findViewById(R.id.textView2);

		listView = (NoScrollListView) findViewById(R.id.CommentList);
		mLoadRL = (RelativeLayout) findViewById(R.id.mLoadRL);
		mCircle1IV = (ImageView) findViewById(R.id.mCircle1IV);
		mCircle2IV = (ImageView) findViewById(R.id.mCircle2IV);
		animation1 = AnimationUtils.loadAnimation(this,
				R.anim.html_load_rotate1);

		animation2 = AnimationUtils.loadAnimation(this,
				R.anim.html_load_rotate2);
		mErrorRL = (RelativeLayout) findViewById(R.id.mErrorRL);
		mTryAgainB = (Button) findViewById(R.id.mTryAgainB);

		mChatBox = (KJChatKeyboard) findViewById(R.id.mChatBox);

		sv = (PullToRefreshScrollView) findViewById(R.id.sv);
		// Only pulling up at the bottom triggers a refresh, so this control only loads more pages
		// and never reloads from the top.
		sv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 上拉加载更多
		sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Passes the current mPage, which success has already advanced past the last
				// non-empty page, so each pull-up asks for the following page.
				getCommentDetailData(mPage);

				Log.v("aa", "上拉加载");

			}
		});
	}

	/**
	 * Uses views looked up in findView, so findView must have run first. The adapter is bound to
	 * the shared mList, so later add/clear plus notifyDataSetChanged update the list in place.
	 */
	@Override
	protected void setDate() {

		// 设置适配器

		mAdapter = new ReplyAdapter(CommentDetailActivity.this, mList);
		listView.setAdapter(mAdapter);

		// Keeps the typed text within MAX_COUNT by trimming it as it changes.
		mChatBox.getEditTextBox().addTextChangedListener(mTextWatcher);

		// 隐藏错误页面
		mErrorRL.setVisibility(View.GONE);

		Log.v(TAG,
				"srcContent=========" + getIntent().getStringExtra("commContent"));

		mContent.setText(getIntent().getStringExtra("commContent"));

		mName.setText(getIntent().getStringExtra("commUserNick"));

		mCreate_real_time.setText(getIntent().getStringExtra("commTime"));

		ImageLoader.getInstance().displayImage(
				getIntent().getStringExtra("commUserHeadPic"), mAvator,
				newsImageOptions);

	}

	@Override
	protected void control() {

		// The loading overlay stays up until success hides it (INVISIBLE) or failed removes it
		// (GONE).
		mLoadRL.setVisibility(View.VISIBLE);

		mTryAgainB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry rebuilds from scratch: clearing the list and restarting at page 1 keeps
				// stale rows from being appended to.
				mList.clear();
				mPage = 1;

				getCommentDetailData(mPage);
			}
		});

		mRightTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CommentDetailActivity.this,
						InteractionDetailActivity2.class);
				// Forwards the subject's pkid extra so the detail screen opens the original item
				// this comment belongs to.
				intent.putExtra("pkid",
						CommentDetailActivity.this.getIntent()
								.getStringExtra("pkid"));
				startActivity(intent);
			}
		});

		// list item监听 点击回复
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A user who is not logged in gets a dialog instead of a reply target. Its login
				// button opens LoginPreActivity with ISGOMAIN false, and the list reloads from
				// onResume on return.
				if (UserInfoManager.getUser(CommentDetailActivity.this) == null) {

					View lonV = View.inflate(CommentDetailActivity.this,
							R.layout.vote_login, null);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CommentDetailActivity.this, AlertDialog.THEME_HOLO_DARK);

					// With setCancelable(false), back and outside taps do nothing, so the dialog
					// closes only through its two buttons.
					final AlertDialog ad = builder.setCancelable(false)
							.setView(lonV).create();
					ad.show();
					TextView mLogB = (TextView) lonV.findViewById(R.id.mLogB);
					mLogB.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(CommentDetailActivity.this,
									LoginPreActivity.class);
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

				} else {
					// The tapped row decides the reply target. Both its user id and reply id are
					// kept for addReplyData.
					beReplyUserId = mList.get(position).getReplyUserId();
					Log.v(TAG, "beReplyUserId=========" + beReplyUserId);

					pId = mList.get(position).getReplyId();
					Log.v(TAG, "pId=========" + pId);
					Log.v(TAG,
							"ReplyUserId+++++++++"
									+ UserInfoManager.getUser(
											CommentDetailActivity.this)
											.getPkid());

					// 自己回复自己: the next text answers the comment instead
					if (beReplyUserId
							.equals(UserInfoManager.getUser(
									CommentDetailActivity.this).getPkid())) {
						// Clearing both fields makes addReplyData send beReplyUserId "0" and pId
						// 0, the same request as a reply to the comment itself.
						beReplyUserId = null;
						pId = null;

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mChatBox.getEditTextBox()
								.getWindowToken(), 0);
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// SHOW_FORCED opens the keyboard straight away so the user can type the
						// reply to the chosen person.
						imm.showSoftInput(mChatBox.getEditTextBox(),
								InputMethodManager.SHOW_FORCED);
						// 显示要回复的昵称
						mChatBox.getEditTextBox().setHint(
								"回复 " + mList.get(position).getReplyUserNick());
					}
				}

			}
		});

		// 回复内容
		mChatBox.setOnOperationListener(new OnOperationListener() {

			@Override
			public void send(String content) {

				// The progress dialog is shown before any check. Each early exit below hides it
				// again; on the addReplyData path it stays until success or failed hides it.
				showProgressDialog();
				mChatBox.getFaceRL().setVisibility(View.GONE);
				if (UserInfoManager.getUser(CommentDetailActivity.this) == null) {
					hideProgressDialog();
					View lonV = View.inflate(CommentDetailActivity.this,
							R.layout.vote_login, null);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							CommentDetailActivity.this, AlertDialog.THEME_HOLO_DARK);

					final AlertDialog ad = builder.setCancelable(false)
							.setView(lonV).create();
					ad.show();
					TextView mLogB = (TextView) lonV.findViewById(R.id.mLogB);
					mLogB.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(CommentDetailActivity.this,
									LoginPreActivity.class);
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

				} else {

					// The blank check uses the trimmed text, so whitespace-only input is rejected.
					// addReplyData still sends the untrimmed text.
					if (mChatBox.getEditTextBox().getText().toString().trim()
							.isEmpty()) {
						hideProgressDialog();
						Toast.makeText(CommentDetailActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT)
								.show();

					} else if (getInputCount() > MAX_COUNT) {
						// Uses the weighted count: for example, 501 Chinese chars or 1002 ASCII
						// chars exceed the 500 limit.
						hideProgressDialog();
						Toast.makeText(CommentDetailActivity.this, "字数超过限制", Toast.LENGTH_SHORT)
								.show();
					} else {
						addReplyData();
					}
				}
			}

			@Override
			public void selectedFace(Faceicon content) {

			}

			@Override
			public void selectedEmoji(Emojicon emoji) {
				// 点击软键盘文字响应
				mChatBox.getEditTextBox().append(emoji.getValue());
			}

			@Override
			public void selectedBackSpace(Emojicon back) {
				// 点击软键盘“后退”,删除文字
				DisplayRules.backspace(mChatBox.getEditTextBox());
			}

		});
	}

	/*
	 * 加载图片样式
	 */
	DisplayImageOptions newsImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.news_defaultlog)
			// 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.mipmap.news_defaultlog)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.mipmap.news_defaultlog)
			// 设置图片加载/解码过程中错误时候显示的图片
			.resetViewBeforeLoading(false)
			// 设置图片在下载前是否重置，复位
			.cacheInMemory(true)
			// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)
			// 设置下载的图片是否缓存在SD卡中
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			// 设置图片以如何的编码方式显示
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			// 设置图片的解码类型
			.build();

	/*
	 * 添加回复post内容
	 */
	private void addReplyData() {

		// Builds the reply request: subjectId and commId come from the intent extras, and the user
		// token comes from the logged-in user. The caller has already checked that this user is
		// not null.
		JSONObject json = new JSONObject();
		Log.v("aaaa", "aaaaaaaaaaa");
		try {
			json.put("subjectType", 2);
			json.put("subjectId", getIntent().getStringExtra("pkid"));
			Log.v(TAG,
					"subjectId===========" + getIntent().getStringExtra("pkid"));
			json.put("commId", getIntent().getStringExtra("commId"));
			Log.v(TAG, "commId======" + getIntent().getStringExtra("commId"));

			json.put("moduleId", "4242FEBFDEBFC3C97079B0F8A00AA216");
			json.put("userToken",
					UserInfoManager.getUser(CommentDetailActivity.this)
							.getUserToken());
			if (beReplyUserId == null) {
				json.put("beReplyUserId", "0");
			} else {
				json.put("beReplyUserId", beReplyUserId);
				Log.v(TAG, "beReplyUserId=========+++" + beReplyUserId);
			}
			// 默认0
			if (pId == null) {
				json.put("pId", 0);
			} else {
				json.put("pId", pId);
				Log.v(TAG, "pId=========+++" + pId);
			}
			json.put("replyContent", mChatBox.getEditTextBox().getText()
					.toString());

			// The whole JSON body is AES-encoded before posting. Action code 1 routes the response
			// to the reply branches of success and failed.
			String s = AES.encode(json.toString());
			Log.v(TAG, "加密后======" + s);
			new HttpProxy().makePost(CommentDetailActivity.this, s,
					"http://api.portal.example:8062/web/comment/addReply", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/*
	 * 获取评论详情数据
	 */
	private void getCommentDetailData(int mPage) {

		// 显示正在加载动画
		mCircle1IV.startAnimation(animation1);
		mCircle2IV.startAnimation(animation2);

		// The parameter shadows the field mPage, so callers decide which page is requested. The
		// spinner animations start here and stop in success or failed.
		JSONObject json = new JSONObject();
		try {
			json.put("commId", getIntent().getStringExtra("commId"));
			json.put("pageIndex", mPage);
			Log.v(TAG, "加密前++++++++++++" + json.toString());

			String s = AES.encode(json.toString());
			Log.v(TAG, "加密后+++++++" + s);
			new HttpProxy().makePost(CommentDetailActivity.this, s,
					"http://api.portal.example:8062/web/comment/getCommentDetailWithReply",
					0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void success(String s, int action) {

		// Both actions first restore the normal content view and stop the spinner and pull-up
		// indicator, whatever the server answered.
		hideProgressDialog();

		mErrorRL.setVisibility(View.GONE);
		sv.onRefreshComplete();
		sv.setVisibility(View.VISIBLE);
		mChatBox.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		mLoadRL.setVisibility(View.INVISIBLE);
		mCircle1IV.clearAnimation();
		mCircle2IV.clearAnimation();
		// 评论列表显示回复
		if (action == 0) {
			// Page 1 means a full reload, so old rows are dropped before appending. For example,
			// after two pages mPage is 3; onResume sets it to 1, this branch clears the list, page
			// 1 is added, and mPage becomes 2.
			if (mPage == 1) {
				mList.clear();
				mAdapter.notifyDataSetChanged();
			}
			Log.v(TAG, "原始数据=====" + s);
			try {
				JSONObject result = new JSONObject(s);
				// The response has an errCode; on 0 its data field holds an AES-encoded JSON
				// object with a replyData array, otherwise errMsg is shown.
				if (result.getInt("errCode") == 0) {
					Log.v(TAG, "解密前======" + result.getString("data"));
					String decoded = AES.decode(result.getString("data"));
					Log.v(TAG, "解密后=====" + decoded);
					JSONObject object = new JSONObject(decoded);
					JSONArray replyArray = object.getJSONArray("replyData");
					Gson gson = new Gson(); // 使用Gson，通过对每个item进行遍历，将Json的Item转换成Json的字符串，再通过gson进行json中的字段与类相对应的转换
					for (int i = 0; i < replyArray.length(); i++) {
						// Each array item is turned back into a JSON string so Gson can map its
						// fields onto CommentReplyListBean.
						CommentReplyListBean bean = gson.fromJson(replyArray
								.get(i).toString(), CommentReplyListBean.class);
						mList.add(bean);
					}
					mAdapter.notifyDataSetChanged();
					// An empty page leaves mPage unchanged, so the next pull-up requests the same
					// page again.
					if (replyArray.length() > 0) {
						mPage = mPage + 1;
					}
				} else {
					Toast.makeText(CommentDetailActivity.this, result.getString("errMsg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (action == 1) {
			// A page-1 reload follows a successful reply, so the list is cleared first.
			if (mPage == 1) {
				mList.clear();
			}
			Log.v(TAG, "原始数据=====" + s);
			try {
				JSONObject result = new JSONObject(s);

				if (result.getInt("errCode") == 0) {

					Toast.makeText(CommentDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();

					// Clearing the text also runs the length watcher, which has nothing to trim
					// here.
					mChatBox.getEditTextBox().setText("");

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mChatBox.getEditTextBox()
							.getWindowToken(), 0);

					// 将其释放 添加回复成功后置空，下次添加默认为回复该新闻
					beReplyUserId = null;
					pId = null;
					// Resetting to page 1 makes the reload below replace the list, so the new
					// reply shows up without duplicates.
					mPage = 1;

					// 回复成功后重新加载数据
					getCommentDetailData(mPage);

				} else {
					// The reply target is kept on failure, so sending again answers the same
					// person.
					Toast.makeText(CommentDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
					// 失败之后可回复
					mChatBox.setClickable(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// 失败之后可回复
				mChatBox.setClickable(true);
			}
		}

	}

	@Override
	public void failed(String s, int action) {
		// A failure of either action hides the list, the scroll view and the chat box and shows
		// the error page. Its retry button reloads only the reply list.
		hideProgressDialog();
		listView.setVisibility(View.GONE);
		sv.onRefreshComplete();
		sv.setVisibility(View.GONE);
		mChatBox.setVisibility(View.GONE);
		mErrorRL.setVisibility(View.VISIBLE);
		mLoadRL.setVisibility(View.GONE);
		mCircle1IV.clearAnimation();
		mCircle2IV.clearAnimation();
	}

	/*
	 * 页面加载
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 each time the screen returns to the foreground, for example after
		// logging in from the dialog.
		mPage = 1;
		getCommentDetailData(mPage);

	}

	/** 计算已输入的字符长度 **/
	private long calculateLength(CharSequence c) {
		// Chars with codes 1 to 126 count half; all others, including 0 and codes of 127 and
		// above, count one. The sum is rounded half up: "ab中" gives 0.5+0.5+1 = 2, and "abc" gives
		// 1.5, which rounds to 2.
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

	// 已输入的字符,长度500
	private long getInputCount() {
		// Counts the whole current text of the chat box, not only what was just typed.
		return calculateLength(mChatBox.getEditTextBox().getText().toString());
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Keeps the cursor range so the loop can delete from just before the cursor, where the
			// newest input sits.
			editStart = mChatBox.getEditTextBox().getSelectionStart();
			editEnd = mChatBox.getEditTextBox().getSelectionEnd();
			// The watcher removes itself before deleting, so s.delete does not call
			// afterTextChanged again from inside this loop.
			mChatBox.getEditTextBox().removeTextChangedListener(mTextWatcher);
			// Each pass removes the char before the cursor and moves the range back by one. For
			// example, with 500 Chinese chars and one more typed at the end, the count is 501, one
			// delete brings it to 500, and the loop stops.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				// 当输入字符个数超过限制的大小时，进行截断操作
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			mChatBox.getEditTextBox().addTextChangedListener(mTextWatcher);
		}

	};

	/**
	 * Id of the reply being answered, paired with beReplyUserId. Null sends pId 0, and both fields
	 * are set together and cleared together.
	 */
	private String pId;

	public void back(View v) {

		finish();
		// Called after finish() so the slide animation applies to this screen's exit.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}
}
