/*
 * Process-wide store shared by the channel code. It holds the game activity, the game's listeners,
 * the init answer, the current payment's order and role, the login flag, and a handler bound to
 * the main thread. Getters and setters read and write plain fields; only getDevice and
 * handleLoginSuccess add logic. The login token is kept in SpUtils under SDKConstants.token, while
 * all other state lives in memory.
 */
package com.xh.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xh.channel.bean.Device;
import com.xh.channel.bean.InitBean;
import com.xh.channel.bean.LoginBean;
import com.xh.channel.constants.SDKConstants;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.SpUtils;

/**
 * The channel's state: the game activity, the game's listeners, the init answer, the order and
 * role being paid for, and the login.
 */
public class SDKManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SDKManager instance = new SDKManager();

    /**
     * Bound to the main looper, so work posted here runs on the UI thread, whichever thread posts
     * it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity gameActivity;
    private IInitListener iInitListener;
    private ILoginListener loginListener;
    private ILogoutListener logoutListener;
    private IPayListener payListener;
    private IExitListener iExitListener;
    private InitBean initBean;
    private OrderInfo orderInfo;
    private RoleInfo roleInfo;
    private boolean login;

    public static SDKManager getInstance() {
        return instance;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public void setGameActivity(Activity gameActivity) {
        this.gameActivity = gameActivity;
    }

    public IInitListener getiInitListener() {
        return iInitListener;
    }

    public void setiInitListener(IInitListener iInitListener) {
        this.iInitListener = iInitListener;
    }

    public ILoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(ILoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public ILogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(ILogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void setPayListener(IPayListener payListener) {
        this.payListener = payListener;
    }

    public IExitListener getiExitListener() {
        return iExitListener;
    }

    public void setiExitListener(IExitListener iExitListener) {
        this.iExitListener = iExitListener;
    }

    public void setInitBean(InitBean initBean) {
        this.initBean = initBean;
    }

    /** The device's routing from the init answer; null before a successful init. */
    public Device getDevice() {
        // Both levels are guarded: with no init answer stored, or one whose data is null, the
        // result is null, so callers must check before reading login or play.
        return initBean == null || initBean.data == null ? null : initBean.data.device;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /** The token of the last login. */
    public String getLastToken() {
        // When nothing is stored, the default passed here comes back. The cast assumes the stored
        // value is a String.
        return (String) SpUtils.getValue(SDKConstants.token, "");
    }

    /** Stores the login's token, marks the user logged in and tells the game's login listener. */
    public void handleLoginSuccess(LoginBean loginBean) {
        // A login answer with no data stores an empty token and still counts as success.
        String token = loginBean.data == null ? "" : loginBean.data.token;
        // The token is stored before the listener runs, so a listener that calls getLastToken sees
        // the new token.
        SpUtils.putValue(SDKConstants.token, token);
        setLogin(true);
        // With no login listener set, the login is still recorded and the game simply hears
        // nothing.
        if (loginListener != null) {
            loginListener.onLoginSuccess(token);
        }
    }
}
