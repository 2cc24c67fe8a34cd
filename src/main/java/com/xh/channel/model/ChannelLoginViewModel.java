/*
 * Sends channel login parameters to /api/partner/login and routes the reply. The caller sets
 * channelParam, and optionally callBack, before the request is built, because initDatas reads
 * channelParam directly. A success code updates the SDK manager and then the callback. A failure
 * code goes only to the SDK's login listener, and a transport error goes only to the callback.
 */
package com.xh.channel.model;

import com.xh.channel.SDKManager;
import com.xh.channel.bean.LoginBean;
import com.xh.channel.constants.SDKConstants;
import com.xh.channel.interfaces.CallBack;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.xutils.BaseViewModel;

import java.util.HashMap;

public class ChannelLoginViewModel extends BaseViewModel<LoginBean> {
    public CallBack callBack;
    public HashMap<String, String> channelParam;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public HashMap<String, String> getChannelParam() {
        return channelParam;
    }

    public void setChannelParam(HashMap<String, String> channelParam) {
        this.channelParam = channelParam;
    }

    @Override
    public void onSuccess(final LoginBean response) {
        // A non-success code skips the callback entirely. The failure message reaches the login
        // listener only if one is registered.
        if (response.getCode().intValue() != SDKConstants.Codes.success) {
            ILoginListener loginListener = SDKManager.getInstance().getLoginListener();
            if (loginListener != null) {
                loginListener.onLoginFailed(response.getMsg());
            }
        } else {
            // Both steps run through the main-thread handler. handleLoginSuccess runs first, so
            // the SDK state is already updated when the callback sees the response.
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    SDKManager.getInstance().handleLoginSuccess(response);
                    if (callBack != null) {
                        callBack.onSuccess(response);
                    }
                }
            });

        }
    }

    @Override
    public void onError(String response) {
        // A network error goes to the callback, which tells the login listener.
        LogUtil.e("渠道登录失败：" + response);
        if (callBack != null) {
            callBack.onError(response);
        }
    }

    @Override
    public void initDatas() {
        HashMap<String, String> param = addChannelCommonParams(getChannelParam());
        addParams(param);
        setUrlNotHost("/api/partner/login");
    }

    @Override
    public void loadDatas() {
        post(this);
    }

}
