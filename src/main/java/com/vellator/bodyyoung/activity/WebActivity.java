/*
 * Hosts a WebView for a page given by title and url extras, falling back to a fixed address when
 * the url is missing. Pages whose address starts with BodyYoungConfig.SERVER_URL get a JavaScript
 * bridge named "bodyyoung" exposing the phone number, logout and photo taking, and links leaving
 * the server on such pages open in an external viewer. Photo taking opens TakePhotoActivity with
 * action "reUpload.json"; a later event with that action and retCode 1, or a changePictureSuccess
 * callback, reloads the original url. Logout goes through LogoutPresenter, whose response clears
 * the cached login and opens the login screen.
 */
package com.vellator.bodyyoung.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellator.bodyyoung.BodyYoungConfig;
import com.vellator.bodyyoung.R;
import com.vellator.bodyyoung.activity.view.IWebView;
import com.vellator.bodyyoung.base.BaseActivity;
import com.vellator.bodyyoung.base.BodyYoungApplication;
import com.vellator.bodyyoung.entity.BaseEntity;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.presenter.LogoutPresenter;
import com.vellator.bodyyoung.util.DialogUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 普通的webview
 */

public class WebActivity extends BaseActivity implements View.OnClickListener, IWebView {
    @Bind(R.id.btn_title_left)
    TextView btnTitleLeft;
    @Bind(R.id.text_title_center)
    TextView textTitleCenter;
    @Bind(R.id.btn_title_right)
    TextView btnTitleRight;
    @Bind(R.id.btn_title_right2)
    TextView btnTitleRight2;

    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.pb_loading)
    ProgressBar pbLoading;


    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "weburl";
    public static final String KEY_IMG_URL = "imgurl";
    public static final String KEY_IMG_TYPE = "imgtype";
    private String url;
    /**
     * Address of the page most recently started, updated in onPageStarted; reloads use url
     * instead.
     */
    private String currentUrl;
    private String title;
    private Context context;
    private LogoutPresenter logoutPresenter;

    protected static final String HTTP_S_KACCEPT = "*/*";
    protected static final String HTTP_S_KUSERAGENT = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)";

    /**
     * 加载网页时附带的http header
     */
    Map<String, String> extraHeaders = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        context = this;
        initData();
        textTitleCenter.setText(title);
        if (TextUtils.isEmpty(url)) {
            // A missing or empty url extra falls back to a fixed address, so setUpWebView never
            // calls startsWith on null.
            url = "http://www.baidu.com";
        }
        Logger.e(url);
        setUpWebView();
        btnTitleLeft.setOnClickListener(this);
        logoutPresenter = new LogoutPresenter(context, this);
    }

    void initData() {
        Intent intent = getIntent();
        // Reads the same "url" key that jump2Web writes.
        url = intent.getStringExtra("url");
        title = intent.getStringExtra(KEY_TITLE);
    }

    /**
     * 设置webview
     */
    @JavascriptInterface
    void setUpWebView() {
        // 启用支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //不缓存html
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Caching is disabled and the existing cache cleared so each load fetches fresh content.
        webView.clearCache(true);

        // 只有本应用服务器的页面可以调用 bodyyoung 接口
        final boolean ownPage = url.startsWith(BodyYoungConfig.SERVER_URL);
        // ownPage is fixed from the starting url, so later navigation neither adds nor removes the
        // bridge.
        if (ownPage) {
            webView.addJavascriptInterface(this, "bodyyoung");//javascript访问java
        }

        // 加载需要显示的网页
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // On a server page any link to another address goes to an ACTION_VIEW intent;
                // every other link is loaded here with extraHeaders, and returning true stops the
                // WebView from loading it a second time itself.
                if (ownPage && !url.startsWith(BodyYoungConfig.SERVER_URL)) {
                    // 外部网页交给浏览器打开，不在带接口的页面里加载
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url, extraHeaders);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        // 设置Web视图
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                pbLoading.setProgress(newProgress);// 设置进度值
                // The bar stays visible until loading completes, e.g. progress 60 shows it and 100
                // hides it.
                if (newProgress != 100) {
                    pbLoading.setVisibility(View.VISIBLE);
                } else {
                    pbLoading.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        //请求头
        extraHeaders.put("X-Requested-With", "");
        // Headers are filled in before the first load, so it already carries the blank
        // X-Requested-With value.
        webView.loadUrl(url, extraHeaders);
    }

    @JavascriptInterface
    public String getPhone() {
        // Callable from server pages as bodyyoung.getPhone(); returns the phone number cached in
        // the application.
        return BodyYoungApplication.mAppCache.getUserPhone();
    }

    @JavascriptInterface
    public void logout() {
        // Sends the cached token to the presenter and shows a non-cancelable loading dialog, which
        // logoutResponse dismisses.
        logoutPresenter.logout(BodyYoungApplication.mAppCache.getToken());
        showLoading("请稍等", false);

    }

    /**
     * 拍照功能
     */
    @JavascriptInterface
    public void takepicture(String message) {
        // Expects "direction,reportId,height": "F,12,170" opens the camera with the front-photo
        // title, type "F", height 170 and report id 12, so the direction doubles as the type;
        // fewer than three fields or a non-numeric number throws.
        String[] messages = message.split(",");
        TakePhotoActivity.jump2TakePhoto(context, getTitle(messages[0]), "reUpload.json",
                messages[0], Integer.parseInt(messages[2]), Integer.parseInt(messages[1]));
    }


    /**
     * 获取标题
     */
    String getTitle(String direction) {
        // Only F, B, L and R are mapped; any other direction returns null.
        String title = null;
        if (direction.equals("F")) {
            title = "拍正面照片";
        } else if (direction.equals("B")) {
            title = "拍背面照片";
        } else if (direction.equals("L")) {
            title = "拍左侧面照片";
        } else if (direction.equals("R")) {
            title = "拍右侧面照片";
        }
        return title;

    }

    @Override
    public void onEventMainThread(BaseEvent bean) {
        // The logout presenter sees every event first; the page reloads only for a "reUpload.json"
        // event with retCode 1, as posted by PhotoPreviewActivity.finish(1).
        logoutPresenter.onEventMainThread(bean);
        if (bean.getAction().equals("reUpload.json") && bean.getRetCode() == 1
             ) {
            webView.loadUrl(url, extraHeaders);
        }
    }

    @Override
    public void changePictureSuccess() {
        // Reloads the starting url, not currentUrl, so the view returns to the first page.
        webView.loadUrl(url, extraHeaders);

    }

    /**
     * 跳转到普通web页面
     */
    public static void jump2Web(Context context, String title, String url) {
        // Stores the url under "url", the key initData reads.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 页面回退事件监听
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; with no history left it finishes and still passes
        // the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Only the title-bar back button is registered, so no id check is needed; it mirrors the
        // back-key behaviour.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void showLoading(String message, boolean cancelable) {
        DialogUtils.getInstance().showLoadingDialog(context, message, cancelable);
    }

    @Override
    public void dismissLoading() {
        DialogUtils.getInstance().dismissDialog();
    }

    @Override
    public void updateLoadingText(String text) {

    }

    @Override
    public void showConfirm(String text, boolean cancelAble) {

    }

    @Override
    public void showInfoDialog(String message, boolean isFinish) {
        // Both buttons only dismiss the dialog and the page stays open.
        DialogUtils.getInstance().showInfoDialog(context, getString(R.string.remind), message, getString(R.string.confirm_exit), new DialogUtils.DialogOKInterface() {
            @Override
            public void onDialogListener(AlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogCancelListener(AlertDialog dialog) {
                dialog.dismiss();
            }
        }, false);

    }

    @Override
    public void dismissConfimDialog() {

    }

    @Override
    public void logoutResponse(BaseEntity baseEntity) {
        dismissLoading();
        // Login state and token are cleared before the login screen opens, then this screen
        // closes.
        BodyYoungApplication.mAppCache.setLogined(false);
        BodyYoungApplication.mAppCache.setToken("");
        LoginActivity.jump2LoginActivity(context, 1);
        finish();

    }
}
