/*
 * Shows a full-screen consent dialog for a user agreement and privacy policy, and stores
 * acceptance as a shared-preference flag. The constructor loads the SDK and channel configs and
 * asks a view model for the protocol data. A ProtocolConfig event from the bus fills the intro
 * text and supplies the two page URLs. Tapping either clickable range of the consent text swaps
 * the text panel for an in-dialog WebView, and the back button swaps it back. Accept saves the
 * flag after a three-second loading pause and closes the dialog, refuse ends the process, and bus
 * registration lasts from onCreate until dismiss.
 */
package com.xh.libcommon.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.libcommon.StringFog;
import com.xh.libcommon.model.ProtocolConfig;
import com.xh.libcommon.tools.ChannelConfig;
import com.xh.libcommon.tools.ResourcesUtil;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.XHSDKConfig;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xbus.annotation.BusReceiver;

public class ProtocolDialog extends Dialog implements View.OnClickListener {
    /**
     * Preference key for the accepted flag, shared by the static reader and the private writer, so
     * it must stay the same across launches or earlier consent is no longer found.
     */
    public static String Protocol_state = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * Static so callers can check consent without building the dialog; it returns false until
     * setProtocolState(true) has run once.
     */
    public static boolean getProtocolState() {
        return (Boolean) SpUtils.getValue(Protocol_state, false);
    }

    private void setProtocolState(boolean state) {
        SpUtils.putValue(Protocol_state, state);
    }

    private LoadingDialog loadingDialog;         // 等待框
    private Button refuseBtn;
    private Button acceptBtn;
    private ImageButton backIv;
    private TextView tv_agree_introduce;
    private LinearLayout txtLl;
    private TextView txtTv;
    private SpannableStringBuilder spannable;
    private RelativeLayout contentRl;
    private WebView webView;
    private Handler handler;
    private Handler mainHandler;
    /**
     * Filled only by the bus event and null until it arrives; onCreate and the span clicks both
     * read it.
     */
    private ProtocolConfig protocolConfig;

    public ProtocolDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
        // Runs in the constructor, before onCreate, so the config request is already started when
        // the layout is built.
        preloading();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Created in onCreate before the listeners are attached, because the accept branch of
        // onClick posts its delayed work on this handler.
        handler = new Handler(Looper.getMainLooper());
        loadingDialog = new LoadingDialog(getContext());
        // 加载布局
        int layoutId = ResourcesUtil.getLayoutId(getContext(), StringFog.decrypt(new byte[]{}, new byte[]{}));
        setContentView(layoutId);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only width and height change.
        params.copyFrom(getWindow().getAttributes());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);            //实现全屏弹窗
        int uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |      //实现全屏弹窗
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
        // Cutout mode needs API 28; the value applied is short edges, because it is assigned last
        // before setAttributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp1 = this.getWindow().getAttributes();
//默认
            lp1.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
//内容不延伸到刘海区域
            lp1.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
