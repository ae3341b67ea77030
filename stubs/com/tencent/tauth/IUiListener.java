/*
 * Stand-in for the listener of Tencent's QQ SDK, which no registry serves.
 * Only the members this app calls.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
