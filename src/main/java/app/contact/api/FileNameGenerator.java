/*
 * Builds unique object names for uploads and wraps the account endpoints of ApiClient's
 * AccountApi. Each wrapper fills a fresh map from RequestParams.create() with the field names the
 * endpoint expects and asks AccountApi for a Call. The token, phone, code, password and e-mail
 * wrappers return that Call unstarted, so the caller chooses enqueue or execute. modifyHead,
 * submitCertificate, loadCertificate and getUserInfoByPhone instead pass the Call, a Context and a
 * raw Callback to TokenRefreshManager.enqueue and return whatever it returns.
 */
package app.contact.api;

import android.content.Context;

import app.network.ApiClient;
import app.network.TokenRefreshManager;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IOauthAccessTokenRes;
import com.pelmetia.contract.http.respone.IOauthAccessTokenUserInfoRes;

import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * OSS object names, and the account calls (AccountApi). The calls that need no login return an
 * unstarted Call for the caller to enqueue; the others go through TokenRefreshManager.enqueue.
 */
public class FileNameGenerator {

    /**
     * One generator is shared by every call to generate.
     */
    private static final Random RANDOM = new Random();

    /**
     * A unique object name: the upload type, the time and a random part.
     */
    public static String generate(int type) {
        // nextInt(900000) gives 0 to 899999, so adding 100000 makes the random part 100000 to
        // 999999, always six digits; type 3 at millisecond 1234567890123 could give
        // "3_1234567890123_482913".
        return type + "_" + System.currentTimeMillis() + "_" + (RANDOM.nextInt(900000) + 100000);
    }

    /**
     * Adds the index as a last part, e.g. generate(3, 2) gives "3_1234567890123_482913_2"; each
     * call draws its own time and random part.
     */
    public static String generate(int type, int index) {
        return generate(type) + "_" + index;
    }

    /**
     * Password-grant request that goes to accessTokenWithUserInfo, so the response type also
     * carries user info; deviceNum and captcha travel with the credentials.
     */
    public static Call<IOauthAccessTokenUserInfoRes> oauthAccessToken(String account, String password, String deviceNum, String captcha) {
        Map<String, String> params = RequestParams.create();
        params.put("grant_type", "password");
        params.put("username", account);
        params.put("password", password);
        params.put("deviceNum", deviceNum);
        params.put("captcha", captcha);
        return ApiClient.getInstance().getAccountApi().accessTokenWithUserInfo(params);
    }

    /**
     * Refresh-token grant that uses the plain accessToken endpoint, whose response type has no
     * user info.
     */
    public static Call<IOauthAccessTokenRes> refreshAccessToken(String refreshToken) {
        Map<String, String> params = RequestParams.create();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refreshToken);
        return ApiClient.getInstance().getAccountApi().accessToken(params);
    }

    /**
     * Asks whether the phone is still free (code 300006 when it is registered).
     */
    public static Call<BaseResponse> checkPhoneExists(String phone) {
        Map<String, String> params = RequestParams.create();
        params.put("phone", phone);
        return ApiClient.getInstance().getAccountApi().existsPhone(params);
    }

    /**
     * Sends the registration SMS code to the phone.
     */
    public static Call<BaseResponse> sendRegisterCode(String phone) {
        Map<String, String> params = RequestParams.create();
        params.put("phone", phone);
        return ApiClient.getInstance().getAccountApi().sendRegisterCaptcha(params);
    }

    /**
     * Both password and confirmPassword are sent as given; this method does not compare them.
     */
    public static Call<BaseResponse> registerAccount(String phone, String password, String confirmPassword, String captcha) {
        Map<String, String> params = RequestParams.create();
        params.put("phone", phone);
        params.put("password", password);
        params.put("confirmPassword", confirmPassword);
        params.put("captcha", captcha);
        return ApiClient.getInstance().getAccountApi().register(params);
    }

    public static Call<BaseResponse> sendResetCode(String phone) {
        Map<String, String> params = RequestParams.create();
        params.put("phone", phone);
        return ApiClient.getInstance().getAccountApi().sendFindPasswordCaptcha(params);
    }

    /**
     * Same four fields as registerAccount but sent to findPassword, so it takes a code from
     * sendResetCode's endpoint rather than the registration one.
     */
    public static Call<BaseResponse> resetPassword(String phone, String password, String confirmPassword, String captcha) {
        Map<String, String> params = RequestParams.create();
        params.put("phone", phone);
        params.put("password", password);
        params.put("confirmPassword", confirmPassword);
        params.put("captcha", captcha);
        return ApiClient.getInstance().getAccountApi().findPassword(params);
    }

    /**
     * Keyed by account, not phone, and carries the old password next to the new pair.
     */
    public static Call<BaseResponse> changePassword(String account, String oldPassword, String password, String confirmPassword) {
        Map<String, String> params = RequestParams.create();
        params.put("account", account);
        params.put("oldPassword", oldPassword);
        params.put("password", password);
        params.put("confirmPassword", confirmPassword);
        return ApiClient.getInstance().getAccountApi().modifyPassword(params);
    }

    /**
     * Sends the SMS code for the phone change to the new phone.
     */
    public static Call<BaseResponse> sendModifyPhoneCode(String oldPhone, String newPhone) {
        Map<String, String> params = RequestParams.create();
        params.put("oldPhone", oldPhone);
        params.put("newPhone", newPhone);
        return ApiClient.getInstance().getAccountApi().sendModifyPhoneCaptcha(params);
    }

    /**
     * Sends both numbers and the code to modifyUserPhone.
     */
    public static Call<BaseResponse> rebindPhone(String oldPhone, String newPhone, String captcha) {
        Map<String, String> params = RequestParams.create();
        params.put("oldPhone", oldPhone);
        params.put("newPhone", newPhone);
        params.put("captcha", captcha);
        return ApiClient.getInstance().getAccountApi().modifyUserPhone(params);
    }

    /**
     * Applies for binding the e-mail address.
     */
    public static Call<BaseResponse> applyEmailBinding(String email) {
        Map<String, String> params = RequestParams.create();
        params.put("email", email);
        return ApiClient.getInstance().getAccountApi().applyEmailBound(params);
    }

    /**
     * Sets the uploaded object as the user's head image.
     */
    public static Call modifyHead(Context context, String headKey, Callback callback) {
        Map<String, String> params = RequestParams.create();
        // headKey goes out under the field name actorHeadPath.
        params.put("actorHeadPath", headKey);
        Call call = ApiClient.getInstance().getAccountApi().modifyHead(params);
        // The Call is not started here; TokenRefreshManager.enqueue receives it with the context
        // and callback, and its result is handed back. Call and Callback are raw types, so the
        // response type is not checked at compile time.
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    public static Call submitCertificate(Context context, String realName, String identityNum, String frontPath,
                                         String backPath, String holdPath, Callback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("realName", realName);
        params.put("identityNum", identityNum);
        params.put("frontPath", frontPath);
        params.put("backPath", backPath);
        params.put("holdPath", holdPath);
        // The three path values are sent under frontPath, backPath and holdPath, exactly as given.
        Call call = ApiClient.getInstance().getAccountApi().authenticateUser(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    public static Call loadCertificate(Context context, Callback callback) {
        // queryCurrentUser takes no parameter map, unlike the other wrappers.
        Call call = ApiClient.getInstance().getAccountApi().queryCurrentUser();
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    public static Call getUserInfoByPhone(Context context, String phone, Callback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("phone", phone);
        Call call = ApiClient.getInstance().getAccountApi().getContactBriefInfo(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }
}
