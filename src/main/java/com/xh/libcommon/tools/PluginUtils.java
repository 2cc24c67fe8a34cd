/*
 * Lazily created singleton that implements IPluginLogic by delegation. Its constructor loads the
 * channel plugin through IPluginFactory from a fixed class name. Every interface method passes its
 * arguments to that plugin and returns its result. The class keeps no state beyond the plugin
 * reference, so what each call does, and which listeners fire, is up to the plugin.
 */
package com.xh.libcommon.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.xh.libcommon.base.IPluginLogic;
import com.xh.libcommon.base.IStatistics;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;

/**
 * The plugin host: it creates the channel plugin by name and hands every call on to it.
 */
public class PluginUtils implements IPluginLogic {

    /**
     * The fully qualified class name handed to IPluginFactory; the constructor casts the result to
     * IPluginLogic, so the class must implement it or the cast throws ClassCastException.
     */
    private static final String CHANNEL_PLUGIN = "com.xh.uc.openapi.UcPluginLogic";

    /**
     * Volatile, so the double-checked locking below hands other threads a fully constructed host.
     */
    private static volatile PluginUtils instance;

    private final IPluginLogic plugin;

    private PluginUtils() {
        // The plugin is created here, inside the first getInstance, so its construction runs on
        // whichever thread first asks for the host.
        plugin = (IPluginLogic) IPluginFactory.newPluginNoParam(CHANNEL_PLUGIN);
    }

    public static PluginUtils getInstance() {
        if (instance == null) {
            synchronized (PluginUtils.class) {
                // Rechecked under the lock, so racing first callers still create one host and one
                // plugin.
                if (instance == null) {
                    instance = new PluginUtils();
                }
            }
        }
        return instance;
    }

    /** The statistics plugin; this channel build bundles none. */
    public IStatistics getiStatistics() {
        // Always null in this class, so callers must check before use.
        return null;
    }

    /**
     * The lifecycle hooks from here through onRequestPermissionsResult only forward, so the plugin
     * sees them in the order the game reports them.
     */
    @Override
    public void onApplicationCreate(Application app) {
        plugin.onApplicationCreate(app);
    }

    @Override
    public void onAttachBaseContext(Application app, Context context) {
        plugin.onAttachBaseContext(app, context);
    }

    @Override
    public void onTerminate(Application app) {
        plugin.onTerminate(app);
    }

    /**
     * This overload and the Context overload further down each forward to the matching plugin
     * overload, not to each other.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        plugin.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        plugin.onCreate(context, savedInstanceState);
    }

    @Override
    public void onStart(Context context) {
        plugin.onStart(context);
    }

    @Override
    public void onRestart(Context context) {
        plugin.onRestart(context);
    }

    @Override
    public void onResume(Context context) {
        plugin.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        plugin.onPause(context);
    }

    @Override
    public void onStop(Context context) {
        plugin.onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        plugin.onDestroy(context);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        plugin.onNewIntent(context, intent);
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
        plugin.onSaveInstanceState(context, outState);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        plugin.onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        plugin.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void init(Context context, IInitListener listener) {
        // The listener goes straight to the plugin, which alone decides when onInitSuccess or
        // onInitFailed fires.
        plugin.init(context, listener);
    }

    @Override
    public void login(Context context) {
        plugin.login(context);
    }

    @Override
    public void logout(Context context) {
        plugin.logout(context);
    }

    @Override
    public void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo) {
        // The order and role go to the plugin as given, with no checks here.
        plugin.pay(context, orderInfo, roleInfo);
    }

    @Override
    public void enterGame(Activity context, RoleInfo roleInfo) {
        plugin.enterGame(context, roleInfo);
    }

    @Override
    public void createNewRole(Activity context, RoleInfo roleInfo) {
        plugin.createNewRole(context, roleInfo);
    }

    @Override
    public void roleLevelUp(Activity context, RoleInfo roleInfo) {
        plugin.roleLevelUp(context, roleInfo);
    }

    @Override
    public void exitGame() {
        plugin.exitGame();
    }

    @Override
    public void setLoginListener(ILoginListener listener) {
        // The listener setters store nothing here; the plugin holds the listeners.
        plugin.setLoginListener(listener);
    }

    @Override
    public void setLogoutListener(ILogoutListener listener) {
        plugin.setLogoutListener(listener);
    }

    @Override
    public void setPayListener(IPayListener listener) {
        plugin.setPayListener(listener);
    }

    @Override
    public void setExitListener(IExitListener listener) {
        plugin.setExitListener(listener);
    }

    @Override
    public String getPid() {
        // Ids are whatever the plugin returns; this host adds no default.
        return plugin.getPid();
    }

    @Override
    public String getGid() {
        return plugin.getGid();
    }

    @Override
    public String getOAID() {
        return plugin.getOAID();
    }

    @Override
    public boolean shareEnable() {
        // Feature checks and their open calls both go to the plugin, so a feature is offered
        // exactly when the plugin says so.
        return plugin.shareEnable();
    }

    @Override
    public void share() {
        plugin.share();
    }

    @Override
    public boolean ReviewEnable() {
        return plugin.ReviewEnable();
    }

    @Override
    public void openReview() {
        plugin.openReview();
    }

    @Override
    public boolean forumEnable() {
        return plugin.forumEnable();
    }

    @Override
    public void openForum() {
        plugin.openForum();
    }
}
