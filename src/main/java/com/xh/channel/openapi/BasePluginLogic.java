/*
 * Base class for channel plugins that implements the shared lifecycle, account and payment entry
 * points, usually by running a subclass hook and also calling the plugin from IPluginFactory, with
 * each call to that plugin wrapped so its exceptions are dropped. State shared across calls lives
 * in the SDKManager singleton: game activity, listeners, init bean, device, order and role info.
 * Init and pay run in two steps: init and pay start a view model, and results come back as bus
 * events to onChannelInit and onChannelPay. The device's login and play flags, and the order
 * bean's play flag, decide whether the factory plugin or the subclass hooks handle a request.
 */
package com.xh.channel.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.xh.channel.SDKManager;
import com.xh.channel.bean.ChannelOrderBean;
import com.xh.channel.bean.Device;
import com.xh.channel.bean.InitBean;
import com.xh.channel.constants.ChannelBusAction;
import com.xh.channel.constants.SDKConstants;
import com.xh.channel.interfaces.CallBack;
import com.xh.channel.model.ChannelDeviceLogViewModel;
import com.xh.channel.model.ChannelLoginViewModel;
import com.xh.channel.model.ChannelPayViewModel;
import com.xh.channel.model.CommitRoleInfoViewModel;
import com.xh.channel.model.InitViewModel;
import com.xh.libcommon.SDKConfig;
import com.xh.libcommon.base.IPluginLogic;
import com.xh.libcommon.base.IStatistics;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.model.XHYBallEv;
import com.xh.libcommon.tools.ChannelConfig;
import com.xh.libcommon.tools.IPluginFactory;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.OAIDUtils;
import com.xh.libcommon.tools.PluginUtils;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.database.DatabaseUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xbus.annotation.BusReceiver;

import java.util.HashMap;

/**
 * Subclasses supply every abstract hook; in the lifecycle methods the hook runs before the factory
 * plugin, while the role methods call the factory plugin first.
 */
public abstract class BasePluginLogic implements IPluginLogic {

    @Override
    public void onApplicationCreate(Application application) {

        // Runs before the channel hook, so the database helper is ready by the time
        // onChannelApplicationCreate runs.
        DatabaseUtils.initHelper(application, SDKConstants.USER_DATA_BASE);//数据库工具类

        onChannelApplicationCreate(application);

        // Any exception from the factory plugin is caught and dropped without logging, including a
        // NullPointerException when getXHYSDKPlugin returns null, so the registration below still
        // happens.
        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onApplicationCreate(application);
        } catch (Exception e) {
        }

