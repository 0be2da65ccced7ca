/*
 * Runs the launch screen. When it is only brought to the front with nothing shared, it finishes at
 * once. Otherwise it turns a share or view intent into ShareData posted on EventBus key 60.
 * initData then works through three runtime permissions one per pass, and
 * onRequestPermissionsResult re-enters it after each grant. Once all are granted, enterNextScreen
 * either starts a login from saved credentials or posts navigation, and handleCallback posts a
 * route task for the finished task id. Without shared data, navigation waits until at least one
 * second has passed since onCreate.
 */
package com.pelmetia.contract.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.pelmetia.contract.PreferenceStore;
import com.pelmetia.contract.R;
import com.pnikosis.materialishprogress.ProgressWheel;
import app.account.AccountSession;
import app.account.LoginInfo;
import app.account.LoginManager;
import app.base.BaseActivity;
import app.util.EventBus;
import app.util.NetworkUtils;
import app.util.ToastUtils;

import java.util.ArrayList;

/**
 * Splash
 */
public class SplashActivity extends BaseActivity {

  private ProgressWheel progressBar;

  /**
   * Taken in onCreate. The delay calculations use it to keep the splash up for at least 1000 ms
   * when needMinDelay is set.
   */
  private long startTime;

 //首次进入应用
  boolean isFirstIn = false;

