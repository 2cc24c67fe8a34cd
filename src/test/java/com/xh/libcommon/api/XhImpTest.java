/*
 * Starts GameActivity before each test so the app's start and the activity's creation have joined
 * XhImp to the UC plugin, then drives XhImp's jobs and checks what the listener heard, what
 * SDKManager and UC store, and what was logged or toasted. Network answers are waited for with
 * waitFor or replaced by calling a view model's onSuccess; UC callbacks are replayed through the
 * plugin receiver's subscribed methods. advance() before each call moves the clock past
 * ThrottleUtil's interval.
 */
package com.xh.libcommon.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.norrirel.ninegame.app.AppTestBase;
import com.norrirel.ninegame.app.GameActivity;
import com.xh.channel.SDKManager;
import com.xh.channel.bean.InitBean;
import com.xh.channel.model.ChannelPayViewModel;
import com.xh.channel.model.InitViewModel;
import com.xh.libcommon.SDKConfig;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.PluginUtils;
import com.xh.uc.openapi.UcPluginLogic;

import oaid.DeviceIdentifier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The jobs a game calls on XhImp, through the UC plugin as the app's start joins them. */
public class XhImpTest extends AppTestBase {

    private static final String OAID = "9d8c7b6a-5f4e-4d3c-9b2a-0f1e2d3c4b5a";

    private ActivityController<GameActivity> game;
    private GameActivity activity;
    private final XhImp sdk = XhImp.getInstance();

    @Before
    public void startGame() {
        // setup takes GameActivity through create, start and resume, which the tests expect to
        // store it in SDKManager and to start the init request.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        activity = game.get();
    }

    @Test
    public void appStartCreatesUcPluginAndActivityCreateStoresIt() throws Exception {
        assertTrue(getPlugin() instanceof UcPluginLogic);
        assertSame(activity, SDKManager.getInstance().getGameActivity());
    }

    @Test
    public void initRequestFailsAndShowsTheError() throws Exception {
        // Waits up to 200 rounds of 25 ms for the failed init request's toast, and expects exactly
        // one.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void initResultOnBusRunsDeviceLogAndUcInit() throws Exception {
        initThroughBus(200, "ok");
        assertEquals("[init ok]", heard.toString());
        // After a successful init the device log request runs and its error is logged under the
        // XhSDK tag; waitFor gives its thread time to answer.
        waitFor(() -> logged("设备信息上报错误"));
        assertTrue(logged("设备信息上报错误"));
    }

    @Test
    public void recreatedActivityStillGetsTheInitResult() {
        // The first activity is destroyed and a second created; heard is cleared after that, so
        // only what this init produces counts.
        game.pause().stop().destroy();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        heard.clear();
        initThroughBus(200, "ok");
        assertEquals("[init ok]", heard.toString());
    }

    @Test
    public void ucInitFailureIsRetriedOnceThenToldToTheListener() throws Exception {
        initThroughBus(200, "ok");
        // Event 2 comes twice: the expected list has a second init ok after the first delivery,
        // and the failure with its message only after the second.
        ucEvent(2, "no network");
        shadowOf(Looper.getMainLooper()).idle();
        ucEvent(2, "no network");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[init ok, init ok, init failed: no network]", heard.toString());
    }

    @Test
    public void failedInitResultTellsTheServerMessage() {
        initThroughBus(500, "server busy");
        assertEquals("[init failed: server busy]", heard.toString());
    }

    @Test
    public void loginLogoutAndExitThroughUc() throws Exception {
        initThroughBus(200, "ok");
        advance();
        sdk.setLoginListener(listener);
        advance();
        sdk.login(activity);
        // UC's session goes on to the channel login request, which fails: its host is hidden.
        waitFor(() -> heard.size() > 1);
        // The channel login request ends in failure, heard as login failed with an empty message.
        assertTrue(logged("渠道登录失败"));
        // Event 5 replays a cancel from UC, heard as login failed with the data as its message.
        ucEvent(5, "cancelled");

        advance();
        sdk.setLogoutListener(listener);
        advance();
        sdk.logout(activity);
        advance();
        sdk.setExitListener(listener);
        advance();
        sdk.exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[init ok, login failed: , login failed: cancelled, logout ok, exit ok]", heard.toString());
    }

