/*
 * Shows a contract's HTML in a WebView, loaded with an Authorization header built from the account
 * session. It keeps the session token fresh with a countdown that triggers a refresh one minute
 * before expiry. contractDraft is read from EventBus and picks which server page is loaded;
 * without it the activity backs out at once. Calling requestHtmlFromWebView asks the page to run
 * getHtmlByAndroid, whose result comes back through the "jsObj" bridge. saveAndUploadHtml writes
 * HTML to a cache file and sends it to create the contract, with uploadCall allowing one request
 * at a time.
 */
package com.pelmetia.contract.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.widgets.ListAlertDialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import app.account.AccountSession;
import app.account.LoginInfo;
import app.contact.api.ContractApi;
import app.base.BaseActivity;
import app.network.TokenRefreshManager;
import common.ApiUrls;
import contract.sign.CountdownTimer;
import contract.sign.SignAction;
import app.util.ChatStateStore;
import app.util.EventBus;
import app.util.FileUtils;

public class PDFContractEditActivity extends BaseActivity {

    WebView webView;
    SignAction contractDraft;
    private CountdownTimer countDownTimer;
    /**
     * Serves both as the "refresh now" threshold and as the lead time subtracted from the
     * countdown, so both checks fire at the same point.
     */
    private final int timeoutMillis = 60 * 1000;
    /**
     * Once set, saveAndUploadHtml does nothing, which blocks a second upload.
     */
    Call uploadCall;
    ProgressDialog progressDialog;
    int uploadProgress;
    /**
     * pageLoaded gates requestHtmlFromWebView and is cleared in onBackPressed.
     */
    boolean pageLoaded, isNewContract, loading;

    Map<String, String> headers = new HashMap<>();
    private final String htmlFileName = "htmlContent.txt";

    private View.OnClickListener clickListener = new EditClickListener(this);

    /**
     * Built at construction, and again on each load, from the session values of that moment.
     * Second "X" and first "Y" give "X Y".
     */
    public PDFContractEditActivity() {
        headers.put(
                "Authorization",
                AccountSession.getInstance().getDetailSecond() + " " + AccountSession.getInstance().getDetailFirst()
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When nothing is stored under this key, no layout is set and initView and initData never
        // run, which is why onBackPressed checks webView for null.
        contractDraft = (SignAction) EventBus.get(40);
        if (contractDraft == null) {
            this.onBackPressed();
        } else {
            setContentView(R.layout.activity_contract_pdf_edit);
            initView();
            initData();
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_next_step).setOnClickListener(clickListener);

        webView = (WebView) findViewById(R.id.web_view);
        // Exposes JsBridge to page scripts under "jsObj", so the page can call
        // jsObj.HtmltoClient(html).
        webView.addJavascriptInterface(new JsBridge(), "jsObj");
        WebSettings setting = this.webView.getSettings();
        setting.setBlockNetworkImage(false);
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8"); // 字符编码
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new EditWebChromeClient(this));
        webView.setWebViewClient(new EditWebViewClient(this));
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no refresh fires after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        showDownloadDialog();
        // A userId of 0 marks a draft that has no server contract yet.
        isNewContract = contractDraft.userId == 0;
        checkTokenAndLoad();
    }