//内容延伸到短边的刘海区域
            lp1.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp1);
        }
        backIv = findViewById(ResourcesUtil.getIdId(getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        tv_agree_introduce = findViewById(ResourcesUtil.getIdId(getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        txtLl = findViewById(ResourcesUtil.getIdId(getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        txtTv = findViewById(ResourcesUtil.getIdId(getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        String spanText = ResourcesUtil.getString(getContext(), ResourcesUtil.getStringId(getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        spannable = new SpannableStringBuilder(spanText);
        // Without LinkMovementMethod the ClickableSpans are drawn but receive no taps.
        txtTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Fixed character ranges: 4 to 9 opens the user agreement and 11 to 16 opens the privacy
        // policy, since the end index is exclusive. The string resource must keep its link words
        // at exactly these offsets or the taps fall on other text, and a string shorter than 17
        // characters makes setSpan throw.
        spannable.setSpan(new AgreeClickSpan(true), 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AgreeClickSpan(false), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTv.setText(spannable);
        contentRl = findViewById(ResourcesUtil.getIdId(getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        refuseBtn = findViewById(ResourcesUtil.getIdId(getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        acceptBtn = findViewById(ResourcesUtil.getIdId(getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        webView = findViewById(ResourcesUtil.getIdId(getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);//设置webview是否支持multiple windows。如果设置为true，
        // /主程序要实现onCreateWindow(WebView, boolean, boolean, Message)接口
        webSettings.setJavaScriptEnabled(true);//设置WebView是否允许执行JavaScript脚本，默认false，不允许。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置webview是否需要支持javascript脚本在窗口被
        // 自动打开。默认false
        webSettings.setAllowFileAccess(true);//设置WebView是否使用file协议
        // Uses a cached copy whenever one exists, so a page opened again can show the stored
        // version instead of fetching it.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置webview推荐使用的缓存方式，默认LOAD_DEFAULT
        webSettings.setDomStorageEnabled(true);//设置DOM Storage是否可用，默认false。true, WebView启用了DOM Storage API功能。
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);//设置webview是否支持viewport属性，默认false
        webSettings.setLoadWithOverviewMode(true);//设置WebView是否允许WebView的Viewport支持概览模式加载页面，
        // //conjunction with setUseWideViewPort(boolean)
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置渲染优先级为高
        webSettings.setAllowContentAccess(true);//设置webview在加载页面时，要不要支持访问数据，默认true
        webSettings.setAllowFileAccessFromFileURLs(false);//设置webview是否允许使用js通过File URL访问文件的内
        //容，默认false
        webSettings.setLoadsImagesAutomatically(true);//设置webview是是否应该加载页面图片。

        // 设置监听事件
        refuseBtn.setOnClickListener(this);
        acceptBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);

        // Covers a config event that arrived before onCreate, when the receiver could store the
        // config but had no TextView to update.
        if (protocolConfig != null) {
            tv_agree_introduce.setText(protocolConfig.data.instructions_text);
        }

        // Paired with the unregister in dismiss, so the receiver runs only while this dialog's
        // views exist.
        Bus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == refuseBtn.getId()) {// 拒绝
            // Refusing ends the whole process with status 0; nothing is saved, so getProtocolState
            // stays false.
            System.exit(0);
        } else if (v.getId() == acceptBtn.getId()) {// 接受
            // Dismissing and then showing again restarts the loading dialog even if an earlier tap
            // left it open.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog.show();
            }
            // Acceptance takes effect after a fixed 3000 ms on the main looper; each tap within
            // that time posts its own doInAccept.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doInAccept();
                }
            }, 3 * 1000);
        } else if (v.getId() == backIv.getId()) {
            // Back returns from the web page to the consent text and hides itself again.
            contentRl.setVisibility(View.GONE);
            txtLl.setVisibility(View.VISIBLE);
            backIv.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread from the delayed post. The flag is written before dismiss, and
     * dismiss also unregisters from the bus.
     */
    private void doInAccept() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        initOaid();
        setProtocolState(true);
        dismiss();
    }

    private void initOaid() {
    }

    public void preloading() {
        // Loads the SDK config and the channel config, then starts the protocol data request; its
        // result is not returned here, and a ProtocolConfig reaches this dialog through
        // onProtocolConfig.
        XHSDKConfig.getInstance().loadConfig();
        ChannelConfig.getInstance().loadConfig();
        ProtocolConfigViewModel protocolConfigViewModel = new ProtocolConfigViewModel();
        protocolConfigViewModel.setContext(getContext());
        protocolConfigViewModel.loadDatas();
    }

    /**
     * Main mode delivers the event on the main thread, so the TextView can be set directly; the
     * null check covers events that arrive before onCreate has found the view.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onProtocolConfig(ProtocolConfig protocolConfig) {
        this.protocolConfig = protocolConfig;
        if (tv_agree_introduce != null) {
            tv_agree_introduce.setText(protocolConfig.data.instructions_text);
        }
    }

    /**
     * Creates one main-looper handler on first call and returns that same handler afterward.
     */
    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    //协议文字的点击效果 (用于协议转跳)
    private class AgreeClickSpan extends ClickableSpan {

        /**
         * true selects the user agreement URL and false selects the privacy policy URL.
         */
        private boolean isUserAgree;

        public AgreeClickSpan(boolean isUserAgree) {
            this.isUserAgree = isUserAgree;
        }

        @Override
        public void onClick(View widget) {
            contentRl.setVisibility(View.VISIBLE);
            backIv.setVisibility(View.VISIBLE);
            txtLl.setVisibility(View.GONE);
            // If no config has arrived yet, protocolConfig is null; the NullPointerException is
            // caught and printed, and the web panel stays visible with whatever page it last held.
            try {
                if (isUserAgree) {
                    webView.loadUrl(protocolConfig.data.user_agreement_url);
                } else {
                    webView.loadUrl(protocolConfig.data.privacy_policy_url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the links blue and without underline, whatever link color the TextView has.
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void dismiss() {
        // Every close path, including accept, passes through here, so the bus registration from
        // onCreate is always removed before the dialog closes.
        Bus.getDefault().unregister(this);
        super.dismiss();
    }
}
