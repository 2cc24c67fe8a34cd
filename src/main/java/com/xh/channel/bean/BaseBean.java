package com.xh.channel.bean;

import com.xh.channel.constants.ChannelBusAction;

/**
 * A server answer: its code and message, and the request it answers once posted on the bus.
 */
public class BaseBean {

    public Integer code;
    public String msg;
    private ChannelBusAction channelBusAction;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ChannelBusAction getChannelBusAction() {
        return channelBusAction;
    }

    public void setChannelBusAction(ChannelBusAction channelBusAction) {
        this.channelBusAction = channelBusAction;
    }

    @Override
    public String toString() {
        return "code=" + code + ", msg=" + msg;
    }
}
