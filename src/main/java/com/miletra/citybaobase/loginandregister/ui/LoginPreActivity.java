/*
 * Signs a user in, either with phone and password or through a QQ account, then stores the user
 * and closes the screen. setDate reads mTitleTV, so findView must have run before it. setDate also
 * registers with EventBus so the ThirdUserInfo event from the QQ screen reaches onEventMainThread,
 * and onDestroy unregisters. Both logins post an AES-encoded JSON body through HttpProxy with this
 * activity as the callback, so success and failed handle actions 0 and 1 alike. loginSuccess saves
 * the decoded User, binds the push account and opens MainActivity only when isGoMain is set.
 */
package com.miletra.citybaobase.loginandregister.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.citybao.jinhua.R;
import com.google.gson.Gson;
import com.miletra.citybaobase.MainActivity;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.base.utils.StringUtil;
import com.miletra.citybaobase.beautydali.thirdshare.QQShareActivity;
import com.miletra.citybaobase.beautydali.thirdshare.ThirdUserInfo;
import com.miletra.greendao.User;

import org.apache.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: phone and password, or a QQ account. ISGOMAIN (default true) says whether a login goes on to the home
 * screen or only returns to the screen that asked for it.
 */
public class LoginPreActivity extends BaseActivity implements NetWorkInterface {
	private EditText mPhoneET;
	private EditText mPwdET;
	private Button mLoginB;
	private TextView mForgetTV;
	private TextView mQQLoginTV;
	private TextView mTitleTV;
	/**
	 * Set from the ISGOMAIN extra; it is true when the extra is absent.
	 */
	private boolean isGoMain;

	@Override
	protected void findView() {
		setContentView(R.layout.login_pre);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mPhoneET = (EditText) findViewById(R.id.mPhoneET);
		mPwdET = (EditText) findViewById(R.id.mPwdET);
		mLoginB = (Button) findViewById(R.id.mLoginB);
		mForgetTV = (TextView) findViewById(R.id.mForgetTV);
		mQQLoginTV = (TextView) findViewById(R.id.mQQLoginTV);
	}

	@Override
	protected void setDate() {
		mTitleTV.setText("登录");
		// With no extra, a login goes on to MainActivity; a caller passes false to return to its
		// own screen instead.
		isGoMain = getIntent().getBooleanExtra("ISGOMAIN", true);
		// EventBus keeps registered subscribers until they are unregistered, which onDestroy does.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void control() {
		mLoginB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = mPhoneET.getText().toString();
				String pwd = mPwdET.getText().toString();
				// The phone number is refused when it is blank after trimming, but the password
				// only when it is empty, so a password of spaces is hashed as typed.
				if (StringUtil.isEmptyAfterTrim(phone)) {
					Toast.makeText(LoginPreActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if (pwd.isEmpty()) {
					Toast.makeText(LoginPreActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					JSONObject json = new JSONObject();
					try {
						json.put("userPhone", phone.trim());
						// md5Hex hashes the password's UTF-8 bytes into 32 lowercase hex
						// characters, so the plain password is never put in the body.
						json.put("userPwd", DigestUtils.md5Hex(pwd));
						json.put("appId", "YOUR_APP_ID");
						// Both success and failed hide this dialog.
						showProgressDialog();
						// Action 0 marks the phone login; success doesn't check it because both
						// logins get the same reply format.
						new HttpProxy().makePost(LoginPreActivity.this, AES.encode(json.toString()), "http://api.app.example:8060/core/user/login", 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		mForgetTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginPreActivity.this, GetPassWordActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		mQQLoginTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginPreActivity.this, QQShareActivity.class);
				// QQShareActivity gets qq_type 3 and returns the profile as a ThirdUserInfo event,
				// not as an activity result.
				intent.putExtra("qq_type", 3);
				startActivity(intent);
			}
		});
	}

	/**
	 * The QQ account's profile after a QQ login: the server signs in the user bound to it.
	 */
	@Subscribe
	public void onEventMainThread(ThirdUserInfo info) {
		JSONObject json = new JSONObject();
		try {
			json.put("third_platform", info.getThird_platform());
			json.put("user_id", info.getUser_id());
			json.put("nickname", info.getNickname());
			json.put("head_img", info.getHead_img());
			json.put("appId", "YOUR_APP_ID");
			showProgressDialog();
			// Action 1 marks the QQ login; its reply takes the same path through success as the
			// phone login.
			new HttpProxy().makePost(this, AES.encode(json.toString()), "http://api.app.example:8060/core/user/thirdLogin", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the user in the "User" database and in UserInfoManager, then leaves the login screen.
	 */
	void loginSuccess(User user) {
		// The user is saved before leaving, so screens opened next can read it through
		// UserInfoManager.
		UserInfoManager.saveUser(this, user);
		// The push account is bound to the user's pkid. Both callbacks are empty, so the login
		// goes on whether or not the binding succeeds.
		PushServiceFactory.getCloudPushService().bindAccount(user.getPkid(), new CommonCallback() {
			@Override
			public void onSuccess(String response) {
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
			}
		});
		if (isGoMain) {
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity to the front and closes the screens above
			// it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// The screen closes in both cases; with isGoMain false, this returns to the screen that
		// opened the login.
		finish();
	}

	@Override
	public void success(String str, int action) {
		hideProgressDialog();
		try {
			JSONObject j = new JSONObject(str);
			// errCode 0 means success; any other code shows the server's errMsg and keeps the
			// screen open.
			if (j.getInt("errCode") == 0) {
				// The data field is itself AES-encoded JSON. Gson fills User from it by field name
				// (pkid, userToken, nickName, headImg, sign).
				loginSuccess(new Gson().fromJson(AES.decode(j.getString("data")), User.class));
			} else {
				Toast.makeText(this, j.getString("errMsg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A reply that isn't the expected JSON is only printed; the dialog is already hidden,
			// so the screen stays usable.
			e.printStackTrace();
		}
	}

	@Override
	public void failed(String str, int action) {
		hideProgressDialog();
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Has the signature of an android:onClick handler, a public method taking the View.
	 */
	public void back(View view) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
