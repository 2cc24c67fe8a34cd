/*
 * Application that forwards attachBaseContext and onCreate to the XhImp singleton.
 */
package com.norrirel.ninegame.app;

import android.app.Application;
import android.content.Context;

import com.r2.diablo.base.DiablobaseApp;
import com.xh.libcommon.api.XhImp;

/**
 * The game's Application: it hands its start to the SDK.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        XhImp.getInstance().onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // DiablobaseApp is initialized before the SDK hears of the create, so code reading
        // DiablobaseApp.getInstance afterwards finds it ready.
        DiablobaseApp.initialize(this);
        XhImp.getInstance().onApplicationCreate(this);
    }
}