        // Registration is what lets onChannelInit and onChannelPay receive bus events; it is
        // undone in onDestroy and done again in onCreate.
        Bus.getDefault().register(this);

    }

    public abstract void onChannelApplicationCreate(Application application);


    /**
     * Only forwards to the factory plugin; no subclass hook exists for this callback.
     */
    @Override
    public void onAttachBaseContext(Application application, Context context) {
        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onAttachBaseContext(application, context);
        } catch (Exception e) {
        }
    }

    /**
     * Application-level overload; the Context overload further down also calls a subclass hook.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onConfigurationChanged(configuration);
        } catch (Exception e) {
        }
    }

    @Override
    public void onTerminate(Application application) {
        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onTerminate(application);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        // The cast requires an Activity; any other Context throws ClassCastException here, outside
        // any try, before registration and the hooks run.
        SDKManager.getInstance().setGameActivity((Activity) context);
        // Registers again after an earlier onDestroy, when the activity is created anew.
        Bus.getDefault().register(this);

        onChannelCreate(context, bundle);

        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onCreate(context, bundle);
        } catch (Exception e) {
        }
    }

    public abstract void onChannelCreate(Context context, Bundle bundle);

    @Override
    public void onStart(Context context) {
        // onStart, onRestart and onResume each refresh the stored game activity, so bus handlers
        // that later read getGameActivity use the most recently shown one.
        SDKManager.getInstance().setGameActivity((Activity) context);
        onChannelStart(context);
        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onStart(context);
        } catch (Exception e) {
        }
    }

    public abstract void onChannelStart(Context context);

    @Override
    public void onRestart(Context context) {
        SDKManager.getInstance().setGameActivity((Activity) context);
        onChannelRestart(context);
        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onRestart(context);
        } catch (Exception e) {
        }
    }

    public abstract void onChannelRestart(Context context);

    @Override
    public void onResume(Context context) {

        SDKManager.getInstance().setGameActivity((Activity) context);

        onChannelResume(context);

        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onResume(context);
        } catch (Exception e) {
        }
    }

    public abstract void onChannelResume(Context context);

    @Override
    public void onPause(Context context) {

        // Pause, stop and destroy leave the stored game activity as it was.
        onChannelPause(context);

        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onPause(context);
        } catch (Exception e) {
        }
    }

    public abstract void onChannelPause(Context context);

    @Override
    public void onStop(Context context) {

        onChannelStop(context);

        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onStop(context);
        } catch (Exception e) {
        }
    }

    public abstract void onChannelStop(Context context);

    @Override
    public void onDestroy(Context context) {
        onChannelDestroy(context);

        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onDestroy(context);
        } catch (Exception e) {
        }

        // Unregistered after the forwarding, so bus events stop reaching this instance once the
        // activity is destroyed, until onCreate registers it again.
        Bus.getDefault().unregister(this);
    }

    public abstract void onChannelDestroy(Context context);

    @Override
    public void onNewIntent(Context context, Intent intent) {
        onChannelNewIntent(context, intent);

        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onNewIntent(context, intent);
        } catch (Exception e) {
        }
    }

    public abstract void onChannelNewIntent(Context context, Intent intent);

    @Override
    public void onSaveInstanceState(Context context, Bundle bundle) {
        onChannelSaveInstanceState(context, bundle);
        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onSaveInstanceState(context, bundle);
        } catch (Exception e) {
        }
    }

    public abstract void onChannelSaveInstanceState(Context context, Bundle bundle);

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        onChannelConfigurationChanged(context, newConfig);
        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onConfigurationChanged(context, newConfig);
        } catch (Exception e) {
        }
    }

    public abstract void onChannelConfigurationChanged(Context context, Configuration newConfig);

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        onChannelActivityResult(context, requestCode, resultCode, data);
        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onActivityResult(context, requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }

    public abstract void onChannelActivityResult(Context context, int requestCode, int resultCode, Intent data);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onChannelRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            IPluginFactory.getInstance().getXHYSDKPlugin().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
        }
    }

    public abstract void onChannelRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    public void init(Context context, IInitListener iInitListener) {

        // Kept in SDKManager because onChannelInit runs later on the bus and reads the listener
        // from there rather than receiving it.
        SDKManager.getInstance().setiInitListener(iInitListener);

        InitViewModel initViewModel = new InitViewModel();
        initViewModel.setContext(context);
        initViewModel.loadDatas();//设备注册

    }

    /**
     * Delivered on the main thread for each InitBean posted; beans carrying any other action
     * return at once.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onChannelInit(InitBean initBean) {

        if (initBean.getChannelBusAction() != ChannelBusAction.CHANNEL_INIT)
            return;

        // Sent before the result code is checked, so the device log goes out for both failed and
        // successful init.
        ChannelDeviceLogViewModel logViewModel = new ChannelDeviceLogViewModel();
        logViewModel.setContext(SDKManager.getInstance().getGameActivity());
        logViewModel.loadDatas();                                                //设备注册日志

        // On failure nothing is stored and initChannel is not reached; if no listener was set, the
        // failure is only logged.
        if (initBean.getCode() != SDKConstants.Codes.success) {
            LogUtil.e("渠道sdk初始化失败: " + initBean.getMsg());
            if (SDKManager.getInstance().getiInitListener() != null) {
                SDKManager.getInstance().getiInitListener().onInitFailed(initBean.getMsg());
            }
            return;
        }

        // Stored only on success.
        SDKManager.getInstance().setInitBean(initBean);

        IStatistics statistics = PluginUtils.getInstance().getiStatistics();           //获取统计
        if (statistics != null) statistics.onDeviceSuccessfully(SDKManager.getInstance().getGameActivity());    //设备注册成功

        // When the device is flagged for login, the factory plugin takes over init with the same
        // listener and initChannel is skipped. If the plugin is null, control falls through, so
        // the token is cleared a second time and the subclass path below runs.
        Device device = SDKManager.getInstance().getDevice();
        if (device != null && device.login) {
            //清掉token
            SpUtils.putValue(SDKConstants.token, "");
            if (IPluginFactory.getInstance().getXHYSDKPlugin() != null) {
                IPluginFactory.getInstance().getXHYSDKPlugin().init(SDKManager.getInstance().getGameActivity(), SDKManager.getInstance().getiInitListener());
                return;
            }
        }

        // Subclass path: clear the token, hide the floating ball, then hand the listener to
        // initChannel; an exception here is only printed, so the listener may get no callback at
        // all.
        try {
            //清掉token
            SpUtils.putValue(SDKConstants.token, "");
            Bus.getDefault().post(XHYBallEv.getHide());        //隐藏悬浮球
            initChannel(SDKManager.getInstance().getGameActivity(), SDKManager.getInstance().getiInitListener());//注册返回到游戏方的回调

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public abstract void initChannel(Context context, IInitListener iInitListener);

    @Override
    public void login(Context context) {

        LogUtil.openLog(this.getClass().getName() + " iPluginLogic.login(context) ");

        try {

            // OAID is switched on every time login runs, so getOAID returns an empty string until
            // the first login.
            SDKConfig.getInstance().setOaidEnable(true);
            initOaidIfEnabled(context);

            SDKManager.getInstance().setGameActivity((Activity) context);

            // A null device throws here, and the catch falls back to loginChannel; a failing cast
            // or a throwing factory login lands in the same fallback. If the device is flagged but
            // the plugin is null, the method returns with no login started.
            if (SDKManager.getInstance().getDevice().login) {

                if (IPluginFactory.getInstance().getXHYSDKPlugin() != null) {
                    IPluginFactory.getInstance().getXHYSDKPlugin().login(context);
                }
                return;
            }
            loginChannel(context);
        } catch (Exception e) {
            LogUtil.e("channel login: " + e.toString());
            loginChannel(context);
        }

    }

    public abstract void loginChannel(Context context);

    /**
     * Calls are serialized on this instance; each call passes callBack and channelParam to a new
     * ChannelLoginViewModel.
     */
    public synchronized void xhLogin(CallBack callBack, HashMap<String, String> channelParam) {
        ChannelLoginViewModel loginViewModel = new ChannelLoginViewModel();
        loginViewModel.setCallBack(callBack);
        loginViewModel.setChannelParam(channelParam);
        loginViewModel.loadDatas();
    }

    @Override
    public void logout(Context context) {

        try {

            // Cleared before routing, so the logged-in flag is false even when the logout below
            // throws.
            SDKManager.getInstance().setLogin(false);
            // Same routing as login: a null device throws into the catch, which falls back to
            // logoutChannel with the stored logout listener.
            if (SDKManager.getInstance().getDevice().login) {
                if (IPluginFactory.getInstance().getXHYSDKPlugin() != null) {
                    IPluginFactory.getInstance().getXHYSDKPlugin().logout(context);
                }
                return;
            }
            logoutChannel(context, SDKManager.getInstance().getLogoutListener());
        } catch (Exception e) {
            LogUtil.e(e.toString());
            logoutChannel(context, SDKManager.getInstance().getLogoutListener());
        }

    }

    public abstract void logoutChannel(Context context, ILogoutListener iLogoutListener);


    @Override
    public void pay(Context context, OrderInfo orderInfo, RoleInfo roleInfo) {

        Device device = SDKManager.getInstance().getDevice();

        // Unlike login and logout, a null device is checked here and simply means the subclass
        // path.
        if (device != null && device.play && IPluginFactory.getInstance().getXHYSDKPlugin() != null) {
            IPluginFactory.getInstance().getXHYSDKPlugin().pay(context, orderInfo, roleInfo);
            return;
        }

        // Saved because onChannelPay reads the order back from SDKManager instead of receiving it.
        SDKManager.getInstance().setOrderInfo(orderInfo);

        ChannelPayViewModel viewModel = new ChannelPayViewModel();
        viewModel.setContext(context);
        viewModel.loadDatas();
    }

    /**
     * The bean's own play flag decides the route, independent of the device flag checked in pay.
     * When it is set the factory plugin gets the stored order and the role last stored by
     * enterGame, createNewRole or roleLevelUp, which is null if none has run; if the plugin is
     * null the request ends with no call.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onChannelPay(ChannelOrderBean channelOrderBean) {
        if (channelOrderBean.play) {
            if (IPluginFactory.getInstance().getXHYSDKPlugin() != null) {
                IPluginFactory.getInstance().getXHYSDKPlugin().pay(SDKManager.getInstance().getGameActivity(), SDKManager.getInstance().getOrderInfo(), SDKManager.getInstance().getRoleInfo());
            }
            return;
        }

        // Otherwise the pay data string from the bean is passed to the subclass.
        payChannel(SDKManager.getInstance().getGameActivity(), channelOrderBean.getChannelPayDatas());

    }

    public abstract void payChannel(Context context, String channelPayDatas);


    /*进入游戏*/
    @Override
    public void enterGame(Activity activity, RoleInfo data) {

        // One try covers every step, so if the factory plugin throws, the role is not stored, not
        // reported and the subclass hook is skipped; the exception is only logged.
        try {
            if (IPluginFactory.getInstance().getXHYSDKPlugin() != null) {
                IPluginFactory.getInstance().getXHYSDKPlugin().enterGame(activity, data);
            }

            SDKManager.getInstance().setRoleInfo(data);//支付的时候需要用
            commitRoleInfo(data, SDKConstants.RoleAction.enterGame); //上报角色信息
            channelEnterGame(activity, data);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }

    }

    /*渠道进入游戏*/
    public abstract void channelEnterGame(Activity activity, RoleInfo data);

    /*创建新角色*/
    @Override
    public void createNewRole(Activity activity, RoleInfo data) {

        // Same order and failure behaviour as enterGame, reporting the role with the roleCreate
        // action.
        try {
            if (IPluginFactory.getInstance().getXHYSDKPlugin() != null) {
                IPluginFactory.getInstance().getXHYSDKPlugin().createNewRole(activity, data);
            }

            SDKManager.getInstance().setRoleInfo(data);//支付的时候需要用

            commitRoleInfo(data, SDKConstants.RoleAction.roleCreate);
            channelCreateNewRole(activity, data);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }

    }

    public abstract void channelCreateNewRole(Activity activity, RoleInfo data);

    /*等级提升*/
    @Override
    public void roleLevelUp(Activity activity, RoleInfo data) {

        // Same order and failure behaviour as enterGame, reporting the role with the roleUplevel
        // action.
        try {
            if (IPluginFactory.getInstance().getXHYSDKPlugin() != null) {
                IPluginFactory.getInstance().getXHYSDKPlugin().roleLevelUp(activity, data);
            }

            SDKManager.getInstance().setRoleInfo(data);//支付的时候需要用

            commitRoleInfo(data, SDKConstants.RoleAction.roleUplevel);
            channelRoleLevelUp(activity, data);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }

    }

    public abstract void channelRoleLevelUp(Activity activity, RoleInfo data);

    /**
     * Share, review and forum are off with empty actions here; a subclass overrides both members
     * of a pair to offer one.
     */
    @Override
    public boolean shareEnable() {
        return false;
    }

    @Override
    public void share() {
    }

    @Override
    public boolean ReviewEnable() {
        return false;
    }

    @Override
    public void openReview() {
    }

    @Override
    public boolean forumEnable() {
        return false;
    }

    @Override
    public void openForum() {
    }

    @Override
    public void exitGame() {
        // Goes only to the subclass; the factory plugin is not told about the exit.
        exitChannelGame();
    }

    public abstract void exitChannelGame();

    @Override
    public String getPid() {
        // Both ids come from ChannelConfig, not from the subclass.
        return ChannelConfig.getXhPid();
    }

    @Override
    public String getGid() {
        return ChannelConfig.getXhGid();
    }

    /*登录回调*/
    @Override
    public void setLoginListener(ILoginListener iLoginListener) {
        // Each listener is passed to the factory plugin when there is one and is always stored in
        // SDKManager, so both routes can report to the game.
        if (IPluginFactory.getInstance().getXHYSDKPlugin() != null) {
            IPluginFactory.getInstance().getXHYSDKPlugin().setLoginListener(iLoginListener);
        }
        SDKManager.getInstance().setLoginListener(iLoginListener);
    }

    @Override
    public void setLogoutListener(ILogoutListener iLogoutListener) {
        if (IPluginFactory.getInstance().getXHYSDKPlugin() != null) {
            IPluginFactory.getInstance().getXHYSDKPlugin().setLogoutListener(iLogoutListener);
        }
        SDKManager.getInstance().setLogoutListener(iLogoutListener);
    }

    @Override
    public void setPayListener(IPayListener iPayListener) {
        if (IPluginFactory.getInstance().getXHYSDKPlugin() != null) {
            IPluginFactory.getInstance().getXHYSDKPlugin().setPayListener(iPayListener);
        }
        SDKManager.getInstance().setPayListener(iPayListener);
    }

    @Override
    public void setExitListener(IExitListener iExitListener) {
        // Only stored; no method shown here passes it on or calls it.
        SDKManager.getInstance().setiExitListener(iExitListener);
    }

    //保存角色信息
    public void commitRoleInfo(RoleInfo data, String roleAction) {

        // A new view model per call; roleAction is the SDKConstants.RoleAction value chosen by the
        // calling role method.
        CommitRoleInfoViewModel viewModel = new CommitRoleInfoViewModel();
        viewModel.setRoleInfo(data);
        viewModel.setRoleAction(roleAction);
        viewModel.loadDatas();

    }


    /**
     * Only reached through initOaidIfEnabled.
     */
    private void initOaidSDK(Context context) {
        OAIDUtils.initOAID();
    }

    @Override
    public String getOAID() {

        // While OAID is disabled, an empty string is returned and nothing is read or cached.
        if (!SDKConfig.getInstance().isOaidEnable()) return "";

        // The preference key "getOAID" caches the id. If the cached value is empty, OAIDUtils is
        // asked and its answer stored, with null stored as empty; an empty answer is therefore
        // asked for again on the next call.
        String oaid = (String) SpUtils.getValue("getOAID", "");
        if (TextUtils.isEmpty(oaid)) {
            oaid = OAIDUtils.getOAID();
            SpUtils.putValue("getOAID", TextUtils.isEmpty(oaid) ? "" : oaid);
        }
        LogUtil.openLog("getOAID: " + oaid);
        // Null and empty both come back as an empty string, so callers never get null.
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }

    private void initOaidIfEnabled(Context context) {
        // On the login path the flag was just set to true, so this guard only stops calls made
        // from elsewhere while OAID is off.
        if (!SDKConfig.getInstance().isOaidEnable()) return;

        initOaidSDK(context);
    }

}
