package com.miletra.citybaobase.activities.ui;

import com.miletra.citybaobase.govermentaffairs.ui.GovAffairsDetailsActivity;

/**
 * An activity's page (extras mURL, MainTitle, logoImage, AcId, mTitle), shown and shared as a
 * government-affairs item is.
 */
public class ActivitiesDetailsActivity extends GovAffairsDetailsActivity {
}
