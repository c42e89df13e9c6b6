/*
 * Runs one QQ action chosen by the "qq_type" intent extra (share to friends, share to Qzone, or
 * log in) through the Tencent SDK, then finishes itself. onCreate builds the SDK instance, a
 * shared listener and a progress dialog before it starts the action. Results coming back through
 * onActivityResult go to that listener. On completion it stores the returned openid and token,
 * then fetches the user profile. The profile is parsed into a ThirdUserInfo and posted on the
 * default EventBus, and the activity closes. Errors and cancels hide the dialog and finish without
 * posting.
 */
package com.miletra.citybaobase.beautydali.thirdshare;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.miletra.citybaobase.base.view.CommonProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class QQShareActivity extends Activity{

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Shared by the share and login calls and by onActivityResult, so SDK results land in
     * ShareQQListener.
     */
    public ShareQQListener mListener;
    public Tencent mTencent;
    public int QQ_TYPE;
    private CommonProgressDialog mDialog;
    private String userId;

    private void initQQApi(){
        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        mListener = new ShareQQListener();
        initDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1, the friend share, when the extra is absent.
        QQ_TYPE = getIntent().getIntExtra("qq_type", 1);
        initQQApi();
        initQQShareWay(QQ_TYPE);
    }

    private void initQQShareWay(int qq_type){
        // Values other than 1 to 3 start nothing, and the activity then stays open, since only the
        // listeners call finish.
        switch (qq_type){
            case 1:
                shareToQQFriends();
                break;
            case 2:
                shareToQzone();
                break;
            case 3:
                loginQQ();
                break;
        }
    }


    private boolean isWebchatAvaliable() {
        // getPackageInfo throws when the package is not installed, and that maps to false.
        try
        {
            getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private boolean isQQAvaliable() {
        // Same installed-package check as above, for the QQ package id.
        try
        {
            getPackageManager().getPackageInfo("com.tencent.mobileqq", PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    public void shareToQQFriends() {
        // The Bundle carries fixed title, summary, target and image values, and the SDK reports
        // the result to mListener.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "要分享的标题" );
        params.putString("summary",  "要分享的摘要" );
        params.putString("targetUrl",  "http://www.qq.com/news/1.html");
        params.putString("imageUrl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif");
        mTencent.shareToQQ(this, params, mListener);
    }

    public void shareToQzone () {
        // Builds the same bundle as the friend share; only the cflag entry differs.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "要分享的标题");
        params.putString("summary", "要分享的摘要" );
        params.putString("targetUrl", "http://www.qq.com/news/1.html" );
        params.putString("imageUrl", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif" );
        // 分享到QQ时自动打开QZone
        params.putInt("cflag", 1);
        mTencent.shareToQQ(this, params, mListener);
    }


    public  void loginQQ(){
        String SCOPE = "all";
        // When the session is already valid, no login starts and no listener callback fires from
        // here, so the activity is left open.
        if (!mTencent.isSessionValid()){
            mTencent.login(this, SCOPE, mListener);
        }
    }

    class ShareQQListener implements IUiListener{

        @Override
        public void onComplete(Object o) {
            Log.v("yjq", "omComplete " +o.toString());
            initOpenidAndToken((JSONObject) o);
            getUserInfo();
            hideDialog();
        }

        @Override
        public void onError(UiError uiError) {
            Log.v("yjq", uiError.errorMessage);
            Toast.makeText(QQShareActivity.this, "失败", Toast.LENGTH_SHORT).show();
            hideDialog();
            finish();
        }

        @Override
        public void onCancel() {
            hideDialog();
            finish();
        }

    }


    private void initOpenidAndToken(JSONObject jsonObject) {
        // getString throws JSONException when a key is missing, so all three keys must be present.
        // They are stored only when none is empty, and the userId kept here is later copied into
        // the profile by parseJson.
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!(token == null || expires == null || openId == null || token.isEmpty() || expires.isEmpty() || openId.isEmpty())) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                this.userId = openId;
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    public void logoutQQ() {
        mTencent.logout(this);
    }

    public void getUserInfo() {
        // Nothing is requested without a valid session, so this must follow initOpenidAndToken.
        if (mTencent != null && mTencent.isSessionValid())
        {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    hideDialog();
                    finish();
                }

                @Override
                public void onComplete(final Object response) {
                    Log.v("yjq", response.toString());
                    // The profile reply reaches EventBus subscribers as a ThirdUserInfo before the
                    // activity closes.
                    ThirdUserInfo userInfo = parseJson((JSONObject) response);
                    EventBus.getDefault().post(userInfo);
                    hideDialog();
                    finish();
                }

                @Override
                public void onCancel() {
                    hideDialog();
                    finish();

                }
            };
            UserInfo info = new UserInfo(this, mTencent.getQQToken());
            info.getUserInfo(listener);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recreated when missing, so the SDK always gets a listener for the results passed on
        // below.
        if (mListener == null) {
            mListener = new ShareQQListener();
        }
        // Only results carrying these two request codes go to the SDK; all others are ignored
        // here.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data,  mListener);
        }
    }

    public void showDialog() {
        mDialog.show();
    }

    public void hideDialog(){
        // Skips dismissal when the dialog was never created.
        if (mDialog != null){
            mDialog.dismiss();
        }
    }

    public void initDialog(){
        mDialog = new CommonProgressDialog(QQShareActivity.this);
        mDialog.setMessage("正在加载中...");
        mDialog.setCanceledOnTouchOutside(true);
    }


    public ThirdUserInfo parseJson(JSONObject jsonObject) {
        // Copies only keys present in the reply, so absent fields keep ThirdUserInfo's defaults.
        // The platform is fixed to "qq", and the user id comes from initOpenidAndToken, left unset
        // if that step stored nothing. A JSONException partway through skips the remaining fields,
        // including the platform and the user id.
        ThirdUserInfo thirdUserInfo = new ThirdUserInfo();
        try {
            if (jsonObject.has("nickname")){
                String nickname = jsonObject.getString("nickname");
                thirdUserInfo.setNickname(nickname);
            }
            if (jsonObject.has("gender")){
                String gender = jsonObject.getString("gender");
                thirdUserInfo.setGender(gender);
            }
            if (jsonObject.has("province")){
                String province = jsonObject.getString("province");
                thirdUserInfo.setProvince(province);
            }
            if (jsonObject.has("city")){
                String city = jsonObject.getString("city");
                thirdUserInfo.setCity(city);
            }
            if (jsonObject.has("figureurl_qq_1")){
                String head_img = jsonObject.getString("figureurl_qq_1");
                thirdUserInfo.setHead_img(head_img);
            }
            if (jsonObject.has("figureurl_qq_2")){
                String head_img2 = jsonObject.getString("figureurl_qq_2");
                thirdUserInfo.setHead_img2(head_img2);
            }
            if (jsonObject.has("figureurl")){
                String qzone_img = jsonObject.getString("figureurl");
                thirdUserInfo.setQzone_img(qzone_img);
            }
            thirdUserInfo.setThird_platform("qq");
            thirdUserInfo.setUser_id(userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return thirdUserInfo;
    }
}
