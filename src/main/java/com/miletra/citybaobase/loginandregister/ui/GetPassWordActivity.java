/*
 * First step of password recovery: the user types a phone number, which is checked locally and
 * then sent to the server's phone-existence check. control wires the clear and submit buttons. The
 * submit handler builds a JSON request, passes it through AES.encode and posts it with HttpProxy,
 * giving this activity as the NetWorkInterface callback. success routes on the reply's errCode and
 * can open GetPassWordTwoActivity with the phone number, while failed only logs.
 */
package com.miletra.citybaobase.loginandregister.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.base.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 到找回密码
 *
 */
public class GetPassWordActivity extends BaseActivity implements NetWorkInterface{

	private ImageView mClearBtn;
	private EditText miphoneText;
	private Button mGetBut;
	private String mPhoneS;
	private static String TAG = "GetPassWordActivity";
	
	private TextView mTitle;
	@Override
	protected void findView() {
		setContentView(R.layout.get_password);
		miphoneText=(EditText)findViewById(R.id.iphone);
		mClearBtn=(ImageView)findViewById(R.id.clear_but);
		mTitle=(TextView)findViewById(R.id.title);
		mGetBut=(Button)findViewById(R.id.yanzheng_btn);
	}
	
	String phone = null ;
	
	@Override
	protected void setDate() {
		mTitle.setText("找回密码");
	}
	@Override
	protected void control() {
		mClearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miphoneText.setText("");
			}
		});
		mGetBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhoneS=miphoneText.getText().toString();
				//判断合法性
				Pattern pattern = Pattern.compile("(\\d{11})|(\\+\\d{3,})");
				Matcher m = pattern.matcher(mPhoneS);
				if(m.matches() && !StringUtil.isEmptyAfterTrim(mPhoneS)) {
					
					JSONObject json = new JSONObject();
					try {
						json.put("smsType", "1");//接口类型
						json.put("signName", "城市宝");//签名
						json.put("templateCode", "SMS_7276043");//模板编号
						json.put("userPhone", miphoneText.getText().toString());//电话号
						json.put("appId", "APP_ID_PLACEHOLDER");//appId
						Log.v(TAG, "加密前==>"+json.toString());
						String encryptedJson = AES.encode(json.toString());
						Log.v(TAG, "加密后==>"+encryptedJson);
						
						HttpProxy mHttpProxy=new HttpProxy();
						// This activity is passed as the callback, so the server's answer is
						// handled in success or failed rather than here.
						mHttpProxy.makePost(GetPassWordActivity.this, encryptedJson, "http://api.app.example:8060/core/user/checkPhoneExist", 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				} else {
					Toast.makeText(GetPassWordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	
	
	
	/**
	 * Leaves the recovery flow with the right-slide animation, without contacting the server.
	 */
	public void back(View view) {
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
	@Override
	public void success(String response, int action) {
		try {
			JSONObject j = new JSONObject(response);
			// Routes on errCode: 40042 moves on to the second recovery step with the phone under
			// the "IPhoneNum" extra, 0 is reported as an unregistered number, and any other code
			// shows the server's errMsg. A reply that is not JSON or lacks errCode is caught below
			// and ignored.
			if(j.getInt("errCode") == 40042) {
				Intent intent = new Intent(GetPassWordActivity.this,GetPassWordTwoActivity.class);
				// The phone is read from the input field again at reply time rather than taken
				// from the request that was sent.
				mPhoneS=miphoneText.getText().toString();
				intent.putExtra("IPhoneNum", mPhoneS);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}else if(j.getInt("errCode") == 0) {
				
				Toast.makeText(this,"您输入的手机号未注册", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(this,j.getString("errMsg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void failed(String response, int action) {
		// A network failure is only logged; the user gets no message and stays on this screen.
		Log.v(TAG, "========");
		
	}

}
