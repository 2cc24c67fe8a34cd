package com.xh.channel.bean;

/**
 * An order answer posted on the bus: the whole response, and whether pay goes to the XHY plugin.
 */
public class ChannelOrderBean extends BaseBean {

    public boolean play;
    private String channelPayDatas;

    public String getChannelPayDatas() {
        return channelPayDatas;
    }

    public void setChannelPayDatas(String channelPayDatas) {
        this.channelPayDatas = channelPayDatas;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
