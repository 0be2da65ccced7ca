/*
 * Logs in with a phone-number account and password, with a collapsible list of saved accounts
 * above the input area. initData pre-fills the fields from AccountStorage.loadLogin. login
 * validates both fields and hands them to LoginManager. Outcomes arrive in handleCallback, and one
 * of them opens UserLoginVerifyActivity with the typed credentials. showRecords builds the list
 * rows and sets recordHeight. setRecordExpanded moves behindLayout's top margin between 0 and
 * recordHeight, either at once or through the shared expandAnimator. applyRecordExpanded also
 * turns the arrow view.
 */
package com.pelmetia.contract.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.tencent.android.tpush.XGPushManager;

import app.account.AccountStorage;
import app.account.LoginInfo;
import app.account.LoginManager;
import app.base.BaseActivity;
import app.util.NetworkUtils;
import app.util.ToastUtils;

public class UserLoginActivity extends BaseActivity implements TextView.OnEditorActionListener {


    LinearLayout recordLayout;//历史记录
    LinearLayout behindLayout;//账号密码区域
    EditText accountInput, pwdInput;//账号密码
    private FrameLayout recordContainer;//历史记录容器
    private Button loginButton;//登录按钮
    private TextView forgetPwdView, newUserView;//忘记密码,新用户注册
    /**
     * Sum of the measured heights of at most the first three non-empty rows; 0 when there are no
     * rows.
     */
    int recordHeight;//历史记录高度
    boolean recordVisible;//历史记录显示
    /**
     * showRecords forces this to false when no rows were measured; applyRecordExpanded reads it to
     * pick the direction.
     */
    boolean recordExpanded;//历史记录扩展，显示隐藏控制
    private View.OnClickListener clickListener = new LoginClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        initView();
        initData();
    }

    /**
     * Built when the field is initialised, before onCreate. The animator runs from 0 to 1 over 300
     * ms and is reused for every expand and collapse.
     */
    protected ValueAnimator expandAnimator = ObjectAnimator.ofFloat(new float[]{0.0f, 1.0f}).setDuration(300L);

    @Override
    protected void initView() {
        recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        recordLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LoginLayoutListener(this));
        behindLayout = (LinearLayout) findViewById(R.id.ll_behind);
        behindLayout.setOnClickListener(new LoginEmptyClickListener(this));
        accountInput = (EditText) findViewById(R.id.edt_account);
        pwdInput = (EditText) findViewById(R.id.edt_pwd);
        pwdInput.setOnFocusChangeListener(new AccountFocusListener(this));
        accountInput.setOnEditorActionListener(this);
        pwdInput.setOnEditorActionListener(this);
        recordContainer = (FrameLayout) findViewById(R.id.fl_record);
        loginButton = (Button) findViewById(R.id.btn_login);
        forgetPwdView = (TextView) findViewById(R.id.tv_forget_pwd);
        newUserView = (TextView) findViewById(R.id.tv_new_user);
        loginButton.setOnClickListener(clickListener);
        forgetPwdView.setOnClickListener(clickListener);
        newUserView.setOnClickListener(clickListener);
        recordContainer.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        /** 显示用户账号信息 **/
        LoginInfo loginInfo = AccountStorage.loadLogin(this);
        if (loginInfo != null) {
            accountInput.setText(loginInfo.account);
            // Puts the cursor after the last character of the saved account.
            accountInput.setSelection(loginInfo.account.length());
            pwdInput.setText(loginInfo.password);
        }
        XGPushManager.registerPush(getApplicationContext(), "*");
        XGPushManager.unregisterPush(getApplicationContext());
    }

    final void login() {
        // The account is validated first, so an empty or malformed account gives its snackbar and
        // the password is not checked.
        if (isAccountValid() && isPwdValid()) {
            showLoadingDialog(R.string.login_loading, false);
            LoginManager.getInstance().loginWithAccount(getApplication(),accountInput.getText().toString(),pwdInput.getText().toString());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks the action as handled, so the default move to the next field or
        // keyboard close happens only when the input is valid.
        if ((actionId == EditorInfo.IME_ACTION_NEXT) && (v.getId() == R.id.edt_account)) {
            return !isAccountValid();
        }
        if ((actionId == EditorInfo.IME_ACTION_DONE)
                && (v.getId() == R.id.edt_pwd)) {
            return !isPwdValid();
        }
        return false;
    }

    private boolean isAccountValid() {
        // Not trimmed; the text goes to NetworkUtils.isPhoneNumber as typed.
        String phone = accountInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showSnackbarResource(accountInput, R.string.prompt_empty_phone);
            return false;
        }
        if (!NetworkUtils.isPhoneNumber(phone)) {
            ToastUtils.showSnackbarResource(accountInput, R.string.prompt_enter_phone);
            return false;
        }
        return true;
    }

    private boolean isPwdValid() {
        String pwd = pwdInput.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            // Password snackbars are anchored to the account field as well.
            ToastUtils.showSnackbarResource(accountInput, R.string.prompt_enter_pwd);
            return false;
        }
        if (!NetworkUtils.isValidPassword(pwd)) {
            ToastUtils.showSnackbarResource(accountInput, R.string.prompt_login_pwd);
            return false;
        }
        return true;
    }

    public void setRecordExpanded(boolean animate, boolean expand) {
        // behindLayout's layout params must be MarginLayoutParams, otherwise this cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) behindLayout.getLayoutParams();
        if (!animate) {
            // Without animation, the margin jumps to recordHeight or to 0 and one layout pass
            // applies it.
            if (expand) {
                layoutParams.topMargin = this.recordHeight;
            } else {
                layoutParams.topMargin = 0;
            }
            this.behindLayout.requestLayout();
            return;
        }
        // The animator is shared, so old listeners are removed first; otherwise an earlier update
        // listener with the opposite expand value would also run.
        this.expandAnimator.removeAllListeners();
        this.expandAnimator.removeAllUpdateListeners();
        this.expandAnimator.addListener(new LoginAnimatorListener(this));
        this.expandAnimator.addUpdateListener(new MarginAnimatorUpdateListener(this, expand, layoutParams));
        this.expandAnimator.start();
    }

    void showRecords(String[] accounts) {

        try {
            // Each call rebuilds the list from scratch, so height and rows never accumulate across
            // calls.
            recordHeight = 0;
            recordLayout.removeAllViews();
            if (accounts != null && accounts.length > 0) {
                int validCount = 0;
                for (int i = 0; i < accounts.length; i++) {
                    if (!TextUtils.isEmpty(accounts[i])) {
                        View view = LayoutInflater.from(this).inflate(R.layout.item_user_login_record, null);
                        TextView tvAccount = (TextView) view.findViewById(R.id.tv_account_record);
                        // Only the part before the first "-" is shown: "abc-def" displays "abc",
                        // and a string without "-" is shown whole.
                        tvAccount.setText(accounts[i].split("-")[0]);
                        // The tag is the index in the full array, skipped empty entries included:
                        // for {"a", "", "b"} the rows carry 0 and 2.
                        tvAccount.setTag(R.id.tv_account_record, Integer.valueOf(i));
                        tvAccount.setOnClickListener(new AccountRecordClickListener(this, accounts));
                        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
                        ivDelete.setTag(R.id.iv_delete, Integer.valueOf(i));
                        ivDelete.setOnClickListener(new AccountRecordDeleteListener(this, accounts));
                        // Only the first three shown rows add to the height, so the ScrollView
                        // shows at most three rows and any further rows must be scrolled to.
                        if (validCount < 3) {
                            // A 0 spec is UNSPECIFIED in both dimensions, giving the row its
                            // natural height before it is attached.
                            view.measure(0, 0);
                            recordHeight += view.getMeasuredHeight();
                        }
                        recordLayout.addView(view);
                        validCount++;
                    }
                }
            }
            // With no visible rows, the list is marked collapsed so that a later expansion does
            // not use a zero height.
            if (recordHeight == 0)
                recordExpanded = false;
            // The row container's parent must be a ScrollView; its height is set to recordHeight.
            ScrollView view = (ScrollView) recordLayout.getParent();
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).height = recordHeight;
            view.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void applyRecordExpanded(boolean animate) {
        if (recordExpanded) {
            // When expanding, the first child of recordContainer rotates from 0 to 180 degrees
            // over 500 ms, and from 180 back to 0 when collapsing. Both branches then pass the
            // current flag to setRecordExpanded.
            ObjectAnimator.ofFloat(recordContainer.getChildAt(0), "rotation", new float[]{0.0f, 180.0f}).setDuration(500L).start();
            setRecordExpanded(animate, recordExpanded);
        } else {
            ObjectAnimator.ofFloat(recordContainer.getChildAt(0), "rotation", new float[]{180.0f, 0.0f}).setDuration(500L).start();
            setRecordExpanded(animate, recordExpanded);
        }
    }

    @Override
    public void onBackPressed() {
        // loginPromptShown is cleared both on back and on destroy.
        loginPromptShown = false;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        loginPromptShown = false;
        super.onDestroy();
    }

    @Override
    protected void handleCallback(int mBaseHandlerMessage, Object labels) {
        // Message 1 opens MainActivity. Message 4 shows labels as the snackbar text when it is
        // present, and requires labels to be a String. Message 6 opens UserLoginVerifyActivity
        // only while isCurrentActivity(tag) holds. Every case first dismisses the loading dialog.
        switch (mBaseHandlerMessage) {
            case 1:
                dismissLoadingDialog();
                openActivity(MainActivity.class, true);
                break;
            case 4:
                dismissLoadingDialog();
                if (labels != null) {
                    ToastUtils.showSnackbar(accountInput, (String)labels);
                }
                break;
            case 6:
                dismissLoadingDialog();
                if (isCurrentActivity(tag)) {
                    // The raw typed account and password go under the keys "account" and
                    // "password", the keys UserLoginVerifyActivity reads in initData.
                    Bundle SMSVerifyActivitybundle = new Bundle();
                    SMSVerifyActivitybundle.putString("account", accountInput.getText()
                            .toString());
                    SMSVerifyActivitybundle.putString("password", pwdInput.getText()
                            .toString());
                    openActivity(UserLoginVerifyActivity.class, SMSVerifyActivitybundle);
                }
                break;
            default:
                break;
        }
    }
}
