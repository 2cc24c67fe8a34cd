package com.xh.libcommon.base;

import android.app.Activity;

/**
 * A statistics plugin, told of the SDK's milestones.
 */
public interface IStatistics {

    void onDeviceSuccessfully(Activity activity);
}
