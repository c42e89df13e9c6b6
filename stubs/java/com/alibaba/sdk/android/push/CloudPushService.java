/*
 * Stand-in for the Alibaba cloud push SDK (a push service that cannot be had here): it keeps what
 * the app registers, binds and sets, and delivers a notification to the app's MessageReceiver as
 * the push service would, by a broadcast to the app, and none inside the do-not-disturb window.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class CloudPushService {

    private boolean registered;
    private String account;
    private int[] doNotDisturb;

    public void register(Context context, CommonCallback callback) {
        registered = true;
        callback.onSuccess("stand-in device " + context.getPackageName());
    }

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        callback.onSuccess(account);
    }

    public void unbindAccount() {
        account = null;
    }

    public void setDoNotDisturb(int startHour, int startMinute, int endHour, int endMinute, CommonCallback callback) {
        doNotDisturb = new int[]{startHour, startMinute, endHour, endMinute};
        callback.onSuccess("");
    }

    public String getAccount() {
        return account;
    }

    /** The do-not-disturb window last set (start hour, minute, end hour, minute), or null. */
    public int[] getDoNotDisturb() {
        return doNotDisturb;
    }

    /** The push service's side: a notification for this device arrives. */
    public void deliverNotification(Context context, String title, String summary) {
        send(context, MessageReceiver.ACTION_NOTIFICATION, title, summary);
    }

    /** The push service's side: the user opened a notification it showed. */
    public void openNotification(Context context, String title, String summary) {
        send(context, MessageReceiver.ACTION_NOTIFICATION_OPENED, title, summary);
    }

    private void send(Context context, String action, String title, String summary) {
        if (registered && !inDoNotDisturb()) {
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                    .putExtra("title", title).putExtra("summary", summary));
        }
    }

    /** Whether the time of day falls inside the do-not-disturb window; 0:00-0:00 (or none) is no window. */
    private boolean inDoNotDisturb() {
        if (doNotDisturb == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = doNotDisturb[0] * 60 + doNotDisturb[1];
        int end = doNotDisturb[2] * 60 + doNotDisturb[3];
        if (start == end) {
            return false;
        }
        return start < end ? minute >= start && minute <= end : minute >= start || minute <= end;
    }
}
