package com.miletra.citybaobase.services;

import com.miletra.citybaobase.base.BaseActivity.BaseHtmlActivity;

/**
 * 违章查询: the query page from mURL, which carries the user's token.
 */
public class IllegaActicity extends BaseHtmlActivity {
}
