package com.miletra.citybaobase.base.myreceiver.bean;

/**
 * EventBus event: a push message arrived, so the unread count grows by one.
 */
public class RemindMessage {
}
