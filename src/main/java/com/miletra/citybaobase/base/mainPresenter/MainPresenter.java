/*
 * Drives the main screen by turning button, banner and news-item clicks into screen launches, and
 * by passing load requests to eight models, each built with this presenter in the constructor. The
 * get... methods hand work to a model. The set..., add..., init... and updateFinish methods pass
 * results on to the view unchanged. The logged-in user, read from the user model on each check,
 * decides whether the illegal-query, profile and message-count paths act directly or fall back to
 * a login route. The activity held here is the launch context for every intent and the value of
 * getContext.
 */
package com.miletra.citybaobase.base.mainPresenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.citybao.jinhua.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.miletra.citybaobase.activities.ui.ActivitiesMainActivity;
import com.miletra.citybaobase.base.BaseActivity.BaseHtmlActivity;
import com.miletra.citybaobase.base.mainContract.MainContract;
import com.miletra.citybaobase.beautydali.MainAdvertBean;
import com.miletra.citybaobase.govermentaffairs.ui.GovermentAffairsActivity;
import com.miletra.citybaobase.interaction.bean.NewsListBean;
import com.miletra.citybaobase.interaction.ui.InteractionMainActivity;
import com.miletra.citybaobase.interaction.ui.MyInteractionActivity;
import com.miletra.citybaobase.loginandregister.ui.IndividualCenterActivity;
import com.miletra.citybaobase.loginandregister.ui.LoginPreActivity;
import com.miletra.citybaobase.model.MainAdvertModel;
import com.miletra.citybaobase.model.MainIllegalModel;
import com.miletra.citybaobase.model.MainNewsItemModel;
import com.miletra.citybaobase.model.MainNewsModel;
import com.miletra.citybaobase.model.MainRemindMessageModel;
import com.miletra.citybaobase.model.MainUserModel;
import com.miletra.citybaobase.model.MainVersionDownloadModel;
import com.miletra.citybaobase.model.MainWeatherModel;
import com.miletra.citybaobase.news.ui.HomeNewsActivity;
import com.miletra.citybaobase.news.ui.NewsDetailsActivity;
import com.miletra.citybaobase.newsvideo.ui.NewsVideoActivity;
import com.miletra.citybaobase.notice.ui.NoticeMainListActivity;
import com.miletra.citybaobase.providentfund.ProvidentFundActivity;
import com.miletra.citybaobase.services.IdentificationCardActivity;
import com.miletra.citybaobase.services.IllegaActicity;
import com.miletra.citybaobase.setting.ui.FeedBackActivity;
import com.miletra.citybaobase.setting.ui.SettingActivity;
import com.miletra.citybaobase.socialsecurity.SocialSecurityActivity;
import com.miletra.citybaobase.vote.ui.VoteMainActivity;
import com.miletra.greendao.User;

import java.util.ArrayList;

/**
 * Main Presenter
 */

public class MainPresenter implements MainContract.Presenter {

    /**
     * Click ids accepted by buttonClickListener, numbered from 0x01 to 0x13 with no gaps; any
     * other value matches no case and does nothing.
     */
    public static final int MAIN_LEFT_MESSAGE_COUNT = 0x01;
    public static final int MAIN_BROKE_NEWS = 0x02;
    public static final int MAIN_MORE_NEWS = 0x03;
    public static final int MAIN_TOURISM = 0x04;
    public static final int MAIN_NEWS_VIDEO = 0x05;
    public static final int MAIN_PROVIDENT_FUND = 0x06;
    public static final int MAIN_SOCIAL_SECURITY = 0x07;
    public static final int MAIN_EXPRESS = 0x08;
    public static final int MAIN_IDENTIFICATION_CARD = 0x09;
    public static final int MAIN_TRAIN_TIMETABLE = 0x0A;
    public static final int MAIN_ILLEGAL = 0x0B;
    public static final int MAIN_WEATHER = 0x0C;
    public static final int MAIN_EVENTS = 0x0D;
    public static final int MAIN_ZW = 0x0E;
    public static final int MAIN_NOTICE = 0x0F;
    public static final int MAIN_SETTING = 0x10;
    public static final int MAIN_HEADIV = 0x11;
    public static final int MAIN_SER_BTN = 0x12;
    public static final int MAIN_FEED_BACK = 0X13;

