/*
 * Final password-recovery screen: the user types a new password, which is length-checked, hashed
 * and sent to the reset endpoint with the phone number taken from the launching Intent. Two image
 * buttons swap visibility to switch the field between shown and hidden text. A reply with errCode
 * 0 opens LoginPreActivity. Other codes show the server's errMsg, and a network failure shows the
 * raw response text.
 */
package com.miletra.citybaobase.loginandregister.ui;

import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *输入密码
 */
public class GetPassWordThreeActivity extends BaseActivity implements NetWorkInterface{
	private Button mReadySet;
	private TextView mTitleText;
	EditText edit_phone_pwd;
	/** 输入可见密码 */
	private ImageButton btn_reister_show_password;
	/** 输入不可见密码 */
	private ImageButton btn_reister_hide_password;
	
	private String TAG = "GetPassWordThreeActivity";
	
	@Override
	protected void findView() {
		setContentView(R.layout.recover_password);
		mReadySet=(Button)findViewById(R.id.ready_set);
		mTitleText=(TextView)findViewById(R.id.title);
		
		edit_phone_pwd = (EditText)findViewById(R.id.edit_phone_pwd);
		btn_reister_hide_password = (ImageButton)findViewById(R.id.btn_reister_hide_password);
		btn_reister_show_password = (ImageButton)findViewById(R.id.btn_reister_show_password);
	}

	@Override
	protected void setDate() {
		mTitleText.setText("设置密码");
	}

	@Override
	protected void control() {
		
		//显示密码
		btn_reister_hide_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps which of the two eye buttons is visible, so the next tap reverses this
				// one.
				btn_reister_show_password.setVisibility(View.VISIBLE);
				btn_reister_hide_password.setVisibility(View.INVISIBLE);
				edit_phone_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
				edit_phone_pwd.setSelection(edit_phone_pwd.getText().length());//保持光标位置
			}
		});
		//隐藏密码
		btn_reister_show_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the show handler: the hide button comes back and the field returns to
				// masked password input.
				btn_reister_show_password.setVisibility(View.INVISIBLE );
				btn_reister_hide_password.setVisibility(View.VISIBLE );
				edit_phone_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );//隐藏密码
				edit_phone_pwd.setSelection(edit_phone_pwd.getText().length());//保持光标位置
			}
		});
		
		
		mReadySet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断合法性
				if(edit_phone_pwd.getText() != null && edit_phone_pwd.getText().length() >= 6) {
					JSONObject json = new JSONObject();
					try {
						// Only the MD5 hex digest of the typed password, a 32-character lowercase
						// string, goes into the request.
						json.put("newPwd", DigestUtils.md5Hex(edit_phone_pwd.getText().toString()));//密码
						// The phone comes from the "mPhone" extra of the launching Intent. If that
						// extra is absent, getStringExtra returns null and JSONObject.put leaves
						// the userPhone key out of the request.
						json.put("userPhone", getIntent().getStringExtra("mPhone"));//电话号
						json.put("appId", "APP_ID_PLACEHOLDER");//appId
						HttpProxy mHttpProxy=new HttpProxy();
						// The whole JSON string goes through AES.encode and is posted with this
						// activity as the callback and action 0.
						mHttpProxy.makePost(GetPassWordThreeActivity.this, AES.encode(json.toString()), "http://api.app.example:8060/core/user/resetPwd", 0);
					} catch (JSONException e) {
						// A JSON error only prints a stack trace; nothing is sent and the user is
						// not told.
						e.printStackTrace();
					}
					
				} else {
					Toast.makeText(GetPassWordThreeActivity.this, "密码格式有误，请输入正确的密码", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Returns to the previous step without resetting the password.
	 */
	public void back(View view) {
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	@Override
	public void success(String response, int action) {
		Log.v(TAG, "原始数据==》"+response);
		try {
			JSONObject j = new JSONObject(response);
			// Only errCode 0 counts as success; the data field is decoded just for logging, and
			// its contents are not otherwise used.
			if(j.getInt("errCode") == 0) {
				Log.v(TAG, "解密前==》"+j.getString("data"));
				// If data is missing, getString throws, the catch below swallows it and no
				// navigation happens, even though errCode was 0.
				Log.v(TAG,"解密后==》"+ AES.decode(j.getString("data")));
				//密码设置成功
				Intent intent = new Intent(this,LoginPreActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//若该Activity已在栈顶则不重新创建
				// This screen is not finished here, so it stays beneath the login screen in the
				// back stack.
				startActivity(intent);
				
			}else {
				Toast.makeText(this,j.getString("errMsg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void failed(String response, int action) {
		// Shows whatever text the proxy passed as the failure response, without parsing it.
		Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
		
	}
	
}
