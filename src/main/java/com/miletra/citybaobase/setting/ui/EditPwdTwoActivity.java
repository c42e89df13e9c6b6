/*
 * Second step of changing the password. It reuses the GetPassWordThreeActivity screen and
 * callbacks, changing the title and the ready_set click. The click posts to updatePwd with the
 * user's token and the MD5 hex of both the old password (from the oldPassWord extra) and the new
 * one. On errCode 0, success returns to SettingActivity.
 */
package com.miletra.citybaobase.setting.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.loginandregister.ui.GetPassWordThreeActivity;
import com.citybao.jinhua.R;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码, second step: the new password, on the screen and rules of the password reset, changed
 * on the server for the signed-in user whose old password (extra oldPassWord) was checked.
 */
public class EditPwdTwoActivity extends GetPassWordThreeActivity {

	/**
	 * super isn't called, so the parent's setDate work doesn't run here; only the title is set.
	 */
	@Override
	protected void setDate() {
		((TextView) findViewById(R.id.title)).setText("修改密码");
	}

	@Override
	protected void control() {
		// The parent's control runs first. The setOnClickListener below then replaces any click
		// listener it put on ready_set, because a view holds only one.
		super.control();
		findViewById(R.id.ready_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = ((EditText) findViewById(R.id.edit_phone_pwd)).getText().toString();
				// At least 6 characters: "12345" is refused and "123456" goes through. No upper
				// limit is checked here.
				if (pwd.length() < 6) {
					Toast.makeText(EditPwdTwoActivity.this, "密码格式有误，请输入正确的密码", Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject json = new JSONObject();
				try {
					json.put("userToken", UserInfoManager.getUser(EditPwdTwoActivity.this).getUserToken());
					// The old password is hashed with md5Hex like the new one and like the login
					// password, so the server gets both in the same form.
					json.put("oldPwd", DigestUtils.md5Hex(getIntent().getStringExtra("oldPassWord")));
					json.put("newPwd", DigestUtils.md5Hex(pwd));
					showProgressDialog();
					new HttpProxy().makePost(EditPwdTwoActivity.this, AES.encode(json.toString()), "http://api.app.example:8060/core/user/updatePwd", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void success(String response, int action) {
		hideProgressDialog();
		try {
			JSONObject j = new JSONObject(response);
			if (j.getInt("errCode") == 0) {
				Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, SettingActivity.class);
				// CLEAR_TOP together with SINGLE_TOP keeps an existing SettingActivity, which gets
				// the intent through onNewIntent instead of being recreated, and closes the
				// screens above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(this, j.getString("errMsg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void failed(String response, int action) {
		hideProgressDialog();
		// The dialog is hidden here, and the parent then reports the failure.
		super.failed(response, action);
	}
}
