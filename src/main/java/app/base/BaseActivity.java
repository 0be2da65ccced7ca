/*
 * Abstract base for the app's activities. On creation it registers a GBroadcastReceiver for this
 * activity and, from KitKat on, makes the status bar translucent and tints it. Messages arrive in
 * onMessage. The two exit actions cancel this activity's TokenRefreshManager work and finish it,
 * while callback messages may raise the offline dialog and are then passed to the subclass's
 * handleCallback. A static currentActivityName, set in onResume, lets only the foreground activity
 * show that dialog, and offlineDialogShown then blocks openActivity until ReloginClickListener
 * clears it.
 */
package app.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.account.AccountSession;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.network.TokenRefreshManager;

import app.util.ActivityTransitions;
import app.util.DialogUtils;
import app.util.LogUtils;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.pelmetia.contract.R;
import com.pelmetia.contract.content.receiver.GBroadcastReceiver;

public abstract class BaseActivity extends AppCompatActivity implements MessageListener {

    /**
     * Static, so shared by every activity: once redirectToLogin sets it, later calls from any
     * activity skip opening the login screen.
     */
    protected static boolean loginPromptShown;
    /**
     * Simple class name of the activity that last ran onResume; showOfflineDialog compares it with
     * tag so only that activity shows the offline dialog.
     */
    protected static String currentActivityName;
    /**
     * Simple class name of the runtime subclass, used as the log tag and as the value stored in
     * currentActivityName.
     */
    protected final String tag = this.getClass().getSimpleName();
    /**
     * True while the offline dialog is up; openActivity returns early while it is set, and
     * ReloginClickListener resets it.
     */
    protected boolean offlineDialogShown = false;
    protected static final int REQUEST_CODE_FIRST = 101;
    protected static final int REQUEST_CODE_SECOND = 102;
    protected static final int REQUEST_CODE_THIRD = 103;
    protected static final int REQUEST_CODE_LOGIN = 110;
    /**
     * Created at most once per activity in registerBroadcastReceiver and unregistered in
     * onDestroy.
     */
    private GBroadcastReceiver receiver;

    /**
     * Kept after dismissal, so later showLoadingDialog calls show this same instance again instead
     * of building a new one.
     */
    private Dialog loadingDialog;
    /**
     * Stays null below KitKat, which turns setStatusBarColor and setStatusBarDrawable into no-ops
     * there.
     */
    private SystemBarTintManager statusBarManager;
    /**
     * Holds the latest dialog from showConfirmDialog so that onStop can dismiss it if it is still
     * showing.
     */
    private AlertDialog alertDialog;

