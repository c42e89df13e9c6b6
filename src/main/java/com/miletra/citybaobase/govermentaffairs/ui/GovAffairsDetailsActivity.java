/*
 * Shows one news article in a caching web view and lets the user share it. The article URL, its
 * title, its logo image and the screen title all arrive as intent extras from the list screen.
 * findView builds the web view for the URL and places it in the content container, setDate fills
 * the title and wires the share button, and control wires the back button. Each share tap opens a
 * fresh dialog whose item handler builds a share link around the encoded article URL and passes it
 * to WeChatManager or SinaShareActivity, depending on the label of the tapped item.
 */
package com.miletra.citybaobase.govermentaffairs.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.sharesdk.demo.ShareDialog;
import com.miletra.citybaobase.base.BaseActivity.BaseFragmentActivity;
import com.miletra.citybaobase.base.view.CacheWebView;
import com.miletra.citybaobase.beautydali.thirdshare.SinaShareActivity;
import com.miletra.citybaobase.beautydali.thirdshare.WeChatManager;

import java.net.URLEncoder;
import java.util.HashMap;

public class GovAffairsDetailsActivity extends BaseFragmentActivity {
    String TAG="GovAffairsDetailsActivity";
    private View  parentView;
    private RelativeLayout show_container,common_title_include;		// 内容容器
    private ImageButton mBackIB;
    private CacheWebView cacheWebView;
    String mURL,mTitle;
    private TextView mTitleTV;
    ImageView  share3;
    ShareDialog shareDialog;
    /**
     * Only values 1, 2 and 3 are handled, each with a toast; any other value does nothing.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 分享发送成功
                case 1:
                    Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT)
                            .show();
                    break;
                // 分享发送取消
                case 2:
                    Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_SHORT)
                            .show();
                    break;
                // 微信没有安装的提示
                case 3:
                    Toast.makeText(getApplicationContext(), "你还没有安装呢！",
                            Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };
    /**
     * setDate and control use the views found here, so this has to run before them.
     */
    @Override protected void findView() {
        parentView = getLayoutInflater().inflate(R.layout.goverment_affairs_details, null);
        setContentView(parentView);
        show_container = (RelativeLayout) findViewById(R.id.show_containerRL);
        mBackIB= (ImageButton) findViewById(R.id.back_btn);
        common_title_include= (RelativeLayout) findViewById(R.id.show_containerRL);
        mTitleTV= (TextView) findViewById(R.id.title);
        share3 = (ImageView) findViewById(R.id.share3);
        Log.v(TAG, getIntent().getStringExtra("mURL"));
        // The cache directory sits under the app's files directory, and the URL comes straight
        // from the "mURL" extra, not from the mURL field that setDate fills.
        cacheWebView=new CacheWebView(this, getFilesDir().getAbsolutePath() + "/webcache", true, getIntent().getStringExtra("mURL"));
        cacheWebView.setAll(true);
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        cacheWebView.setLayoutParams(params);
        cacheWebView.clearWebViewCache();
        cacheWebView.getSettings().setDisplayZoomControls(false);
        show_container.addView(cacheWebView);


    }

    @Override protected void setDate() {
        // share3 is made visible here, so the layout's default visibility does not decide whether
        // sharing is offered.
        share3.setVisibility(View.VISIBLE);
        mURL=getIntent().getStringExtra("mURL");
        mTitle=getIntent().getStringExtra("mTitle");
        mTitleTV.setText(mTitle);
        share3.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A new dialog and new listeners are built on every tap, and shareDialog points to
                // the latest dialog, which both listeners dismiss.
                shareDialog = new ShareDialog(GovAffairsDetailsActivity.this);
                shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        shareDialog.dismiss();
                    }
                });
                shareDialog
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                @SuppressWarnings("unchecked")
                                HashMap<String, Object> item = (HashMap<String, Object>) parent
                                        .getItemAtPosition(position);
                                // The article URL is form-encoded so it can travel as the url
                                // query parameter of the share link without its own ? and &
                                // splitting the query.
                                final String encodeUrl = URLEncoder.encode(getIntent().getStringExtra("mURL"));
                                final String shareUrl = "http://api.appservice.example:3000/web/common/shareModule.html?url=" + encodeUrl + "&city=jinhua&appId=YOUR_APP_ID";

                                if (item.get("ItemText").equals("微信好友")) {
                                    WeChatManager manager;
                                    // If the package that isWebchatAvaliable checks for is
                                    // missing, a toast is shown and the return skips the dismiss
                                    // below, so the dialog stays open.
                                    if (!isWebchatAvaliable()) {
                                        Toast.makeText(
                                                GovAffairsDetailsActivity.this,
                                                "请先安装微信", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    else {
                                        manager = new WeChatManager(GovAffairsDetailsActivity.this);
                                    // With a non-empty logo URL the manager gets the image
                                    // address, title and link with type 1; otherwise a plain
                                    // web-page share is sent with scene 0.
                                    if (getIntent().getStringExtra("logoImage") != null && !getIntent().getStringExtra("logoImage").isEmpty()) {
                                        manager.downloadWithOKHttp(GovAffairsDetailsActivity.this, 1, getIntent().getStringExtra("logoImage"),
                                                getIntent().getStringExtra("MainTitle"),shareUrl);
                                    } else {
                                        // 分享Web
                                        WeChatManager.ShareContentWebpage content = manager
                                                .getShareContentWebpag(getIntent().getStringExtra("MainTitle"), "", shareUrl, null);
                                        manager.shareByWebchat(content, 0);
                                    }}

                                }
                                else if (item.get("ItemText").equals("微信朋友圈")) {
                                    WeChatManager manager;
                                    if (!isWebchatAvaliable()) {
                                        Toast.makeText(
                                                GovAffairsDetailsActivity.this,
                                                "请先安装微信", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    else {
                                        manager = new WeChatManager(GovAffairsDetailsActivity.this);
                                    // Same flow as the option above, differing only in type 2 for
                                    // the image path and scene 1 for the web-page share.
                                    if (getIntent().getStringExtra("logoImage") != null && !getIntent().getStringExtra("logoImage").isEmpty()) {
                                        manager.downloadWithOKHttp(GovAffairsDetailsActivity.this, 2, getIntent().getStringExtra("logoImage"),
                                                getIntent().getStringExtra("MainTitle"),shareUrl);
                                    } else {
                                        // 分享Web
                                        WeChatManager.ShareContentWebpage content = manager
                                                .getShareContentWebpag(getIntent().getStringExtra("MainTitle"), "", shareUrl, null);
                                        manager.shareByWebchat(content, 1);
                                    }}
                                }
                                else if (item.get("ItemText").equals("新浪微博")) {
                                    Intent intent = new Intent(GovAffairsDetailsActivity.this, SinaShareActivity.class);
                                    intent.putExtra("sina_type", 1);
                                    // The title and share link are joined with no separator into
                                    // one text, and the logo address is sent as the url extra.
                                    intent.putExtra("content", getIntent().getStringExtra("MainTitle")+shareUrl);
                                    intent.putExtra("url", getIntent().getStringExtra("logoImage"));
                                    startActivity(intent);
                                }
                                // Reached for every label except when the package check above
                                // fails.
                                shareDialog.dismiss();
                            }
                        });
            }
        });
    }

    @Override protected void control() {
        mBackIB.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                GovAffairsDetailsActivity.this.finish();
            }
        });

    }

    /**
     * getPackageInfo throws when the named package is not installed, and any exception is read as
     * not installed.
     */
    private boolean isWebchatAvaliable() {
        try {
            getPackageManager().getPackageInfo("com.tencent.mm",
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
