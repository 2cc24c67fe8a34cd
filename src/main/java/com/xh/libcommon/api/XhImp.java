/*
 * Forwards a game app's SDK calls to the plugin layer held by PluginUtils, through one shared
 * instance obtained from getInstance. Each method writes a log line through LogUtil and then
 * delegates to the matching PluginUtils method; the class keeps no state of its own apart from the
 * singleton reference. Application and activity lifecycle callbacks are forwarded without any
 * filtering. Account, payment, role and listener calls first pass a ThrottleUtil check that can
 * drop the call, and the role and payment calls also return early on null input. Only
 * onApplicationCreate does setup work, loading configuration and installing crash collection.
 */
package com.xh.libcommon.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.xh.libcommon.StringFog;
import com.xh.libcommon.base.IPluginLogic;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.ChannelConfig;
import com.xh.libcommon.tools.CrashInfoCollector;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.PluginUtils;
import com.xh.libcommon.tools.ThrottleUtil;
import com.xh.libcommon.tools.XHSDKConfig;

/**
 * Implements IPluginLogic, so callers can work against the interface while all work is handed to
 * PluginUtils.getInstance().
 */
public class XhImp implements IPluginLogic {

    /**
     * Lazily filled by getInstance; it is public and non-final, so code outside this class can
     * also read or replace it.
     */
    public static XhImp xhImp;


