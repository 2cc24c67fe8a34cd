/*
 * Drives the app in one test as a device would. The manifest's launcher activity is resolved and
 * run from creation to destruction while its init request is awaited, then the developer settings
 * fragment is attached to a bare Activity and its labels and host rows are printed. Results go to
 * standard out rather than into assertions.
 */
package com.norrirel.ninegame.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.r2.diablo.arch.mpass.base.R;
import com.r2.diablo.arch.mpass.settings.DevSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start where Robolectric is the Android host (see the README): the manifest's
 * Application and launcher Activity through their whole lifecycle, then the developer settings
 * screen hosted in an Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The app's start replaces the default uncaught exception handler; the one saved here is
        // put back in finally, even when a step throws.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            runApp();
            showSettings();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    private void runApp() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // An intent limited to the app's package resolves to its launcher activity; with none,
        // info is null and the print below throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        System.out.println("== Launcher activity: " + info.activityInfo.name);
        ActivityController<? extends Activity> game = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup();
        // The init request runs on xUtils' threads; its end comes back on the main looper.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            // Up to 100 rounds of idling and 100 ms sleeps, about ten seconds, until the first
            // toast marks the request's end; if none comes, the toast text printed below is null.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("== Init request ended; the SDK's message: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        game.pause().stop().destroy();
    }

    private void showSettings() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow adds the fragment before returning, and the idle then runs the work it posted
        // on the main looper, such as laying out the list.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new DevSettingFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== Developer settings: " + ((TextView) host.findViewById(R.id.btn_utdid)).getText()
                + " | " + ((TextView) host.findViewById(R.id.btn_version_code)).getText());
        RecyclerView rows = host.findViewById(R.id.recycler_view);
        // getChildCount counts only the rows laid out as views, and each one prints as its host
        // name followed by every option, marked [x] when checked and [ ] otherwise.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            RadioGroup options = row.findViewById(R.id.rg_options);
            StringBuilder line = new StringBuilder("   host " + ((TextView) row.findViewById(R.id.tv_host_name)).getText() + ":");
            for (int j = 0; j < options.getChildCount(); j++) {
                RadioButton option = (RadioButton) options.getChildAt(j);
                line.append(option.isChecked() ? " [x] " : " [ ] ").append(option.getText());
            }
            System.out.println(line);
        }
    }
}
