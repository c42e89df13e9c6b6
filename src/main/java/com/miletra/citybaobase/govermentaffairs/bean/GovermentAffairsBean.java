package com.miletra.citybaobase.govermentaffairs.bean;

import com.miletra.citybaobase.interaction.bean.NewsListBean;

/**
 * A government-affairs item: a news item of its own news types.
 */
public class GovermentAffairsBean extends NewsListBean {
}
