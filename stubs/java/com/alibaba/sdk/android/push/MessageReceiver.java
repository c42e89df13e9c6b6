/*
 * Stand-in for the Alibaba cloud push SDK: the receiver an app extends (and declares in its
 * manifest for the two actions below) to hear of notifications the push service delivers.
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION = "com.alibaba.push2.action.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        if (ACTION_NOTIFICATION.equals(intent.getAction())) {
            onNotification(context, title, summary);
        } else if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, title, summary);
        }
    }

    protected abstract void onNotification(Context context, String title, String summary);

    protected abstract void onNotificationOpened(Context context, String title, String summary);
}
