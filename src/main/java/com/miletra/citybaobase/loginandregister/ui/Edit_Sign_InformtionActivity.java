/*
 * Screen for editing a signature-style text value using the edit_inform_sign layout. setDate reads
 * the heading and starting text from the "title" and "sign" Intent extras. control wires a clear
 * button and a confirm button. Confirm sends non-empty text back to the starting activity under
 * "mydata" with RESULT_OK and slides out to the right. The back handler closes the screen without
 * any result.
 */
package com.miletra.citybaobase.loginandregister.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;

public class Edit_Sign_InformtionActivity extends BaseActivity {
	private EditText mEditText;
	private TextView mTitleText;
	private ImageView mClearBut;
	Button mConfirmB;
	String editString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void findView() {
		setContentView(R.layout.edit_inform_sign);
		mEditText=(EditText)findViewById(R.id.edit);
		mTitleText=(TextView)findViewById(R.id.title);
		mClearBut=(ImageView)findViewById(R.id.clear_but);
		mConfirmB=(Button)findViewById(R.id.confirm_btn);
	}
	

	@Override
	protected void setDate() {
		String title=getIntent().getStringExtra("title");
		mTitleText.setText(title);
		String sign=getIntent().getStringExtra("sign");
		mEditText.setText(sign);
		// Moves the cursor to the end of the prefilled text; setDate needs findView to have run
		// first, or the views are still null.
		mEditText.setSelection(mEditText.getText().length());
	}

	@Override
	protected void control() {
		mClearBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditText.setText("");
			}
		});
		
		mConfirmB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field keeps the screen open with a "content cannot be empty" toast
				// instead of returning, so the caller never receives an empty value.
				if(mEditText.getText().toString()!=null&&!mEditText.getText().toString().isEmpty()){
					Intent intent = new Intent();
					intent.putExtra("mydata", mEditText.getText().toString());
					setResult(RESULT_OK, intent);
					Edit_Sign_InformtionActivity.this.finish();
					Edit_Sign_InformtionActivity.this.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}else{
					Toast.makeText(Edit_Sign_InformtionActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	/**
	 * Because setResult is never called on this path, the caller sees RESULT_CANCELED and keeps
	 * its old value.
	 */
	public void back(View view) {
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

}
