/*
 * Stand-in for the Tencent QQ SDK (a sign-in service, not served by any registry): the result of
 * a share, a login or a profile request.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
