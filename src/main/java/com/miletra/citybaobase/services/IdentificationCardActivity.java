package com.miletra.citybaobase.services;

import com.miletra.citybaobase.base.BaseActivity.BaseHtmlActivity;

/**
 * 身份证查询: the query page from mURL.
 */
public class IdentificationCardActivity extends BaseHtmlActivity {
}
