/*
 * Sets up the Agoo cloud-messaging client once and synchronously, using the launcher's build
 * constants and the app UUID. The single static entry point builds a settings object, registers
 * one push observer and hands the settings to the messaging singleton. Failures are logged and not
 * rethrown, so startup carries on without push.
 */
package com.r2.diablo.arch.mpass.launcher.task.agoo;

import android.content.Context;

import com.r2.diablo.arch.library.base.log.L;
import com.r2.diablo.arch.mpass.launcher.BuildConfig;
import com.r2.diablo.arch.mpass.launcher.task.agoo.push.YzPushMsgObserver;
import com.r2.diablo.base.DiablobaseApp;
import com.r2.diablo.base.cloudmessage.DiablobaseMessagingSettings;
import com.r2.diablo.base.cloudmessage.DiablobaseMesssaging;
import com.r2.diablo.base.cloudmessage.stat.IMessageStat;

import java.util.HashMap;
import java.util.Map;

public class NgAgooPushMessage {

    public static void initSync(Context context){
        try {
            // The stat hook's three callbacks ignore every event, so messaging statistics are
            // dropped.
            IMessageStat stat = new IMessageStat() {
                @Override
                public void statAction(String action) {

                }

                @Override
                public void statAction(String action, Map<String, String> map) {

                }

                @Override
                public void statTraceExpAlarm(String s, String s1, String s2, String s3) {

                }
            };

            // Raw map keyed by a one-element String array; the "YZ" key routes to the shared
            // YzPushMsgObserver instance.
            Map observerMap = new HashMap<>(3);
            observerMap.put(new String[]{"YZ"}, YzPushMsgObserver.getInstance());

            DiablobaseMessagingSettings settings = new DiablobaseMessagingSettings.Builder()
                    .setAgooAppKey(BuildConfig.APP_ID)
                    .setPackageName(BuildConfig.APPLICATION_PACKAGE_NAME)
                    .setUuid(DiablobaseApp.getInstance().getOptions().getUuid())
                    .setBindUserId(DiablobaseApp.getInstance().getOptions().getUuid())
                    .setTtid("ninegame@yzb_android_" + BuildConfig.VERSION_NAME)
                    .setMessageStat(stat)
                    .setObserverMap(observerMap)
                    .setSyncInit(true)
                    .build();

            DiablobaseMesssaging.getInstance()
                    .initialize(settings);

        }catch (Exception e){
            L.e(e);
        }
    }
}
