/*
 * Shows a web page from the mURL intent extra in a CacheWebView built in code, with the mTitle
 * extra as the header, which matches what AboutActivity sends. The view is given a cache directory
 * under the app's files dir, resized to fill the container, and has its cache cleared before it is
 * added to the layout.
 */
package com.miletra.citybaobase.setting.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;
import com.miletra.citybaobase.base.view.CacheWebView;

public class AboutHtmlActivity extends BaseActivity {


    CacheWebView cacheWebView;
    private RelativeLayout mContainerRL;
    private TextView mTitleTV;

    @Override
    protected void findView() {
        setContentView(R.layout.base_html);

        mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mContainerRL = (RelativeLayout) findViewById(R.id.mContainerRL);

        cacheWebView = new CacheWebView(AboutHtmlActivity.this,getFilesDir().getAbsolutePath()+"/webcache",true, getIntent().getStringExtra("mURL"));
        cacheWebView.setAll(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.MATCH_PARENT);
        cacheWebView.setLayoutParams(params);
        // The cache is cleared before the view is attached, so the page is not shown from earlier
        // cached content.
        cacheWebView.clearWebViewCache();
        cacheWebView.getSettings().setDisplayZoomControls(false);
        mContainerRL.addView(cacheWebView);
        // A javascript: URL calls the page's fillContent function with a fixed string.
        cacheWebView.loadUrl("javascript:fillContent('haha "+"')");
    }

    @Override
    protected void setDate() {
        mTitleTV.setText(getIntent().getStringExtra("mTitle"));
    }

    @Override
    protected void control() {

    }


    /**
     * Closes the page with the same slide animation the settings screens use.
     */
    public void back(View view) {
        finish();
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    /**
     * Holds a reference to this activity; setUserToken does nothing.
     */
    class JSkit {
        private AboutHtmlActivity context;

        public JSkit(AboutHtmlActivity context) {
            this.context = context;
        }

        public void setUserToken(String token) {
        }
    }

}
