/*
 * Holds the signed-in account in one process-wide instance: the login record with its access token
 * and token type, the user profile, and the latest contract quota. Login and profile are written
 * through to AccountStorage and UserInfoStore. The profile is read back from UserInfoStore on
 * demand, but only while a login record is held. getActorId returns -1 for a missing profile, and
 * the certificate stores check for that value before using their files. logout clears state,
 * notifies the UI, stops messaging and push, and opens the login screen.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.ChatManager;
import app.util.SessionManager;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractNumber;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.ui.activity.UserLoginActivity;
import com.tencent.android.tpush.XGPushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class AccountSession {

    /**
     * Shared avatar options: one placeholder for loading, an empty URI and failure, a 100 ms delay
     * before loading, memory and disk caching, and a 360-pixel corner radius.
     */
    public static DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.photo_one)
            .showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one)
            .delayBeforeLoading(100)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360)).build();
    /**
     * Null until setAccountDetail or loadSession sets it, and loadUserInfo only loads a profile
     * while it is present.
     */
    private LoginInfo accountDetail;
    /**
     * isLoggedIn reports logged in only when this profile is non-null.
     */
    private UserInfo userInfo;
    private ContractNumber    contractNumber;

    static private class SessionHolder {
        static final AccountSession INSTANCE = new AccountSession();
    }

    private AccountSession() {
    }

    public static AccountSession getInstance() {
        return SessionHolder.INSTANCE;
    }

    public String getDetailFirst() {
        return accountDetail != null ? accountDetail.accessToken : "";
    }

    public String getDetailSecond() {
        return accountDetail != null ? accountDetail.tokenType : "";
    }

    public LoginInfo getAccountDetail() {
        return accountDetail;
    }

    /**
     * Loads the profile lazily first. A result of -1 means no profile was found, and the
     * certificate stores treat that as no user.
     */
    public long getActorId(Context context) {
        loadUserInfo(context);
        return userInfo != null ? userInfo.actorId : -1;
    }

    /**
     * Reads the store only while no profile is cached and a login record exists, so later store
     * changes are not reread. The setters below must therefore keep the field and its key in step.
     * Returns null when no record is held or the store has no saved id.
     */
    public UserInfo loadUserInfo(Context context) {
        if (userInfo == null && accountDetail != null) {
            userInfo = UserInfoStore.loadUserInfo(context.getApplicationContext());
        }
        return userInfo;
    }

    public String getActorAccount(Context context) {

        loadUserInfo(context);
        return userInfo != null ? userInfo.actorAccount : "";
    }

    public String getHeadPath() {
        return userInfo != null ? userInfo.getHeadPath() : "";
    }

    public String getUserName() {
        return userInfo != null ? userInfo.getName() : "";
    }

    public boolean isLoggedIn() {
        return userInfo != null;
    }

    public boolean isAuthorized() {
        return userInfo != null ? userInfo.isAutherized() : false;
    }

    public boolean isUncertificated() {
        return userInfo != null ? userInfo.isUnCertificated() : false;
    }

    // 保存额度信息
    public void setContractNumber(ContractNumber contractNumber) {
        this.contractNumber = contractNumber;
        if(contractNumber != null)
            contractNumber.setNewest();

    }

    // 取出额度信息
    public ContractNumber getContractNumber() {
        return contractNumber;
    }

    // 判断是不是最新的信息
    public boolean isContractNewest() {
        return contractNumber != null && contractNumber.isNewest();
    }

    // 释放最新的信息
    public void releaseContractNewest() {
        if (contractNumber != null)
            contractNumber.retNewest();
    }

    /**
     * The field takes even null, but only a non-null profile is saved; wiping the stored copy
     * needs clearUserInfo.
     */
    public void setUserInfo(Context context, UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            UserInfoStore.saveUserInfo(context, userInfo);
        }
    }

    // 修改头像
    public void setHeadPath(Context context, String path){
        // Each modifier below acts only while a profile is held. It updates the cached field and
        // its one key together, so a later reload returns the same value.
        if (userInfo != null){
            userInfo.actorHeadPath = path;
            UserInfoStore.putString(context, UserInfoStore.KEY_HEAD_PATH, path);
        }
    }

    // 修改昵称
    public void setActorAccount(Context context, String actorAccount) {
        if (userInfo != null){
            userInfo.actorAccount = actorAccount;
            UserInfoStore.putString(context, UserInfoStore.KEY_ACCOUNT, actorAccount);
        }
    }

    // 重新认证认证状态
    public void setCertificationStatus(Context context, String status) {
        if (userInfo != null){
            userInfo.certificationStatus = status;
            UserInfoStore.putString(context, UserInfoStore.KEY_CERTIFICATION_STATUS, status);
        }
    }

    // 修改实名
    public void setRealName(Context context, String realName) {
        if (userInfo != null){
            userInfo.realName = realName;
            UserInfoStore.putString(context, UserInfoStore.KEY_NAME, realName);
        }
    }

    // 重新取出认证状态（个人，企业）认证状态
    public void resetCertificationStatus(Context context, String certificationStatus) {
        if(userInfo != null){
            userInfo.certificationStatus = certificationStatus;
            UserInfoStore.putString(context, UserInfoStore.KEY_CERTIFICATION_STATUS, certificationStatus);
        }
    }

    /**
     * A non-null record is saved, and its account and password are added to the recorded accounts;
     * null resets only the in-memory record.
     */
    public void setAccountDetail(Context context, LoginInfo info) {
        accountDetail = info;
        if (info != null) {
            AccountStorage.saveLogin(context, info);
            AccountStorage.addRecordAccount(context, accountDetail.account, accountDetail.password);
        }
    }

    public boolean hasDetailFirst() {
        return accountDetail != null && !TextUtils.isEmpty(accountDetail.accessToken);
    }

    public void clearUserInfo(Context context) {
        userInfo = null;
        UserInfoStore.clearUserInfo(context);
    }

    public void clearAccountDetail(Context context) {
        accountDetail = null;
        AccountStorage.resaveCredentials(context);
    }

    public void clearSession(Context context) {
        clearUserInfo(context);
        clearAccountDetail(context);
    }

    /**
     * Logout, including below actions:
     * Clear session
     * Broadcast exit
     * Stop session and IM services
     * Disconnect XG
     * Goto login
     */
    public static void logout(Context context) {

        // Clearing the quota here means the next account to sign in starts without this one's
        // quota.
        getInstance().setContractNumber(null);
        getInstance().clearSession(context.getApplicationContext());


        // notify UI to deal with
        context.sendBroadcast(new Intent("com.pelmetia.contract.global.account.exit"));

        // 退出imservice
        SessionManager.getInstance().logout();
        SessionManager.getInstance().reset();

        // 停止 cimservice
        ChatManager.getInstance().stopIMService(context);

        // 取消推送
        XGPushManager.registerPush(context.getApplicationContext(), "*");
        XGPushManager.unregisterPush(context.getApplicationContext());

        // No new-task flag is set on the intent, so the passed context should be an Activity.
        context.startActivity(new Intent(context, UserLoginActivity.class));
    }

    /**
     * The login record is read from AccountStorage only when none is cached. Its loginType is read
     * straight away, so a stored record must exist.
     */
    public void loadSession(Context context) {

        if (accountDetail == null)
            accountDetail = AccountStorage.loadLogin(context);

        // A loginType of -1 wipes the profile in memory and in the store; any other value loads
        // the profile only if none is cached.
        if (accountDetail.loginType == -1) {
            clearUserInfo(context);
        } else if (userInfo == null){
            userInfo = UserInfoStore.loadUserInfo(context);
        }
    }
}