    /**
     * Double-checked creation: the unlocked null test skips the lock once an instance exists, and
     * the second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static XhImp getInstance() {
        if (xhImp == null) {
            synchronized (XhImp.class) {
                if (xhImp == null) {
                    xhImp = new XhImp();
                }
            }
        }
        return xhImp;
    }


    /**
     * The only method that does more than log and forward, and it is meant to run once when the
     * Application is created.
     */
    @Override
    public void onApplicationCreate(Application app) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        // Both SDK and channel configuration are loaded before anything is forwarded to
        // PluginUtils, so they are read ahead of the plugin's own application setup.
        XHSDKConfig.getInstance();
        XHSDKConfig.loadConfig();
        ChannelConfig.getInstance().loadConfig();
        PluginUtils.getInstance().onApplicationCreate(app);
        // The crash collector's executor is initialized before its crash handler is installed, so
        // the two calls keep this order.
        CrashInfoCollector.getInstance(app).initializeExecutorService();
        CrashInfoCollector.getInstance(app).setUpCrashHandler();
    }

    /**
     * Called from the Application's attachBaseContext, which Android runs before onCreate, so no
     * configuration from onApplicationCreate has been loaded when this runs.
     */
    @Override
    public void onAttachBaseContext(Application app, Context context) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onAttachBaseContext(app, context);
    }

    @Override
    public void onTerminate(Application app) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onTerminate(app);
    }

    /**
     * Application-level configuration change with no Context, unlike the activity-level overload
     * further down that also takes a Context.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Activity callbacks take a plain Context rather than an Activity and pass it to PluginUtils
     * unchanged, with no null check.
     */
    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onCreate(context, savedInstanceState);
    }

    @Override
    public void onStart(Context context) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onStart(context);
    }

    @Override
    public void onRestart(Context context) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onRestart(context);
    }

    @Override
    public void onResume(Context context) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onResume(context);
    }

    @Override
    public void onPause(Context context) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onPause(context);
    }

    @Override
    public void onStop(Context context) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onDestroy(context);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onNewIntent(context, intent);
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onSaveInstanceState(context, outState);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onActivityResult(context,requestCode,resultCode, data);
    }

    /**
     * Takes no Context, so PluginUtils receives only the request code and the two result arrays.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * When the throttle check says yes, the method returns before PluginUtils.init runs, so the
     * listener passed here gets no callback from this call.
     */
    @Override
    public void init(Context context, IInitListener listener) {
        if (ThrottleUtil.shouldThrottle(StringFog.decrypt(new byte[]{}, new byte[]{}))){
            return;
        }
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().init(context, listener);
    }

    /**
     * Like the other throttled calls, a rejected login returns silently and no login listener is
     * notified from here.
     */
    @Override
    public void login(Context context) {
        if (ThrottleUtil.shouldThrottle(StringFog.decrypt(new byte[]{}, new byte[]{}))){
            return;
        }
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));

        PluginUtils.getInstance().login(context);
    }

    @Override
    public void logout(Context context) {
        if (ThrottleUtil.shouldThrottle(StringFog.decrypt(new byte[]{}, new byte[]{}))){
            return;
        }
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().logout(context);
    }

    /**
     * Two early exits are checked in order: throttle first, then a null orderInfo. Either one
     * means PluginUtils.pay is not called. roleInfo is not checked and may reach PluginUtils as
     * null.
     */
    @Override
    public void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo) {
        if (ThrottleUtil.shouldThrottle(StringFog.decrypt(new byte[]{}, new byte[]{}))){
            return;
        }
        if (orderInfo == null) {
            return;
        }
        // orderInfo.toString() is safe from a NullPointerException here only because of the null
        // return just above.
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}) + orderInfo.toString());
        PluginUtils.getInstance().pay(context, orderInfo, roleInfo);
    }

    /**
     * The null check on roleInfo guards the toString call in the log line; a null role returns
     * before anything is logged or forwarded.
     */
    @Override
    public void enterGame(Activity context, RoleInfo roleInfo) {
        if (ThrottleUtil.shouldThrottle(StringFog.decrypt(new byte[]{}, new byte[]{}))){
            return;
        }
        if (roleInfo == null) {
            return;
        }
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}) + roleInfo.toString());
        PluginUtils.getInstance().enterGame(context, roleInfo);
    }

    /**
     * Same guard sequence as enterGame: throttle, then null roleInfo, then log and forward.
     */
    @Override
    public void createNewRole(Activity context, RoleInfo roleInfo) {
        if (ThrottleUtil.shouldThrottle(StringFog.decrypt(new byte[]{}, new byte[]{}))){
            return;
        }
        if (roleInfo == null) {
            return;
        }
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}) + roleInfo.toString());
        PluginUtils.getInstance().createNewRole(context, roleInfo);
    }

    /**
     * Same guard sequence as enterGame, here forwarding to roleLevelUp.
     */
    @Override
    public void roleLevelUp(Activity context, RoleInfo roleInfo) {
        if (ThrottleUtil.shouldThrottle(StringFog.decrypt(new byte[]{}, new byte[]{}))){
            return;
        }
        if (roleInfo == null) {
            return;
        }
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}) + roleInfo.toString());
        PluginUtils.getInstance().roleLevelUp(context, roleInfo);
    }

    /**
     * A throttled exitGame returns silently, so PluginUtils.exitGame is not reached for that call.
     */
    @Override
    public void exitGame() {
        if (ThrottleUtil.shouldThrottle(StringFog.decrypt(new byte[]{}, new byte[]{}))){
            return;
        }
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().exitGame();
    }

    /**
     * Listener setters are throttled too, so a rejected call leaves PluginUtils without this
     * listener; callers that need it registered must call again once the throttle allows it.
     */
    @Override
    public void setLoginListener(ILoginListener listener) {
        if (ThrottleUtil.shouldThrottle(StringFog.decrypt(new byte[]{}, new byte[]{}))){
            return;
        }
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().setLoginListener(listener);
    }

    @Override
    public void setLogoutListener(ILogoutListener listener) {
        if (ThrottleUtil.shouldThrottle(StringFog.decrypt(new byte[]{}, new byte[]{}))){
            return;
        }
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().setLogoutListener(listener);
    }

    @Override
    public void setPayListener(IPayListener listener) {
        if (ThrottleUtil.shouldThrottle(StringFog.decrypt(new byte[]{}, new byte[]{}))){
            return;
        }
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().setPayListener(listener);
    }

    @Override
    public void setExitListener(IExitListener listener) {
        if (ThrottleUtil.shouldThrottle(StringFog.decrypt(new byte[]{}, new byte[]{}))){
            return;
        }
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().setExitListener(listener);
    }

    /**
     * The id getters are neither logged nor throttled, and return whatever PluginUtils returns,
     * including null.
     */
    @Override
    public String getPid() {
        return PluginUtils.getInstance().getPid();
    }

    @Override
    public String getGid() {
        return PluginUtils.getInstance().getGid();
    }

    @Override
    public String getOAID() {
        return PluginUtils.getInstance().getOAID();
    }


    /**
     * The share, review and forum methods are logged but not throttled, so repeated calls all
     * reach PluginUtils.
     */
    @Override
    public boolean shareEnable() {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        return PluginUtils.getInstance().shareEnable();
    }

    @Override
    public void share() {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().share();
    }

    /**
     * The capital R in ReviewEnable matches the IPluginLogic and PluginUtils method names, so
     * renaming it would break the override and the call.
     */
    @Override
    public boolean ReviewEnable() {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        return PluginUtils.getInstance().ReviewEnable();
    }

    @Override
    public void openReview() {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().openReview();
    }

    @Override
    public boolean forumEnable() {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        return PluginUtils.getInstance().forumEnable();
    }

    @Override
    public void openForum() {
        LogUtil.openLog(StringFog.decrypt(new byte[]{}, new byte[]{}));
        PluginUtils.getInstance().openForum();
    }
}
