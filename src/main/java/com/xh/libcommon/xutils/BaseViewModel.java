/*
 * Base for request view models that send a form-encoded HTTP POST or GET through x.http(), show a
 * LoadingDialog while the request runs, and pass the parsed reply to a CallBack. Callers set a URL
 * and add body parameters into the shared baseParams, then call post or get. Each of those runs
 * the subclass's initDatas first, posts showLoading to the main thread, and on success requires a
 * non-empty JSON reply with a required key. The reply is then converted with fastjson to the
 * callback's generic type argument. Static helpers build common request parameters from config and
 * stored preferences, then sign them with an MD5 over the sorted key/value pairs plus an app key.
 */
package com.xh.libcommon.xutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.xh.libcommon.StringFog;
import com.xh.libcommon.global.AppGlobals;
import com.xh.libcommon.interfaces.CallBack;
import com.xh.libcommon.tools.ChannelConfig;
import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.view.LoadingDialog;
import com.xh.libcommon.xutils.common.Callback;
import com.xh.libcommon.xutils.http.RequestParams;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseViewModel<T> implements CallBack<T> {
    /**
     * Parameter-name constants used as map keys by addCommonParams and addChannelCommonParams;
     * android_2 is put in as the value for OS, not as a key.
     */
    public static final String CODE = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String UINFO = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String android_2 = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String SIGN = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String PID = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String GID = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String P_MID = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String MID = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String OS = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String IDFA = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String MOBILE = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String TM = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String ACCESS_TOKEN = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String REAL_NAME = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String UNAME = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String PASSWORD = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String ID_NUMBER = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String TYPE = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String ROLE_INFO = StringFog.decrypt(new byte[]{},new byte[]{});
    /**
     * Prefix that setUrlNotHost puts before a relative path; it is static, so every instance
     * shares it.
     */
    private static String baseHost = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String ACTION=StringFog.decrypt(new byte[]{},new byte[]{});
    private Context context;
    private LoadingDialog loadingDialog;
    private String url;
    public int errorCode=-100;
    public final int successCode=200;
    /**
     * Messages passed to CallBack.onError: errorMsg for transport failures and, in get, malformed
     * JSON; errorMsgDataParsingException when the key check or conversion fails; errorMsgDataEmpty
     * for an empty reply body.
     */
    private String errorMsg=StringFog.decrypt(new byte[]{},new byte[]{});
    private String errorMsgDataParsingException=StringFog.decrypt(new byte[]{},new byte[]{});
    private String errorMsgDataEmpty=StringFog.decrypt(new byte[]{},new byte[]{});
    /**
     * One RequestParams serves every call on this instance, and nothing in this class resets it,
     * so parameters added earlier stay in place and the URI is whatever setUrl or setUrlNotHost
     * last set.
     */
    private RequestParams baseParams = new RequestParams();
    /**
     * Created lazily by getMainHandler and bound to the main looper, so dialog and toast work runs
     * on the UI thread.
     */
    private Handler mainHandler;


    protected BaseViewModel() {
        XHSDKConfig.getInstance();
        XHSDKConfig.loadConfig();
        // Loads the SDK configuration and initialises the x library with the application before
        // any request can be built.
        x.Ext.init(AppGlobals.getApplication());
    }


    public abstract void initDatas();//初始化方法

    public abstract void loadDatas();//加载数据

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /**
     * 设置Url，不包含域名
     */
    public BaseViewModel setUrlNotHost(String url) {
        // Plain concatenation with no slash inserted: with a prefix ending in a slash and path
        // "api/login", the stored URL is prefix + "api/login".
        this.url = baseHost + url;
        baseParams.setUri(this.url);
        return this;
    }
    public BaseViewModel setUrl(String url) {
        // Uses the URL as given, with no host prefix; both setters return this so they can be
        // chained before post or get.
        this.url = url;
        baseParams.setUri(this.url);
        return this;
    }
    /**
     * 添加请求参数
     */
    public BaseViewModel addParams(HashMap<String, String> param) {
        // Copies every entry into the request body; a null map throws NullPointerException here.
        for (Map.Entry<String, String> entry : param.entrySet()) {
            baseParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        return this;
    }
    public BaseViewModel addParam(String key,String value) {
        baseParams.addBodyParameter(key,value);
        return this;
    }
    public Handler getMainHandler() {
        // The first call creates and caches the Handler; later calls return the same one.
        if(mainHandler==null){
            return mainHandler =new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public BaseViewModel post(final CallBack<T> callBack) {
        try {
            // initDatas runs before the request so a subclass can add parameters first; its
            // exceptions are logged and the request still goes ahead.
            initDatas();
        }catch (Exception e){
            LogUtil.e(getClass().getName()+StringFog.decrypt(new byte[]{},new byte[]{})+e.toString() );
        }
        showLoading();
        x.http().post(baseParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(StringFog.decrypt(new byte[]{},new byte[]{})+baseParams.toString());// 输出 访问地址
                LogUtil.d(StringFog.decrypt(new byte[]{},new byte[]{})+url+StringFog.decrypt(new byte[]{},new byte[]{})+result);
                // The dialog is closed before any early return, so it does not stay up when the
                // reply is empty or invalid; onFinished closes it again, which only dismisses if
                // the dialog is still showing.
                closeLoading();
                if(callBack==null){return;}
                if(TextUtils.isEmpty(result)){
                    callBack.onError(errorMsgDataEmpty);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without the required key is reported as a parsing error and never
                    // converted.
                    boolean code = jsonObject.has(StringFog.decrypt(new byte[]{},new byte[]{}));
                    if(!code){
                        callBack.onError(errorMsgDataParsingException);
                        return;
                    }
                    // getInt throws JSONException when that value is not an integer, which the
                    // catch below reports as a parsing error; the value itself is not kept.
                    jsonObject.getInt(StringFog.decrypt(new byte[]{},new byte[]{}));
                    // The target type comes from the callback's class hierarchy, not from T of
                    // this instance; generic interfaces are not examined, so the callback's class
                    // or an ancestor must extend a parameterized class.
                    ParameterizedType type = findParameterizedType(callBack.getClass());
                    Type argument = type.getActualTypeArguments()[0];
                    // The whole reply is converted, so the envelope, not just one field, is mapped
                    // onto the target type.
                    T response = (T) convert(result, argument);
                    if(response==null){
                        callBack.onError(errorMsgDataParsingException);
                        return;
                    }
                    callBack.onSuccess(response);
                } catch (JSONException e) {
                    callBack.onError(errorMsgDataParsingException);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                closeLoading();
                ex.printStackTrace();
                // Transport failures report errorMsg whatever the exception type, after closing
                // the dialog.
                callBack.onError(errorMsg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                closeLoading();
                // Cancellation only closes the dialog and logs; the callback is not told.
                LogUtil.e(cex.toString());
            }

            @Override
            public void onFinished() {
                closeLoading();
            }
        });
        return this;
    }

    private void closeLoading() {
        // Posted to the main thread so callers on any thread reach the dialog through the UI
        // thread; a missing dialog is skipped.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(loadingDialog==null){return;}
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void showLoading() {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(loadingDialog==null){return;}
                // A dialog already showing is dismissed and shown again, so overlapping requests
                // leave one dialog visible, and the first request to finish closes it for all of
                // them.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog.show();
            }
        });
    }

    public static ParameterizedType findParameterizedType(Class<?> clazz) {
        // Walks up from clazz until a generic superclass carries type arguments. Example: for B
        // extends A and A extends BaseViewModel<Foo>, B's superclass A is not parameterized, so
        // the loop moves to A and returns BaseViewModel<Foo>.
        Type type = clazz.getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            // Stops at Object, whose superclass is null, so the loop ends and null is returned
            // when no parameterized ancestor exists.
            if (clazz.getSuperclass() == null) break;
            clazz = clazz.getSuperclass();
            type = clazz.getGenericSuperclass();
        }
        return type instanceof ParameterizedType ? (ParameterizedType) type : null;
    }

    /**
     * Same flow as post, but with a GET and a few different error choices noted below.
     */
    public BaseViewModel get(final CallBack<T> callBack) {
        try {
            initDatas();
        }catch (Exception e){
            LogUtil.e(getClass().getName()+StringFog.decrypt(new byte[]{},new byte[]{})+e.toString() );
        }
        showLoading();
        x.http().get(baseParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.d(StringFog.decrypt(new byte[]{},new byte[]{})+baseParams.toString());// 输出 访问地址
                LogUtil.d(StringFog.decrypt(new byte[]{},new byte[]{})+url+StringFog.decrypt(new byte[]{},new byte[]{})+result);
                closeLoading();
                if(callBack==null){return;}
                if(TextUtils.isEmpty(result)){
                    callBack.onError(errorMsgDataEmpty);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean code = jsonObject.has(StringFog.decrypt(new byte[]{},new byte[]{}));
                    if(!code){
                        callBack.onError(errorMsgDataParsingException);
                        return;
                    }
                    jsonObject.getInt(StringFog.decrypt(new byte[]{},new byte[]{}));
                    // Unlike post, only the immediate generic superclass is read; for a callback
                    // two levels below the parameterized class, the cast throws
                    // ClassCastException.
                    ParameterizedType type = (ParameterizedType) callBack.getClass().getGenericSuperclass();// 获取当前new的对象的泛型父类
                    Type argument = type.getActualTypeArguments()[0];
                    T response = (T) convert(result, argument);
                    if(response==null){
                        callBack.onError(errorMsgDataParsingException);
                        return;
                    }
                    callBack.onSuccess(response);
                } catch (JSONException e) {
                    // Malformed JSON reports errorMsg here, whereas post reports
                    // errorMsgDataParsingException.
                    callBack.onError(errorMsg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.toString());
                callBack.onError(errorMsg);
                closeLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e(cex.toString());
                closeLoading();
            }

            // Does nothing; the dialog is closed in onSuccess, onError and onCancelled instead.
            @Override
            public void onFinished() {
            }
        });
        return this;
    }


    public Object convert(String response, Type type) {
        // Parses twice: first into a fastjson JSONObject, then its string form into the target
        // type; a null first parse returns null, which callers report as a parsing error.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject != null) {
            return JSON.parseObject(jsonObject.toString(), type);
        }
        return null;
    }


    /**
     * Fills params in place and returns the same map, taking PID, GID, the mids and the signing
     * key from XHSDKConfig.
     */
    public static HashMap<String, String> addCommonParams(HashMap<String, String> params) {
        String sp_p_mid = (String) SpUtils.getValue(StringFog.decrypt(new byte[]{},new byte[]{}), "");
        String sp_mid = (String) SpUtils.getValue(StringFog.decrypt(new byte[]{},new byte[]{}), "");
        params.put(PID, XHSDKConfig.getInstance().getXhPid());
        params.put(GID, XHSDKConfig.getInstance().getXhGid());
        // Both P_MID and MID depend on whether the stored MID value is empty: if it is, both come
        // from config; otherwise both come from preferences, including a stored P_MID that may
        // itself be empty.
        params.put(P_MID, TextUtils.isEmpty(sp_mid)?XHSDKConfig.getInstance().getXhPMid():sp_p_mid);
        params.put(MID, TextUtils.isEmpty(sp_mid)?XHSDKConfig.getInstance().getXhMid():sp_mid);
        // Timestamp in whole seconds: 1234567890123 ms becomes "1234567890".
        params.put(TM, String.valueOf(System.currentTimeMillis() / 1000));
        params.put(OS, android_2);
        params.put(IDFA, DeviceUtil.getDeviceID());
        // SIGN is computed after all other entries are in the map, so the signature covers each of
        // them.
        params.put(SIGN, encodeMd5Parameter(params, XHSDKConfig.getInstance().getXhGameKey()));
        return params;
    }
    /**
     * Same steps as addCommonParams, but the ids, mids and signing key come from ChannelConfig.
     */
    public static HashMap<String, String> addChannelCommonParams(HashMap<String, String> params) {
        String sp_p_mid = (String) SpUtils.getValue(StringFog.decrypt(new byte[]{},new byte[]{}), "");
        String sp_mid = (String) SpUtils.getValue(StringFog.decrypt(new byte[]{},new byte[]{}), "");
        params.put(PID, ChannelConfig.getInstance().getXhPid());
        params.put(GID, ChannelConfig.getInstance().getXhGid());
        params.put(P_MID, TextUtils.isEmpty(sp_mid)?ChannelConfig.getInstance().getXhPMid():sp_p_mid);
        params.put(MID, TextUtils.isEmpty(sp_mid)?ChannelConfig.getInstance().getXhMid():sp_mid);
        params.put(TM, String.valueOf(System.currentTimeMillis() / 1000));
        params.put(OS, android_2);
        params.put(IDFA, DeviceUtil.getDeviceID());
        params.put(SIGN, encodeMd5Parameter(params, ChannelConfig.getInstance().getXhGameKey()));
        return params;
    }

    /**
     * Builds the string to hash from keys in ascending String order. Each key is followed by
     * separators and its value; one reserved key and any null value are skipped. appKey is
     * appended before hashing. Example: {b=2, a=1} is visited as a, then b.
     */
    public static String encodeMd5Parameter(HashMap<String, String> map, String appKey){
        Set<String> set= map.keySet();
        List<String> list = new ArrayList<>(set);
        Collections.sort(list);
        StringBuilder builder = new StringBuilder();
        // map.size() equals list.size() because list is a copy of the key set.
        for (int i = 0; i <map.size(); i++) {
            String key=list.get(i);
            if(key.equals(StringFog.decrypt(new byte[]{},new byte[]{}))){
                continue;
            }
            Object val = map.get(list.get(i));
            if(val!=null){
                builder.append(key).append(StringFog.decrypt(new byte[]{},new byte[]{})).append(val).append(StringFog.decrypt(new byte[]{},new byte[]{}));
            }
        }
        // logged before the key is appended so the key stays out of the log
        LogUtil.i(StringFog.decrypt(new byte[]{},new byte[]{})+builder.toString());
        builder.append(appKey);
        String sign=encryptionMd5(builder.toString());
        LogUtil.i(StringFog.decrypt(new byte[]{},new byte[]{})+sign);
        return sign;
    }

    /**
     * Returns lowercase hex digits of the digest, or the initial "" if the algorithm is
     * unavailable; getBytes uses the platform default charset.
     */
    public static String encryptionMd5(String plainText) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance(StringFog.decrypt(new byte[]{},new byte[]{}));
            md.update(plainText.getBytes());
            byte b[] = md.digest();
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so negatives are shifted by 256 into 0..255: byte -1
                // becomes 255, printed as ff.
                int i = b[offset];
                if (i < 0)
                    i += 256;
                // Values below 16 give a single hex digit from toHexString, so a prefix is
                // appended first to keep each byte at a fixed width.
                if (i < 16)
                    buf.append(StringFog.decrypt(new byte[]{},new byte[]{}));
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void showMsg(final String msg) {
        try {
            // Shows a long toast with the application context, so it works from any thread and
            // does not need this instance's context; posting errors are logged.
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppGlobals.getApplication(), msg, Toast.LENGTH_LONG).show();

                }
            });
        }catch (Exception e){
            LogUtil.e(e.toString());
        }
    }
}
