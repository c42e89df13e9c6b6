/*
 * Defines the two-sided contract for the main screen: the View shows weather, adverts, news, the
 * message count, update progress and login state, while the Presenter takes clicks and load
 * requests. Several names appear on both sides, such as setWeather, addNewsContain and
 * getNewsFailed, so results can be passed from the presenter on to the view.
 */
package com.miletra.citybaobase.base.mainContract;

import com.miletra.citybaobase.beautydali.MainAdvertBean;
import com.miletra.citybaobase.interaction.bean.NewsListBean;

import java.util.ArrayList;

/**
 * Main Activity Contract
 */

public interface MainContract {

    /**
     * Display callbacks; none returns a value, so each one pushes state into the screen.
     */
    interface View{

      void setWeather(String szTemperature, int type);

      void initAdvert(ArrayList<MainAdvertBean> ad_list);

      void setMessageCount(int count);

      void addNewsContain(ArrayList<NewsListBean> mList);

      void getNewsFailed();

      void initProgress();

      void setProgressing(int pro);

      void updateFinish();

      void isLogin();

    }

    interface Presenter{

      void checkLogin();

      void buttonClickListener(int id);

      void bannerClickListener(int position);

      void addNewsContain(ArrayList<NewsListBean> mList);

      void newsItemClickListener(NewsListBean newsItem);

      void getNews();

      void getWeather();

      void setWeather(String szTemperature, int type);

      void getAdvertData();

      void initAdvert();

      void getRemindMessageCount();

      void setMessageCount(int count);

      void getNewsFailed();

      void newsPullUpIntent();

      void initProgress();

      void setProgress(int pro);

      void getVersionData();

      void updateFinish();

    }

}
