/*
 * Shows the detail screen for one circle post: the post itself, its like state, and a paged list
 * of comments and replies, with a bottom chat keyboard for writing new ones. Every server call
 * builds a JSON body, AES-encodes it and posts it through HttpProxy with an integer action code;
 * the replies all return to success or failed, which branch on that code (0 comment page, 1 new
 * comment, 3 like toggle, 4 comment count, 5 new reply, 6 post detail). findView must run before
 * setDate and control, because both use the views and mChatBox that findView looks up. The list,
 * the paging counter and the reply target (mCommentType, commId, pId, beReplyUserId) are shared by
 * the request builders, success and replyTo.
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

/**
 * 圈子详情界面
 *
 */

public class InteractionDetailActivity2 extends BaseFragmentActivity implements NetWorkInterface {
    public static final String TAG = "InteractionDetailActivity2";
    private ImageView mAvator;
    private NoScrollGridView mGridView;
    private TextView mSuportNum, mCommentNum, ComNums;
    public EditText mEditComment;
    public Button mSend;
    private TextView mName;
    private TextView mContent;
    private TextView mTitleTV;
    private NoScrollListView listView;
    private ComentAdapter mAdapter;
    /**
     * Backing list shared with ComentAdapter; success action 0 clears it when a page-1 response
     * arrives and appends each decoded CommentBean, so a refresh replaces the list rather than
     * duplicating it.
     */
    private ArrayList<CommentBean> mList = new ArrayList<CommentBean>();
    /**
     * Next comment page to request, starting at 1; success action 0 increments it only when a page
     * comes back non-empty, so after loading page 1 a pull-up asks for page 2.
     */
    private int mPage = 1;
    private ImageView mLikes;
    private ImageView uLikes;
    /**
     * Latest total comment count from action 4; it is only overwritten on errCode 0, so after an
     * error response ComNums shows the previous value again.
     */
    private String All_num;
    private TextView mCreate_real_time;
    PullToRefreshScrollView sv;
    private RelativeLayout mClick_Like;
    RelativeLayout mErrorRL;
    private Button mTryAgainB;
    private ImageView mHot_image1;
    private ImageView mSettop_image;
    private ImageView mImage_location;
    private TextView mLocation;
    RelativeLayout mLoadRL;
    private ImageView mCircle1IV;
    private ImageView mCircle2IV;

    private String interact_location;
    private String content;
    private String createname;
    private String support_num;
    private String create_real_time;
    private String comment_num;
    private String head_pic;
    private String levelname;
    private String pkid;
    private String support_flag;
    private String pic_path;
    /**
     * Array copy of mPictureList handed to MyGridAdapter and reused by the grid click listener, so
     * the index of a tapped cell maps directly to the URL passed to the image pager.
     */
    String[] strings;

    /**
     * 点赞
     */
    boolean isSupport = false;

    /**
     * 评论类型（0：评论主信息，1：回复指定评论）
     */
    public int mCommentType = 0;

    /**
     * Post id read from the "pkid" intent extra in setDate; other requests read the same extra
     * again straight from the intent instead of this field.
     */
    public String mPkid;
    /**
     * Id of the comment being replied to; set by replyTo and sent as "commId" when mCommentType is
     * 1.
     */
    public String commId;

    /**
     * 本次所回复的评论的父评论Id
     */
    public String pId;

    /**
     * 评论者id(用于评论某人的信息)
     */
    public String beReplyUserId;

    /**
     * Picture URLs collected from the detail response's picList, in server order.
     */
    ArrayList<String> mPictureList = new ArrayList<>();