    /**
     * Checks the token first. Within 60 s of expiry it refreshes before
     * loading, and the listener continues from there. With no login or an empty token nothing
     * loads and the dialog stays up.
     */
    private void checkTokenAndLoad() {
        LoginInfo loginInfo = AccountSession.getInstance().getAccountDetail();
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.accessToken)) {
            // expiresAt is compared with elapsedRealtime, so it must be on the same clock. For
            // example, expiresAt 100000 at elapsed 50000 leaves 50000 ms, which is at most 60000,
            // so a refresh runs before anything loads.
            long remaining = loginInfo.expiresAt - SystemClock.elapsedRealtime();
            if (remaining <= timeoutMillis) {
                TokenRefreshManager.getInstance().refreshToken(
                        this.getApplicationContext(),
                        loginInfo,
                        new EditSignResultListener(this)
                );
            } else {
                loadContractHtml();
                scheduleTokenRefresh();
            }
        }
    }

    // 在令牌过期前一分钟刷新
    final void scheduleTokenRefresh() {
        LoginInfo loginInfo = AccountSession.getInstance().getAccountDetail();
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.accessToken)) {
            long remaining = loginInfo.expiresAt - SystemClock.elapsedRealtime();
            // The token can fall inside the last minute between the first check and this one; in
            // that case the timer path refreshes straight away, through a listener that also
            // handles errors.
            if (remaining <= timeoutMillis) {
                TokenRefreshManager.getInstance().refreshToken(
                        this.getApplicationContext(),
                        loginInfo,
                        new EditSignResultWithErrorListener(this)
                );
            } else {
                if (countDownTimer == null) {
                    // The countdown ends one minute before expiry. For example, 600000 ms
                    // remaining gives 540000 ms, ticking each second. An existing timer is reset
                    // and started again rather than replaced.
                    countDownTimer = new CountdownTimer(remaining - timeoutMillis, 1000);
                    countDownTimer.setListener(new EditCountdownListener(this));
                } else {
                    countDownTimer.reset(remaining - timeoutMillis, 1000);
                }
                countDownTimer.start();
            }
        }
    }

    final void loadContractHtml() {
        // The header is rebuilt on each load, so a token refreshed after construction is the one
        // sent.
        headers.put("Authorization",
                AccountSession.getInstance().getDetailSecond() + " " + AccountSession.getInstance().getDetailFirst());
        // Chooses the source in order. Actions 10 and 11 load a draft by userId, and only when
        // userId is above 0; with those actions nothing else is tried. Otherwise a template loads
        // by contractId, and failing that a document loads by pdfKey. If none matches, no page
        // loads.
        if (contractDraft.action == 10 || contractDraft.action == 11) {
            if (contractDraft.userId > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append("https://api.contracts.example/");
                builder.append("contract/v_1_0_0/contract/getDraftHtml");
                builder.append("?contractId=").append(contractDraft.userId);
                // The id is appended unencoded, and the full URL goes through ApiUrls.localize
                // before loading.
                webView.loadUrl(ApiUrls.localize(builder.toString()), headers);
            }
        } else if (contractDraft.contractId > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("https://api.contracts.example/");
            builder.append("contract/v_1_0_0/contract/getTempleHtml");
            builder.append("?tid=").append(contractDraft.contractId);
            webView.loadUrl(ApiUrls.localize(builder.toString()), headers);
        } else if (!TextUtils.isEmpty(contractDraft.pdfKey)){
            StringBuilder builder = new StringBuilder();
            builder.append("https://api.contracts.example/");
            builder.append("contract/v_1_0_0/contract/wordPathHtml");
            builder.append("?path=").append(contractDraft.pdfKey);
            webView.loadUrl(ApiUrls.localize(builder.toString()), headers);
        }
    }

    private void showDownloadDialog() {
        try {
            if (progressDialog == null) {
                //设置 等待框
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                // Cancelable by back, but not by a touch outside.
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgressNumberFormat(null);
                progressDialog.setTitle(getString(R.string.desc_please_download_res));
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    final void dismissDownloadDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    final void requestHtmlFromWebView() {
        if (webView != null && pageLoaded) {
            // Runs getHtmlByAndroid inside the page; nothing is sent until pageLoaded is true.
            webView.loadUrl("javascript:getHtmlByAndroid()");
        }

    }

    /**
     * Only one upload runs at a time. The same cache file is overwritten on each call. A write
     * failure is logged and nothing is uploaded.
     */
    void saveAndUploadHtml(final String htmlContent) {
        if (uploadCall == null) {
            // Every call writes to the same file name, so the previous content is overwritten.
            File htmlFile = FileUtils.createFile(this, htmlFileName);
            //写入相应的文件内容
            try (FileWriter fileWriter = new FileWriter(htmlFile.getAbsoluteFile());
                 BufferedWriter bw = new BufferedWriter(fileWriter)) {
                bw.write(htmlContent); //将内容写入缓冲区中
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The keyboard is hidden before the loading dialog covers the page.
            hideInputMethodManager(webView);
            showLoadingDialog();
            uploadCall = ContractApi.createContractFromFile(
                    this,
                    contractDraft.userId,
                    contractDraft.extra,
                    contractDraft.name,
                    htmlFile,
                    new ContractCreateCallback2(this)
            );
        }
    }

    final void showLeaveDialog() {
        String[] cancelItem = getResources().getStringArray(R.array.contract_edit_leave);
        ListAlertDialog.ListDialogBuilder builder = new ListAlertDialog.ListDialogBuilder(this, 0)
                .setItems(cancelItem)
                .setGravity(Gravity.CENTER)
                .setCancelText(R.string.cancel)
                .setOnCancelListener(new ContractOptionCancelListener(this))
                .setItemSelectListener(new ContractOptionSelectListener(this));
        new ListAlertDialog(builder).show();
    }

    void deleteContract(long cid, long userId, String note) {
        showLoadingDialog(false);
        // The note goes in the same argument position that PDFContractCreateImgActivity uses for
        // the PDF URL. cid only reaches the callback.
        ContractApi.operateContract(
                this,
                "contract/v_1_0_0/contract/deleteContractForRelay",
                userId,
                note,
                null,
                null,
                new ContractOptCallback2(this, userId, cid)
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. With no history left, it closes normally when
        // there is no draft or its extra is "CANCEL"; in every other case it shows the leave
        // dialog and is consumed.
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else if (contractDraft == null || "CANCEL".equals(contractDraft.extra)) {
                consumed = super.onKeyDown(keyCode, event);
            } else {
                showLeaveDialog();
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void onBackPressed() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Drops the temporary recipients saved under "temp.contract.recipients" so a later edit
        // does not reuse them.
        ChatStateStore.getInstance(this.getApplicationContext()).remove("temp.contract.recipients");
        pageLoaded = false;
        if (webView != null) {
            // Loads a blank page before clearing cache and history, so the contract HTML is no
            // longer displayed while the activity closes.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroyDrawingCache();
        }
        super.onBackPressed();
    }

    @Override
    protected void handleCallback(int cmd, Object result) {
        switch (cmd) {
            // Each of these commands leaves through onBackPressed, so the timer is cancelled and
            // the WebView is emptied as well.
            case 1100:
            case 1103:
            case 1104:
            case 1105:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    class JsBridge {
        final PDFContractEditActivity activity = PDFContractEditActivity.this;

        @JavascriptInterface
        public void HtmltoClient(final String html) {
            // Posts the HTML to the UI thread, because views may only be touched there.
            runOnUiThread(new ContractEditRunnable(this, html));
        }

        @Override
        @JavascriptInterface
        public String toString() {
            return "jsObj";
        }
    }

}
