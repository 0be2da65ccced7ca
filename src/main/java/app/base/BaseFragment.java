/*
 * Gives fragments the same loading-dialog and activity-launch helpers as BaseActivity and logs
 * each lifecycle step. Each showLoadingDialog overload first dismisses and drops the current
 * loader, then builds a new one on the host activity through DialogUtils. Every openActivity
 * overload leads to one method, which starts the activity from the fragment and can finish the
 * host. Unlike BaseActivity, it makes no offline-dialog check and cancels no token requests.
 */
package app.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.util.ActivityTransitions;
import app.util.DialogUtils;
import app.util.LogUtils;

/**
 * Base class for Fragment.
 */
public class BaseFragment extends Fragment {

    public static final String FRAGMENT_TAG = "fragment.sealPage";

    /**
     * Log tag for most lifecycle callbacks; onStart logs under a fixed name instead.
     */
    private String tag = this.getClass().getSimpleName();
    /**
     * Set back to null after a successful dismiss, so a non-null value means a loader from this
     * fragment that has not been dismissed yet.
     */
    public Dialog loadingDialog = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logInfoPair("UXinFragment", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfoPair(tag, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfoPair(tag, "onPause");
    }

    @Override
    public void onStop() {
        // Logs before super.onStop, whereas the other callbacks log after their super call.
        LogUtils.logInfoPair(tag, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logInfo(tag + "-> onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(tag + "-> onDestroy");
    }


    public Dialog showLoadingDialog() {
        return showLoadingDialog("", true);
    }

    public Dialog showLoadingDialog(int resourceId) {
        return showLoadingDialog(getString(resourceId), true);
    }

    public Dialog showLoadingDialog(int resourceId, boolean cancelable) {
        return showLoadingDialog(getString(resourceId), cancelable);
    }

    public Dialog showLoadingDialog(boolean cancelable) {
        return showLoadingDialog("", cancelable);
    }

    public Dialog showLoadingDialog(String message, boolean cancelable) {
        dismissLoadingDialog();
        // A new dialog is built on every call instead of an old instance being shown again as in
        // BaseActivity.
        loadingDialog = DialogUtils.showLoadingDialog(getActivity(), message, cancelable);
        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        // Exceptions from dismiss are swallowed. If one is thrown, loadingDialog is not cleared,
        // because the null assignment is skipped.
        try {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        } catch (Exception e) {

        }
    }

    /**
     * Open the activity with the given transition animation.
     *
     * @param toClass        the activity class.
     * @param data           the extras passed to the started activity, may be null.
     * @param needResult     whether to start the activity for a result.
     * @param requestCode    the request code, used when needResult is true.
     * @param isFinish       is finish self activity or not.
     * @param transitionType the transition animation type.
     */
    public void openActivity(Class<?> toClass, Bundle data, boolean needResult, int requestCode,
                             boolean isFinish, byte transitionType) {
        // The cast requires the host to be a BaseActivity, or it throws ClassCastException. A null
        // host or a null class makes the call do nothing.
        BaseActivity activity = (BaseActivity) getActivity();
        if (toClass != null && activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, toClass);
            if (data != null) {
                intent.putExtras(data);
            }
            if (needResult) {
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with requestCode.
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }
            dismissLoadingDialog();
            // Finishes only the host activity; unlike BaseActivity.openActivity, it does not
            // cancel token requests.
            if (isFinish) {
                activity.finish();
            }
            ActivityTransitions.applyForwardTransition(activity, transitionType);
        }
    }

    public void openActivity(Class<?> cls, Bundle paramBundle, boolean returnResult,
                             int resultCode, boolean isFinish) {
        openActivity(cls, paramBundle, returnResult, resultCode, isFinish,
                (byte) 1);
    }

    public void openActivity(Class<?> cls, Bundle paramBundle, boolean returnResult, int resultCode) {
        openActivity(cls, paramBundle, returnResult, resultCode, false,
                (byte) 1);
    }

    public void openActivity(Class<?> cls, Bundle paramBundle) {
        openActivity(cls, paramBundle, false, 0, false,
                (byte) 1);
    }

    /**
     * The boolean here becomes the isFinish flag: true finishes the host activity and requests no
     * result.
     */
    public void openActivity(Class<?> cls, Bundle paramBundle, boolean paramBoolean) {
        openActivity(cls, paramBundle, false, 0, paramBoolean,
                (byte) 1);
    }

    public void openActivity(Class<?> cls, Bundle paramBundle, boolean paramBoolean,
                             byte anim) {
        openActivity(cls, paramBundle, false, 0, paramBoolean, anim);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null, false, 0, false,
                (byte) 1);
    }

    public void openActivity(Class<?> cls, boolean returnResult, byte anim) {
        // Asking for a result here always uses request code 0.
        openActivity(cls, null, returnResult, 0, false, anim);
    }

    public void openActivity(Class<?> cls, boolean returnResult, int resultCode) {
        openActivity(cls, returnResult, resultCode,
                (byte) 1);
    }

    public void openActivity(Class<?> cls, boolean returnResult, int resultCode, byte anim) {
        openActivity(cls, null, returnResult, resultCode, false,
                anim);
    }

    public void openActivity(Class<?> cls, byte anim) {
        openActivity(cls, null, false, 0, false,
                anim);
    }
}
