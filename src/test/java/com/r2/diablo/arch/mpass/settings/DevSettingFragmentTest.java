/*
 * Attaches the developer settings fragment to a fresh Activity before each test, then presses its
 * buttons and reads the host list. The tests check the environment selection, the values written
 * to the "main" preferences, the copied device id, the version label and the page the test button
 * opens. click presses a view and drains the main looper; checked reads the selected option of the
 * first row.
 */
package com.r2.diablo.arch.mpass.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrirel.ninegame.app.AppTestBase;
import com.r2.diablo.arch.mpass.base.R;
import com.r2.diablo.arch.mpass.settings.host.NGEnv;
import com.r2.diablo.arch.mpass.settings.host.NGHost;
import com.r2.diablo.base.DiablobaseApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The developer settings screen, hosted in an Activity as the page host would. */
public class DevSettingFragmentTest extends AppTestBase {

    private Activity host;

    @Before
    public void showScreen() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The fragment goes into android.R.id.content, the Activity's content frame, and commitNow
        // adds it at once so its views exist when the idle runs.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new DevSettingFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsOneRowPerHostWithItsEnvChecked() {
        RecyclerView rows = host.findViewById(R.id.recycler_view);
        // One row per entry of NGHost.HOST_CONFIG, the first named mtop, with the online
        // environment selected before any button is pressed.
        assertEquals(NGHost.HOST_CONFIG.length, rows.getChildCount());
        assertEquals("mtop", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_host_name)).getText().toString());
        assertEquals(NGEnv.ONLINE.getAlias(), checked());
    }

    @Test
    public void envButtonsSwitchTheSelection() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE);
        click(R.id.btn_test);
        assertEquals(NGEnv.TEST.getAlias(), checked());
        // The first test button stores mode 1 with its mtop domain, the second stores mode 2, and
        // NGHost's config for NGEnv.TEST then holds the second button's domain.
        assertEquals(1, prefs.getInt("debug_daily_mode", 0));
        assertEquals("acs.waptest.taobao.com", prefs.getString("debug_daily_mtop_domain", null));

        click(R.id.btn_test2);
        assertEquals(2, prefs.getInt("debug_daily_mode", 0));
        assertEquals("acs-m.waptest.taobao.net", NGHost.MTOP_SERVICE.getConfig().get(NGEnv.TEST));

        click(R.id.btn_pre);
        assertEquals(NGEnv.PREPARE.getAlias(), checked());
        click(R.id.btn_online);
        assertEquals(NGEnv.ONLINE.getAlias(), checked());
    }

    @Test
    public void utdidButtonCopiesTheUtdidAndVersionCodeIsShown() {
        String utdid = DiablobaseApp.getInstance().getOptions().getUtdid();
        click(R.id.btn_utdid);
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(utdid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Besides the clipboard holding the device id, the test expects this fixed toast text and
        // the version code 101 after the label's prefix.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertEquals("v_code：101", ((TextView) host.findViewById(R.id.btn_version_code)).getText().toString());
    }

    @Test
    public void testPageButtonAsksThePageHost() {
        click(R.id.btn_open_test_page);
        // The button starts an activity for this URI; the application shadow records the intent
        // for getNextStartedActivity instead of launching anything.
        assertEquals("yzb://web.9game.cn/open?page=test_home",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    private void click(int id) {
        host.findViewById(id).performClick();
        // Idling runs what the click posted to the main looper, so preferences, selection, toasts
        // and clipboard are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String checked() {
        RecyclerView rows = host.findViewById(R.id.recycler_view);
        RadioGroup options = rows.getChildAt(0).findViewById(R.id.rg_options);
        // Reads the first row only, the mtop host, and returns the label of its checked option for
        // comparison with an NGEnv alias.
        return ((RadioButton) options.findViewById(options.getCheckedRadioButtonId())).getText().toString();
    }
}