  //sp存储
  public static final String PREFS_NAME = "first_pref";
  // 判断是需要de最短时间
  private boolean needMinDelay = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    startTime = System.currentTimeMillis();
    ShareData sharedData = postSharedData();
    // A launch that only brings an existing task forward, with no shared content, closes the
    // splash instead of running it again.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 && sharedData == null) {
      finish();
    } else {
      setContentView(R.layout.activity_layout_splash);
      SharedPreferences preferences = getSharedPreferences(PREFS_NAME, 0);
      isFirstIn = preferences.getBoolean("isFirstIn", true);
      initView();
      initData();
    }
  }

  private ShareData postSharedData() {
    ShareData sharedData = parseIntent();
    // 如果没有来至外部的需要访问的数据，则需要等待最小的时间
    if (sharedData == null) {
      needMinDelay = true;
      // Any earlier share is removed so that later screens don't act on stale data.
      EventBus.remove(60);
    } else {
      needMinDelay = false;
      EventBus.post(60, sharedData);
    }
    return sharedData;
  }

  private ShareData parseIntent() {
    Intent intent = getIntent();
    String action = intent.getAction();
    String type = intent.getType();
    // Both a MIME type and an action are required, so a plain launcher intent yields null.
    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(action)) {
      ShareData shareData = new ShareData();
      shareData.action = action;
      shareData.mimeType = type;
      ArrayList<Uri> uriList = null;
      Uri uri = null;
      // Multi-select is accepted only for images. A SEND_MULTIPLE of any other type sets neither
      // field and returns null.
      if ("android.intent.action.SEND_MULTIPLE".equals(action)
          && type.startsWith("image/")) {
        // 相册多选
        uriList = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
      } else if ("android.intent.action.VIEW".equals(action) || "android.intent.action.SEND".equals(action)) {
        if ("android.intent.action.SEND".equals(action)) {
          uri = intent.getParcelableExtra("android.intent.extra.STREAM");
        } else {
          uri = intent.getData();
        }

        // SEND reads the stream extra and VIEW reads the data URI. If there is no URI, there is
        // nothing to share.
        if (uri == null) {
          return null;
        }

        if (type.startsWith("image/") || type.startsWith("application/msword")
            || type.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
          // pass
        } else if (type.startsWith("application/pdf")) {
          // pass
        } else if (type.equals("*/*")) {
          // With a wildcard type the file extension in the path decides. After lowercasing,
          // /docs/Report.PDF passes and /docs/a.txt is dropped.
          String name = uri.getPath();
          if (!name.toLowerCase().endsWith(".doc") && !name.toLowerCase().endsWith(".docx")
              && !name.toLowerCase().endsWith(".pdf")) {
            uri = null;
          }
        } else {
          // Any other MIME type is rejected.
          uri = null;
        }
      }

      // When data is returned, exactly one of these two is set.
      if (uri != null || uriList != null) {
        shareData.uri = uri;
        shareData.uriList = uriList;
        return shareData;
      }
    }

    return null;
  }

  @Override
  protected void initView() {
    progressBar = (ProgressWheel) findViewById(R.id.process_bar);
    // On the very first launch the flag is saved and the network permission check runs once. A
    // result with NetworkUtils.REQUEST_CODE_PERMISSIONS re-runs initData.
    boolean guideUsed = PreferenceStore.getInstance().getBoolean(this, "guide.used");
    if (!guideUsed) {
      PreferenceStore.getInstance().putBoolean(this, "guide.used", true);
      ensureLaunchPermission();// 检查授权
    }

  }

  @Override
  protected void initData() {
    // Checks read storage, then write storage, then phone state, and asks only for the first one
    // missing. Each grant re-enters here, so enterNextScreen runs only once all three are held.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
        ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_read_storage_rationale),
          101, new SplashDismissExitListener(this));
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
        ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_storage_rationale),
          102, new SplashCancelExitListener(this));
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
        ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
      requestPermission(Manifest.permission.READ_PHONE_STATE, getString(R.string.permission_read_phone_state_rationale), 103, new SplashOkExitListener(this));
    } else {
      enterNextScreen();// 进入下一个界面
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Empty arrays: the system cancelled a request made while the first-run request was open; the
    // chain goes on when that one is answered.
    if (grantResults.length == 0) {
      return;
    }
    switch (requestCode) {
      // Re-runs the chain whatever the result was.
      case NetworkUtils.REQUEST_CODE_PERMISSIONS:
        initData();
        break;
      case 101:
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          initData();
        } else {
          // A denial only shows the rationale, and the chain stops until initData runs again.
          ToastUtils.showSnackbarResource(progressBar, R.string.permission_read_storage_rationale);
        }
        break;
      case 102:
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          initData();
        } else {
          ToastUtils.showSnackbarResource(progressBar, R.string.permission_write_storage_rationale);
        }
        break;
      case 103:
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          initData();
        } else {
          ToastUtils.showSnackbarResource(progressBar, R.string.permission_read_phone_state_rationale);
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  private void enterNextScreen() {
    AccountSession.getInstance().loadSession(getApplicationContext());
    LoginInfo loginInfo = AccountSession.getInstance().getAccountDetail();
    // Auto-login needs a login type other than -1 plus both an account and a password. This path
    // posts no navigation itself.
    if (loginInfo != null && loginInfo.loginType != -1 && !TextUtils.isEmpty(loginInfo.account)
        && !TextUtils.isEmpty(loginInfo.password)) {
      progressBar.setVisibility(View.VISIBLE);
      // 如果保存了用户名和密码，就预登录一下
      LoginManager.getInstance().loginWithRecord(getApplication(), loginInfo);
    } else {
      int deltaTime = (int) (System.currentTimeMillis() - startTime);
      // For example, 300 ms after onCreate the delay is 700 ms. After 1200 ms, or with shared
      // data, it is 0.
      int delay = needMinDelay && deltaTime < 1000 ? 1000 - deltaTime : 0;
      progressBar.postDelayed(new SplashNavigateTask(this), delay);
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The back key is swallowed while the splash is shown.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return false;
    }

    return super.onKeyUp(keyCode, event);
  }

  @Override
  protected void handleCallback(int taskId, Object result) {
    int deltaTime = (int) (System.currentTimeMillis() - startTime);
    int delay = needMinDelay && deltaTime < 1000 ? 1000 - deltaTime : 0;
    // Navigation for the finished task is delayed by the same rule, while the progress wheel is
    // hidden at once.
    progressBar.postDelayed(new SplashRouteTask(this, taskId), delay);
    progressBar.setVisibility(View.GONE);
  }

  private void ensureLaunchPermission() {
    // Asks only when NetworkUtils reports the permission missing.
    if (!NetworkUtils.hasPermission(this)) {
      NetworkUtils.requestPermission(this);
    }
  }

  private void clearFullScreenFlags() {
    WindowManager.LayoutParams attributes = getWindow().getAttributes();
    attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
    getWindow().setAttributes(attributes);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
  }

  //存储跳转数据
  public static class ShareData {
    /**
     * Filled by parseIntent and posted on EventBus key 60. Either uri or uriList is set, never
     * both.
     */
    public String action;
    public String mimeType;
    public Uri uri;
    public ArrayList<Uri> uriList;
  }
}
