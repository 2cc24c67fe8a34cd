/*
 * Places a payment order for the SDK's current order and role at /api/partner/order and turns the
 * reply into a bus event. initDatas reads the order, the role, the last token and any stored
 * risk-control text from shared state, so all of these must be set before the request is built.
 * onSuccess parses the raw JSON itself and decodes an optional device block to learn whether the
 * payment status must be polled. It then posts a non-sticky ChannelOrderBean that carries the
 * whole response string.
 */
package com.xh.channel.model;

import android.text.TextUtils;

import com.xh.channel.SDKManager;
import com.xh.channel.bean.ChannelOrderBean;
import com.xh.channel.constants.ChannelBusAction;
import com.xh.channel.constants.SDKConstants;
import com.xh.libcommon.tools.ChannelConfig;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.encrypt.EncryptUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;

import java.util.HashMap;

import org.json.JSONObject;

public class ChannelPayViewModel extends BaseViewModel<String> {
    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            int code = jsonObject.getInt("code");
            String msg=jsonObject.getString("msg");
            //如果有错误就提示
            if (code!=SDKConstants.Codes.success){
                showMsg(msg);
                LogUtil.e("渠道下单失败：\n"+" msg:"+msg+"\n code:"+code);
            }else {
                //下单成功，返回支付的信息
                String dataString=jsonObject.getString("data");
                JSONObject jsonObjectData=new JSONObject(dataString);
                boolean isPlayNeedGetState=false;
                // The device field is optional and is decoded with the game key. The status-poll
                // flag becomes true only when that field is present and its decoded JSON holds
                // play set to true.
                if (jsonObjectData.has("device")){
                    String decodeString=jsonObjectData.getString("device");
                    String decodeData = EncryptUtils.decodeString(decodeString, ChannelConfig.getInstance().getXhGameKey());
                    JSONObject deviceJson=new JSONObject(decodeData);
                    //play为true时需要发起查询状态
                    if (deviceJson.has("play")){
                        isPlayNeedGetState=deviceJson.getBoolean("play");
                    }
                }
                ChannelOrderBean channelOrderBean=new ChannelOrderBean();
                channelOrderBean.setChannelPayDatas(response);//直接返回了
                channelOrderBean.setChannelBusAction(ChannelBusAction.CHANNEL_PAY);
                channelOrderBean.setPlay(isPlayNeedGetState);
                Bus.getDefault().post(channelOrderBean);//不用粘性事件
            }
        }catch (Exception e){
            LogUtil.e("渠道下单失败："+e.toString());
        }
    }

    @Override
    public void onError(String response) {
        showMsg(response);
    }

    @Override
    public void initDatas() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(ACCESS_TOKEN, SDKManager.getInstance().getLastToken());
        param.put("game_order_no", SDKManager.getInstance().getOrderInfo().cpOrderId);
        // An empty extra-params string is sent as unknown instead.
        param.put("game_ext", SDKManager.getInstance().getOrderInfo().extraParams.isEmpty()?"unknown":SDKManager.getInstance().getOrderInfo().extraParams);
        param.put("amt", String.valueOf(SDKManager.getInstance().getOrderInfo().price));
        param.put("goods_name", SDKManager.getInstance().getOrderInfo().goodsName);
        param.put("goods_id", SDKManager.getInstance().getOrderInfo().getProduct_id());

        param.put("role_name", SDKManager.getInstance().getRoleInfo().role_name);
        param.put("role_id", SDKManager.getInstance().getRoleInfo().role_id);
        // The level string is parsed and turned back into text, so 05 is sent as 5. A non-numeric
        // level throws NumberFormatException out of initDatas.
        int roleLevel=Integer.valueOf(SDKManager.getInstance().getRoleInfo().role_level);
        param.put("role_level", String.valueOf(roleLevel));
        param.put("server_id", SDKManager.getInstance().getRoleInfo().server_id);
        param.put("server_name", SDKManager.getInstance().getRoleInfo().server_name);
        String value = (String) SpUtils.getValue("riskControlInfo", "");
        // Risk-control text saved earlier is wrapped as an object with the key risk_control_info
        // and sent as partner_data. When nothing is stored, the field is left out.
        if (!TextUtils.isEmpty(value)){
            //风控信息存在
            com.alibaba.fastjson.JSONObject jsonObject=new com.alibaba.fastjson.JSONObject();
            LogUtil.openLog("riskControlInfo: "+value);
            jsonObject.put("risk_control_info",value);
            param.put("partner_data",jsonObject.toJSONString());
        }
        param= addChannelCommonParams(param);
        addParams(param);
        setUrlNotHost("/api/partner/order");
    }

    @Override
    public void loadDatas() {
        post(this);
    }
}
