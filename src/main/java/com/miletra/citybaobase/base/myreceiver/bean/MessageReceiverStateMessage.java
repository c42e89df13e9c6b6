package com.miletra.citybaobase.base.myreceiver.bean;

/**
 * EventBus event: a pushed notification changed state (the user opened it).
 */
public class MessageReceiverStateMessage {
    private String msg;

    public MessageReceiverStateMessage(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
