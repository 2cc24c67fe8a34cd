/*
 * Sends the SDK initialization request to /api/sdk/sy/init with the device ID, SDK version and app
 * version, plus the common channel parameters. The reply is tagged CHANNEL_INIT and posted sticky
 * whatever its code, so subscribers that register later still receive it.
 */
package com.xh.channel.model;

import com.xh.channel.bean.InitBean;
import com.xh.channel.constants.ChannelBusAction;
import com.xh.channel.constants.SDKConstants;
import com.xh.libcommon.tools.ChannelConfig;
import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;

import java.util.HashMap;

public class InitViewModel extends BaseViewModel<InitBean> {
    @Override
    public void onSuccess(InitBean response) {
        response.setChannelBusAction(ChannelBusAction.CHANNEL_INIT);
        Bus.getDefault().postSticky(response);
        // A failure code also shows the server message to the user, and a transport error shows
        // its text the same way.
        if (response.getCode() != SDKConstants.Codes.success) {
            showMsg(response.getMsg());
        }
    }

    @Override
    public void onError(String response) {
        showMsg(response);
    }

    @Override
    public void initDatas() {
        HashMap<String, String> params = new HashMap<>();
        params.put("idfa", DeviceUtil.getDeviceID());
        params.put("sdk_version", ChannelConfig.SDK_VERSION);
        params.put("app_version", DeviceUtil.getVersionName());
        params = addChannelCommonParams(params);
        addParams(params);
        setUrlNotHost("/api/sdk/sy/init");
    }

    @Override
    public void loadDatas() {
        post(this);
    }
}
