package com.miletra.citybaobase.news.ui;

import com.miletra.citybaobase.govermentaffairs.ui.GovAffairsDetailsActivity;

/**
 * A news item's page (extras mURL, MainTitle, newsText, logoImage, newsId, mTitle), shown and
 * shared as a government-affairs item is.
 */
public class NewsDetailsActivity extends GovAffairsDetailsActivity {
}
