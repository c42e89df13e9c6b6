/*
 * Runs the home screen as the view half of a presenter pair: every tap is passed to MainPresenter
 * as one of its button constants, and the presenter answers through the MainContract.View
 * callbacks at the bottom of the class. onCreate binds views, registers with EventBus, sets up
 * pull-up refresh and asks for version data once. onResume then reloads login state, news,
 * weather, unread count and adverts each time the screen returns. The unread count lives only in
 * the text of two badge TextViews, which both setMessageCount and EventBus RemindMessage events
 * read and write. A left drawer holds the user header, settings and message entries.
 */
package com.miletra.citybaobase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.citybaobase.base.mainContract.MainContract;
import com.miletra.citybaobase.base.mainPresenter.MainPresenter;
import com.miletra.citybaobase.base.myreceiver.bean.RemindMessage;
import com.miletra.citybaobase.beautydali.MainAdvertBean;
import com.miletra.citybaobase.beautydali.banner.AdBanner;
import com.miletra.citybaobase.interaction.bean.NewsListBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Besides onCreate, onResume builds the presenter if it is still null, so every callback can
 * assume mPresenter is set.
 */
public class MainActivity extends AppCompatActivity implements MainContract.View {
    private static final String TAG = "MainActivity";
    int touchSlop = 30;
    /**
     * Assigned only in initAdvert, so it stays null until the first advert data arrives; every
     * lifecycle use checks for null.
     */
    AdBanner mBanner;
    ViewPager viewPager;
    int[] images = null;
    String[] titles = null;
    TextView title = null;
    private TextView mBrokeNewsTV;
    private TextView mTopMessageCountTV;
    private TextView mMessageTV;
    private TextView mLeftMessageCountTV;
    private RelativeLayout mLeftMessageCountRL;
    private RelativeLayout mBrokeNewsRL;
    private RelativeLayout settingsRL;
    private LinearLayout mGover;
    private LinearLayout mGoverVote;
    private LinearLayout mBiking;
    private LinearLayout mHealthLL;
    private LinearLayout mIllegalLL;
    private LinearLayout mTourismLL;
    private LinearLayout mNewsVideo;
    private LinearLayout provident_fund;
    private LinearLayout social_security;
    private LinearLayout mExpressLL;
    private LinearLayout mIdentificationCardLL;
    private LinearLayout mTrainTimetableLL;
    private LinearLayout mServer;
    private LinearLayout mLeftLL;

    private TextView mMoreNews;
    DrawerLayout drawer;
    private TextView userNameTV;
    private ImageView mArr1;
    private ImageView mArr2;
    private ImageView mScroView;
    private ImageView headIV;
    private ImageView mSerBtn;
    private ImageView mLeftIV;
    private RelativeLayout ll_events;
    private RelativeLayout ll_notice;
    private LinearLayout ll_zw;

    private LinearLayout mNewsContainerLL;
    private LinearLayout mFeedBackRL;

    private PullToRefreshScrollView mScrollView;
    private MainPresenter mPresenter;
    private RelativeLayout mSetBtn;

    private ProgressDialog progress;

    private TextView ic_wendu;
    private ImageView iv_weathe;

    private int currPage = 0;
    private int oldPage = 0;

    private  String mWeatherCity = "";

