/*
 * Connects the UC game SDK to the channel framework. initChannel starts the SDK with the game id
 * and orientation from UcConfig, then registers three event receivers. Their subscribed event
 * numbers route init, login, logout, pay and exit results to the listeners held by SDKManager.
 * UcConfig must already be loaded by onChannelApplicationCreate or onChannelCreate before
 * initChannel, because ucSdkInit reads it. The lifecycle hooks keep mActivity pointing at the
 * latest activity, which exitChannelGame needs. A login sid is passed through doInLogin to
 * xhLogin, and pay order JSON is parsed into UcOrderBean.
 */
package com.xh.uc.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.xh.channel.SDKManager;
import com.xh.channel.bean.BaseBean;
import com.xh.channel.interfaces.CallBack;
import com.xh.channel.openapi.BasePluginLogic;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.LogUtil;
import com.xh.uc.bean.UcOrderBean;
import com.xh.uc.tools.UcConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * UC渠道插件
 */
public class UcPluginLogic extends BasePluginLogic {

    /*初始化、登录、登出及退出回调*/
    SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            // Posts the listener call to SDKManager's main handler, so it runs on that handler's
            // thread rather than on the thread delivering the event.
            SDKManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.openLog("UC onInitSucc");
                    SDKManager.getInstance().getiInitListener().onInitSuccess();
                }
            });
        }

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            LogUtil.openLog("UC  onInitFailed");
            // One retry for each init; a second failure goes to the init listener.
            if (initRetried) {
                SDKManager.getInstance().getiInitListener().onInitFailed(data);
                return;
            }
            initRetried = true;
            // Re-runs init with the context saved by initChannel. The receivers stay registered,
            // so the next init result event comes back to this same receiver.
            ucNetworkAndInitUCGameSDK(initContext);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            LogUtil.openLog("login succ");
            // The sid is passed to doInLogin, which wraps it and sends it to xhLogin.
            doInLogin(sid);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            LogUtil.openLog(desc);
            ILoginListener loginListener = SDKManager.getInstance().getLoginListener();

            // A login listener may not be set yet, so the failure is only logged in that case.
            if (loginListener != null) {
                loginListener.onLoginFailed(desc);
            }
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            LogUtil.openLog("logout succ");
            ILogoutListener logoutListener = SDKManager.getInstance().getLogoutListener();
            if (logoutListener != null) {
                    logoutListener.onLogoutSuccess();
            }
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            LogUtil.openLog("logout failed");
            ILogoutListener logoutListener = SDKManager.getInstance().getLogoutListener();
            if (logoutListener != null) {
                    // This event carries no description, so an empty message is passed on.
                    logoutListener.onLogoutFailed("");
            }
        }

        // The exit listener hears of success from eventReceiver.onExitSucc.
        @Subscribe(event = 15)
        private void onExit(String desc) {
            LogUtil.openLog(desc);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            LogUtil.openLog(desc);
            // Closing the exit dialog without exiting is reported to the game as an exit failure,
            // carrying the SDK's description.
            IExitListener iExitListener = SDKManager.getInstance().getiExitListener();
            if (iExitListener != null) {
                iExitListener.onFailed(desc);
            }
        }
    };


    /**
     * 支付的回调
     */
    SDKEventReceiver payReceiver = new SDKEventReceiver() {
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // Both pay events only log the order; no listener is called from this receiver.
            dumpOrderInfo(orderInfo);
            if (orderInfo != null) {
                String txt = orderInfo.getOrderAmount() + ","
                        + orderInfo.getOrderId() + ","
                        + orderInfo.getPayWay();
                LogUtil.openLog(txt + "\n");

            }
            LogUtil.openLog("pay succ");
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            dumpOrderInfo(orderInfo);
            if (orderInfo != null) {
                String txt = orderInfo.getOrderAmount() + ","
                        + orderInfo.getOrderId() + ","
                        + orderInfo.getPayWay();
                LogUtil.openLog("页面关闭,订单信息: " + txt + "\n");
            }
            LogUtil.openLog("");
        }
    };


    /*退出游戏回调*/
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 15)
        private void onExitSucc() {
            LogUtil.openLog("");
            IExitListener iExitListener = SDKManager.getInstance().getiExitListener();
            // All three receivers are unregistered, this one included, before the listener is
            // told. After that no SDK events reach this plugin until initChannel registers them
            // again.
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(payReceiver);
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
            // Unregistering still happens when no exit listener is set.
            if (iExitListener == null) {
                return;
            }
            iExitListener.onSuccess();
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {
            LogUtil.openLog("");
        }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String sid) {
            // An account switch request is reported to the logout listener as a completed logout.
            ILogoutListener logoutListener = SDKManager.getInstance().getLogoutListener();
            if (logoutListener != null) {
                logoutListener.onLogoutSuccess();
            }
        }
    };

    /**
     * Loaded in onChannelApplicationCreate, or later in onChannelCreate if that hook did not run.
     * ucSdkInit reads the game id and orientation from it.
     */
    private UcConfig ucConfig;
    /**
     * Latest activity passed to create, start, restart or resume. exitChannelGame does nothing
     * while it is null.
     */
    private Activity mActivity;

    @Override
    public void onChannelApplicationCreate(Application application) {
        ucConfig = new UcConfig();
        ucConfig.loadConfig();

    }

    @Override
    public void onChannelCreate(Context context, Bundle savedInstanceState) {
        // Loads the config only when the Application hook has not already done so, so it is loaded
        // once.
        if (null == ucConfig) {
            ucConfig = new UcConfig();
            ucConfig.loadConfig();
        }
        // The cast throws ClassCastException if the context is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onChannelStart(Context context) {
        mActivity = (Activity) context;
    }

    @Override
    public void onChannelRestart(Context context) {
        mActivity = (Activity) context;

    }

    @Override
    public void onChannelResume(Context context) {
        mActivity = (Activity) context;

    }

    @Override
    public void onChannelPause(Context context) {

    }

    @Override
    public void onChannelStop(Context context) {

    }

    @Override
    public void onChannelDestroy(Context context) {
        // The receivers are kept: initChannel registers them again for the next activity.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(payReceiver);
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }

    @Override
    public void onChannelNewIntent(Context context, Intent intent) {

    }

    @Override
    public void onChannelSaveInstanceState(Context context, Bundle bundle) {

    }

    @Override
    public void onChannelConfigurationChanged(Context context, Configuration configuration) {

    }

    @Override
    public void onChannelActivityResult(Context context, int requestCode, int responseCode, Intent intent) {

    }

    @Override
    public void onChannelRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void channelEnterGame(Activity activity, RoleInfo roleInfo) {
        // Entering the game, creating a role and levelling up all send the same role data.
        submit(activity, roleInfo);
    }

    @Override
    public void channelCreateNewRole(Activity activity, RoleInfo roleInfo) {
        submit(activity, roleInfo);
    }

    @Override
    public void channelRoleLevelUp(Activity activity, RoleInfo roleInfo) {
        submit(activity, roleInfo);
    }

    /**
     * 角色数据上报
     *
     * @param activity
     * @param roleInfo
     */
    void submit(Activity activity, RoleInfo roleInfo) {
        try {
            SDKParams params = new SDKParams();
            params.put("roleId", roleInfo.role_id);
            params.put("roleName", roleInfo.role_name);
            params.put("roleLevel", roleInfo.role_level);

            // Creation time is optional: a null or empty value is left out of the params rather
            // than sent.
            if (!TextUtils.isEmpty(roleInfo.role_createtime)) {
                params.put("roleCTime", roleInfo.role_createtime);
            }

            params.put("zoneId", roleInfo.server_id);
            params.put("zoneName", roleInfo.server_name);
            UCGameSdk.defaultSdk().submitRoleData(activity, params);
            LogUtil.openLog("submitData = " + params.toString());
        } catch (AliNotInitException e) {
            e.printStackTrace();


        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept so that onInitFailed can retry init without the caller passing the context again.
     */
    private Context initContext;
    private boolean initRetried;

    @Override
    public void initChannel(Context context, IInitListener iInitListener) {
        // The context and retry flag are set before init starts, so a failure event can use them.
        // Resetting the flag gives every initChannel call its own single retry.
        initContext = context;
        initRetried = false;
        ucNetworkAndInitUCGameSDK(context);


        //注册监听函数
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        UCGameSdk.defaultSdk().registerSDKEventReceiver(payReceiver);
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
    }

    public void ucNetworkAndInitUCGameSDK(Context context) {
        ucSdkInit(context);

    }


    private void ucSdkInit(final Context context) {
        try {
            ParamInfo gameParamInfo = new ParamInfo();
            // A missing or non-numeric game id makes parseInt throw. Like any exception here, it
            // is caught below and reported straight to the init listener, without the retry in
            // onInitFailed.
            gameParamInfo.setGameId(Integer.parseInt(ucConfig.getUc_gameid()));
            // An orientation of 0 selects landscape; any other value, for example 1, selects
            // portrait.
            if (ucConfig.getUc_orientation() == 0) {
                gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
            } else {
                gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
            }
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gameParamInfo);
            sdkParams.put("game_had_request_permission", true);
            // The context must be an Activity; a failed cast is caught below as an init failure.
            UCGameSdk.defaultSdk().initSdk((Activity) context, sdkParams);
        } catch (Exception e) {

            LogUtil.e(e.toString());
            SDKManager.getInstance().getiInitListener().onInitFailed(e.toString());
        }
    }

    @Override
    public void loginChannel(Context context) {
        try {

            // The result arrives later as event 4 or 5 on receiver. Only errors thrown right away
            // are handled by the catches.
            UCGameSdk.defaultSdk().login((Activity) context, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
            // Only the not-initialized error reaches the login listener; a missing-activity error
            // is just printed.
            ILoginListener loginListener = SDKManager.getInstance().getLoginListener();
            if (loginListener != null) {
                loginListener.onLoginFailed(e.toString());
            }
        }
    }

    @Override
    public void logoutChannel(final Context context, final ILogoutListener logoutListener) {
        try {
            // The outcome reaches SDKManager's logout listener through events 13 and 14 on
            // receiver.
            UCGameSdk.defaultSdk().logout((Activity) context, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void payChannel(Context context, String orderBean) {
        LogUtil.openLog("payChannel orderBean:  " + orderBean);
        try {
            Map<String, String> paramMap = new HashMap<>();
            Gson gson = new Gson();
            // A null orderBean, or JSON without data or partner_data, leads to an exception here
            // or on the next lines. It is caught below and only logged, and no listener is told.
            UcOrderBean xhUcOrderBean = gson.fromJson(orderBean, UcOrderBean.class);
            // Amount, account and sign type are copied as the strings from the JSON, for example
            // "6.00" for amount.
            paramMap.put("amount", xhUcOrderBean.data.partner_data.amount); // 订单金额
            paramMap.put("", xhUcOrderBean.data.my_order_no);
            paramMap.put("accountId", xhUcOrderBean.data.partner_data.accountId);
            paramMap.put("signType", xhUcOrderBean.data.partner_data.signType);
            LogUtil.openLog("payChannel paramMap:  " + paramMap.toString());
            SDKParams params = new SDKParams();
            Map<String, Object> cpExtMap = new HashMap<String, Object>();
            // The string map is copied into an Object-valued map before SDKParams.putAll. The sign
            // is added on its own because it is typed Object.
            cpExtMap.putAll(paramMap);
            params.putAll(cpExtMap);
            // Gson fills an Object field with a String, number, map or list, matching the JSON
            // value, and that value is passed to the SDK unchanged.
            params.put("sign", xhUcOrderBean.data.partner_data.sign);
            // The pay outcome comes back as event 7 or 8 on payReceiver.
            UCGameSdk.defaultSdk().pay((Activity) context, params);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * 打印订单回调信息
     *
     * @param orderInfo
     */
    private void dumpOrderInfo(OrderInfo orderInfo) {
        if (orderInfo != null) {

            StringBuilder sb = new StringBuilder();
            // Entries are appended one after another without separators, for example
            // 'orderId':'A1''orderAmount':'6.0'.
            sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
            sb.append(String.format("'orderAmount':'%s'",
                    orderInfo.getOrderAmount())); // 支付金额
            sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
            sb.append(String.format("'payWayName':'%s'",
                    orderInfo.getPayWayName())); // 支付通道
            LogUtil.openLog("callback orderInfo = " + sb);
        }
    }




    @Override
    public void exitChannelGame() {
        // With no activity seen yet the call returns, and the exit listener is not told.
        if (mActivity == null) {
            return;
        }
        try {
            // The result arrives as event 15, handled by both receiver and eventReceiver, or as
            // event 16.
            UCGameSdk.defaultSdk().exit(mActivity, null);
        } catch (AliNotInitException e) {
            // A not-initialized SDK is reported as an exit failure; a missing-activity error gets
            // no listener call.
            IExitListener iExitListener = SDKManager.getInstance().getiExitListener();
            if (iExitListener != null) {
                iExitListener.onFailed(e.toString());
            }
        } catch (AliLackActivityException e) {
        }
    }

    /**
     * 登录回调
     *
     * @param sid
     */
    private void doInLogin(String sid) {

        // The sid goes into a fastjson object, whose JSON text is sent to xhLogin as the
        // partner_data parameter.
        JSONObject jsonData = new JSONObject();
        jsonData.put("", sid);
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_data", jsonData.toJSONString());
        xhLogin(new CallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {

            }

            @Override
            public void onError(String msg) {
                // Any xhLogin error message is passed on to the login listener as a login failure.
                SDKManager.getInstance().getLoginListener().onLoginFailed(msg);
            }
        }, params);
    }


}
