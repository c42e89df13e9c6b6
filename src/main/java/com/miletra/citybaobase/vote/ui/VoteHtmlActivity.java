package com.miletra.citybaobase.vote.ui;

import android.view.View;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.base.BaseActivity.BaseHtmlActivity;

/**
 * The vote page from mURL, titled mTitle (投票, or 投票结果 once voted), with myjoin (我的参与, or
 * empty from the user's own votes) as the title bar's right-hand text that opens the user's votes.
 */
public class VoteHtmlActivity extends BaseHtmlActivity {

    @Override
    protected void control() {
        TextView mRightTV = (TextView) findViewById(R.id.mRightTV);
        mRightTV.setText(getIntent().getStringExtra("myjoin"));
        if (mRightTV.length() > 0) {
            mRightTV.setVisibility(View.VISIBLE);
            mRightTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoteMainActivity.openMyJoin(VoteHtmlActivity.this);
                }
            });
        }
    }
}
