/*
 * Checks the user's current password with the server before opening the second password-edit
 * screen. pwdReadyFirst keeps the plain password and shows the presenter's dialog. It then builds
 * a JSON body with the stored user token and an MD5 hex digest of the password, AES-encodes it and
 * posts it with action code 0. Both callbacks hide the dialog. success opens EditPwdTwoActivity
 * with the kept password only when errCode is 0, and otherwise shows a toast; failed shows the
 * text it receives.
 */
package com.miletra.citybaobase.model;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.setting.presenter.EditPwdPresenter;
import com.miletra.citybaobase.setting.ui.EditPwdTwoActivity;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EditPwdModel implements NetWorkInterface {
    private EditPwdPresenter mPresenter;
    private Context mContext;
    /**
     * Set by pwdReadyFirst so that success can pass it on as the "oldPassWord" extra; a second
     * call before the reply arrives replaces it.
     */
    private String mPwd;

    public EditPwdModel(Context mContext, EditPwdPresenter mPresenter) {
        this.mContext = mContext;
        this.mPresenter = mPresenter;
    }

    //验证用户输入的密码是否正确
    public void pwdReadyFirst(String pwd) {
        this.mPwd = pwd;
        JSONObject jb = new JSONObject();
        String data = null;
        try {
            //显示转圈dialog
            mPresenter.showDialog();

            //MD5(密码)
            jb.put("userToken", UserInfoManager.getUser(mContext).getUserToken());
            // Only the 32-character lowercase hex MD5 digest is sent; the plain text stays in
            // mPwd.
            jb.put("userPwd", DigestUtils.md5Hex(pwd));
            jb.put("appId", "YOUR_APP_ID");
            // The whole JSON text is AES-encoded, and the encoded string becomes the request body.
            data = AES.encode(jb.toString());
            HttpProxy mHttpProxy = new HttpProxy();
            mHttpProxy.makePost(this, data, "http://api.backend.example:8060/core/user/checkPwd", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(String str, int action) {
        //隐藏转圈dialog
        mPresenter.hideDialog();

        JSONObject jb = null;
        try {
            // The reply is parsed as plain JSON, and only errCode is read from it.
            jb = new JSONObject(str);
            if (jb.getInt("errCode") == 0) {
                Intent i=new Intent(mContext, EditPwdTwoActivity.class);
                i.putExtra("oldPassWord",mPwd);
                mContext.startActivity(i);
            } else {
                //输入的密码和当前的密码不相符
                Toast.makeText(mContext, "密码输入有误", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failed(String str, int action) {
        //隐藏转圈dialog
        mPresenter.hideDialog();
        // str is the message HttpProxy hands over, shown as is.
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }
}
