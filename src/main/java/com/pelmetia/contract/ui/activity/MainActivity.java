/*
 * Hosts the four main tabs in one activity. initView registers a fragment for each title in
 * TAB_TITLES with FragmentTabManager, and selectTab keeps the bottom buttons, the matching top-bar
 * child, the visible fragment and the right drawer's lock in step with the chosen title. Fragments
 * register MainEventListener objects keyed by tab title, and handleCallback sends numeric callback
 * codes either to one tab's listener or to all of them. Content shared from other apps arrives
 * through EventBus key 60 and is either opened as images or uploaded as Word or PDF files through
 * one lazily built PdfUploader. The TIM message listener added in initData is removed again on
 * back press and in onDestroy.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.AccountSession;
import app.base.BaseActivity;
import app.contract.list.ContractFinishFragment;
import app.contract.list.ContractListFragment;
import app.contract.list.MineFragment;
import app.contract.list.RecentConversationFragment;
import app.network.TokenRefreshManager;
import app.popup.ContractMenuPopup;
import app.util.ActivityTransitions;
import app.util.EventBus;
import app.util.FileUtils;
import app.util.SessionManager;
import app.util.ToastUtils;
import com.pelmetia.contract.AppInitializer;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.widgets.FragmentTabManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessageListener;
import com.tencent.android.tpush.XGPushManager;
import contract.sign.PdfUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends BaseActivity, whose handleCallback hook is overridden below to receive numeric event
 * codes with their data.
 */
public class MainActivity extends BaseActivity {
    /**
     * Each tab constant is used twice: as an index into TAB_TITLES and as the child position in
     * topLayout that selectTab shows for that tab, so the order of the top bar's children must
     * match these values.
     */
    public static final int TAB_USIGN = 0;
    public static final int TAB_CONTRACT = 1;
    public static final int TAB_UXIN = 2;
    public static final int TAB_MINE = 3;
    /**
     * Bundle key under which onSaveInstanceState stores the current tab title and onCreate and
     * onRestoreInstanceState read it back.
     */
    public static final String KEY_TAB_INDEX = "fragment.tab.index";
    /**
     * The titles double as fragment tags in FragmentTabManager and as keys in tabListeners, so
     * selectTab, isTabSelected and registerTabListener all expect these exact strings.
     */
    public static final String[] TAB_TITLES = new String[]{"优签", "合同", "优信", "我的"};

    /**
     * Also serves as the anchor view for the snackbar shown when a shared file is missing or
     * empty.
     */
    ImageView editButton;
    private TextView msgCountView;

    private FragmentTabManager fragmentSwitcher;
    private FrameLayout topLayout;
    /**
     * Title of the selected tab; it starts at the first title and is overwritten by selectTab and
     * by restored state.
     */
    private String currentTab = TAB_TITLES[TAB_USIGN];
    /**
     * Time in milliseconds of the last back press that did not exit; 0 means no press is pending.
     */
    private long lastBackTime;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContractView;
    /**
     * One click listener shared by every tab button and top-bar action bound in initView and
     * bindFeatureButtons.
     */
    private View.OnClickListener clickListener = new MainClickListener(this);
    /**
     * Hidden by the back key, by several callback codes and before each upload; every use checks
     * it for null and for isShowing first.
     */
    ContractMenuPopup popupDialog;
    /**
     * Created on first use by openWordFile, openDocxFile or openPdfFile and then reused by all
     * three.
     */
    private PdfUploader pdfUploader;
    PdfUploader.UploadListener fileViewerListener = new MainToastListener(this);
    /**
     * This is the listener added to TIMManager in initData, so it must be removed before the
     * activity goes away.
     */
    private TIMMessageListener messageListener = new MainMessageListener(this);

    /**
     * Callback that a tab fragment registers through registerTabListener; onEvent receives the
     * same what and data pair that handleCallback got.
     */
    public interface MainEventListener {
        void onEvent(int what, Object data);

        boolean onViewEvent(View view);
    }

    /**
     * Keyed by tab title, so registering twice under one title keeps only the later listener.
     */
    HashMap<String, MainEventListener> tabListeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initView();
        initData();