    /**
     * Host screen, used as the context of each Intent and as the caller of startActivity and
     * overridePendingTransition.
     */
    private Activity mActivity;
    /**
     * Receives all display results; the presenter only calls void methods on it and never reads
     * from it.
     */
    private MainContract.View mView;
    /**
     * Source of the current user; a null result from getUser is treated as logged out throughout.
     */
    private MainUserModel mUserModel;
    private MainNewsModel mPageModel;
    private MainNewsItemModel mNewsItemModel;
    private MainRemindMessageModel mRemindModel;
    private MainAdvertModel mAdvertModel;
    private MainIllegalModel mIllegalModel;
    private MainWeatherModel mWeatherModel;
    private MainVersionDownloadModel mVersionModel;

    /**
     * Image options rebuilt on each getImageLoaders call; they stay null until that method runs.
     */
    private DisplayImageOptions HeadImageOptions;
    private DisplayImageOptions newsImageOptions;

    /**
     * Both references are set before initModel runs, so each model is built with a presenter whose
     * view and activity are already in place.
     */
    public MainPresenter(MainContract.View view, Activity activity) {
        mView = view;
        mActivity = activity;
        initModel();
    }

    /**
     * Each model receives this presenter; the models are created once per presenter and reused by
     * later requests.
     */
    public void initModel() {
        mUserModel = new MainUserModel(this);
        mPageModel = new MainNewsModel(this);
        mVersionModel = new MainVersionDownloadModel(this);
        mAdvertModel = new MainAdvertModel(this);
        mIllegalModel = new MainIllegalModel(this);
        mNewsItemModel = new MainNewsItemModel(this);
        mRemindModel = new MainRemindMessageModel(this);
        mWeatherModel = new MainWeatherModel(this);
    }

    public Context getContext(){
        return mActivity;
    }

    /**
     * Returns whatever the user model holds at call time; nothing is cached here, and null means
     * no user.
     */
    public User getUser(){
        return mUserModel.getUser();
    }

