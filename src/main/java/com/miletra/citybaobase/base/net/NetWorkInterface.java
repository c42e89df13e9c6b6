package com.miletra.citybaobase.base.net;

/**
 * Result of one request: success gets the answer's body, failed a message; action is the number
 * the caller gave the request.
 */
public interface NetWorkInterface {

    void success(String str, int action);

    void failed(String str, int action);
}
