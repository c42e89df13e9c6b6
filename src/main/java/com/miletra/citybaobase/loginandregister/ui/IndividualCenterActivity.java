/*
 * Profile screen for the signed-in user, read from UserInfoManager. Tapping the nickname or
 * signature row opens an editor for a result and passes it the current text. onActivityResult
 * takes the returned mydata, encrypts a JSON of the user token and the one changed field, and
 * posts it with the request code as action. success decrypts the returned user, saves it through
 * UserInfoManager and redraws both texts from it.
 */
package com.miletra.citybaobase.loginandregister.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.greendao.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心: the signed-in user's avatar, nickname and signature; the two texts are edited in
 * their own screens and saved on the server and locally.
 */
public class IndividualCenterActivity extends BaseActivity implements NetWorkInterface {
	/**
	 * These request codes also serve as HttpProxy actions and choose which JSON key is sent.
	 */
	private static final int EDIT_NICKNAME = 1;
	private static final int EDIT_SIGN = 2;
	private TextView mTitleTV;
	private ImageView mHeadIV;
	private RelativeLayout mNickNameRL;
	private RelativeLayout mSignRL;
	private TextView mNickNameTV;
	private TextView mSignTV;

	@Override
	protected void findView() {
		setContentView(R.layout.individual_center);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);
		mHeadIV = (ImageView) findViewById(R.id.mHeadIV);
		mNickNameRL = (RelativeLayout) findViewById(R.id.mNickNameRL);
		mSignRL = (RelativeLayout) findViewById(R.id.mSignRL);
		mNickNameTV = (TextView) findViewById(R.id.mNickNameTV);
		mSignTV = (TextView) findViewById(R.id.mSignTV);
	}

	@Override
	protected void setDate() {
		mTitleTV.setText(getIntent().getStringExtra("title"));
		// Needs a signed-in user, since the result is read without a check.
		User user = UserInfoManager.getUser(this);
		ImageLoader.getInstance().displayImage(user.getHeadImg(), mHeadIV);
		mNickNameTV.setText(user.getNickName());
		mSignTV.setText(user.getSign());
	}

	@Override
	protected void control() {
		mNickNameRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit(EditInformtionActivity.class, "修改昵称", mNickNameTV.getText().toString(), EDIT_NICKNAME);
			}
		});
		mSignRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit(Edit_Sign_InformtionActivity.class, "个性签名", mSignTV.getText().toString(), EDIT_SIGN);
			}
		});
	}

	private void edit(Class<?> editor, String title, String text, int requestCode) {
		Intent intent = new Intent(this, editor);
		intent.putExtra("title", title);
		// Both editors get the current text under the key sign, the nickname editor too.
		intent.putExtra("sign", text);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An editor that is cancelled or returns no data sends nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("userToken", UserInfoManager.getUser(this).getUserToken());
			// Any request code other than EDIT_NICKNAME sends sign: code 1 sets nickName and code
			// 2 sets sign.
			json.put(requestCode == EDIT_NICKNAME ? "nickName" : "sign", data.getStringExtra("mydata"));
			// The dialog opened here is closed in both success and failed.
			showProgressDialog();
			new HttpProxy().makePost(this, AES.encode(json.toString()), "http://api.app.example:8060/core/user/updateUserInfo", requestCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void success(String str, int action) {
		hideProgressDialog();
		try {
			JSONObject j = new JSONObject(str);
			if (j.getInt("errCode") == 0) {
				// The data field is itself AES-encrypted JSON, so it is decoded before Gson maps
				// it onto User; the saved user then replaces the local copy.
				User user = new Gson().fromJson(AES.decode(j.getString("data")), User.class);
				UserInfoManager.saveUser(this, user);
				// Both texts are refreshed from the user the server returned, not from what was
				// typed, so they show what was stored.
				mNickNameTV.setText(user.getNickName());
				mSignTV.setText(user.getSign());
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, j.getString("errMsg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void failed(String str, int action) {
		hideProgressDialog();
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	public void back(View view) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
