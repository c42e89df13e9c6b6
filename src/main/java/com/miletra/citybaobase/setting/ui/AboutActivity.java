/*
 * Shows the installed version, checks a server for a newer build, lists version history, downloads
 * and installs an update, opens an about page and offers a hotline call. Two POSTs sent through
 * HttpProxy return to success() tagged by action. Action 1 carries the version history as plain
 * JSON and fills mList for the update dialog's list. Action 2 carries the latest version info,
 * AES-encoded in both directions, and feeds checkVersion. The update download reports back through
 * OSSInterface: onProgress goes through mHandler to the ProgressDialog, and onSuccess launches the
 * package installer.
 */
package com.miletra.citybaobase.setting.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citybao.jinhua.R;
import com.google.gson.Gson;
import com.miletra.citybaobase.base.BaseActivity.BaseActivity;
import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.base.oss.OSSHelper;
import com.miletra.citybaobase.base.oss.OSSInterface;
import com.miletra.citybaobase.setting.adapter.AppInformationAdapter;
import com.miletra.citybaobase.setting.bean.updateContentBean;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements NetWorkInterface,OSSInterface {

    private TextView mTitle;
    private TextView mVersion;
    private TextView mPhone;
    private TextView mAboutTV;
    private TextView mUpdate;
    private RelativeLayout newUpdate;
    private ListView listView;
    private TextView mAppNum;
    private ImageView mNewAttention;

    private AppInformationAdapter mAdapter;

    private String mPageName = "关于";


    private String TAG = "AboutActivity";

    /**
     * appVersionCode and appNo stay 0 until an action 2 reply is parsed; until then 0 < 0 is
     * false, so tapping update only shows the already-latest toast.
     */
    private int appVersionCode;
    private  int appNo;
    /**
     * Display version string taken from the action 2 reply and shown with a "V" prefix.
     */
    private  String apkViewNo;
    /**
     * Created only when the dialog's OK button starts a download.
     */
    private ProgressDialog progress;
    private String updateContent;
    /**
     * The update dialog content is inflated once in setDate and reused by every dialog the update
     * button opens.
     */
    LayoutInflater inflaterDl;
    RelativeLayout layout;

   /**
    * Screen size in pixels, captured in setDate and used to size the update dialog.
    */
   private int heigth;
    private int width;

    @Override
    protected void findView() {
        // The layout must be set before findViewById can find these views.
        setContentView(R.layout.about_layout);
        mTitle = (TextView) findViewById(R.id.title);
        mVersion = (TextView) findViewById(R.id.version_no);
        mPhone = (TextView) findViewById(R.id.take_phone);
        mAboutTV = (TextView) findViewById(R.id.mAbout);
        mUpdate = (TextView) findViewById(R.id.mUpdate);
        mAppNum = (TextView) findViewById(R.id.app_num);
        newUpdate = (RelativeLayout) findViewById(R.id.newUpdate);
        mNewAttention = (ImageView) findViewById(R.id.ic_new_attention);




    }

    @Override
    public void onSuccess(String urlPath) {
        Log.v("OSSDownLoad","开始安装");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(OSSHelper.apkUri(this, urlPath), "application/vnd.android.package-archive");
        startActivity(intent);

    }

    @Override
    public void onProgress(int mProgress) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = mProgress;
        mHandler.sendMessage(msg);

    }

    @Override
    public void onNetWorkError() {
        progress.dismiss();
        Toast.makeText(AboutActivity.this,"下载失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure() {
        progress.dismiss();
        Toast.makeText(AboutActivity.this,"下载失败！", Toast.LENGTH_SHORT).show();
    }


    /**
     * The Handler is created while the activity is being constructed, so it is bound to the main
     * looper. Messages with what == 1 carry an Integer percentage, and the dialog is dismissed
     * when it reaches 100.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what ==1) {
                Log.v("OSSDownLoad",msg.obj+"");
                progress.setProgress((Integer) msg.obj);
                if ((Integer) msg.obj==100){
                    progress.dismiss();
                }
            }
        }
    };

    /**
     * Requests the version history. The body is sent unencoded, for example
     * {"appId":...,"appType":1}, and the reply comes back to success with action 1.
     */
    void getAppHistory(){
        JSONObject json = new JSONObject();
        try {
            json.put("appId", "YOUR_APP_ID");
            json.put("appType",1);
            Log.v(TAG,"加密前==>"+json.toString());
            String s = json.toString();
            Log.v(TAG,"加密后==>"+s);
            new HttpProxy().makePost(this, s , "http://api.portal.example:8062/web/app/versions", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the latest version info. The body is AES-encoded, and the reply's data field is
     * decoded in success under action 2.
     */
    void checkAppVersion(){
        JSONObject json = new JSONObject();
        try {
            json.put("appId", "YOUR_APP_ID");
            Log.v(TAG,"加密前==>"+json.toString());
            String s = AES.encode(json.toString());
            Log.v(TAG,"加密后==>"+s);
            new HttpProxy().makePost(this, s , "http://api.portal.example:8062/web/app/info", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the installed versionCode with the server's apkNo and stores both values for the
     * update click. For example, installed 12 and server 13 shows "V"+apkViewNo and the
     * new-version badge, while installed 13 or higher hides both. success sets apkViewNo before
     * calling this method.
     */
    private void checkVersion(int mApkLowestNo,int mApkNo) {

        PackageManager manager =getPackageManager();

        PackageInfo info=null;
        try {
            info=manager.getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        Log.v(TAG,"当前版本号"+info.versionCode);
        appVersionCode = info.versionCode;
        appNo = mApkNo;
        if (info.versionCode<mApkNo){
            mAppNum.setText("V"+apkViewNo);
            mAppNum.setVisibility(View.VISIBLE);
            mNewAttention.setVisibility(View.VISIBLE);
        }else {

            mNewAttention.setVisibility(View.INVISIBLE);
            mAppNum.setVisibility(View.INVISIBLE);


        }
    }

    @Override
    protected void setDate() {

        // The list adapter is bound to mList before the history request goes out, so the later
        // notifyDataSetChanged call refreshes the dialog's list.
        mTitle.setText(mPageName);
        inflaterDl = LayoutInflater.from(AboutActivity.this);
        layout = (RelativeLayout)inflaterDl.inflate(R.layout.update_now_layout,null);
        listView = (ListView) layout.findViewById(R.id.app_information);
        mAdapter = new AppInformationAdapter(AboutActivity.this,mList);
        listView.setAdapter(mAdapter);
        getAppHistory();

            PackageManager manager =getPackageManager();

            PackageInfo info=null;
            try {
                info=manager.getPackageInfo(getPackageName(),0);
            } catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
            mVersion.setText(info.versionName);

        checkAppVersion();

        DisplayMetrics dm =new DisplayMetrics();   //初始化 DisplayMetrics
        getWindowManager().getDefaultDisplay().getMetrics(dm);   //获取当前窗体界面数值
        System.out.println("heigth : "+dm.heightPixels); //界面高度
        System.out.println("width : "+dm.widthPixels);   //界面宽度

        // Stored for sizing the update dialog in control.
        heigth = dm.heightPixels ;
        width = dm.widthPixels ;


    }
    /**
     * Shared by the adapter and by success action 1, which appends to it; nothing in this class
     * clears it.
     */
    private ArrayList<updateContentBean>mList = new ArrayList<>();
    @Override
    protected void control() {
        newUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens only when the server's apkNo is greater than the installed
                // version code.
                if (appVersionCode<appNo){
                    //创建Dialog对象

                    final Dialog dialog = new Dialog(AboutActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // A View can have only one parent, so the reused layout is detached from the
                    // previous dialog before setContentView. Otherwise attaching it again would
                    // throw.
                    if (layout.getParent() != null) ((ViewGroup) layout.getParent()).removeView(layout);
                    dialog.setContentView(layout);
                    Window dialogWindow = dialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    // Width example: 1080 - 1080/11 = 1080 - 98 = 982. Height example: 1920 -
                    // 1920/5 = 1536.
                    lp.width = width - width/11; // 宽度
                    lp.height = heigth - heigth/5; // 高度
                    lp.alpha = 1.0f; // 透明度
                    dialogWindow.setAttributes(lp);
                    dialog.show();

                    TextView apkNo = (TextView)layout.findViewById(R.id.version_code);
                    apkNo.setText("V"+apkViewNo);
                    lp.width = width -width/7; // 宽度
                    lp.height = heigth - heigth/3; // 高度
                    lp.alpha = 1.0f; // 透明度

                    Button btnOK = (Button) layout.findViewById(R.id.dialog_ok);

                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.v("OSSDownLoad","强制更新.");

                            // mkdirs also returns false when the directory already exists, so the
                            // error is logged on repeat downloads without stopping them.
                            File file = new File(getCacheDir(), "update");
                            if(!file.mkdirs()) {
                                Log.e("OSSDownLoad", "Directory not created");
                            }
                            Log.e(TAG,file.getAbsolutePath());

                            // Downloads the remote object apk/app-release.apk to cityBao.apk in
                            // the cache folder, with this activity receiving the OSSInterface
                            // callbacks.
                            OSSHelper.downLoad(file.getAbsolutePath()+"/cityBao.apk",AboutActivity.this,
                                    AboutActivity.this,"apk/app-release.apk");
                            progress=new ProgressDialog(AboutActivity.this);
                            progress.setMessage("下载中");
                            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progress.show();

                        }
                    });
                    // Cancel only dismisses the dialog; a download already under way is not
                    // touched here.
                    ImageView btnCancel = (ImageView) layout.findViewById(R.id.dialog_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }else {
                    Toast.makeText(AboutActivity.this,"当前已经是最新版本", Toast.LENGTH_SHORT).show();
                }



            }
        });

        // Opens AboutHtmlActivity, which reads the mURL and mTitle extras for the page and its
        // title.
        mAboutTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(AboutActivity.this,AboutHtmlActivity.class);
                i.putExtra("mURL","http://api.portal.example:8062/web/csb/about/versiondes.html?appId=YOUR_APP_ID&appType=1");
                i.putExtra("mTitle",mAboutTV.getText().toString());
                startActivity(i);
            }
        });

        // Asks for confirmation before dialling the hotline with ACTION_CALL, which needs the
        // CALL_PHONE permission. Any exception from starting the call is rethrown wrapped in a
        // SecurityException.
        mPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this,AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("温馨提示").setMessage("将要拨打电话: " + "0000-0000000");
                builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("tel:0000-0000000");
                        Intent call = new Intent(Intent.ACTION_CALL, uri);
                        try {
                            startActivity(call);
                        } catch (Exception e) {
                            throw new SecurityException(e);
                        }

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create();
                builder.show();
            }
        });
    }

    /**
     * Closes the screen; the (View) signature matches the shape used by layout onClick handlers.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void success(String s,int action) {

        if (action==2) {

            Log.v(TAG, "2原始数据==》" + s);

            try {
                JSONObject j = new JSONObject(s);

                if (j.getInt("errCode")==0) {
                    if (!j.getString("data").isEmpty()) {
                        String str = AES.decode(j.getString("data"));
                        Log.v(TAG,"str======》"+str);
                        JSONObject mJson = new JSONObject(str);
                        int mApkLowestNo = mJson.getInt("apkLowestNo");
                        apkViewNo= mJson.getString("apkViewNo");
                        int mApkNo= mJson.getInt("apkNo");
                       checkVersion( mApkLowestNo,mApkNo);
                    }
                }else {
                    Toast.makeText(AboutActivity.this, j.getString("errMsg"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (action ==1){
            Log.v(TAG, "2原始数据==》" + s);

            try {
                JSONObject j = new JSONObject(s);

                if (j.getInt("errCode")==0) {
                    if (!j.getString("data").isEmpty()) {

                        String str = j.getString("data");
                        Log.v(TAG,"str>>>>>>>>>>>>"+str);
                        // For action 1 the data field is a JSON array string, and only its first
                        // element is used. Each entry of that element's "list" array is parsed by
                        // Gson into an updateContentBean and appended.
                        JSONArray  a= new JSONArray(str);
                        JSONObject al = ( JSONObject )a.opt(0);
                        // opt(0) returns null for an empty array, so an empty history leaves the
                        // list unchanged.
                        if (al!=null)
                        {
                            JSONArray array1 = al.getJSONArray("list");

                            Gson g = new Gson();
                            for (int i = 0; i < array1.length(); i++) {
                                updateContentBean bean = g.fromJson(array1.get(i).toString(), updateContentBean.class);
                                mList.add(bean);
                            }

                            mAdapter.notifyDataSetChanged();

                        }

                    }
                }else {
                    Toast.makeText(AboutActivity.this, j.getString("errMsg"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void failed(String s,int action) {
        Toast.makeText(AboutActivity.this, "获取应用版本信息失败", Toast.LENGTH_SHORT).show();
    }



}
