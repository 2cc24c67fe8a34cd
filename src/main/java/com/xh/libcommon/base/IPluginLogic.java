/*
 * Contract shared by the game-facing SDK and each channel plugin; PluginUtils implements it by
 * passing every call to a plugin that also implements it. The methods cover Application and
 * Activity lifecycle hooks, init, login and logout, payment, role reports, exit, listener setters
 * and id getters. Each optional share, review and forum feature is paired with a check of whether
 * it is offered.
 */
package com.xh.libcommon.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;

/**
 * What a game calls on the SDK, and what each plugin answers: lifecycle, init, login, logout,
 * pay, role reports, exit, listeners and ids.
 */
public interface IPluginLogic {

    /**
     * Application hooks take the Application itself; onAttachBaseContext also gets the context
     * handed to attachBaseContext.
     */
    void onApplicationCreate(Application app);

    void onAttachBaseContext(Application app, Context context);

    void onTerminate(Application app);

    /**
     * There are two onConfigurationChanged overloads: this one without a context, and one below
     * that takes a context.
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * Activity hooks take a Context, not an Activity.
     */
    void onCreate(Context context, Bundle savedInstanceState);

    void onStart(Context context);

    void onRestart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onNewIntent(Context context, Intent intent);

    void onSaveInstanceState(Context context, Bundle outState);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * The init outcome reaches the caller only through the listener passed here; the other flows
     * report through listeners registered by the setters below.
     */
    void init(Context context, IInitListener listener);

    void login(Context context);

    void logout(Context context);

    void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo);

    /**
     * Role reports take an Activity and the role as it stands at that moment.
     */
    void enterGame(Activity context, RoleInfo roleInfo);

    void createNewRole(Activity context, RoleInfo roleInfo);

    void roleLevelUp(Activity context, RoleInfo roleInfo);

    void exitGame();

    void setLoginListener(ILoginListener listener);

    void setLogoutListener(ILogoutListener listener);

    void setPayListener(IPayListener listener);

    void setExitListener(IExitListener listener);

    String getPid();

    String getGid();

    String getOAID();

    /**
     * Each optional feature is paired with a check that reports whether it is offered.
     */
    boolean shareEnable();

    void share();

    boolean ReviewEnable();

    void openReview();

    boolean forumEnable();

    void openForum();

}
