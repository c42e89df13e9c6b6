/*
 * Sends the user's feedback text to the server and closes once the server accepts it. control
 * checks the text and posts an AES-encoded JSON body through HttpProxy, with this activity as the
 * callback. success closes the screen on errCode 0 and otherwise shows errMsg; failed shows the
 * error text. Feedback can be sent without signing in, with an empty token.
 */
package com.miletra.citybaobase.setting.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.base.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: a text sent to the server.
 */
public class FeedBackActivity extends BaseActivity implements NetWorkInterface {
    private TextView mTitleTV;
    private EditText mContentET;
    private Button mSendB;

    @Override
    protected void findView() {
        setContentView(R.layout.feedback);
        mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mContentET = (EditText) findViewById(R.id.mContentET);
        mSendB = (Button) findViewById(R.id.mSendB);
    }

    @Override
    protected void setDate() {
        mTitleTV.setText("意见反馈");
    }

    @Override
    protected void control() {
        mSendB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mContentET.getText().toString();
                // Text that is empty or only whitespace is refused. Accepted text is sent trimmed,
                // so "  ok " goes out as "ok".
                if (StringUtil.isEmptyAfterTrim(content)) {
                    Toast.makeText(FeedBackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    // With no signed-in user the token is an empty string, so the request still
                    // goes out.
                    json.put("userToken", UserInfoManager.getUser(FeedBackActivity.this) == null ? "" : UserInfoManager.getUser(FeedBackActivity.this).getUserToken());
                    json.put("content", content.trim());
                    json.put("appId", "YOUR_APP_ID");
                    // Both success and failed hide this dialog.
                    showProgressDialog();
                    // Action 0 is the only request this screen sends, so the callbacks ignore it.
                    new HttpProxy().makePost(FeedBackActivity.this, AES.encode(json.toString()), "http://api.portal.example:8062/web/feedback/addFeedback", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void success(String str, int action) {
        hideProgressDialog();
        try {
            JSONObject j = new JSONObject(str);
            // Only errCode 0 thanks the user and closes the screen. On any other code the text
            // stays so it can be sent again.
            if (j.getInt("errCode") == 0) {
                Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, j.getString("errMsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A malformed reply is only printed, and the screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void failed(String str, int action) {
        hideProgressDialog();
        // The failure text is shown as given, and the typed feedback is kept.
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Has the signature of an android:onClick handler.
     */
    public void back(View view) {
        finish();
    }
}
