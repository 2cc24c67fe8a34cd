package com.xh.channel.bean;

/**
 * The login answer, with the user's token.
 */
public class LoginBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String token;
    }
}