    private TextView accumulateTV;
    private Button btn;


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the presenter only when it is missing; normally onCreate has already made it.
        if (mPresenter == null){
            mPresenter = new MainPresenter(this,this);
        }
        // These requests run on every resume, not only on first start, so each return to the
        // screen refreshes news, weather, unread count and adverts.
        mPresenter.checkLogin();
        mPresenter.getNews();//获取新闻
        mPresenter.getWeather();//设置天气
        mPresenter.getRemindMessageCount();
        mPresenter.getAdvertData();
        // Restarts the auto-scroll that onPause and onStop stopped; on the first resume the banner
        // may not exist yet.
        if (mBanner != null){
            mBanner.startAutoScroll();
        }
    }

    /**
     * 设置天气图标
     */
    void setWeatherImage(int code){
        // Maps the code straight to the drawable of the same number, e.g. code 7 gives d7. Codes
        // with no case, such as 25 or -1, change nothing, so the previous icon stays.
        switch (code){
            case 0:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d0));
                break;
            case 1:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d1));
                break;
            case 2:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d2));
                break;
            case 3:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d3));
                break;
            case 4:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d4));
                break;
            case 5:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d5));
                break;
            case 6:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d6));
                break;
            case 7:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d7));
                break;
            case 8:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d8));
                break;
            case 9:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d9));
                break;
            case 10:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d10));
                break;
            case 11:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d11));
                break;
            case 12:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d12));
                break;
            case 13:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d13));
                break;
            case 14:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d14));
                break;
            case 15:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d15));
                break;
            case 16:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d16));
                break;
            case 17:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d17));
                break;
            case 18:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d18));
                break;
            case 19:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d19));
                break;
            case 20:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d20));
                break;
            case 29:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d29));
                break;
            case 30:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d30));
                break;
            case 53:
                iv_weathe.setBackground(getResources().getDrawable(R.mipmap.d53));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus no longer holds or delivers to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settingsRL = (RelativeLayout) findViewById(R.id.settingsRL);
        mBrokeNewsRL = (RelativeLayout) findViewById(R.id.mBrokeNewsRL);
        mLeftMessageCountRL = (RelativeLayout) findViewById(R.id.mLeftMessageCountRL);
        mBrokeNewsTV = (TextView) findViewById(R.id.mBrokeNewsTV);
        mMessageTV = (TextView) findViewById(R.id.mMessageTV);
        mTopMessageCountTV = (TextView) findViewById(R.id.mTopMessageCountTV);
        mLeftMessageCountTV = (TextView) findViewById(R.id.mLeftMessageCountTV);
        // Both badges start hidden and appear only through setMessageCount or a RemindMessage
        // event.
        mLeftMessageCountTV.setVisibility(View.GONE);
        mTopMessageCountTV.setVisibility(View.GONE);
        // Must exist before the listeners below fire and before getVersionData at the end of
        // onCreate, since all of them call into it.
        mPresenter = new MainPresenter(this,this);
        //消息中心
        mLeftMessageCountRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like every click handler here, this only passes a constant; the presenter
                // decides what the tap does.
                mPresenter.buttonClickListener(MainPresenter.MAIN_LEFT_MESSAGE_COUNT);
            }
        });

        // Enables onEventMainThread to receive RemindMessage events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        //突发新闻
        mBrokeNewsRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_BROKE_NEWS);
            }
        });
        //更多新闻
        mMoreNews = (TextView) findViewById(R.id.mMoreNews);
        mMoreNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_MORE_NEWS);
            }
        });

        mTourismLL = (LinearLayout) findViewById(R.id.mTourismLL);
        // The tourism entry starts hidden, yet still gets its listener so it works if it is made
        // visible later.
        mTourismLL.setVisibility(View.GONE);
        //旅游
        mTourismLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_TOURISM);
            }
        });
        //意见反馈
        mFeedBackRL = (LinearLayout) findViewById(R.id.mFeedBackRL);
        mFeedBackRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_FEED_BACK);
            }
        });
        //新闻视频
        mNewsVideo = (LinearLayout) findViewById(R.id.news_video);
        mNewsVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_NEWS_VIDEO);
            }
        });
        //公积金
        provident_fund = (LinearLayout) findViewById(R.id.provident_fund);
        provident_fund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_PROVIDENT_FUND);
            }
        });
        //社保
        social_security = (LinearLayout) findViewById(R.id.social_security);
        social_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mPresenter.buttonClickListener(MainPresenter.MAIN_SOCIAL_SECURITY);
            }
        });
        //快递
        mExpressLL = (LinearLayout) findViewById(R.id.mExpressLL);
        mExpressLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_EXPRESS);
            }
        });
        //身份证
        mIdentificationCardLL = (LinearLayout) findViewById(R.id.mIdentificationCardLL);
        mIdentificationCardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_IDENTIFICATION_CARD);
            }
        });
        //列车时刻
        mTrainTimetableLL = (LinearLayout) findViewById(R.id.mTrainTimetableLL);
        mTrainTimetableLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_TRAIN_TIMETABLE);
            }
        });
        //违章
        mIllegalLL = (LinearLayout) findViewById(R.id.mIllegalLL);
        mIllegalLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_ILLEGAL);
            }
        });

        //------------------------------------------------------侧滑栏--------------------------

        mLeftIV = (ImageView) findViewById(R.id.mLeftIV);
        userNameTV = (TextView) findViewById(R.id.userNameTV);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        headIV = (ImageView) findViewById(R.id.headIV);
        mNewsContainerLL = (LinearLayout) findViewById(R.id.mNewsContainerLL);
        //侧滑栏阻止点击穿透
        mLeftLL = (LinearLayout) findViewById(R.id.mLeftLL);
        // Returning true consumes every touch on the drawer panel, so taps on empty parts of it do
        // not reach the page underneath.
        mLeftLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ic_wendu = (TextView) findViewById(R.id.ic_wendu);
        iv_weathe = (ImageView)findViewById(R.id.iv_weather);
        LinearLayout ic_weather = (LinearLayout) findViewById(R.id.ic_weather);
        ic_weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_WEATHER);
            }
        });
        ll_events = (RelativeLayout) findViewById(R.id.ll_events);
        ll_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_EVENTS);
            }
        });
        mArr1 = (ImageView) findViewById(R.id.arrow1);
        ll_zw = (LinearLayout) findViewById(R.id.ll_zw);
        ll_zw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_ZW);
            }
        });

        ll_notice = (RelativeLayout) findViewById(R.id.ll_notice);
        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_NOTICE);
            }
        });

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.ps_scrollview);
        btn = (Button) findViewById(R.id.btn);
        settingsRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_SETTING);
            }
        });
        headIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_HEADIV);
            }
        });
        mLeftIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the start edge; onBackPressed and the btn handler close it
                // the same way.
                drawer.openDrawer(Gravity.START);//打开左侧滑动view
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this,"aaaaaaaaa", Toast.LENGTH_SHORT).show();
                // Closes the drawer after the toast, returning to the main page.
                drawer.closeDrawer(Gravity.START);
            }
        });
        mArr2 = (ImageView) findViewById(R.id.arrow2);
        mSerBtn = (ImageView) findViewById(R.id.imageView4);
        mServer = (LinearLayout) findViewById(R.id.server_layout);
        mSerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buttonClickListener(MainPresenter.MAIN_SER_BTN);
            }
        });
        //---------------------------刷新--------------------------------------------------------------
        ILoadingLayout startLabels = mScrollView
                .getLoadingLayoutProxy(true, false);
        // getLoadingLayoutProxy(true, false) changes only the pull-down header; under the mode set
        // below that header is not used.
        startLabels.setPullLabel("下拉中");// 刚下拉时，显示的提示
        startLabels.setReleaseLabel("放开以跳转");// 下拉到一定距离时，显示的提示


        // (false, true) selects the footer, the layout shown for the pull-up gesture this screen
        // enables.
        ILoadingLayout endLabels = mScrollView.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("上拉中");// 刚上拉时，显示的提示
        endLabels.setReleaseLabel("放开以跳转");// 上拉到一定距离时，显示的提示
        mScrollView.setOnRefreshListener(mOnRefreshListener2);
        // Only pull-up gestures are allowed, so onPullDownToRefresh is not reached in this mode.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        // Runs once per creation, unlike the onResume requests; the presenter may answer with
        // initProgress, setProgressing and updateFinish.
        mPresenter.getVersionData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops scrolling while the screen is not in front; onResume starts it again.
        if (mBanner != null){
            mBanner.stopAutoScroll();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same guard as onPause, since the banner may never have been built.
        if (mBanner != null){
            mBanner.stopAutoScroll();
        }
        
    }

    /*----------------------------------------下拉刷新监听----------------------------------------*/
    PullToRefreshBase.OnRefreshListener2<ScrollView> mOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ScrollView>()
    {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ScrollView> refreshView)
        {
            // Ends the refresh state at once, without loading anything.
            mScrollView.onRefreshComplete();
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ScrollView> refreshView)
        {
            // The pull-up gesture is handed to the presenter, and the refresh state is ended right
            // away so the footer does not keep spinning.
            mPresenter.newsPullUpIntent();
            mScrollView.onRefreshComplete();
        }
    };


    /**
     * 关闭当前页面
     */
    public void back(View v) {
        finish();
        // Must follow finish() so the slide animation replaces the default transition for this
        // close.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, so the back press does not leave the screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    void setmServerState() {
        // The panel uses GONE so it frees its space, while the arrow uses INVISIBLE and keeps its
        // place in the row.
        if (mServer.getVisibility() == View.VISIBLE) {
            mServer.setVisibility(View.GONE);
            mArr2.setVisibility(View.INVISIBLE);
        } else {
            mServer.setVisibility(View.VISIBLE);
            mArr2.setVisibility(View.VISIBLE);
        }
    }

    void setGovermentServe() {
        if (mGover.getVisibility() == View.VISIBLE) {
            mGover.setVisibility(View.GONE);
            mArr1.setVisibility(View.INVISIBLE);
        } else {
            mGover.setVisibility(View.VISIBLE);
            mArr1.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEventMainThread(RemindMessage event) {
        // Each event adds one to the count kept in the badge text and shows both badges. "99+" is
        // left as it is, empty text becomes "1", and other text is parsed and incremented, e.g.
        // "5" becomes "6".
        mLeftMessageCountTV.setVisibility(View.VISIBLE);
        mTopMessageCountTV.setVisibility(View.VISIBLE);
        if (!mLeftMessageCountTV.getText().equals("99+")){
            // Empty text means zero, which setMessageCount writes when the count is zero or less.
            if (mLeftMessageCountTV.getText().equals("")){
                mLeftMessageCountTV.setText("1");
                mTopMessageCountTV.setText("1");
            }else {
                // Integer.valueOf throws NumberFormatException if the badge ever holds text other
                // than digits, "" or "99+".
                int num = Integer.valueOf(mLeftMessageCountTV.getText().toString());
                num ++;
                mLeftMessageCountTV.setText(String.valueOf(num));
                mTopMessageCountTV.setText(String.valueOf(num));

            }
        }
    }


    //捕捉按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;
        // The back key does not return to an earlier screen: it opens the launcher, ends this
        // process and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(Intent.ACTION_MAIN);

            intent.addCategory(Intent.CATEGORY_HOME);

            // CLEAR_TOP is set on the launcher intent before it starts, and the process is killed
            // right after.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            // Ends the whole app process, so nothing of this app keeps running after the launcher
            // opens.
            android.os.Process.killProcess(android.os.Process.myPid());
            flag = true;

        } else {

            // All other keys get the default handling.
            flag = super.onKeyDown(keyCode, event);

        }

        return flag;
    }

    //-----------------------------------------View------------------------

    @Override
    public void isLogin() {
        // Index 0 of getImageLoaders() holds the avatar display options; addNewsContain uses index
        // 1 for news pictures.
        userNameTV.setText(mPresenter.getUser().getNickName());
        ImageLoader.getInstance().displayImage(mPresenter.getUser().getHeadImg(), headIV, mPresenter.getImageLoaders()[0]);
        Log.v(TAG, mPresenter.getUser().getHeadImg());
        // Black text and setClickable(true) turn on the broke-news and message entries for a
        // logged-in user.
        mBrokeNewsTV.setTextColor(Color.BLACK);
        mMessageTV.setTextColor(Color.BLACK);
        mBrokeNewsRL.setClickable(true);
        mLeftMessageCountRL.setClickable(true);

    }

    @Override
    public void addNewsContain(ArrayList<NewsListBean> list) {
        // Clearing first makes each call replace the list, so repeated getNews calls from onResume
        // or a retry do not stack items.
        mNewsContainerLL.removeAllViews();
        // The loop variable is final so each item's click listener keeps its own bean.
        for (final NewsListBean bean: list) {
            View mNewsItem = View.inflate(this, R.layout.news_item1, null);
            TextView tvTitle = ( TextView)mNewsItem.findViewById(R.id.tvTitle);//标题
            ImageView ivNewsImg = (ImageView)mNewsItem.findViewById(R.id.ivNewsImg);//图片
            ImageView tvHotNews = (ImageView)mNewsItem.findViewById(R.id.tvHotNews);//热点新闻
            ImageView tvTopNews = (ImageView)mNewsItem.findViewById(R.id.tvTopNews);//置顶新闻
            TextView mReadTV = (TextView) mNewsItem.findViewById(R.id.mReadTV);
            TextView mTimeTV = (TextView)mNewsItem.findViewById(R.id.mTimeTV);
            mTimeTV.setText(bean.getCreate_time());
            tvTitle.setText(bean.getMain_title());

            ImageLoader.getInstance().displayImage(bean.getLogo(), ivNewsImg,mPresenter.getImageLoaders()[1]);
            // Level is parsed from text: 1 shows the hot marker, 3 the top marker, and any other
            // number, e.g. 2, shows neither. Non-numeric text throws NumberFormatException.
            if (Integer.valueOf(bean.getLevel()) == 1) {
                tvHotNews.setVisibility(View.VISIBLE);
            }else {
                tvHotNews.setVisibility(View.GONE);
            }
            if (Integer.valueOf(bean.getLevel()) == 3) {
                tvTopNews.setVisibility(View.VISIBLE);
            }else {
                tvTopNews.setVisibility(View.GONE);
            }
            // The view count is shown with the suffix joined directly after it.
            mReadTV.setText(bean.getView_num()+"浏览");
            mNewsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.newsItemClickListener(bean);
                }
            });
            mNewsContainerLL.addView(mNewsItem);
        }

    }

    @Override
    public void setWeather(String weather,int img) {
        ic_wendu.setText(weather);
        // The text and the icon code are applied separately; an icon code with no case leaves the
        // old icon in place.
        setWeatherImage(img);
    }

    @Override
    public void initAdvert(ArrayList<MainAdvertBean> beans) {
        // The banner is looked up here rather than in onCreate, which is why mBanner is null until
        // this first runs.
        mBanner = (AdBanner) findViewById(R.id.banner);

        List<String> imgURLs = new ArrayList<>();
        // The URLs keep the order of beans, so the position passed to bannerClickListener is an
        // index into that same list.
        for (MainAdvertBean bean : beans){
            imgURLs.add(bean.getAdvertLogo());
        }
        mBanner.setOnBannerClickListener(new AdBanner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // Passes only the position; the presenter turns it into an advert action.
                mPresenter.bannerClickListener(position);
            }
        });

        // start() runs only after the URLs and click listener are set.
        mBanner.setImages(imgURLs).start();
    }

    @Override
    public void setMessageCount(int count) {
        // Three ranges: over 99 shows "99+", e.g. 150; zero or less clears and hides both badges;
        // anything else shows the number, e.g. 12 becomes "12".
        if (count > 99){
            mTopMessageCountTV.setText("99+");
            mLeftMessageCountTV.setText("99+");
            mLeftMessageCountTV.setVisibility(View.VISIBLE);
            mTopMessageCountTV.setVisibility(View.VISIBLE);
        }else {
            if (count <= 0){
                // The empty text is what onEventMainThread treats as zero when the next event
                // comes in.
                mLeftMessageCountTV.setText("");
                mTopMessageCountTV.setText("");
                mLeftMessageCountTV.setVisibility(View.GONE);
                mTopMessageCountTV.setVisibility(View.GONE);
            }else {
                mTopMessageCountTV.setText(count + "");
                mLeftMessageCountTV.setText(count + "");
                mLeftMessageCountTV.setVisibility(View.VISIBLE);
                mTopMessageCountTV.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getNewsFailed() {
        // Replaces the news list with an error view whose retry button calls getNews again; a
        // later addNewsContain call removes this view, since it clears the container.
        View mErrorV = View.inflate(this, R.layout.html_error, null);
        Button mTryAgainB = (Button) mErrorV.findViewById(R.id.mTryAgainB);
        RelativeLayout mErrorRL = (RelativeLayout)mErrorV.findViewById(R.id.mErrorRL);
        // The error layout is made visible here before it is added to the container.
        mErrorRL.setVisibility(View.VISIBLE);
        mTryAgainB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getNews();
            }
        });
        mNewsContainerLL.removeAllViews();
        mNewsContainerLL.addView(mErrorV);
    }

    @Override
    public void initProgress() {
        // Each call makes a new dialog; setProgressing needs this to have run first, or progress
        // is still null.
        progress = new ProgressDialog(this);
        progress.setMessage("下载中");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.show();
    }

    @Override
    public void setProgressing(int progressdata) {
        progress.setProgress(progressdata);
        // Closes the dialog only when the value is exactly 100; any other value just moves the
        // bar.
        if (progressdata==100){
            progress.dismiss();
        }
    }

    @Override
    public void updateFinish() {
        // Closes this screen when the presenter reports that its update work is done.
        finish();
    }
}
