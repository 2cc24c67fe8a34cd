package com.norrirel.ninegame.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.tools.ThrottleUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs each test in the app as its manifest starts it, and undoes what that start leaves behind
 * in the test JVM: the crash handler that would exit it, and the throttle times of an earlier
 * test's clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    /** What the game's listeners heard, in order. */
    protected final List<String> heard = new ArrayList<>();
    protected final Listener listener = new Listener();

    @Before
    public void clearThrottle() throws Exception {
        Field lastCalls = ThrottleUtil.class.getDeclaredField("lastCalls");
        lastCalls.setAccessible(true);
        ((Map<?, ?>) lastCalls.get(null)).clear();
    }

    @After
    public void removeCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
    }

    /** Lets the throttle interval pass, running what falls due on the main looper. */
    protected static void advance() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Runs the main looper until the condition holds, while xUtils' threads answer. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XhSDK")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected class Listener implements IInitListener, ILoginListener, ILogoutListener, IExitListener {
        public void onInitSuccess() {
            heard.add("init ok");
        }

        public void onInitFailed(String msg) {
            heard.add("init failed: " + msg);
        }

        public void onLoginSuccess(String token) {
            heard.add("login ok: " + token);
        }

        public void onLoginFailed(String msg) {
            heard.add("login failed: " + msg);
        }

        public void onLogoutSuccess() {
            heard.add("logout ok");
        }

        public void onLogoutFailed(String msg) {
            heard.add("logout failed: " + msg);
        }

        public void onSuccess() {
            heard.add("exit ok");
        }

        public void onFailed(String msg) {
            heard.add("exit failed: " + msg);
        }
    }
}
