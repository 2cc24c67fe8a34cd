package com.xh.libcommon.model;

import com.alibaba.fastjson.JSON;

/**
 * The game role the SDK reports and pays for.
 */
public class RoleInfo {

    public String role_id;
    public String role_name;
    public String role_level;
    public String role_createtime;
    public String server_id;
    public String server_name;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
