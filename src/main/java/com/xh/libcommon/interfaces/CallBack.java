/*
 * Callback for an asynchronous request: onSuccess carries the typed response, and onError a
 * message.
 */
package com.xh.libcommon.interfaces;

public interface CallBack<T> {

    void onSuccess(T response);

    void onError(String msg);
}
