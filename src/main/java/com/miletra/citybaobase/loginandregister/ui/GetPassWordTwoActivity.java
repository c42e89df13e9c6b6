/*
 * Second step of password recovery: shows the phone number passed as IPhoneNum, takes the SMS code
 * and asks the server to check it. The request body is JSON of the phone, the trimmed code and the
 * app id, encrypted with AES.encode and posted through HttpProxy with action 0. On errCode 0 the
 * phone is passed on to GetPassWordThreeActivity under the key mPhone; otherwise the server's
 * errMsg is shown.
 */
package com.miletra.citybaobase.loginandregister.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.base.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 输入验证码
 *
 */
public class GetPassWordTwoActivity extends BaseActivity implements NetWorkInterface {
	private TextView mTitle;
	private TextView mPhoneTV;
	private EditText mCodeET;
	private Button mNextB;
	private String mPhone;

	@Override
	protected void findView() {
		setContentView(R.layout.get_password_two);
		mTitle = (TextView) findViewById(R.id.title);
		mPhoneTV = (TextView) findViewById(R.id.mPhoneTV);
		mCodeET = (EditText) findViewById(R.id.mCodeET);
		mNextB = (Button) findViewById(R.id.mNextB);
	}

	@Override
	protected void setDate() {
		mTitle.setText("找回密码");
		mPhone = getIntent().getStringExtra("IPhoneNum");
		mPhoneTV.setText("验证码已发送至 " + mPhone);
	}

	@Override
	protected void control() {
		mNextB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input that is only whitespace counts as empty and stops here, so a blank code
				// never reaches the server.
				if (StringUtil.isEmptyAfterTrim(mCodeET.getText().toString())) {
					Toast.makeText(GetPassWordTwoActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject json = new JSONObject();
				try {
					json.put("userPhone", mPhone);
					json.put("smsCode", mCodeET.getText().toString().trim());
					json.put("appId", "APP_ID_PLACEHOLDER");
					// The activity passes itself as the callback, and HttpProxy reports back
					// through success or failed with the action 0 given here.
					new HttpProxy().makePost(GetPassWordTwoActivity.this, AES.encode(json.toString()), "http://api.app.example:8060/core/user/checkSmsCode", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void back(View view) {
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void success(String response, int action) {
		try {
			JSONObject j = new JSONObject(response);
			// A response that is not valid JSON or lacks errCode throws JSONException, which is
			// only logged, so the user sees no message.
			if (j.getInt("errCode") == 0) {
				Intent intent = new Intent(this, GetPassWordThreeActivity.class);
				// The extra key changes from IPhoneNum to mPhone between the steps.
				intent.putExtra("mPhone", mPhone);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Toast.makeText(this, j.getString("errMsg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void failed(String response, int action) {
		Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
	}
}
