/*
 * Launcher Activity that forwards each lifecycle callback to the XhImp singleton, along with new
 * intents, saved state, configuration changes, activity results and permission results, and starts
 * the SDK's init from onCreate. Each override calls super before the SDK, so the framework's own
 * handling is done first. The game learns the init outcome only as a log line.
 */
package com.norrirel.ninegame.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.xh.libcommon.api.XhImp;
import com.xh.libcommon.listener.IInitListener;

/**
 * The game's launcher Activity, doing the game's part only: it hands each lifecycle call to the
 * SDK and asks it to init.
 */
public class GameActivity extends Activity {

    /**
     * Log tag for the two init outcome messages below.
     */
    private static final String TAG = "Game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK hears onCreate before init is requested, so init runs against an activity it has
        // already been told exists.
        XhImp.getInstance().onCreate(this, savedInstanceState);
        // Init is requested on every onCreate, so an activity that is recreated asks again.
        XhImp.getInstance().init(this, new IInitListener() {
            @Override
            public void onInitSuccess() {
                Log.i(TAG, "SDK init succeeded");
            }

            @Override
            public void onInitFailed(String msg) {
                // Failure is logged at info level, like success, with the SDK's message appended;
                // the game takes no other action.
                Log.i(TAG, "SDK init failed: " + msg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        XhImp.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XhImp.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XhImp.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XhImp.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XhImp.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XhImp.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XhImp.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XhImp.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This hook passes the activity along with the new configuration.
        XhImp.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XhImp.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike the other hooks, this one hands the SDK no activity, only the request code,
        // permissions and results.
        XhImp.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
