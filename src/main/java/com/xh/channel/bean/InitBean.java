package com.xh.channel.bean;

/**
 * The init answer, with the device's routing.
 */
public class InitBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public Device device;
    }
}
