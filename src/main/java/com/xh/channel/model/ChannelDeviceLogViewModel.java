/*
 * Reports the device's screen size, brand, model, OS version, package name and SDK version to
 * /api/log/device. initDatas fills in the request parameters and path, and loadDatas hands this
 * object to post. The reply comes back through onSuccess or onError: a reply is published on the
 * bus, and failures are only logged.
 */
package com.xh.channel.model;

import com.xh.channel.bean.BaseBean;
import com.xh.channel.constants.ChannelBusAction;
import com.xh.channel.constants.SDKConstants;
import com.xh.libcommon.tools.AppUtils;
import com.xh.libcommon.tools.ChannelConfig;
import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.PixUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;

import java.util.HashMap;

/**
 * 设备信息上报
 */
public class ChannelDeviceLogViewModel extends BaseViewModel<BaseBean> {
    @Override
    public void onSuccess(BaseBean response) {
        // The response is tagged and posted sticky whatever its code, so a subscriber that
        // registers later still gets it. A non-success code is only logged.
        response.setChannelBusAction(ChannelBusAction.CHANNEL_DEVICELOG);
        Bus.getDefault().postSticky(response);
        if (response.getCode()!=SDKConstants.Codes.success){
            LogUtil.openLog("设备信息上报错误："+response);
        }
    }

    @Override
    public void onError(String response) {
        LogUtil.openLog("设备信息上报错误："+response);
    }

    @Override
    public void initDatas() {
        HashMap<String,String> params=new HashMap<>();
        // Joining each value to an empty string turns it into text, so a null value is sent as the
        // word null.
        params.put("package_name",""+ AppUtils.getAppPackageName());
        params.put("sdk_ver",ChannelConfig.SDK_VERSION);
        params.put("wpi",""+PixUtils.getScreenWidth());
        params.put("hpi",""+PixUtils.getScreenHeight());
        params.put("device_brand",""+ DeviceUtil.getPhoneBrand());
        params.put("device_model",""+DeviceUtil.getPhoneModel());
        params.put("os_ver",""+DeviceUtil.getVersionRelease());
        params=addChannelCommonParams(params);
        addParams(params);
        setUrlNotHost("/api/log/device");
    }

    @Override
    public void loadDatas() {
        post(this);
    }
}
