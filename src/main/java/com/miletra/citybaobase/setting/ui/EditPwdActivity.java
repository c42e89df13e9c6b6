/*
 * Screen where the user enters the current password before changing it. findView binds the views
 * and creates EditPwdPresenter with this activity as both view and Activity; control wires the
 * visibility toggle, the submit button and back. The presenter calls back into pwdIsNull for empty
 * input, and into showDialog and hideDialog, which map to BaseActivity's progress dialog.
 */
package com.miletra.citybaobase.setting.ui;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;
import com.miletra.citybaobase.setting.contract.EditPwdContract;
import com.miletra.citybaobase.setting.presenter.EditPwdPresenter;

public class EditPwdActivity extends BaseActivity implements EditPwdContract.View{

    private TextView mTitleText;
    private ImageButton mBackBut;

    private String TAG = "EditPwdActivity";

    /**
     * Each click shows one of this pair and hides the other, so together they act as a single
     * show/hide toggle.
     */
    private ImageButton btn_reister_show_password, btn_reister_hide_password;

    EditText pwd_old;
    private Button mReadySet;
    private EditPwdContract.Presenter mPresenter;

    @Override
    protected void findView() {
        setContentView(R.layout.edit_password);

        pwd_old = (EditText) findViewById(R.id.pwd_old);
        mReadySet = (Button)findViewById(R.id.ready_set);
        mTitleText = (TextView)findViewById(R.id.title);
        mBackBut = (ImageButton)findViewById(R.id.back_btn);
        btn_reister_hide_password = (ImageButton) findViewById(R.id.btn_reister_hide_password);
        btn_reister_show_password = (ImageButton) findViewById(R.id.btn_reister_show_password);

        // The presenter must exist before the submit click handler wired in control can run.
        mPresenter = new EditPwdPresenter(this,this);

    }

    @Override
    protected void setDate() {

        mTitleText.setText("修改密码");
    }

    @Override
    protected void control() {

        btn_reister_hide_password.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                btn_reister_show_password.setVisibility(View.VISIBLE);
                btn_reister_hide_password.setVisibility(View.INVISIBLE);
                // VISIBLE_PASSWORD shows the characters. Changing the input type can move the
                // cursor, so the next step puts it back after the last character.
                pwd_old.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                //控制EditText光标的移动
                pwd_old.setSelection(pwd_old.getText().length());
            }
        });
        btn_reister_show_password.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                btn_reister_show_password.setVisibility(View.INVISIBLE);
                btn_reister_hide_password.setVisibility(View.VISIBLE);
                // Switches back to masked input.
                pwd_old.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                //控制EditText光标的移动
                pwd_old.setSelection(pwd_old.getText().length());
            }
        });

        mReadySet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The raw text is passed on unchecked; the presenter decides whether it is empty.
                mPresenter.inputReady(pwd_old.getText().toString());

            }
        });
        mBackBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void pwdIsNull() {
        Toast.makeText(EditPwdActivity.this,"请填写原始密码",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDialog() {
        // Delegates to BaseActivity's progress dialog; hideDialog closes it again.
        showProgressDialog();

    }

    @Override
    public void hideDialog() {
        hideProgressDialog();

    }
}
