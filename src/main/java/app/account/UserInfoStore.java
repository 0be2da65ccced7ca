/*
 * Persists the current user's profile in a single SharedPreferences file shared by all accounts.
 * saveUserInfo writes every profile field, and putString and putInt update one key at a time for
 * AccountSession's setters. loadUserInfo rebuilds a UserInfo only when an id was saved, and
 * clearUserInfo wipes the file.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.pelmetia.contract.http.model.UserInfo;

/**
 * Store essential user info.
 */
public class UserInfoStore {

    /**
     * AccountSession uses these public keys to update single fields through putString.
     */
    public final static String KEY_ACCOUNT = "user_account";

    public final static String KEY_NAME = "user_name";
    public final static String KEY_HEAD_PATH = "user_head_path";
    public final static String KEY_EMAIL = "user_email";            // 邮箱
    public final static String KEY_EMAIL_BIND = "user_email_bind";  // 是否绑定邮箱
    public final static String KEY_PWD_STRENGTH = "user_pwd_strength";  // 登录密码强度
    public final static String KEY_SIGN_PWD_STRENGTH = "user_sign_pwd_strength";  // 签名密码强度
    public final static String KEY_SIGN = "user_sign";
    public final static String KEY_INDENTIFIER = "user_indentifier";                // 唯一标识符
    public final static String KEY_SIGN_CREATE = "user_sign_create";                // 签发机构
    public final static String KEY_SIGN_CREATE_DATE = "user_sign_create_date";      // 签发日期
    public final static String KEY_CERTIFICATION_STATUS = "user_certification_status";  // 认证状态

    /**
     * One file serves every account, so saving a new user overwrites the previous user's values,
     * and clearUserInfo removes them all.
     */
    private static final String PREFS_NAME = "com.pelmetia.contract.userinfp";

    /**
     * Private keys, written only by saveUserInfo; the id key also marks whether a profile exists.
     */
    private static final String KEY_LOGIN_TYPE = "user_login_type";
    private static final String KEY_ID = "user_id";

    /**
     * Does nothing when context or profile is null, so a null profile never clears the file.
     */
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        if (context == null || userInfo == null)
            return;

        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        Editor editor = sp.edit();

        //Not sensitive user infos
        editor.putInt(KEY_LOGIN_TYPE, userInfo.userType);
        // loadUserInfo treats a missing id key as no profile, so this write is what makes a saved
        // profile loadable.
        editor.putLong(KEY_ID, userInfo.actorId);
        editor.putString(KEY_ACCOUNT, userInfo.actorAccount);

        // 认证状态、签章信息
        editor.putString(KEY_NAME, userInfo.realName);
        editor.putString(KEY_HEAD_PATH, userInfo.actorHeadPath);
        editor.putString(KEY_EMAIL, userInfo.email);
        editor.putInt(KEY_EMAIL_BIND, userInfo.emailBing);
        editor.putString(KEY_PWD_STRENGTH, userInfo.passwordStrength);
        editor.putString(KEY_SIGN_PWD_STRENGTH, userInfo.signaturePasswordStrength);
        editor.putString(KEY_INDENTIFIER, userInfo.tencentIdentifier);
        editor.putString(KEY_SIGN, userInfo.tencentSignature);
        editor.putString(KEY_SIGN_CREATE, userInfo.createOwner);
        editor.putLong(KEY_SIGN_CREATE_DATE, userInfo.createDate);
        editor.putString(KEY_CERTIFICATION_STATUS, userInfo.certificationStatus);

        // commit writes synchronously before returning.
        editor.commit();
    }

    // 更新用户信息
    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // 更新用户信息
    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }


    /**
     * Returns null for a null context or when no id is stored; an id saved as -1 looks the same as
     * none. Otherwise missing strings read as empty, userType as -1, and emailBing and createDate
     * as 0.
     */
    public static UserInfo loadUserInfo(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);

            long id = sp.getLong(KEY_ID, -1);
            if (-1 != id) {
                UserInfo userInfo = new UserInfo();
                userInfo.userType = sp.getInt(KEY_LOGIN_TYPE, -1);
                userInfo.actorId = id;
                userInfo.actorAccount = sp.getString(KEY_ACCOUNT, "");

                // 认证状态、签章信息
                userInfo.realName = sp.getString(KEY_NAME, "");
                userInfo.actorHeadPath = sp.getString(KEY_HEAD_PATH, "");
                userInfo.email =        sp.getString(KEY_EMAIL, "");
                userInfo.emailBing = sp.getInt(KEY_EMAIL_BIND, 0);
                userInfo.passwordStrength = sp.getString(KEY_PWD_STRENGTH, "");
                userInfo.signaturePasswordStrength = sp.getString(KEY_SIGN_PWD_STRENGTH, "");
                userInfo.tencentIdentifier = sp.getString(KEY_INDENTIFIER, "");              // 唯一标识符
                userInfo.tencentSignature = sp.getString(KEY_SIGN, "");
                userInfo.certificationStatus = sp.getString(KEY_CERTIFICATION_STATUS, "");   // 认证状态
                userInfo.createOwner = sp.getString(KEY_SIGN_CREATE, "");                    // 签发机构
                userInfo.createDate = sp.getLong(KEY_SIGN_CREATE_DATE, 0);                     // 签发日期

                return userInfo;
            }
        }
        return null;
    }

    /**
     * Removes every key, including the id, so loadUserInfo returns null until saveUserInfo runs
     * again.
     */
    public static void clearUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}