    /**
     * Builds two fresh option sets on every call and returns them as a two-element array, with
     * head-image options at index 0 and news-image options at index 1, so callers must read them
     * by that position.
     */
    public DisplayImageOptions[] getImageLoaders() {

        // Profile pictures show user_profile while loading or for an empty URI, but ico_head on
        // failure, and are cached in memory and on disk. IN_SAMPLE_POWER_OF_2 decodes at a size
        // reduced by a power of two, and ARGB_8888 keeps four bytes per pixel, so a decoded 200 by
        // 200 image holds 160,000 bytes.
        HeadImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.user_profile)
                .showImageForEmptyUri(R.mipmap.user_profile)
                .showImageOnFail(R.mipmap.ico_head)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        // News thumbnails use news_defaultlog for the loading, empty and failed states alike, with
        // the same caching and decoding settings as the head images.
        newsImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.news_defaultlog)
                .showImageForEmptyUri(R.mipmap.news_defaultlog)
                .showImageOnFail(R.mipmap.news_defaultlog)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        return new DisplayImageOptions[]{HeadImageOptions,newsImageOptions};
    }

    @Override
    public void checkLogin() {
        // A logged-in user lets the view react through isLogin; without one the login entry screen
        // opens instead and the view is not told.
        if (mUserModel.getUser() != null) {
            mView.isLogin();
        } else {
            mActivity.startActivity(new Intent(mActivity, LoginPreActivity.class));
        }
    }

    @Override
    public void buttonClickListener(int id) {
        // One Intent serves every case; each branch sets its target class and extras, and an
        // unmatched id leaves it unused.
        Intent i = new Intent();
        switch (id) {
            case MAIN_LEFT_MESSAGE_COUNT:
                i.setClass(mActivity, NoticeMainListActivity.class);
                mActivity.startActivity(i);
                break;
            case MAIN_BROKE_NEWS:
                i.setClass(mActivity, MyInteractionActivity.class);
                mActivity.startActivity(i);
                break;
            case MAIN_MORE_NEWS:
                i.setClass(mActivity, HomeNewsActivity.class);
                mActivity.startActivity(i);
                break;
            case MAIN_TOURISM:
                // Web-page cases open BaseHtmlActivity with the page address under the mURL key
                // and a title under mTitle; the same two keys recur in the express, train, weather
                // and banner launches.
                i.setClass(mActivity, BaseHtmlActivity.class);
                i.putExtra("mURL","http://tour.example/ms-web/app/205?disableWelcome=true");
                i.putExtra("mTitle","旅游");
                mActivity.startActivity(i);
                break;
            //新闻视频
            case MAIN_NEWS_VIDEO:
                i.setClass(mActivity, NewsVideoActivity.class);
                mActivity.startActivity(i);
                break;
            //公积金
            case MAIN_PROVIDENT_FUND:
                i.setClass(mActivity, ProvidentFundActivity.class);
                mActivity.startActivity(i);
                break;
            //社会保险
            case MAIN_SOCIAL_SECURITY:
                i.setClass(mActivity, SocialSecurityActivity.class);
                mActivity.startActivity(i);
                break;
            //快递查询
            case MAIN_EXPRESS:
                i.setClass(mActivity, BaseHtmlActivity.class);
                i.putExtra("mURL","http://api.cityservice.example:8062/web/csb/kuaidi/index.html");
                i.putExtra("mTitle","快递查询");
                mActivity.startActivity(i);
                break;
            //身份证查询
            case MAIN_IDENTIFICATION_CARD:
                // The identity-card case passes the same mURL and mTitle pair, but to
                // IdentificationCardActivity instead of the generic web screen.
                i.setClass(mActivity, IdentificationCardActivity.class);
                i.putExtra("mURL","http://api.cityservice.example:8062/web/csb/shenfenzheng/index.html");
                i.putExtra("mTitle","身份证");
                mActivity.startActivity(i);
                break;
            //火车时刻
            case MAIN_TRAIN_TIMETABLE:
                i.setClass(mActivity, BaseHtmlActivity.class);
                i.putExtra("mURL","http://api.cityservice.example:8062/web/csb/huocheshike/index.html");
                i.putExtra("mTitle","火车时刻");
                mActivity.startActivity(i);
                break;
            //违章
            case MAIN_ILLEGAL:
                // Without a user, the illegal-query screen opens with the token parameter of its
                // address left blank. With a user, no screen is started here and the query is
                // handed to the illegal model with the user's token.
                if (mUserModel.getUser() == null) {
                    i.setClass(mActivity, IllegaActicity.class);
                    i.putExtra("mURL","http://api.cityservice.example:8062/web/csb/weizhang/index.html?userToken=");
                    i.putExtra("mTitle","违章查询");
                    mActivity.startActivity(i);
                } else {
                    mIllegalModel.illegalQuery(mUserModel.getUser().getUserToken());
                }
                break;
            //天气
            case MAIN_WEATHER:
                i.setClass(mActivity, BaseHtmlActivity.class);
                i.putExtra("mTitle","天气");
                i.putExtra("mURL","http://api.cityservice.example:8062/web/csb/weather/index.html?cityName=金华");
                mActivity.startActivity(i);
                break;
            //活动
            case MAIN_EVENTS:
                i.setClass(mActivity, ActivitiesMainActivity.class);
                mActivity.startActivity(i);
                break;
            //政务
            case MAIN_ZW:
                i.setClass(mActivity, GovermentAffairsActivity.class);
                mActivity.startActivity(i);
                break;
            //圈子
            case MAIN_NOTICE:
                // Only a title is passed here, under mTitle, with no address.
                i.setClass(mActivity, InteractionMainActivity.class);
                i.putExtra("mTitle","圈子");
                mActivity.startActivity(i);
                break;
            //设置
            case MAIN_SETTING:
                i.setClass(mActivity, SettingActivity.class);
                mActivity.startActivity(i);
                break;
            //头像
            case MAIN_HEADIV:
                // A logged-in user opens the personal centre with a slide-left animation;
                // overridePendingTransition is called right after startActivity so it applies to
                // that launch. Without a user, the user model's loginAgain is called and nothing
                // is started here.
                if (mUserModel.getUser() != null) {
                    i.setClass(mActivity, IndividualCenterActivity.class);
                    i.putExtra("title","我");
                    mActivity.startActivity(i);
                    mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    mUserModel.loginAgain();
                }
                break;
            //投票
            case MAIN_SER_BTN:
                i.setClass(mActivity, VoteMainActivity.class);
                mActivity.startActivity(i);
                break;
            case MAIN_FEED_BACK:
                i.setClass(mActivity,FeedBackActivity.class);
                mActivity.startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void bannerClickListener(int position) {
        // Banner positions are taken as one-based: position 1 reads the first advert at index 0,
        // and that advert's title and URL become the mTitle and mURL extras of the web screen.
        MainAdvertBean advertBean = mAdvertModel.getAdList().get(position-1);
        Intent intent = new Intent();
        intent.setClass(mActivity, BaseHtmlActivity.class);
        intent.putExtra("mTitle",advertBean.getAdvertTitle());
        intent.putExtra("mURL",advertBean.getAdvertUrl());
        mActivity.startActivity(intent);
    }

    @Override
    public void addNewsContain(ArrayList<NewsListBean> mList) {
        mView.addNewsContain(mList);
    }

    @Override
    public void newsItemClickListener(NewsListBean newsItem) {
        Intent intent = new Intent();
        intent.setClass(mActivity, NewsDetailsActivity.class);
        intent.putExtra("mURL",newsItem.getUrl());
        intent.putExtra("MainTitle",newsItem.getMain_title());
        intent.putExtra("newsText",newsItem.getMini_title());
        intent.putExtra("logoImage",newsItem.getLogo());
        intent.putExtra("newsId",newsItem.getPkid());
        intent.putExtra("mTitle","本地新闻");
        // The click is reported to the news-item model with the item's pkid before the detail
        // screen is launched; pkid also travels as the newsId extra.
        mNewsItemModel.getNewsItemClickData(newsItem.getPkid());
        mActivity.startActivity(intent);
    }

    @Override
    public void getNews() {
        // Starts the news load in the page model; nothing is returned here.
        mPageModel.getMainNews();
    }

    @Override
    public void getWeather() {
        mWeatherModel.getWeather();
    }

    @Override
    public void setWeather(String szTemperature, int type) {
        mView.setWeather(szTemperature,type);
    }

    @Override
    public void getAdvertData() {
        mAdvertModel.getAdvertData();
    }

    @Override
    public void initAdvert() {
        // bannerClickListener reads from the same getAdList, so banner positions line up with what
        // the view was given only while that list is unchanged.
        mView.initAdvert(mAdvertModel.getAdList());
    }

    @Override
    public void getRemindMessageCount() {
        // With no user the request is skipped silently, so the view's message count is left as it
        // was.
        if (mUserModel.getUser() != null) {
            mRemindModel.getRemindMessageCount(mUserModel.getUser().getUserToken());
        }
    }

    @Override
    public void setMessageCount(int count) {
        mView.setMessageCount(count);
    }

    @Override
    public void getNewsFailed() {
        mView.getNewsFailed();
    }

    @Override
    public void newsPullUpIntent() {
        // Opens the full news list sliding up from the bottom; the transition call follows
        // startActivity so that it takes effect for this launch.
        Intent intent = new Intent(mActivity, HomeNewsActivity.class);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void initProgress() {
        mView.initProgress();
    }

    @Override
    public void setProgress(int pro) {
        // Forwards the progress value under the view's setProgressing name, with no range check.
        mView.setProgressing(pro);
    }

    @Override
    public void getVersionData() {
        // Starts the version request on the version model; initProgress, setProgress and
        // updateFinish are the presenter's paths for passing update progress to the view.
        mVersionModel.getVersion();
    }

    @Override
    public void updateFinish() {
        mView.updateFinish();
    }

}
