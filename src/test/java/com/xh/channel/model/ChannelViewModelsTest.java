/*
 * Feeds answers straight into the channel's pay and login view models, and reads back the request
 * parameters they build, with no network call. Order answers reach onOrder through the Bus once
 * the main looper is idled; login answers reach the shared listener and a per-test callback, both
 * recorded in heard. encode builds the device field a pay answer carries.
 */
package com.xh.channel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norrirel.ninegame.app.AppTestBase;
import com.xh.channel.SDKManager;
import com.xh.channel.bean.ChannelOrderBean;
import com.xh.channel.bean.LoginBean;
import com.xh.channel.interfaces.CallBack;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.ChannelConfig;
import com.xh.libcommon.tools.PixUtils;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xbus.annotation.BusReceiver;
import com.xh.libcommon.xutils.BaseViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/** The channel's order and login requests: what they send and how they read the answer. */
public class ChannelViewModelsTest extends AppTestBase {

    /**
     * Stays null unless an order answer gets posted, so assertNull shows that an error answer sent
     * nothing.
     */
    private ChannelOrderBean posted;

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onOrder(ChannelOrderBean bean) {
        posted = bean;
    }

    @Before
    public void listen() {
        // Registered before and removed after each test, so the Bus holds no receiver left from an
        // earlier test instance.
        Bus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        Bus.getDefault().unregister(this);
    }

    @Test
    public void orderErrorCodeShowsTheMessageAndPostsNothing() {
        order("{\"code\":401,\"msg\":\"token expired\",\"data\":{}}");
        assertEquals("token expired", ShadowToast.getTextOfLatestToast());
        assertNull(posted);
    }

    @Test
    public void orderDeviceFieldDecidesPlay() {
        // Encoding with the game key lets the view model decode the device field; a decoded
        // {"play":true} is expected to set posted.play, and {} to leave it false.
        String withPlay = encode("{\"play\":true}", ChannelConfig.getXhGameKey());
        String response = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"device\":\"" + withPlay + "\"}}";
        order(response);
        assertTrue(posted.play);
        // The whole raw answer, not only its data part, is expected to travel on as the pay data.
        assertEquals(response, posted.getChannelPayDatas());

        order("{\"code\":200,\"msg\":\"ok\",\"data\":{\"device\":\"" + encode("{}", ChannelConfig.getXhGameKey()) + "\"}}");
        assertFalse(posted.play);
    }

    @Test
    public void orderRequestSendsRoleLevelAsNumberAndUnknownForNoExtra() throws Exception {
        OrderInfo order = new OrderInfo();
        order.cpOrderId = "cp-9";
        order.extraParams = "";
        SDKManager.getInstance().setOrderInfo(order);
        RoleInfo role = new RoleInfo();
        role.role_level = "007";
        SDKManager.getInstance().setRoleInfo(role);
        ChannelPayViewModel viewModel = new ChannelPayViewModel();
        viewModel.initDatas();
        // Level "007" is expected to go out as "7", and an empty extraParams as "unknown".
        assertEquals("7", param(viewModel, "role_level"));
        assertEquals("unknown", param(viewModel, "game_ext"));
        assertEquals("cp-9", param(viewModel, "game_order_no"));
    }

    @Test
    public void deviceLogSendsScreenWidthAndHeight() throws Exception {
        ChannelDeviceLogViewModel viewModel = new ChannelDeviceLogViewModel();
        viewModel.initDatas();
        assertEquals(String.valueOf(PixUtils.getScreenWidth()), param(viewModel, "wpi"));
        assertEquals(String.valueOf(PixUtils.getScreenHeight()), param(viewModel, "hpi"));
        assertEquals(ChannelConfig.SDK_VERSION, param(viewModel, "sdk_ver"));
    }

    @Test
    public void loginSuccessStoresTokenAndTellsListenerThenCallback() {
        SDKManager.getInstance().setLoginListener(listener);
        ChannelLoginViewModel viewModel = new ChannelLoginViewModel();
        viewModel.setCallBack(new CallBack<LoginBean>() {
            public void onSuccess(LoginBean response) {
                heard.add("callback");
            }

            public void onError(String msg) {
            }
        });
        // onSuccess gets a built bean directly; after the idle the expected order puts the
        // listener's entry before the callback's.
        viewModel.onSuccess(login(200, "ok", "t-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[login ok: t-1, callback]", heard.toString());
        assertEquals("t-1", SDKManager.getInstance().getLastToken());
    }

    @Test
    public void loginFailureTellsListenerTheServerMessage() {
        SDKManager.getInstance().setLoginListener(listener);
        new ChannelLoginViewModel().onSuccess(login(403, "banned", "t-2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[login failed: banned]", heard.toString());
        // A refused login leaves the last token empty rather than storing t-2.
        assertEquals("", SDKManager.getInstance().getLastToken());
    }

    private void order(String response) {
        new ChannelPayViewModel().onSuccess(response);
        // A fresh view model per answer; the idle delivers the Bus event to onOrder before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LoginBean login(int code, String msg, String token) {
        LoginBean bean = new LoginBean();
        bean.code = code;
        bean.msg = msg;
        bean.data = new LoginBean.DataBean();
        bean.data.token = token;
        return bean;
    }

    /** The server's side of the field encoding EncryptUtils reads. */
    private static String encode(String text, String key) {
        // Each UTF-8 byte plus the key byte at the same position, the key repeating, is written as
        // '@' and the decimal sum: with key "ab" (97, 98), "{}" (123, 125) becomes "@220@223".
        // EncryptUtils matches runs of digits, so the '@' only separates them.
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] keyData = key.getBytes(StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff turns bytes above 127 into 128 to 255 before adding, as the
            // decoding side masks the key.
            out.append('@').append((data[i] & 0xff) + (keyData[i % keyData.length] & 0xff));
        }
        return out.toString();
    }

    private static String param(BaseViewModel<?> viewModel, String name) throws Exception {
        // baseParams is the xUtils RequestParams that initDatas fills; the first value stored
        // under the name is returned.
        Field field = BaseViewModel.class.getDeclaredField("baseParams");
        field.setAccessible(true);
        return ((org.xutils.http.RequestParams) field.get(viewModel)).getParams(name).get(0).getValueStrOrNull();
    }
}
