/*
 * Passes push events on to EventBus for any subscribers that are registered. Each arriving
 * notification posts a RemindMessage, and opening a notification posts a
 * MessageReceiverStateMessage carrying its title.
 */
package com.miletra.citybaobase.base.myreceiver;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.miletra.citybaobase.base.myreceiver.bean.MessageReceiverStateMessage;
import com.miletra.citybaobase.base.myreceiver.bean.RemindMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's push receiver: tells the open screens of new and opened notifications.
 */
public class MyMessageReceiver extends MessageReceiver {

    @Override
    protected void onNotification(Context context, String title, String summary) {
        EventBus.getDefault().post(new RemindMessage());
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary) {
        EventBus.getDefault().post(new MessageReceiverStateMessage("打开了通知 " + title));
    }
}
