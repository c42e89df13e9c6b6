/*
 * Lets the user switch new-message reminders on or off, along with sound and vibration
 * sub-switches, and saves the choice on a server and in local preferences. Each switch is a pair
 * of open and close icons, and their visibility holds the live state. initData reads the three
 * stored values (2 means off) into current and old fields and draws the icons, while onClick only
 * flips icons. setStatus runs from the back button or the back key and rebuilds the values from
 * the icons. If nothing changed it just finishes; otherwise it posts encrypted JSON and, on
 * errCode 0, saves preferences and sets the push do-not-disturb window before finishing.
 */
package com.miletra.citybaobase.setting.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.citybao.jinhua.R;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.globalmanager.UserInfoManager;
import com.miletra.citybaobase.base.myreceiver.bean.MessageReceiverStateMessage;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the back button and all three switch rows share one
 * onClick that branches on view id.
 */
public class NewMessageNotificationActivity extends BaseActivity implements View.OnClickListener{
    String TAG = "NewMessageNotificationActivity";
    private ImageButton mBackBtn;
    private TextView mTitle;
    private RelativeLayout mSwitchNotificationRL;
    private RelativeLayout mSwitchSoundRL;
    private RelativeLayout mSwitchVibrateRL;
    private ImageView mSwitchOpenNotificationIV;
    private ImageView mSwitchCloseNotificationIV;
    private ImageView mSwitchOpenSoundIV;
    private ImageView mSwitchCloseSoundIV;
    private ImageView mSwitchOpenVibrateIV;
    private ImageView mSwitchCloseVibrateIV;
    private Context mContext;
    /**
     * Current master, sound and vibrate values, 1 for on and 2 for off; they match the screen only
     * after setStatus rebuilds them from icon visibility, because onClick never updates them.
     */
    int mMessRemind;
    int mVoiceRemind;
    int mShakeRemind;
    /**
     * Values as loaded in initData and never changed afterwards, so setStatus can tell whether
     * anything needs sending.
     */
    int mOldMessRemind;
    int mOldVoiceRemind;
    int mOldShakeRemind;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(TAG,"=====>onDestroy<======");
        // This pairs with the register call in setDate; without it the finished activity would
        // stay subscribed and keep receiving events.
        EventBus.getDefault().unregister(this);//反注册EventBus
    }
    @Override
    protected void findView() {
        // setContentView must come before initView, because findViewById looks the ids up in this
        // layout.
        setContentView(R.layout.new_message);
        initView();
    }

    @Override
    protected void setDate() {
        // While registered, onEventMainThread receives MessageReceiverStateMessage events until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);//注册EventBus
        mContext = this;
        // initData sets visibility on views found in initView, so findView must already have run.
        initData();
    }

    @Override
    protected void control() {

    }
    /**
     * Only looks up views and wires the back button; the three switch rows get their listeners at
     * the end of initData, once their icons show the stored state.
     */
    private void initView(){
        mTitle = (TextView)findViewById(R.id.title);
        mTitle.setText("新消息提醒");
        mBackBtn = (ImageButton)findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mSwitchNotificationRL = (RelativeLayout)findViewById(R.id.rl_switch_notification);
        mSwitchSoundRL = (RelativeLayout)findViewById(R.id.rl_switch_sound);
        mSwitchVibrateRL = (RelativeLayout)findViewById(R.id.rl_switch_vibrate);
        mSwitchOpenNotificationIV = (ImageView)findViewById(R.id.iv_switch_open_notification);
        mSwitchCloseNotificationIV = (ImageView)findViewById(R.id.iv_switch_close_notification);
        mSwitchOpenSoundIV = (ImageView)findViewById(R.id.iv_switch_open_sound);
        mSwitchCloseSoundIV = (ImageView)findViewById(R.id.iv_switch_close_sound);
        mSwitchOpenVibrateIV = (ImageView)findViewById(R.id.iv_switch_open_vibrate);
        mSwitchCloseVibrateIV = (ImageView)findViewById(R.id.iv_switch_close_vibrate);
    }
    private void initData(){
        //1.每个用户手机上都保存着用户对消息提醒的设置,进入后会根据这些设置来设置UI
        SharedPreferences spf = getSharedPreferences("RemindConfig", Context.MODE_PRIVATE);
        // Missing keys default to 1, so a first launch shows every switch open. Current and old
        // copies read the same keys; for example, a stored messRemind of 2 gives both mMessRemind
        // and mOldMessRemind the value 2.
        mMessRemind = spf.getInt("messRemind", 1);
        mVoiceRemind = spf.getInt("voiceRemind", 1);
        mShakeRemind = spf.getInt("shakeRemind", 1);
        mOldMessRemind = spf.getInt("messRemind", 1);
        mOldVoiceRemind = spf.getInt("voiceRemind", 1);
        mOldShakeRemind = spf.getInt("shakeRemind", 1);
        // Only the value 2 counts as off, and any other stored number shows the open icon. Closing
        // the master also hides the sound and vibrate rows with GONE, so they take no space.
        if (mMessRemind == 2) {
            mSwitchOpenNotificationIV.setVisibility(View.INVISIBLE);
            mSwitchCloseNotificationIV.setVisibility(View.VISIBLE);
            mSwitchSoundRL.setVisibility(View.GONE);
            mSwitchVibrateRL.setVisibility(View.GONE);
        } else {
            mSwitchOpenNotificationIV.setVisibility(View.VISIBLE);
            mSwitchCloseNotificationIV.setVisibility(View.INVISIBLE);
            mSwitchSoundRL.setVisibility(View.VISIBLE);
            mSwitchVibrateRL.setVisibility(View.VISIBLE);
        }
        // Sound and vibrate icons are set even while their rows are hidden, because later checks
        // in onClick and setStatus read these icons directly.
        if (mVoiceRemind == 2) {
            mSwitchOpenSoundIV.setVisibility(View.INVISIBLE);
            mSwitchCloseSoundIV.setVisibility(View.VISIBLE);
        } else {
            mSwitchOpenSoundIV.setVisibility(View.VISIBLE);
            mSwitchCloseSoundIV.setVisibility(View.INVISIBLE);
        }
        if (mShakeRemind == 2) {
            mSwitchOpenVibrateIV.setVisibility(View.INVISIBLE);
            mSwitchCloseVibrateIV.setVisibility(View.VISIBLE);
        } else {
            mSwitchOpenVibrateIV.setVisibility(View.VISIBLE);
            mSwitchCloseVibrateIV.setVisibility(View.INVISIBLE);
        }
        mSwitchNotificationRL.setOnClickListener(this);
        mSwitchSoundRL.setOnClickListener(this);
        mSwitchVibrateRL.setOnClickListener(this);
    }
    //1.点击返回时,状态改变,会将"所有"消息类型的状态发送请求给服务器
    public void setStatus(){
        // Here the icons are the source of truth. Since onClick changes only visibility, the three
        // values are rebuilt from the icons before they are compared with the old ones.
        JSONObject userConfigInfo = new JSONObject();
        try {
            if (mSwitchOpenNotificationIV.getVisibility() == View.VISIBLE) {//最外层的开关是打开状态的话,内层声音和震动开关才会有意义
                mMessRemind = 1;
                //由于这两个开关在传递数据过程中可能是1或2,所以在传输前会先对这两个参数再次经行一次赋值
                if(mSwitchOpenSoundIV.getVisibility()==View.VISIBLE){
                    mVoiceRemind=1;
                }else {
                    mVoiceRemind=2;
                }
                if(mSwitchOpenVibrateIV.getVisibility()==View.VISIBLE){
                    mShakeRemind=1;
                }else {
                    mShakeRemind=2;
                }
            } else {//只要最外层的"新消息提醒"呈关闭状态,下面的赋值就必须置否
                // With the master off, sound and vibrate are forced to 2 whatever their hidden
                // icons show; for example, old values 1,1,1 become 2,2,2, and that change is sent.
                mVoiceRemind=2;
                mShakeRemind=2;
                mMessRemind=2;
            }
            //这里做一个短路,如果三个状态都没改变,就直接返回个人设置的上级菜单
            if(mOldMessRemind == mMessRemind && mOldShakeRemind == mShakeRemind && mOldVoiceRemind == mVoiceRemind){
                // With nothing changed there is no request, no dialog and no preference write; the
                // screen just closes.
                finish();
            }else {//个人设置如果有改变,再进行对服务器的请求
                // The dialog is hidden in both network callbacks, and each of them also finishes
                // the activity.
                showProgressDialog();
                // The token comes from UserInfoManager for this context, and messDetail is always
                // sent as 1.
                userConfigInfo.put("userToken", UserInfoManager.getUser(this).getUserToken());
                userConfigInfo.put("messRemind", mMessRemind);
                userConfigInfo.put("voiceRemind", mVoiceRemind);
                userConfigInfo.put("shakeRemind", mShakeRemind);
                userConfigInfo.put("messDetail",1);
                // The whole JSON string is encrypted with AES.encode, and only the resulting text
                // is posted.
                final String encryptedText = AES.encode(userConfigInfo.toString());
                Log.v(TAG, "加密后==>" + encryptedText);
                HttpProxy mHttpProxy = new HttpProxy();
                mHttpProxy.makePost(new NetWorkInterface() {
                    @Override
                    public void success(String result, int requestCode) {
                        hideProgressDialog();
                        Log.v(TAG,"解密前=1111=》" + result);
                        try {
                            // The reply is parsed as plain JSON and only errCode is read; 0 means
                            // the server accepted the settings.
                            JSONObject resultJson = new JSONObject(result);
                            final int errCode = resultJson.getInt("errCode");
                            if (errCode == 0) {
                                // Preferences are written only after the server accepts, so a
                                // rejected or failed request leaves the stored values that the
                                // next initData reads unchanged.
                                SharedPreferences spf = NewMessageNotificationActivity.this.getSharedPreferences("RemindConfig", Context.MODE_PRIVATE);
                                SharedPreferences.Editor sharedata = spf.edit();
                                sharedata.putInt("messRemind", mMessRemind);
                                sharedata.putInt("voiceRemind", mVoiceRemind);
                                sharedata.putInt("shakeRemind", mShakeRemind);
                                sharedata.putInt("messDetail",1);
                                // commit writes synchronously, so the values are stored before
                                // finish runs below.
                                sharedata.commit();
                                //总开关打开时取消免打扰,关闭时设置全天免打扰
                                if (mMessRemind == 1) {
                                    CloudPushService pushService = PushServiceFactory.getCloudPushService();
                                    pushService.setDoNotDisturb(0, 0, 0, 0, new CommonCallback() {
                                        @Override
                                        public void onSuccess(String s) {
                                        }

                                        @Override
                                        public void onFailed(String s, String s1) {

                                        }
                                    });
                                } else {
                                    CloudPushService pushService = PushServiceFactory.getCloudPushService();
                                    pushService.setDoNotDisturb(0, 0, 23, 59, new CommonCallback() {
                                        @Override
                                        public void onSuccess(String s) {
                                        }

                                        @Override
                                        public void onFailed(String s, String s1) {

                                        }
                                    });
                                }
                            } else {
                                // A non-zero errCode only shows a toast; nothing is saved, and the
                                // activity still finishes below.
                                Toast.makeText(NewMessageNotificationActivity.this,"状态设置失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(NewMessageNotificationActivity.this,"状态设置失败",Toast.LENGTH_SHORT).show();
                        }
                        // Runs after every reply, whether it was accepted, rejected or
                        // unparseable, so the screen always closes once the server answers.
                        finish();
                    }
                    @Override
                    public void failed(String error, int requestCode) {
                        // A network failure also closes the screen. The preferences keep their old
                        // values, so reopening the screen shows the settings as they were before
                        // the edit.
                        hideProgressDialog();
                        Toast.makeText(NewMessageNotificationActivity.this,"状态设置失败",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, encryptedText, "http://api.notify-service.example:8060/core/userRemind/setUserRemind", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_switch_notification:
                // Turning the master off only hides icons and rows; the sound and vibrate icons
                // keep their state, but setStatus ignores them while the master is off.
                if (mSwitchOpenNotificationIV.getVisibility() == View.VISIBLE) {
                    mSwitchOpenNotificationIV.setVisibility(View.INVISIBLE);
                    mSwitchCloseNotificationIV.setVisibility(View.VISIBLE);
                    mSwitchSoundRL.setVisibility(View.GONE);
                    mSwitchVibrateRL.setVisibility(View.GONE);
                } else {
                    // Turning the master on always resets sound and vibrate to on, whatever they
                    // showed before it was closed.
                    mSwitchOpenNotificationIV.setVisibility(View.VISIBLE);
                    mSwitchCloseNotificationIV.setVisibility(View.INVISIBLE);
                    mSwitchSoundRL.setVisibility(View.VISIBLE);
                    mSwitchVibrateRL.setVisibility(View.VISIBLE);
                    mSwitchOpenVibrateIV.setVisibility(View.VISIBLE);
                    mSwitchCloseVibrateIV.setVisibility(View.INVISIBLE);
                    mSwitchOpenSoundIV.setVisibility(View.VISIBLE);
                    mSwitchCloseSoundIV.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rl_switch_sound:
                if (mSwitchOpenSoundIV.getVisibility() == View.VISIBLE) {
                    mSwitchOpenSoundIV.setVisibility(View.INVISIBLE);
                    mSwitchCloseSoundIV.setVisibility(View.VISIBLE);
                } else {
                    mSwitchOpenSoundIV.setVisibility(View.VISIBLE);
                    mSwitchCloseSoundIV.setVisibility(View.INVISIBLE);
                }
                // If this tap leaves both sound and vibrate off, the master closes too. For
                // example, with vibrate already off, tapping sound from on to off closes the
                // master and hides both rows, and setStatus then sends 2,2,2.
                if (mSwitchOpenVibrateIV.getVisibility() == View.INVISIBLE && mSwitchOpenSoundIV.getVisibility() == View.INVISIBLE) {
                    mSwitchOpenNotificationIV.setVisibility(View.INVISIBLE);
                    mSwitchCloseNotificationIV.setVisibility(View.VISIBLE);
                    mSwitchSoundRL.setVisibility(View.GONE);
                    mSwitchVibrateRL.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_switch_vibrate:
                if (mSwitchOpenVibrateIV.getVisibility() == View.VISIBLE) {
                    mSwitchOpenVibrateIV.setVisibility(View.INVISIBLE);
                    mSwitchCloseVibrateIV.setVisibility(View.VISIBLE);
                } else {
                    mSwitchOpenVibrateIV.setVisibility(View.VISIBLE);
                    mSwitchCloseVibrateIV.setVisibility(View.INVISIBLE);
                }
                // Same rule as for sound, so a tap never leaves the master open with both
                // sub-switches off.
                if (mSwitchOpenVibrateIV.getVisibility() == View.INVISIBLE && mSwitchOpenSoundIV.getVisibility() == View.INVISIBLE) {
                    mSwitchOpenNotificationIV.setVisibility(View.INVISIBLE);
                    mSwitchCloseNotificationIV.setVisibility(View.VISIBLE);
                    mSwitchSoundRL.setVisibility(View.GONE);
                    mSwitchVibrateRL.setVisibility(View.GONE);
                }
                break;
            case R.id.back_btn:
                // The back button and the back key both go through setStatus, which decides
                // whether to send before closing.
                setStatus();
                break;
            default:
                break;
        }
    }
    @Subscribe
    public void onEventMainThread(MessageReceiverStateMessage message) {
        // Shows the text of each received MessageReceiverStateMessage in a long toast.
        String msg = "onEventMainThread收到了消息：" + message.getMsg();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
    /**
     * 返回键响应
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The back key is consumed and finishing is left to setStatus, so the screen stays open
        // until any request it starts gets a reply. Other keys go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setStatus();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
