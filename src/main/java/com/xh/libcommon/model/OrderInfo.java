package com.xh.libcommon.model;

import com.alibaba.fastjson.JSON;

/**
 * An order the game asks the SDK to pay.
 */
public class OrderInfo {

    public String cpOrderId;
    public String extraParams;
    public float price;
    public String goodsName;
    public String product_id;

    public String getProduct_id() {
        return product_id;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
