/*
 * Reports a role event to /api/log/role, sending the last access token, the role info as JSON and
 * the action string. Callers must call setRoleInfo and setRoleAction before the request is built,
 * because initDatas and every result handler read them. The results are only logged.
 */
package com.xh.channel.model;

import com.alibaba.fastjson.JSON;
import com.xh.channel.SDKManager;
import com.xh.channel.bean.BaseBean;
import com.xh.channel.constants.SDKConstants;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.xutils.BaseViewModel;

import java.net.URLEncoder;
import java.util.HashMap;

public class CommitRoleInfoViewModel extends BaseViewModel<BaseBean> {

    private RoleInfo roleInfo;
    private String roleAction;

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public String getRoleAction() {
        return roleAction;
    }

    public void setRoleAction(String roleAction) {
        this.roleAction = roleAction;
    }

    @Override
    public void onSuccess(BaseBean response) {
        // Both branches log the action and the role, so a failed report can be matched to the role
        // that was sent.
        if (response.code == SDKConstants.Codes.success) {
            LogUtil.openLog("角色信息上报成功：\n" + roleAction + " " + getRoleInfo().toString());

        } else {
            LogUtil.openLog("角色信息上报失败：\n" + roleAction + " " + getRoleInfo().toString());
        }
    }

    @Override
    public void onError(String response) {
        LogUtil.openLog("角色信息上报失败：\n" + roleAction + " " + getRoleInfo().toString());
    }

    @Override
    public void initDatas() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(ACCESS_TOKEN, SDKManager.getInstance().getLastToken());
        // The role is serialized with fastjson and then URL-encoded before it joins the
        // parameters.
        param.put(ROLE_INFO, URLEncoder.encode(JSON.toJSONString(getRoleInfo())));
        param.put(ACTION, getRoleAction());
        param = addChannelCommonParams(param);
        addParams(param);
        setUrlNotHost("/api/log/role");
    }

    @Override
    public void loadDatas() {
        post(this);
    }

}
