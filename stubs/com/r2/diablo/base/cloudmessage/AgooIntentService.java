package com.r2.diablo.base.cloudmessage;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push SDK's message service (a push service, not rebuilt): it binds to nothing
 * and handles no message.
 */
public class AgooIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
