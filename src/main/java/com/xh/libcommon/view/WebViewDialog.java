/*
 * Shows a full-screen dialog with a title, a close control and a WebView that loads a single page.
 * Callers set url and title through the setters before the dialog is first shown, because onCreate
 * reads them only once. The window setup and WebView settings match the consent dialog, except
 * that caching is turned off.
 */
package com.xh.libcommon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.xh.libcommon.StringFog;
import com.xh.libcommon.tools.ResourcesUtil;

public class WebViewDialog extends Dialog {

    private TextView loading_title;
    /**
     * Read only in onCreate; values set after the first show do not reach the views.
     */
    private String url, title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public WebViewDialog(Context context) {
        // The style is looked up by name at runtime through ResourcesUtil instead of a generated R
        // field.
        super(context, ResourcesUtil.getStyleId(context, StringFog.decrypt(new byte[]{}, new byte[]{})));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        int layoutId = ResourcesUtil.getLayoutId(getContext(), StringFog.decrypt(new byte[]{}, new byte[]{}));
        setContentView(layoutId);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the existing window attributes so that only width and height are changed to fill
        // the screen.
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
        // Cutout mode exists from API 28; short edges is the value applied, since it is assigned
        // last before setAttributes.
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

        // The close control only dismisses the dialog and reports no result or callback to the
        // caller.
        findViewById(ResourcesUtil.getIdId(getContext(), StringFog.decrypt(new byte[]{}, new byte[]{}))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView loading_title = findViewById(ResourcesUtil.getIdId(getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));

        // TextUtils.isEmpty treats null and empty the same way, so an unset title leaves the text
        // from the layout.
        if (!TextUtils.isEmpty(title)) {
            loading_title.setText(title);
        }

        WebView webView = findViewById(ResourcesUtil.getIdId(getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);//设置webview是否支持multiple windows。如果设置为true，
        // /主程序要实现onCreateWindow(WebView, boolean, boolean, Message)接口
        webSettings.setJavaScriptEnabled(true);//设置WebView是否允许执行JavaScript脚本，默认false，不允许。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置webview是否需要支持javascript脚本在窗口被
        // 自动打开。默认false
        webSettings.setAllowFileAccess(true);//设置WebView是否使用file协议
        // Turns off caching, so each time the dialog is created the page is fetched again from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置webview推荐使用的缓存方式，默认LOAD_DEFAULT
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

        // A null or empty url leaves the WebView blank, and the page is loaded only when onCreate
        // runs.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
