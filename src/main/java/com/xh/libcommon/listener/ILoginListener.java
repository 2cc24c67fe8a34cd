/*
 * The game's callback for login: the token on success, or a message on failure.
 */
package com.xh.libcommon.listener;

public interface ILoginListener {

    void onLoginSuccess(String token);

    void onLoginFailed(String msg);
}
