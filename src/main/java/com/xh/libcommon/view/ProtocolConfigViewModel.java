/*
 * Requests the agreement settings with the channel's common parameters and hands a successful
 * answer to Bus subscribers as a ProtocolConfig event; a failure is only logged, so no event is
 * posted for it.
 */
package com.xh.libcommon.view;

import com.xh.libcommon.model.ProtocolConfig;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;

import java.util.HashMap;

/**
 * Fetches the agreement texts and links, and posts them on the bus for ProtocolDialog.
 */
public class ProtocolConfigViewModel extends BaseViewModel<ProtocolConfig> {

    @Override
    public void onSuccess(ProtocolConfig response) {
        Bus.getDefault().post(response);
    }

    @Override
    public void onError(String msg) {
        LogUtil.e("protocol config: " + msg);
    }

    @Override
    public void initDatas() {
        addParams(addChannelCommonParams(new HashMap<String, String>()));
        setUrlNotHost("/api/sdk/protocol");
    }

    @Override
    public void loadDatas() {
        // Passes itself as the callback, so the answer comes back through onSuccess or onError
        // above.
        post(this);
    }
}
