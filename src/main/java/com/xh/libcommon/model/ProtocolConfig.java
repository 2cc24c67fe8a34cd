package com.xh.libcommon.model;

/**
 * The user agreement and privacy policy the protocol dialog shows.
 */
public class ProtocolConfig {

    public DataBean data;

    public static class DataBean {
        public String instructions_text;
        public String user_agreement_url;
        public String privacy_policy_url;
    }
}
