/*
 * Compares the installed app version with the server's and runs the APK download and install.
 * getVersion posts the AES-encoded app id with action code 2. success decodes apkLowestNo and
 * apkNo and passes them to checkVersion, which may show a non-cancelable upgrade dialog. Choosing
 * upgrade starts an OSSHelper download into the cache "update" folder with this object as
 * listener, and calls initProgress. The OSS callbacks then send progress through mHandler to
 * setProgress, start the package installer on onSuccess, and show a toast on either error.
 */
package com.miletra.citybaobase.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.miletra.citybaobase.base.codedecode.AES;
import com.miletra.citybaobase.base.mainPresenter.MainPresenter;
import com.miletra.citybaobase.base.net.HttpProxy;
import com.miletra.citybaobase.base.net.NetWorkInterface;
import com.miletra.citybaobase.base.oss.OSSHelper;
import com.miletra.citybaobase.base.oss.OSSInterface;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainVersionDownloadModel implements NetWorkInterface, OSSInterface {
    private MainPresenter mPresenter;
    private Context mContext;

    public MainVersionDownloadModel(MainPresenter mPresenter) {
        this.mPresenter = mPresenter;
        mContext = mPresenter.getContext();
    }

    public void getVersion() {
        JSONObject jb = new JSONObject();
        try {
            jb.put("appId", "YOUR_APP_ID");
            Log.v("AppLog", "加密前==>" + jb.toString());
            String data = AES.encode(jb.toString());
            Log.v("AppLog", "加密后==>" + data);
            HttpProxy mHttpProxy = new HttpProxy();
            mHttpProxy.makePost(this, data, "http://api.backend.example:8062/web/app/info", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses two thresholds. Below mApkLowestNo the first dialog is shown, and its cancel button
     * calls updateFinish. Below only mApkNo the second dialog is shown, and its cancel button just
     * logs. For example, with lowest 5 and latest 8: versionCode 4 gets the first dialog, 6 gets
     * the second, and 8 or more gets none.
     */
    private void checkVersion(int mApkLowestNo, int mApkNo) {
        //获取当前app的版本号
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 are enough because only versionCode is read from the result.
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //与服务器上的版本号比较
        if (info.versionCode < mApkLowestNo) {
            // This branch is tested first, so a version below both thresholds gets this dialog and
            // not the second one.
            new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK)
                    .setTitle("版本升级")
                    .setMessage("当前版本过低需要升级")
                    .setCancelable(false)
                    .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.v("OSSDownLoad", "强制更新.");
                            // The download goes to a fixed "update" folder under the app's cache
                            // directory.
                            File file = new File(mContext.getCacheDir(), "update");
                            if (file.exists()) {
                                // Deleting first lets mkdirs recreate the folder; File.delete
                                // removes a directory only when it is empty.
                                file.delete();
                            }
                            // mkdirs also returns false when the folder already exists, so this
                            // log does not always mean the folder is missing.
                            if (!file.mkdirs()) {
                                Log.e("OSSDownLoad", "Directory not created");
                            }
                            // Saved as letaoshan.apk, while the second branch saves as
                            // cityBao.apk; both fetch the same remote object, apk/app-release.apk.
                            OSSHelper.downLoad(file.getAbsolutePath() + "/letaoshan.apk", mContext, MainVersionDownloadModel.this, "apk/app-release.apk");
                            // Tells the presenter to prepare the progress display that onProgress
                            // updates later.
                            mPresenter.initProgress();
                        }
                    }).
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only this dialog's cancel button reports to the presenter that the
                            // update step is over.
                            mPresenter.updateFinish();
                            Log.v("OSSDownLoad", "取消更新");
                        }
                    }).show();
        } else if (info.versionCode < mApkNo) {
            new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK)
                    .setTitle("版本升级")
                    .setMessage("当前版本过低需要升级")
                    .setCancelable(false)
                    .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.v("OSSDownLoad", "强制更新.");
                            // Unlike the first branch, no existing "update" folder is deleted
                            // before mkdirs.
                            File file = new File(mContext.getCacheDir(), "update");
                            if (!file.mkdirs()) {
                                Log.e("OSSDownLoad", "Directory not created");
                            }
                            OSSHelper.downLoad(file.getAbsolutePath() + "/cityBao.apk", mContext, MainVersionDownloadModel.this, "apk/app-release.apk");
                            mPresenter.initProgress();
                        }
                    }).
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.v("OSSDownLoad", "取消更新");
                        }
                    })
                    .show();
        }
    }

    @Override
    public void success(String jString, int action) {
        JSONObject j;
        try {
            j = new JSONObject(jString);
            if (j.getInt("errCode") == 0) {
                // An empty data string skips the comparison, so no dialog appears.
                if (!j.getString("data").isEmpty()){
                    String data = AES.decode(j.getString("data"));
                    JSONObject mJson = new JSONObject(data);
                    int mApkLowestNo = mJson.getInt("apkLowestNo");
                    int mApkNo = mJson.getInt("apkNo");
                    checkVersion(mApkLowestNo, mApkNo);
                }
            } else {
                //错误信息
                Toast.makeText(mContext, j.getString("errMsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failed(String errorMessage, int action) {

    }

    /**
     * urlPath goes through OSSHelper.apkUri to give the Uri the installer opens.
     * FLAG_GRANT_READ_URI_PERMISSION lets the installer read it, and FLAG_ACTIVITY_NEW_TASK lets
     * the start work from a context that is not an Activity.
     */
    @Override
    public void onSuccess(String urlPath) {
        Log.v("OSSDownLoad", "开始安装");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(OSSHelper.apkUri(mContext, urlPath), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    @Override
    public void onProgress(int mProgress) {
        // Progress is posted to mHandler instead of calling the presenter directly, so setProgress
        // runs on the handler's thread.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = mProgress;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onNetWorkError() {
        // onNetWorkError and onFailure show the same toast.
        Toast.makeText(mContext, "下载失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure() {
        Toast.makeText(mContext, "下载失败！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
     * this model. Messages with what 1 carry an Integer progress value in obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.v("OSSDownLoad", msg.obj + "");
                mPresenter.setProgress((int) msg.obj);
            }
        }
    };
}
