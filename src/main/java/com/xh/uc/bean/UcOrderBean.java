/*
 * Gson model of the order JSON that UcPluginLogic.payChannel parses. The public fields are filled
 * directly by matching JSON names, and toString turns the whole bean back into JSON text for
 * logging.
 */
package com.xh.uc.bean;

import com.google.gson.Gson;
import com.xh.channel.bean.BaseBean;

public class UcOrderBean extends BaseBean {

    public DataBean data;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        public String device;
        public String my_order_no;
        public PartnerDataBean partner_data;

        public static class PartnerDataBean {
            public String amount;
            public String accountId;
            public String signType;
            public Object sign;
        }
    }
}
