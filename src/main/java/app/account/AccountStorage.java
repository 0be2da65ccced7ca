/*
 * Persists the login session and a list of remembered account-password records in two separate
 * SharedPreferences files. The session methods share one file, with each value under its own key
 * and login_type telling a logged-in state from a logged-out one. The record methods share the
 * other file, which holds every record in one comma-joined string. Every write ends in a
 * synchronous commit, so values are on disk when a method returns.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AccountStorage {
    /**
     * Session file. clearLogin empties only this one, so remembered records survive a logout.
     */
    private static final String PREFS_NAME = "com_platform_sdk_android";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String RECORD_PREFS_NAME = "com_record_accound";
    private static final String KEY_RECORD_ACCOUNT_PWD = "record.account.pwd";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_TOKEN_TYPE = "token_type";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    /**
     * Both known types replace the whole session with the given fields. Any other type only
     * updates login_type and leaves the rest as it was. A null context or loginInfo writes
     * nothing.
     */
    public static void saveLogin(Context context, LoginInfo loginInfo) {
        if (context != null && loginInfo != null) {
            final SharedPreferences sp1 = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor spe1 = sp1.edit();

            int exType = loginInfo.loginType;
            // Editor.clear() runs before all puts at commit time, whatever the call order, so this
            // login_type survives the clear below.
            spe1.putInt(KEY_LOGIN_TYPE, exType);

            // A putString with null removes the key, so tokens that are null end up absent and
            // loadLogin reads them back as empty strings.
            if (exType == LoginInfo.TYPE_LOGOUT) {
                spe1.clear();
                spe1.putString(KEY_ACCOUNT, loginInfo.account);
                spe1.putString(KEY_PASSWORD, loginInfo.password);
                spe1.putString(KEY_ACCESS_TOKEN, loginInfo.accessToken);
                spe1.putString(KEY_REFRESH_TOKEN, loginInfo.refreshToken);
                spe1.putString(KEY_TOKEN_TYPE, loginInfo.tokenType);
                spe1.putLong(KEY_EXPIRES_IN, loginInfo.expiresAt);
            } else if (exType == LoginInfo.TYPE_LOGIN) {
                spe1.clear();
                spe1.putString(KEY_ACCOUNT, loginInfo.account);
                spe1.putString(KEY_PASSWORD, loginInfo.password);
                spe1.putString(KEY_ACCESS_TOKEN, loginInfo.accessToken);
                spe1.putString(KEY_TOKEN_TYPE, loginInfo.tokenType);
                spe1.putString(KEY_REFRESH_TOKEN, loginInfo.refreshToken);
                spe1.putLong(KEY_EXPIRES_IN, loginInfo.expiresAt);
            }
            spe1.commit();
        }
    }

    /**
     * With an empty file this gives type -1, which equals TYPE_LOGOUT, plus empty strings and an
     * expiresAt of 0, which isTokenValid reports as expired.
     */
    public static LoginInfo loadLogin(Context context) {
        if (context == null) {
            return null;
        }
        final SharedPreferences sp1 = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        LoginInfo exLogin = new LoginInfo(sp1.getInt(KEY_LOGIN_TYPE, -1));
        exLogin.account = sp1.getString(KEY_ACCOUNT, "");
        exLogin.password = sp1.getString(KEY_PASSWORD, "");
        exLogin.accessToken = sp1.getString(KEY_ACCESS_TOKEN, "");
        exLogin.tokenType = sp1.getString(KEY_TOKEN_TYPE, "");
        exLogin.refreshToken = sp1.getString(KEY_REFRESH_TOKEN, "");
        exLogin.expiresAt = sp1.getLong(KEY_EXPIRES_IN, 0);
        return exLogin;
    }

    /**
     * Overwrites only the account key; login_type and the tokens stay as they were.
     */
    public static void saveAccount(Context context, String account) {
        if (context != null) {
            final SharedPreferences sp1 = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor spe1 = sp1.edit();
            spe1.putString(KEY_ACCOUNT, account);
            spe1.commit();
        }
    }

    public static void savePassword(Context context, String password) {
        if (context != null) {
            final SharedPreferences sp1 = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor spe1 = sp1.edit();
            spe1.putString(KEY_PASSWORD, password);
            spe1.commit();
        }
    }

    /**
     * Logs out but keeps the credentials. saveLogin gets TYPE_LOGOUT with the stored account and
     * password and null tokens, so the file ends up holding only those two, login_type -1 and an
     * expiresAt of 0.
     */
    public static void resaveCredentials(Context context) {
        if (context != null) {
            final SharedPreferences sp1 = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
            final String account = sp1.getString(KEY_ACCOUNT, "");
            final String password = sp1.getString(KEY_PASSWORD, "");
            saveLogin(context, new LoginInfo(LoginInfo.TYPE_LOGOUT, account, password));
        }
    }

    /**
     * Joins the non-null entries with commas and replaces the stored string. Context and array
     * must be non-null. Example: {"a-1", "b-2"} is stored as "a-1,b-2".
     */
    public static void saveRecordAccounts(Context context, String[] sharedAccounts) {
        final SharedPreferences prefs = context.getSharedPreferences(RECORD_PREFS_NAME, Context.MODE_APPEND);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sharedAccounts.length; i++) {
            if (sharedAccounts[i] != null) {
                sb.append(sharedAccounts[i]);
                if (i != sharedAccounts.length - 1) {
                    sb.append(",");
                }
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_RECORD_ACCOUNT_PWD, sb.toString());
        editor.commit();
    }

    /**
     * An empty account or password stores nothing.
     */
    public static void addRecordAccount(Context context, String account, String password) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        final SharedPreferences prefs = context.getSharedPreferences(RECORD_PREFS_NAME, Context.MODE_APPEND);
        final String originals = prefs.getString(KEY_RECORD_ACCOUNT_PWD, "");

        if (TextUtils.isEmpty(originals)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_RECORD_ACCOUNT_PWD, account + "-" + password);
            editor.commit();
        } else {
            // split drops trailing empty strings, so the trailing comma written below yields no
            // empty element.
            String[] sharedAccounts = originals.split(",");
            if (sharedAccounts != null && sharedAccounts.length > 0) {
                int index = -1;
                for (int i = 0, len = sharedAccounts.length; i < len; i++) {
                    // records are stored as "account-password"
                    if (sharedAccounts[i].startsWith(account + "-")) {
                        index = i;
                        break;
                    }
                }
                // the new record goes first, an existing record of the same account is dropped
                String[] destAccounts = new String[sharedAccounts.length + 1];
                destAccounts[0] = account + "-" + password;
                // Example: stored "a-1,b-2,c-3", adding b with 9 finds index 1. The first copy
                // shifts entries before the index up one slot, and the second keeps later entries
                // in place. dest becomes {"b-9", "a-1", "c-3", null}, and the spare last slot
                // stays null.
                if (index == -1) {
                    System.arraycopy(sharedAccounts, 0, destAccounts, 1, sharedAccounts.length);
                } else {
                    System.arraycopy(sharedAccounts, 0, destAccounts, 1, index);
                    System.arraycopy(sharedAccounts, index + 1, destAccounts, index + 1, sharedAccounts.length - index - 1);
                }
                // Each non-null entry gets a trailing comma, so the example is stored as
                // "b-9,a-1,c-3,".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < destAccounts.length; i++) {
                    if (destAccounts[i] != null) {
                        sb.append(destAccounts[i]);
                        sb.append(",");
                    }
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(KEY_RECORD_ACCOUNT_PWD, sb.toString());
                editor.commit();
            }
        }
    }

    /**
     * Returns null when no records are stored. Context must be non-null.
     */
    public static String[] loadRecordAccounts(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(RECORD_PREFS_NAME, Context.MODE_APPEND);
        final String sharedAccount = prefs.getString(KEY_RECORD_ACCOUNT_PWD, "");
        if (TextUtils.isEmpty(sharedAccount)) {
            return null;
        }
        return sharedAccount.split(",");
    }

    /**
     * Afterwards loadLogin reports type -1, which is TYPE_LOGOUT.
     */
    public static void clearLogin(Context context) {
        if (context != null) {
            final SharedPreferences spp = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = spp.edit();
            editor.clear();
            editor.commit();
        }
    }
}