    @Test
    public void payStoresTheOrderAndUcPayAnswersUnpaid() throws Exception {
        initThroughBus(200, "ok");
        RoleInfo role = role("12");
        advance();
        sdk.enterGame(activity, role);
        OrderInfo order = new OrderInfo();
        order.cpOrderId = "cp-1";
        order.extraParams = "";
        order.price = 6;
        advance();
        // The count is taken before pay, so waitFor waits for exactly the toast that pay's request
        // brings.
        int toasts = ShadowToast.shownToastCount();
        sdk.pay(activity, order, role);
        assertSame(order, SDKManager.getInstance().getOrderInfo());
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // A pay answer fed directly; its partner amount 6.00 is expected in the order text logged
        // when the page closes.
        new ChannelPayViewModel().onSuccess("{\"code\":200,\"msg\":\"ok\",\"data\":{\"my_order_no\":\"o-1\","
                + "\"partner_data\":{\"amount\":\"6.00\",\"accountId\":\"a\",\"signType\":\"MD5\",\"sign\":\"s\"}}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("页面关闭,订单信息: 6.00,"));
    }

    @Test
    public void roleReportsAreStoredForPayAndSubmittedToUc() {
        initThroughBus(200, "ok");
        RoleInfo entered = role("1");
        RoleInfo created = role("2");
        RoleInfo levelled = role("3");
        advance();
        sdk.enterGame(activity, entered);
        assertSame(entered, SDKManager.getInstance().getRoleInfo());
        advance();
        sdk.createNewRole(activity, created);
        assertSame(created, SDKManager.getInstance().getRoleInfo());
        advance();
        sdk.roleLevelUp(activity, levelled);
        assertSame(levelled, SDKManager.getInstance().getRoleInfo());
        // Each report replaces the stored role, and UC holds the last one: level 3, role id r-3
        // and zone s1 all come from levelled.
        SDKParams submitted = UCGameSdk.defaultSdk().getRoleData();
        assertEquals("3", submitted.get("roleLevel"));
        assertEquals("r-3", submitted.get("roleId"));
        assertEquals("s1", submitted.get("zoneId"));
    }

    @Test
    public void pidGidAndOaidCachedOnceReported() {
        assertEquals("1001", sdk.getPid());
        assertEquals("3117871", sdk.getGid());
        // With OAID disabled, getOAID is expected to give "" even while the identifier has a
        // value.
        SDKConfig.getInstance().setOaidEnable(false);
        DeviceIdentifier.setOAID(OAID);
        assertEquals("", sdk.getOAID());

        DeviceIdentifier.setOAID(null);
        advance();
        // Each login reads the identifier: a null leaves the value empty, the first real value is
        // kept, and a later different value does not replace it.
        sdk.login(activity);
        assertEquals("", sdk.getOAID());
        DeviceIdentifier.setOAID(OAID);
        advance();
        sdk.login(activity);
        assertEquals(OAID, sdk.getOAID());
        DeviceIdentifier.setOAID("5b2e9f60-7c1d-4a3e-8f00-1234567890ab");
        advance();
        sdk.login(activity);
        assertEquals(OAID, sdk.getOAID());
    }

    /** XhImp.init, then the init answer as InitViewModel posts it on the Bus. */
    private void initThroughBus(int code, String msg) {
        advance();
        sdk.init(activity, listener);
        InitBean bean = new InitBean();
        bean.code = code;
        bean.msg = msg;
        // A fresh InitViewModel's onSuccess stands in for the server's reply; the idle delivers
        // what it posts on the Bus.
        new InitViewModel().onSuccess(bean);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delivers a UC event the stand-in does not send to the plugin's receiver. */
    private void ucEvent(int event, String data) throws Exception {
        Field receiverField = UcPluginLogic.class.getDeclaredField("receiver");
        receiverField.setAccessible(true);
        Object receiver = receiverField.get(getPlugin());
        // Every declared method whose @Subscribe event matches is invoked with data as its one
        // argument; with no match nothing happens.
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe != null && subscribe.event() == event) {
                method.setAccessible(true);
                method.invoke(receiver, data);
            }
        }
    }

    private static Object getPlugin() throws Exception {
        Field plugin = PluginUtils.class.getDeclaredField("plugin");
        plugin.setAccessible(true);
        return plugin.get(PluginUtils.getInstance());
    }

    private static RoleInfo role(String level) {
        RoleInfo role = new RoleInfo();
        // Id and level come from the level string, so role("3") has id r-3 on server s1.
        role.role_id = "r-" + level;
        role.role_name = "hero";
        role.role_level = level;
        role.server_id = "s1";
        role.server_name = "server 1";
        return role;
    }
}