    /**
     * Receives the code and data of each MESSAGE_CALLBACK_ACTION message, after the offline-dialog
     * check has run.
     */
    protected abstract void handleCallback(int argInt1, Object argObject);

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        registerBroadcastReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarTranslucent(true);
            // The tint manager is created only after the translucent flag is set, so it sees the
            // translucent window it tints.
            statusBarManager = new SystemBarTintManager(this);
            statusBarManager.setStatusBarTintEnabled(true);
            setStatusBarColor(R.color.colorPrimaryDark);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusBarTranslucent(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // were.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags take effect only once the attributes are written back to the window.
        win.setAttributes(winParams);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Takes a colour resource id, not a colour value, because it goes to setStatusBarTintResource;
     * onCreate passes R.color.colorPrimaryDark.
     */
    public void setStatusBarColor(int color) {
        if (statusBarManager != null) {
            statusBarManager.setStatusBarTintResource(color);
        }
    }

    public void setStatusBarDrawable(Drawable d) {
        if (statusBarManager != null) {
            statusBarManager.setStatusBarTintDrawable(d);
        }
    }

    /**
     * Reuses an existing receiver, asks it for its filter, lets the subclass adjust that filter
     * through filterReceiverIntents, and then registers with the result.
     */
    private void registerBroadcastReceiver() {
        if (receiver == null) {
            receiver = new GBroadcastReceiver(this);
        }
        IntentFilter intentFilter = receiver.buildFilter();
        receiver.register(filterReceiverIntents(intentFilter));
    }

    /**
     * Hook for subclasses to extend or replace the receiver's filter before registration; the
     * default returns it unchanged.
     */
    protected IntentFilter filterReceiverIntents(IntentFilter intentFilter) {
        return intentFilter;
    }

    protected void unregisterBroadcastReceiver() {
        if (receiver != null) {
            receiver.unregister();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reloads the AccountSession from the application context every time saved state is
        // restored.
        AccountSession.getInstance().loadSession(getApplicationContext());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void hideInputMethodManager(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The view must not be null, since its window token selects the keyboard to hide.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // The receiver and the loading dialog are released before super.onDestroy, so neither
        // outlives the activity.
        unregisterBroadcastReceiver();
        dismissLoadingDialog();
        super.onDestroy();
        LogUtils.logDebug(tag, "onDestroy");
    }

    @Override
    public void onBackPressed() {
        // Cancels this activity's token requests and dismisses the loader. It then finishes
        // directly instead of calling super and applies back transition type 1.
        TokenRefreshManager.getInstance().cancelAll(this);
        dismissLoadingDialog();
        finish();
        ActivityTransitions.applyBackTransition(this, (byte) 1);
    }

    /**
     * The Handler binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread.
     */
    public Handler createHandler() {
        return new Handler();
    }

    public boolean isLoadingShowing() {
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }
        return false;
    }

    public Dialog showLoadingDialog(int resourceId) {
        return showLoadingDialog(getString(resourceId), true);
    }

    public Dialog showLoadingDialog() {
        return showLoadingDialog("", true);
    }

    public Dialog showLoadingDialog(boolean cancelable) {
        return showLoadingDialog("", cancelable);
    }

    public Dialog showLoadingDialog(int resourceId, boolean cancelable) {
        return showLoadingDialog(getString(resourceId), cancelable);
    }

    /**
     * Every overload ends here. Any current loader is dismissed first. On first use a loader is
     * built through DialogUtils, and after that the kept instance is shown again, so each activity
     * holds at most one loader.
     */
    public Dialog showLoadingDialog(String message, boolean cancelable) {
        dismissLoadingDialog();
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(this, message, cancelable);
        } else {
            loadingDialog.show();
        }
        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns true when AccountSession.hasDetailFirst holds. Otherwise it opens the login screen
     * through redirectToLogin and returns false, so the caller can stop its action.
     */
    public boolean checkLoginOrRedirect() {
        if (!AccountSession.getInstance().hasDetailFirst()) {
            redirectToLogin();
            return false;
        }
        return true;
    }

    public boolean isLoggedIn() {
        return AccountSession.getInstance().hasDetailFirst();
    }

    public void redirectToLogin() {
        // Because the flag is static, only the first failing check across all activities opens
        // UserLoginActivity.
        if (!loginPromptShown) {
            loginPromptShown = true;
            openActivity(com.pelmetia.contract.ui.activity.UserLoginActivity.class);
        }
    }

    /**
     * Unlike redirectToLogin, this ignores loginPromptShown and starts UserLoginActivity for a
     * result with the given requestCode, so the outcome reaches onActivityResult.
     */
    public boolean checkLoginForResult(int requestCode) {
        if (!AccountSession.getInstance().hasDetailFirst()) {
            openActivity(com.pelmetia.contract.ui.activity.UserLoginActivity.class, null, true, requestCode, false, (byte) 1);
            return false;
        }
        return true;
    }

    /**
     * Every overload calls this launcher. A null class does nothing, and nothing starts while
     * offlineDialogShown is true. After the start the loader is dismissed. With isFinish, this
     * activity also cancels its token requests and finishes. The forward transition of the given
     * type is applied last.
     */
    public void openActivity(Class<?> toClass, Bundle bundle, boolean needResult, int requestCode, boolean isFinish, byte type) {
        if (toClass != null) {
            if (offlineDialogShown) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, toClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (needResult) {
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }
            dismissLoadingDialog();
            if (isFinish) {
                TokenRefreshManager.getInstance().cancelAll(this);
                dismissLoadingDialog();
                finish();
            }
            ActivityTransitions.applyForwardTransition(this, type);
        }
    }

    public void openActivity(Class<?> cls, Bundle bundle, boolean needResult, int requestCode) {
        openActivity(cls, bundle, needResult, requestCode, false,
                (byte) 1);
    }

    public void openActivity(Class<?> cls, Bundle bundle, boolean needResult) {
        openActivity(cls, bundle, false, 0, needResult, (byte) 1);
    }

    public void openActivity(Class<?> cls, Bundle bundle, boolean needResult, byte type) {
        openActivity(cls, bundle, false, 0, needResult, type);
    }

    public void openActivity(Class<?> cls, boolean needResult, int requestCode) {
        openActivity(cls, needResult, requestCode, (byte) 1);
    }

    public void openActivity(Class<?> cls, boolean needResult, int requestCode, byte type) {
        openActivity(cls, null, needResult, requestCode, false, type);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        openActivity(cls, bundle, false, 0, false,
                (byte) 1);
    }

    public void openActivity(Class<?> cls, boolean needResult) {
        openActivity(cls, null, false, 0, needResult, (byte) 1);
    }

    public void openActivity(Class<?> cls, byte type) {
        openActivity(cls, null, false, 0, false, type);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null, false, 0, false,
                (byte) 1);
    }

    @Override
    public void onMessage(String action, int code, Object data) {
        if (MessageListener.EXIT_APP_ACTION.equals(action)
                || MessageListener.ACCOUNT_EXIT_ACTION.equals(action)) {
            TokenRefreshManager.getInstance().cancelAll(this);
            dismissLoadingDialog();
            finish();
        } else if (MESSAGE_CALLBACK_ACTION.equals(action)) {
            // Runs before handleCallback, so a code of 2001 raises the dialog and still reaches
            // the subclass.
            showOfflineDialog(code);
            handleCallback(code, data);
        }
    }

    /**
     * Display an offline dialog.
     */
    private void showOfflineDialog(int code) {
        // Shows the dialog only for code 2001 and only in the activity named by
        // currentActivityName, so background activities getting the same message stay silent. The
        // dialog cannot be cancelled, and its only button runs ReloginClickListener.
        if (2001 == code && tag.equals(currentActivityName)) {
            offlineDialogShown = true;
            new AlertDialog.Builder(this).setMessage(R.string.desc_off_line_please_login_again).setCancelable(false)
                    .setPositiveButton(R.string.confirm, new ReloginClickListener(this)).show();
        }
    }

    public boolean isCurrentActivity(String activityName) {
        // Returns false if no activity has resumed yet. Otherwise the names must match exactly.
        return !TextUtils.isEmpty(currentActivityName) && currentActivityName.equals(activityName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.logDebug(tag, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the most recently resumed activity counts as the current one.
        currentActivityName = tag;
        LogUtils.logDebug(tag, "onResume");
        // Reports this activity as a visible page to the MANServiceProvider page-hit helper; the
        // matching pageDisAppear call is in onPause.
        MANServiceProvider.getService().getMANPageHitHelper().pageAppear(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.logDebug(tag, "onStop");
        // Only the dialog kept from showConfirmDialog is dismissed here; the offline dialog is not
        // tracked in this field.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logDebug(tag, "onPause");
        MANServiceProvider.getService().getMANPageHitHelper().pageDisAppear(this);
    }

    public void requestPermissionWithRationale(String permission, String message, int requestCode) {
        requestPermission(permission, message, requestCode, null);
    }

    protected void requestPermission(final String permission, String rationale, final int requestCode, DialogInterface.OnClickListener dismissListener) {
        // If the system says a rationale should be shown, a non-cancellable confirm dialog appears
        // first, and its confirm button makes the real request through PermissionRequestListener.
        // Otherwise the request is made at once. Either way the results arrive in
        // onRequestPermissionsResult with requestCode.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showConfirmDialog(getString(R.string.permission_title_rationale), rationale, new PermissionRequestListener(this, permission, requestCode), getString(R.string.confirm), dismissListener, getString(R.string.cancel));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }

    }

    protected void showConfirmDialog(@Nullable String title,
                                     @Nullable String message, @Nullable DialogInterface.OnClickListener confirmButtonListener,
                                     @NonNull String confirmButtonText,
                                     @Nullable DialogInterface.OnClickListener cancelButtonListener,
                                     @NonNull String cancelButtonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(confirmButtonText, confirmButtonListener);
        builder.setNegativeButton(cancelButtonText, cancelButtonListener);
        // Overwrites any earlier reference, so onStop can dismiss only the latest confirm dialog.
        alertDialog = builder.show();
    }

    public void showConfirmDialog(@Nullable String message,
                                  @Nullable DialogInterface.OnClickListener confirmButtonListener,
                                  @NonNull String confirmButtonText,
                                  @Nullable DialogInterface.OnClickListener cancelButtonListener,
                                  @NonNull String cancelButtonText) {
        this.showConfirmDialog("", message, confirmButtonListener,
                confirmButtonText, cancelButtonListener, cancelButtonText);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Acts only on ACTION_DOWN, so a gesture hides the keyboard once, at its start. The event
        // always goes on to super, so views still receive the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                hideInputMethodManager(v);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Determine whether touch out of the edit box.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls outside it;
        // any other focused view, or none, gives false.
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            // Example: a field at window position (40, 200) sized 300x60 spans x 40 to 340 and y
            // 200 to 260. A touch at y=270 returns true. The comparisons are strict, so a touch
            // exactly on x=40 also counts as outside.
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {

                return true;
            }
        }
        return false;
    }
}
