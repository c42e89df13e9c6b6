package com.miletra.citybaobase.vote.ui;

import com.miletra.citybaobase.base.BaseActivity.BaseHtmlActivity;

/**
 * The vote page from mURL, titled mTitle (投票, or 投票结果 once voted).
 */
public class VoteHtmlActivity extends BaseHtmlActivity {
}