    /**
     * Uses the same default drawable while loading, for an empty URI and on failure, and caches
     * decoded images in memory and on disk; used for the author's avatar.
     */
    DisplayImageOptions newsImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.news_defaultlog) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.news_defaultlog) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.news_defaultlog) // 设置图片加载或解码过程中发生错误显示的图片
            .resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
            .build();

    /**
     * 动画
     */
    Animation animation1, animation2;

    @Override
    protected void findView() {
        // The layout has to be inflated first, since every findViewById call below depends on it.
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
        // Only pulling up from the bottom triggers a refresh, and that refresh loads the next page
        // rather than reloading from page 1.
        sv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Requests page mPage, which success has already moved past the last non-empty
                // page; if that page turns out empty, mPage stays put and the next pull asks for
                // the same page again.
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

        // Two rotation animations for the loading circles; getDate starts them and both success
        // and failed clear them.
        animation1 = AnimationUtils.loadAnimation(this, R.anim.html_load_rotate1);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.html_load_rotate2);

//设置底部输入框
        mChatBox = (KJChatKeyboard) findViewById(R.id.mChatBox);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back (for example after the login screen), paging restarts at
        // 1 and the count and first page are fetched again; the page-1 response then clears the
        // old list before filling it.
        mPage = 1;
        getCommentNum();
        getDate(mPage);
    }

    @Override
    protected void setDate() {
        // The post id must be read before the adapter is built and before getInteractDetail, since
        // both use mPkid.
        mPkid = getIntent().getStringExtra("pkid");

        Log.v("mPkid======", "!=>" + getIntent().getStringExtra("pkid"));

        mAdapter = new ComentAdapter(this, mList, mPkid);
        Log.v(TAG, "======評論列表=====" + mList);
        listView.setAdapter(mAdapter);
        // Attaches the length-limiting watcher to the chat keyboard's edit box; mChatBox must
        // already have been found in findView.
        mChatBox.getEditTextBox().addTextChangedListener(mTextWatcher);
        getInteractDetail();
        mTitleTV.setText("圈子详情");
        mErrorRL.setVisibility(View.GONE);
    }

    private void imageBrower(int position, String[] urls) {
        // Opens the full-screen image pager with all URLs plus the tapped index; the "from" extra
        // is passed to ImagePagerActivity unchanged.
        Intent intent = new Intent(this, ImagePagerActivity.class);
// 图片url,以字符串数字传过去
        intent.putExtra("image_urls", urls);
// 当前点击的图片的位置
        intent.putExtra("image_index", position);
        intent.putExtra("from", "OSS");
        startActivity(intent);
    }

    /**
     * 圈子详情
     */
    private void getInteractDetail() {
        // Requests the post detail, answered as action 6. userToken is sent as an empty string
        // when nobody is logged in, so the like flag in the reply reflects the current user only
        // when one is logged in.
        JSONObject json = new JSONObject();
        try {
            json.put("interactId", mPkid);
            json.put("userToken", UserInfoManager.getUser(this) == null ? "" : UserInfoManager.getUser(this).getUserToken());

            Log.v(TAG, "mPkid=======" + mPkid);
            Log.v(TAG, "加密前==>" + json.toString());

            String s = AES.encode(json.toString());
            Log.v(TAG, "加密后==>" + s);

            HttpProxy proxy = new HttpProxy();
            proxy.makePost(this, s, "http://api.service.example:8062/web/appinter/getInteractDetail", 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches one page of comments with their replies for this post, answered as action 0; the
     * parameter shadows the field, so callers decide which page is requested. The loading
     * animations start here and stop in success or failed.
     */
    private void getDate(int mPage) {
        mCircle1IV.startAnimation(animation1);
        mCircle2IV.startAnimation(animation2);
        JSONObject json = new JSONObject();
        try {
            Log.v("mPkid======", "=>" + getIntent().getStringExtra("pkid"));
            json.put("subjectId", getIntent().getStringExtra("pkid"));
            // Subject type 2 is sent with every comment request this screen makes (list, count,
            // new comment, new reply).
            json.put("subjectType", 2);
            json.put("pageIndex", mPage);
            Log.v(TAG, "加密前=====" + json.toString());
            String s = AES.encode(json.toString());
            Log.v(TAG, "加密后======" + s);
            HttpProxy proxy = new HttpProxy();
            proxy.makePost(this, s, "http://api.service.example:8062/web/comment/getCommentListWithReply", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the total comment count for this post, answered as action 4; it reads the intent
     * extra directly, so it can run from findView before setDate has stored mPkid.
     */
    private void getCommentNum() {
        JSONObject json = new JSONObject();
        try {
            json.put("subjectId", getIntent().getStringExtra("pkid"));
            json.put("subjectType", 2);
            Log.v(TAG, "加密前=====" + json.toString());
            String s = AES.encode(json.toString());
            Log.v(TAG, "加密后======" + s);
            HttpProxy proxy = new HttpProxy();
            proxy.makePost(this, s, "http://api.service.example:8062/web/comment/getCommentNum", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void control() {
        // The loading layout is shown until the first success hides it, or failed replaces it with
        // the error layout.
        mLoadRL.setVisibility(View.VISIBLE);
        mTryAgainB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after a failure clears the list and starts over at page 1.
                mList.clear();
                mPage = 1;
                getDate(mPage);
            }
        });
        mChatBox.setClickable(true);

        mClick_Like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 弹出登陆对话框
                if (UserInfoManager.getUser(InteractionDetailActivity2.this) == null) {
                    // No logged-in user: shows a non-cancelable dialog whose login button opens
                    // LoginPreActivity with ISGOMAIN false and whose cancel button just dismisses
                    // it; no like request is sent.
                    View lonV = View.inflate(InteractionDetailActivity2.this, R.layout.vote_login, null);
                    final AlertDialog ad = new AlertDialog.Builder(InteractionDetailActivity2.this, AlertDialog.THEME_HOLO_DARK).setCancelable(false).setView(lonV).create();
                    ad.show();
                    TextView mLogB = (TextView) lonV.findViewById(R.id.mLogB);
                    mLogB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(InteractionDetailActivity2.this, LoginPreActivity.class);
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
                    // Logged in: posts a like toggle for this post, answered as action 3; the
                    // server reply carries no new state, so success flips isSupport and the count
                    // locally.
                    JSONObject json = new JSONObject();
                    Log.v("aaaa", "aaaaaaaaaaa");
                    try {
                        json.put("userToken", UserInfoManager.getUser(InteractionDetailActivity2.this).getUserToken());
                        json.put("interactId", getIntent().getStringExtra("pkid"));
                        Log.v("MyAdapter", "加密前======" + json.toString());
                        String s = AES.encode(json.toString());
                        Log.v("MyAdapter", "加密后======" + s);
                        HttpProxy mHttpProxy = new HttpProxy();
                        mHttpProxy.makePost(InteractionDetailActivity2.this, s, "http://api.service.example:8062/web/appinter/interactSupport", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mChatBox.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content) {
                // mCommentType chooses the target: 0 posts a comment on the post itself, anything
                // else posts a reply to the comment chosen through replyTo.
                if (mCommentType == 0) {
                    mChatBox.getFaceRL().setVisibility(View.GONE);
                    // Same login gate as the like button: without a user the text is kept and only
                    // the login dialog appears.
                    if (UserInfoManager.getUser(InteractionDetailActivity2.this) == null) {
                        View lonV = View.inflate(InteractionDetailActivity2.this, R.layout.vote_login, null);
                        final AlertDialog ad = new AlertDialog.Builder(InteractionDetailActivity2.this, AlertDialog.THEME_HOLO_DARK).setCancelable(false).setView(lonV).create();
                        ad.show();
                        TextView mLogB = (TextView) lonV.findViewById(R.id.mLogB);
                        mLogB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(InteractionDetailActivity2.this, LoginPreActivity.class);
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
                        // Whitespace-only text is rejected before the length check; text over
                        // MAX_COUNT by calculateLength's weighted count is rejected too, and in
                        // both cases nothing is sent.
                        if (mChatBox.getEditTextBox().getText().toString().trim().isEmpty()) {
                            hideProgressDialog();
                            Toast.makeText(InteractionDetailActivity2.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                        } else if (getInputCount() > MAX_COUNT) {
                            hideProgressDialog();
                            Toast.makeText(InteractionDetailActivity2.this, "字数超过限制", Toast.LENGTH_SHORT).show();
                        } else {
                            // Builds the new-comment body from the edit box's untrimmed text with
                            // no attachments; the reply is handled as action 1.
                            JSONObject json = new JSONObject();
                            try {

                                json.put("subjectType", 2);
                                json.put("userToken", UserInfoManager.getUser(InteractionDetailActivity2.this).getUserToken());
                                json.put("subjectId", getIntent().getStringExtra("pkid"));
                                json.put("moduleId", "4242FEBFDEBFC3C97079B0F8A00AA216");
                                json.put("commContent", mChatBox.getEditTextBox().getText().toString());
                                json.put("resUrlAndType", "");
                                Log.v(TAG, "加密前++++++++++++" + json.toString());
                                String s = AES.encode(json.toString());
                                Log.v(TAG, "加密后+++++++" + s);
                                HttpProxy mHttpProxy = new HttpProxy();
                                mHttpProxy.makePost(InteractionDetailActivity2.this, s, "http://api.service.example:8062/web/comment/addComment", 1);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {//回复评论
                    // Reply branch: same login gate and the same empty and length checks, but the
                    // body goes to the reply endpoint and is answered as action 5.
                    mChatBox.getFaceRL().setVisibility(View.GONE);
                    if (UserInfoManager.getUser(InteractionDetailActivity2.this) == null) {
                        View lonV = View.inflate(InteractionDetailActivity2.this, R.layout.vote_login, null);
                        final AlertDialog ad = new AlertDialog.Builder(InteractionDetailActivity2.this, AlertDialog.THEME_HOLO_DARK).setCancelable(false).setView(lonV).create();
                        ad.show();
                        TextView mLogB = (TextView) lonV.findViewById(R.id.mLogB);
                        mLogB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(InteractionDetailActivity2.this, LoginPreActivity.class);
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
                        if (mChatBox.getEditTextBox().getText().toString().trim().isEmpty()) {
                            hideProgressDialog();
                            Toast.makeText(InteractionDetailActivity2.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                        } else if (getInputCount() > MAX_COUNT) {
                            hideProgressDialog();
                            Toast.makeText(InteractionDetailActivity2.this, "字数超过限制", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject json = new JSONObject();
                            Log.v("aaaa", "aaaaaaaaaaa");
                            try {
                                json.put("subjectType", 2);
                                // Uses mPkid and the reply target fields set by replyTo rather
                                // than re-reading the intent.
                                json.put("subjectId", mPkid);
                                Log.v(TAG, "subjectId===========" + mPkid);
                                json.put("commId", commId);
                                json.put("moduleId", "4242FEBFDEBFC3C97079B0F8A00AA216");
                                json.put("userToken", UserInfoManager.getUser(InteractionDetailActivity2.this).getUserToken());
                                // A missing reply target user or parent comment is sent as "0"
                                // instead of being left out of the JSON.
                                if (beReplyUserId == null) {
                                    json.put("beReplyUserId", "0");
                                } else {
                                    json.put("beReplyUserId", beReplyUserId);
                                }

                                Log.v(TAG, "beReplyUserId=========+++" + beReplyUserId);

                                if (pId == null) {
                                    json.put("pId", "0");
                                } else {
                                    json.put("pId", pId);
                                }

                                json.put("replyContent", mChatBox.getEditTextBox().getText().toString());
                                Log.v("InteractionDetailActivity", "加密前======" + json.toString());
                                String s = AES.encode(json.toString());
                                Log.v("InteractionDetailActivity", "加密后======" + s);
                                HttpProxy mHttpProxy = new HttpProxy();
                                mHttpProxy.makePost(InteractionDetailActivity2.this, s, "http://api.service.example:8062/web/comment/addReply", 5);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }

            }

            @Override
            public void selectedFace(Faceicon content) {
            }

            @Override
            public void selectedEmoji(Emojicon emoji) {
                // Appends the emoji's value at the end of the text; the TextWatcher then trims the
                // text if this pushes it past MAX_COUNT.
                mChatBox.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                // Delegates deletion to DisplayRules so an emoji is handled as a unit by that
                // helper.
                DisplayRules.backspace(mChatBox.getEditTextBox());
            }
        });
    }

    @Override
    public void success(String s, int action) {
        // Runs for every action code: hides the error layout, shows the list, ends any
        // pull-to-refresh and stops the loading indicator before branching on the action.
        mErrorRL.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        sv.onRefreshComplete();
        mLoadRL.setVisibility(View.INVISIBLE);
        mCircle1IV.clearAnimation();
        mCircle2IV.clearAnimation();
        if (action == 0) {
            // A page-1 response replaces the list; the adapter is told right away so it never
            // shows stale rows while the new data is parsed.
            if (mPage == 1) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
            Log.v(TAG, "原始数据=====" + s);
            try {
                JSONObject j = new JSONObject(s);
                if (j.getInt("errCode") == 0) {
                    Log.v(TAG, "解密前======" + j.getString("data"));
                    String str = AES.decode(j.getString("data"));
                    Log.v(TAG, "解密后=====" + str);
                    // The decrypted data is a JSON array with one element per top-level comment,
                    // each mapped onto CommentBean by Gson.
                    JSONArray al = new JSONArray(str);
                    Gson g = new Gson();
                    for (int i = 0; i < al.length(); i++) {
                        Log.v(TAG, "===========================" + al.get(i).toString());
                        CommentBean bean = g.fromJson(al.get(i).toString(), CommentBean.class);
                        mList.add(bean);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Moving to the next page only after a non-empty page keeps an empty tail page
                    // from skipping page numbers.
                    if (al.length() > 0) {
                        mPage++;
                    }


                } else {
                    Toast.makeText(this, j.getString("errMsg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action == 1) {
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
                    // The value is discarded; the lookup only throws JSONException when "commId"
                    // is absent, which sends control to the catch below.
                    new JSONObject(str).getString("commId");
                    Toast.makeText(InteractionDetailActivity2.this, "评论成功", Toast.LENGTH_SHORT).show();
                    mChatBox.getEditTextBox().setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mChatBox.getEditTextBox().getWindowToken(), 0);
                    // After posting, the list restarts at page 1 and the local count goes up by
                    // one at once, e.g. "7" becomes "8", before getCommentNum refreshes the total
                    // from the server.
                    mPage = 1;
                    getDate(mPage);
                    mCommentNum.setText("" + (Integer.valueOf(mCommentNum.getText().toString()) + 1));
                    getCommentNum();

                } else {
                    Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
                    // After a rejected comment the chat box is made clickable again so the user
                    // can resend.
                    mChatBox.setClickable(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mChatBox.setClickable(true);
            }
        } /**
         * 点击喜欢
         */
        else if (action == 3) {
            Log.v("MyAdapter", "解密前====" + s);
            try {
                JSONObject j = new JSONObject(s);

                if (j.getInt("errCode") == 0) {
                    // isSupport holds the state before this toggle: with support_num "12" and flag
                    // "0", a successful tap shows the filled icon and "13", and a second tap goes
                    // back to "12".
                    if (isSupport) {
                        mLikes.setVisibility(View.INVISIBLE);
                        uLikes.setVisibility(View.VISIBLE);
                        mSuportNum.setText("" + (Integer.valueOf(mSuportNum.getText().toString()) - 1));

                    } else {
                        mLikes.setVisibility(View.VISIBLE);
                        uLikes.setVisibility(View.INVISIBLE);
                        mSuportNum.setText("" + (Integer.valueOf(mSuportNum.getText().toString()) + 1));

                    }
                    // Flipped only on errCode 0, so a failed toggle leaves both the icon and the
                    // count unchanged.
                    isSupport = !isSupport;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        /**
         * 评论数
         */
        else if (action == 4) {
            try {
                JSONObject j = new JSONObject(s);
                if (j.getInt("errCode") == 0) {
                    Log.v(TAG, "解密前======" + j.getString("data"));
                    String str = AES.decode(j.getString("data"));
                    Log.v(TAG, "解密后=====" + str);
                    All_num = new JSONObject(str).getString("commNum");
                }

                // Set outside the errCode check, so on an error response the view gets the
                // previous All_num again.
                ComNums.setText(All_num);
                Log.v(TAG, "=============" + All_num);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action == 5) {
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
                    // As for action 1, the lookup only checks that "replyId" is present; a missing
                    // key ends in the catch, which re-enables the chat box.
                    new JSONObject(str).getString("replyId");
                    Toast.makeText(InteractionDetailActivity2.this, "评论成功", Toast.LENGTH_SHORT).show();

                    mChatBox.getEditTextBox().setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mChatBox.getEditTextBox().getWindowToken(), 0);
                    mPage = 1;
                    getDate(mPage);
                    mCommentNum.setText("" + (Integer.valueOf(mCommentNum.getText().toString()) + 1));
                    getCommentNum();

                } else {
                    Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
                    mChatBox.setClickable(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mChatBox.setClickable(true);
            }
        } else if (action == 6) {

            Log.v(TAG, "1原始数据==》" + s);
            try {
                JSONObject j = new JSONObject(s);
                if (j.getInt("errCode") == 0) {
                    Log.v(TAG, "解密前==》" + j.getString("data"));
                    String str = AES.decode(j.getString("data"));
                    Log.v(TAG, "解密后=====" + str);
                    JSONObject aa = new JSONObject(
                            str);

                    // getString throws if any of these keys is absent, which skips all the view
                    // updates below.
                    interact_location = aa.getString("interact_location");
                    content = aa.getString("content");

                    Log.v(TAG, "interact_location===" + interact_location);
                    createname = aa.getString("create_name");
                    Log.v(TAG, "createname===" + createname);

                    support_num = aa.getString("support_num");
                    Log.v(TAG, "support_num===" + support_num);

                    create_real_time = aa.getString("create_time");
                    Log.v(TAG, "create_real_time===" + create_real_time);

                    comment_num = aa.getString("comment_num");
                    Log.v(TAG, "comment_num===" + comment_num);
                    head_pic = aa.getString("create_head_pic");
                    Log.v(TAG, "head_pic===" + head_pic);

                    levelname = aa.getString("interact_level");
                    Log.v(TAG, "levelname===" + levelname);

                    pkid = aa.getString("pkid");
                    support_flag = aa.getString("support_flag");

                    // Every picList entry adds its pic_path to mPictureList; the list is never
                    // cleared here, so another detail response would append to the earlier URLs.
                    JSONArray cc = aa.getJSONArray("picList");
                    for (int i = 0; i < cc.length(); i++) {
                        pic_path = cc.getJSONObject(i).getString("pic_path");
                        mPictureList.add(pic_path);
                        Log.v(TAG, "pic_path===" + pic_path);

                    }
                    ImageLoader.getInstance().displayImage(head_pic, mAvator, newsImageOptions);
                    mContent.setText(content);
                    mName.setText(createname);
                    mCommentNum.setText(comment_num);
                    mSuportNum.setText(support_num);
                    mCreate_real_time.setText(create_real_time);
                    ComNums.setText(comment_num);
                    mLocation.setText(interact_location);
                    // An empty location string hides the location icon; the text view is still set
                    // to that empty value.
                    if (interact_location.equals("")) {
                        mImage_location.setVisibility(View.INVISIBLE);

                    } else {
                        mImage_location.setVisibility(View.VISIBLE);

                    }
                    // The level string picks at most one badge: "普通" (ordinary) shows none, "热门"
                    // (hot) shows the hot badge, "置顶" (pinned) shows the pinned badge, and any
                    // other value shows none.
                    if (levelname.equals("普通")) {
                        mSettop_image.setVisibility(View.INVISIBLE);
                        mHot_image1.setVisibility(View.INVISIBLE);
                    } else if (levelname.equals("热门")) {
                        mSettop_image.setVisibility(View.INVISIBLE);
                        mHot_image1.setVisibility(View.VISIBLE);
                    } else if (levelname.equals("置顶")) {
                        mSettop_image.setVisibility(View.VISIBLE);
                        mHot_image1.setVisibility(View.INVISIBLE);
                    } else {
                        mSettop_image.setVisibility(View.INVISIBLE);
                        mHot_image1.setVisibility(View.INVISIBLE);
                    }

                    // A flag of "0" means the current user has not liked the post; any other value
                    // counts as liked and sets isSupport, which action 3 then uses as the starting
                    // state.
                    if (support_flag.equals("0")) {
                        isSupport = false;
                        mLikes.setVisibility(View.INVISIBLE);
                        uLikes.setVisibility(View.VISIBLE);

                    } else {
                        isSupport = true;
                        mLikes.setVisibility(View.VISIBLE);
                        uLikes.setVisibility(View.INVISIBLE);
                    }

                    // The image grid is only shown and wired when there is at least one picture;
                    // otherwise it keeps the visibility from the layout.
                    if (mPictureList != null && mPictureList.size() > 0) {
                        mGridView.setVisibility(View.VISIBLE);
                        strings = new String[mPictureList.size()];
                        strings = mPictureList.toArray(strings);
                        mGridView.setAdapter(new MyGridAdapter(strings, this));
                        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                imageBrower(position, strings);
                            }
                        });
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    public void failed(String s, int action) {
        // Any failed request, whatever its action code, swaps the list for the error layout with
        // its retry button and stops the loading indicator.
        mErrorRL.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        sv.onRefreshComplete();
        mLoadRL.setVisibility(View.GONE);
        mCircle1IV.clearAnimation();
        mCircle2IV.clearAnimation();
    }

    public void back(View view) {
        finish();
        // Plays the slide transition after finishing this screen.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * A reply tapped under a comment becomes the target of the next text sent.
     */
    public void replyTo(String commId, String beReplyUserId, String pId, String nick) {
        // Within this class only replyTo sets these fields, so the reply target stays in force for
        // every later send until replyTo is called again.
        mCommentType = 1;
        this.commId = commId;
        this.beReplyUserId = beReplyUserId;
        this.pId = pId;
        mChatBox.getEditTextBox().setHint("回复 " + nick);
    }

    /**
     * 底部弹窗
     */

    private static final int MAX_COUNT = 500;

    private KJChatKeyboard mChatBox;

    /**
     * Keeps the edit box under MAX_COUNT by calculateLength's count, trimming text as it is typed
     * or pasted.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // The current cursor or selection bounds; trimming starts from just before the cursor.
            editStart = mChatBox.getEditTextBox().getSelectionStart();
            editEnd = mChatBox.getEditTextBox().getSelectionEnd();

            // 先去掉监听器，否则会出现栈溢出
            mChatBox.getEditTextBox().removeTextChangedListener(mTextWatcher);

            // 设置新的光标所在位置
            while (calculateLength(s.toString()) > InteractionDetailActivity2.MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
                // Each pass removes the character before the cursor together with any selection,
                // then steps both bounds back by one, repeating until the weighted length is at
                // most 500.
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            // Re-attached after trimming, because the deletions above would otherwise call this
            // watcher again from inside itself.
            mChatBox.getEditTextBox().addTextChangedListener(mTextWatcher);
        }
    };


    /**
     * 计算分享内容的字数，一个汉字=两个英文字母，一个中文标点=两个英文标点 注意：该函数的不适用于对单个字符进行计算，因为单个字符四舍五入后都是1
     */
    private long calculateLength(CharSequence c) {
        // Weighted length where characters 1 to 126 count half and every other character counts
        // one, rounded to the nearest whole number: "abc" is 1.5 and gives 2, "你好a" is 2.5 and
        // gives 3. With MAX_COUNT at 500 that allows about 1000 ASCII characters or 500 Chinese
        // ones.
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
        // Length of the current edit-box text by the same weighting, compared against MAX_COUNT
        // before a comment or reply is sent.
        return calculateLength(mChatBox.getEditTextBox().getText()
                .toString());
    }
}
