/*
 * Shows one of six fixed web pages in a WebView, chosen by the integer "action" extra of the
 * launching intent, with a matching title. initData reads the extra and must run before initView,
 * which maps it to pageTitle and pageUrl and loads the page. Back navigation steps through the
 * WebView's history first and reveals the close view once the user has moved back; leaving the
 * screen blanks the page and clears its cache and history.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelmetia.contract.R;

import app.base.BaseActivity;

public class SettingServiceProActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set once from the intent extra; defaults to -1 when the extra is missing.
     */
    private int action;

    /**
     * Values expected in the "action" extra; each selects one URL constant below and one title
     * string in initView.
     */
    public static final int ACTION_USER_PROTOCOL = 1;
    public static final int ACTION_PRIVACY_PROTOCOL = 2;
    public static final int ACTION_CONVENTION = 3;
    public static final int ACTION_SITE = 4;
    public static final int ACTION_EMAIL = 5;
    public static final int ACTION_OTHER_APP = 6;
    public final String USER_AGREEMENT_URL = "https://sre.contracts.example/user_agreement.html";
    public final String PRIVACY_PROTECTION_URL = "https://sre.contracts.example/Privacy_protection_agreement.html";
    public final String CONVENTION_URL = "https://sre.contracts.example/site_convention.html";
    public final String SITE_URL = "https://m.contracts.example/experience/home2.html";
    public final String EMAIL_GUIDE_URL = "http://wap.contracts.example/apps_html/android-email.html";
    public final String APP_GUIDE_URL = "http://wap.contracts.example/apps_html/android-app.html";
    private String pageUrl;
    private TextView titleView;
    private String pageTitle;
    private TextView closeView;

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_service_pro);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        closeView = (TextView)findViewById(R.id.tv_close);
        closeView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);

        webView = (WebView) findViewById(R.id.webView);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件
        // Wide viewport together with overview mode lays the page out at its own width and zooms
        // out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // Any action outside 1 to 6, including the -1 default, matches no branch and leaves
        // pageTitle and pageUrl unset.
        if (action == ACTION_PRIVACY_PROTOCOL) {
            pageTitle = getString(R.string.title_privacy_protect_protocol);
            pageUrl = PRIVACY_PROTECTION_URL;
        } else if (action == ACTION_CONVENTION) {
            pageTitle = getString(R.string.title_usign_convention);
            pageUrl = CONVENTION_URL;
        } else if (action == ACTION_USER_PROTOCOL) {
            pageTitle = getString(R.string.title_user_protocol);
            pageUrl = USER_AGREEMENT_URL;
        } else if (action == ACTION_SITE) {
            pageTitle = getString(R.string.u_site);
            pageUrl = SITE_URL;
        } else if (action == ACTION_EMAIL) {
            pageTitle = getString(R.string.email_input);
            pageUrl = EMAIL_GUIDE_URL;
        } else if (action == ACTION_OTHER_APP) {
            pageTitle = getString(R.string.other_app_open);
            pageUrl = APP_GUIDE_URL;
        }
        titleView.setText(pageTitle);
        webView.loadUrl(pageUrl);
        webView.setWebViewClient(new ServicePageWebViewClient(this));
    }

    @Override
    protected void initData() {
        action = getIntent().getIntExtra("action", -1);
    }

    @Override
    protected void handleCallback(int whatAction, Object obj) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // With no history left the activity is closed through onBackPressed; otherwise
                // goBack steps one page back and the close view is shown only while canGoBack
                // still reports history.
                if (!webView.canGoBack()){
                    onBackPressed();
                }
                webView.goBack();
                if (webView.canGoBack()) {
                    closeView.setVisibility(View.VISIBLE);
                } else {
                    closeView.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_close:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true) while history remains, so it navigates inside the page;
        // otherwise the default handling runs, which ends in onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            closeView.setVisibility(View.VISIBLE);
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Before finishing, the WebView is emptied: clearCache(true) also removes on-disk cache
        // files and clearHistory drops the back stack, so nothing of the page stays behind.
        if (webView != null) {
            //加载空白页面
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            //清缓存
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroyDrawingCache();
        }
        super.onBackPressed();
    }
}