        // currentTab starts at the first title, and a tab saved in the bundle replaces that start
        // value.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getString(KEY_TAB_INDEX);
        }

        if (TextUtils.isEmpty(currentTab)) {
            currentTab = TAB_TITLES[TAB_USIGN];
        }
        // selectTab must run after initView, because it reads topLayout, drawerLayout and
        // fragmentSwitcher, which are set there.
        selectTab(currentTab);
        // Runs on every creation, so content handed over before the activity existed is still
        // opened.
        handleShareIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for the new launch; the shared content itself is read
        // from EventBus, not from this intent.
        setIntent(intent);
        handleShareIntent();
    }

    @Override
    protected void initView() {
        topLayout = (FrameLayout) findViewById(R.id.fl_main_top);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        fragmentSwitcher = new FragmentTabManager(this, getSupportFragmentManager(), R.id.layout_frame);
        // Tabs are added in TAB_TITLES order under their titles, which become the tags that
        // getCurrentTag later returns.
        fragmentSwitcher.addTab(TAB_TITLES[TAB_USIGN], ContractListFragment.class, null);/**优签列表*/
        fragmentSwitcher.addTab(TAB_TITLES[TAB_CONTRACT], ContractFinishFragment.class, null);
        fragmentSwitcher.addTab(TAB_TITLES[TAB_UXIN], RecentConversationFragment.class, null);/**优信*/
        fragmentSwitcher.addTab(TAB_TITLES[TAB_MINE], MineFragment.class, null);/**我的*/
        editButton = (ImageView) findViewById(R.id.iv_contract_edit);
        editButton.setOnClickListener(clickListener);
        msgCountView = (TextView) findViewById(R.id.tv_msg_num);
        findViewById(R.id.tv_usgin).setOnClickListener(clickListener);
        findViewById(R.id.tv_contract).setOnClickListener(clickListener);
        findViewById(R.id.tv_uxin).setOnClickListener(clickListener);
        findViewById(R.id.tv_mine).setOnClickListener(clickListener);
        bindFeatureButtons();
    }

    @Override
    protected void initData() {
        registerXgPush();
        //注册腾讯云在线消息监听
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fragmentSwitcher != null) {
            // Saves the fragment tag, which equals the tab title because addTab used the titles as
            // tags.
            outState.putString(KEY_TAB_INDEX, fragmentSwitcher.getCurrentTag());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getString(KEY_TAB_INDEX);
        }
    }

    /**
     * Updates every view tied to the tab in one pass: the selected state of the four bottom
     * buttons, the fragment shown, the matching topLayout child and the drawer lock. tabName must
     * be non-null, since equals is called on it.
     */
    void selectTab(final String tabName) {
        currentTab = tabName;
        findViewById(R.id.tv_usgin).setSelected(tabName.equals(TAB_TITLES[TAB_USIGN]));
        findViewById(R.id.tv_contract).setSelected(tabName.equals(TAB_TITLES[TAB_CONTRACT]));
        findViewById(R.id.tv_uxin).setSelected(tabName.equals(TAB_TITLES[TAB_UXIN]));
        findViewById(R.id.tv_mine).setSelected(tabName.equals(TAB_TITLES[TAB_MINE]));
        fragmentSwitcher.setCurrentTab(tabName);
        topLayout.getChildAt(TAB_USIGN).setVisibility(tabName.equals(TAB_TITLES[TAB_USIGN]) ? View.VISIBLE : View.GONE);
        topLayout.getChildAt(TAB_CONTRACT).setVisibility(tabName.equals(TAB_TITLES[TAB_CONTRACT]) ? View.VISIBLE : View.GONE);
        topLayout.getChildAt(TAB_UXIN).setVisibility(tabName.equals(TAB_TITLES[TAB_UXIN]) ? View.VISIBLE : View.GONE);
        topLayout.getChildAt(TAB_MINE).setVisibility(tabName.equals(TAB_TITLES[TAB_MINE]) ? View.VISIBLE : View.GONE);
        // The right drawer can be swiped open only on the TAB_CONTRACT tab; on the others it is
        // locked closed.
        drawerLayout.setDrawerLockMode(tabName.equals(TAB_TITLES[TAB_CONTRACT]) ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void bindFeatureButtons() {
        findViewById(R.id.iv_usign_dialog).setOnClickListener(clickListener);
        findViewById(R.id.tv_contract_filter).setOnClickListener(clickListener);
        findViewById(R.id.iv_uxin_contract).setOnClickListener(clickListener);
        findViewById(R.id.iv_uxin_add_chat).setOnClickListener(clickListener);
    }

    /**
     * Looks the view up once and caches it in drawerContractView for later calls.
     */
    public View getDrawerContractView() {
        if (drawerContractView == null) {
            drawerContractView = (LinearLayout) findViewById(R.id.root_drawer_contract);
        }
        return drawerContractView;
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }
    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * The drawer opens from the right edge; a second call closes what the first one opened.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) closeDrawer();
        else openDrawer();
    }

    /**
     * tab must be 0 to 3, or the array access throws.
     */
    public boolean isTabSelected(int tab) {
        return TAB_TITLES[tab].equals(currentTab);
    }

    /**
     * Back is handled on key release: it first hides a showing popup, otherwise it counts toward
     * the double-press exit, and in both cases it returns false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = false;
            if (popupDialog != null && popupDialog.isShowing()) popupDialog.setVisible(false);
            else handleBackPress();
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    /**
     * Exits only when two presses come within 2000 ms. A press at 10000 ms stores the time; a
     * press at 11500 ms sees a gap of 1500 and calls AppInitializer.exitApp, while a press at
     * 12500 ms would only become the new first press. lastBackTime is reset to 0 on exit, so the
     * next press starts over.
     */
    private void handleBackPress() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
        } else {
            lastBackTime = 0;
            AppInitializer.exitApp(this);
        }
    }

    private void reserved() {
    }

    /**
     * 注册腾讯推送
     */
    private void registerXgPush() {
        // With stored user info the registration is tied to the user's tencentIdentifier and
        // reports to XGPushCallback; without it the device registers with no account.
        Context context = getApplicationContext();
        UserInfo userInfo = AccountSession.getInstance().loadUserInfo(this);
        if (userInfo != null) {
            XGPushManager.registerPush(context, userInfo.tencentIdentifier, new XGPushCallback(this));
        } else {
            XGPushManager.registerPush(context);
        }
    }

    /**
     * Opens content that another app shared or viewed, as handed over by SplashActivity.
     */
    private void handleShareIntent() {
        Object eventObj = EventBus.get(60);
        // Taken once: a later onNewIntent or MainActivity must not open the same content again.
        EventBus.remove(60);
        if (eventObj != null && eventObj instanceof SplashActivity.ShareData) {
            SplashActivity.ShareData sharedData = (SplashActivity.ShareData) eventObj;
            String action = sharedData.action;
            String mimeType = sharedData.mimeType;

            // A single uri is dispatched by MIME type prefix: images go to the image screen, the
            // Word, docx and PDF types go to the matching upload method, and anything else is
            // ignored.
            if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_VIEW.equals(action)) {
                if (sharedData.uri != null) {
                    String imgPath = FileUtils.getFilePath(this, sharedData.uri);
                    if (mimeType.startsWith("image/")) {
                        openImageActivity(imgPath);
                    } else if (mimeType.startsWith("application/msword")) {
                        openWordFile(imgPath);
                    } else if (mimeType.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                        openDocxFile(imgPath);
                    } else if (mimeType.startsWith("application/pdf")) {
                        openPdfFile(imgPath);
                    } else if (mimeType.equals("*/*")) {
                        if (imgPath.toLowerCase().endsWith(".doc")) {
                            openWordFile(imgPath);
                        } else if (imgPath.toLowerCase().endsWith(".docx")) {
                            openDocxFile(imgPath);
                        } else if (imgPath.toLowerCase().endsWith(".pdf")) {
                            openPdfFile(imgPath);
                        }
                    }
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                if (sharedData.uriList != null && sharedData.uriList.size() > 0) {
                    if (mimeType.startsWith("image/")) {
                        handleSendImages(sharedData.uriList);
                    }
                }
            }
        }
    }

    /**
     * Wraps the one path in a list under the same "open.img.list" key that handleSendImages uses,
     * so PDFContractCreateImgActivity receives a list in both cases.
     */
    void openImageActivity(String imgPath) {
        ArrayList<String> imageList = new ArrayList<>(1);
        imageList.add(imgPath);
        Bundle param = new Bundle();
        param.putStringArrayList("open.img.list", imageList);
        openActivity(PDFContractCreateImgActivity.class, param);
    }

    /**
     * 接受外部应用分享的多张图片
     */
    void handleSendImages(ArrayList<Uri> uriObj) {
        if (uriObj != null && uriObj.size() > 0) {
            ArrayList<String> imageList = new ArrayList<>(uriObj.size());
            for (int i = 0; i < uriObj.size(); i++) {
                // Each Uri is turned into a file path with FileUtils, keeping the order in which
                // the items were shared.
                imageList.add(FileUtils.getFilePath(this, uriObj.get(i)));
            }
            Bundle param = new Bundle();
            param.putStringArrayList("open.img.list", imageList);
            openActivity(PDFContractCreateImgActivity.class, param);
        }
    }

    /**
     * The Word, docx and PDF methods follow the same steps and differ only in the second argument
     * to upload (0, 1 and 2). An absent or zero-length file shows a snackbar; otherwise a showing
     * popup is hidden and the shared uploader is used.
     */
    void openWordFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.length() != 0) {
            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.setVisible(false);
            }
            // The listener and handler are fixed when the uploader is first built, so later
            // uploads keep those first values.
            if (pdfUploader == null) {
                pdfUploader = new PdfUploader(this, fileViewerListener, createHandler());
            }
            pdfUploader.upload(filePath, 0);
        } else {
            ToastUtils.showSnackbarResource(editButton, R.string.desc_please_download_file_imp);
        }
    }

    void openDocxFile(String docxFile) {
        File file = new File(docxFile);
        if (file.exists() && file.length() != 0) {
            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.setVisible(false);
            }
            if (pdfUploader == null) {
                pdfUploader = new PdfUploader(this, fileViewerListener, createHandler());
            }
            pdfUploader.upload(docxFile, 1);
        } else {
            ToastUtils.showSnackbarResource(editButton, R.string.desc_please_download_file_imp);
        }
    }

    void openPdfFile(String pdfPath) {
        File file = new File(pdfPath);
        if (file.exists() && file.length() != 0) {
            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.setVisible(false);
            }
            if (pdfUploader == null) {
                pdfUploader = new PdfUploader(this, fileViewerListener, createHandler());
            }
            pdfUploader.upload(pdfPath, 2);
        } else {
            ToastUtils.showSnackbarResource(editButton, R.string.desc_please_download_file_imp);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves the activity directly instead of through handleBackPress. It cancels token
        // refresh requests tied to this activity, closes the loading dialog, finishes with the
        // back transition and removes the TIM listener.
        TokenRefreshManager.getInstance().cancelAll(this);
        dismissLoadingDialog();
        finish();
        ActivityTransitions.applyBackTransition(this, (byte) 0);
        //注销腾讯在线消息监听
        if (messageListener != null) {
            TIMManager.getInstance().removeMessageListener(messageListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void handleCallback(int what, Object data) {
        // tabIndex stays -1 unless a case names the one tab whose listener alone should get the
        // event.
        int tabIndex = -1;
        // The codes fall into groups. 6 sends the global exit broadcast and 1100 only hides the
        // popup. 1101 and 1103 go to every tab listener, and 1104 and 1105 also switch to
        // TAB_USIGN first. 1008 notifies only TAB_MINE, while 2001, 2002, 2003, 2005 and 2009
        // notify only TAB_UXIN. 2004 switches to TAB_UXIN without notifying, and 2007 refreshes
        // the badge.
        switch (what) {
            case 6:
                sendBroadcast(new Intent("com.pelmetia.contract.global.exit.app"));
                break;

            case 1008:
                tabIndex = TAB_MINE;
                break;

            case 1100:
                if (popupDialog != null && popupDialog.isShowing()) {
                    popupDialog.setVisible(false);
                }
                break;

            case 1101:
            case 1103:
                if (popupDialog != null && popupDialog.isShowing()) {
                    popupDialog.setVisible(false);
                }
                dispatchMessage(what, data);
                break;
            case 1104:
            case 1105:
                if (popupDialog != null && popupDialog.isShowing()) {
                    popupDialog.setVisible(false);
                }
                // Switching before the dispatch means the TAB_USIGN fragment is already shown when
                // the listeners run.
                selectTab(TAB_TITLES[TAB_USIGN]);
                dispatchMessage(what, data);
                break;
            case 2001:
                if (popupDialog != null && popupDialog.isShowing()) {
                    popupDialog.setVisible(false);
                }
                tabIndex = TAB_UXIN;
                break;
            case 2002:
            case 2003:
            case 2005:
            case 2009:
                tabIndex = TAB_UXIN;
                break;
            case 2004:
                selectTab(TAB_TITLES[TAB_UXIN]);
                break;
            case 2007:
                updateUnreadBadge();
                break;
            default:
                break;
        }

        // A missing listener for the chosen tab is skipped without error.
        if (tabIndex != -1) {
            MainEventListener listener = tabListeners.get(TAB_TITLES[tabIndex]);
            if (listener != null) {
                listener.onEvent(what, data);
            }
        }
    }

    /**
     * Shows the unread message count on the badge, capped at "99+".
     */
    private void updateUnreadBadge() {
        // A count of 1 to 99 shows as the number, 150 shows as "99+", and 0 or below hides the
        // badge.
        long count = SessionManager.getInstance().getUnreadCount();
        if (count > 0 && count <= 99) {
            msgCountView.setVisibility(View.VISIBLE);
            msgCountView.setText(String.valueOf(count));
        } else if (count > 99) {
            msgCountView.setVisibility(View.VISIBLE);
            msgCountView.setText("99+");
        } else {
            msgCountView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        //注销腾讯在线消息监听
        if (messageListener != null) {
            // Removing the listener here as well covers finishing paths that do not go through
            // onBackPressed.
            TIMManager.getInstance().removeMessageListener(messageListener);
        }
        super.onDestroy();
    }

    public void registerTabListener(String tag, MainEventListener listener) {
        tabListeners.put(tag, listener);
    }

    private void dispatchMessage(int what, Object data) {
        // HashMap iteration order is unspecified, so listeners must not rely on being called in
        // tab order.
        for (Map.Entry<String, MainEventListener> eve : tabListeners.entrySet()) {
            eve.getValue().onEvent(what, data);
        }
    }
}
