package com.miletra.citybaobase.base.BaseActivity;

import com.miletra.citybaobase.setting.ui.AboutHtmlActivity;

/**
 * A web page from the extras mURL (address) and mTitle (title bar), the page AboutHtmlActivity
 * shows.
 */
public class BaseHtmlActivity extends AboutHtmlActivity {
}
