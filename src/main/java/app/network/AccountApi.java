/*
 * Declares the account and login endpoints as a Retrofit interface whose proxy comes from
 * ApiClient.getAccountApi; each method returns a Call that does nothing until it is enqueued or
 * executed. Relative paths resolve against ApiClient's base URL, while the two token endpoints use
 * absolute URLs as given. accessToken and accessTokenWithUserInfo post to that same URL and differ
 * only in the type the reply is parsed into. Every method but queryCurrentUser is a form-encoded
 * POST whose map entries become form fields, and Retrofit throws while building the request if the
 * map holds a null key or value.
 */
package app.network;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IAuthenticationRes;
import com.pelmetia.contract.http.respone.IHeadPhoneRes;
import com.pelmetia.contract.http.respone.IOauthAccessTokenRes;
import com.pelmetia.contract.http.respone.IOauthAccessTokenUserInfoRes;
import com.pelmetia.contract.http.respone.IUserCARes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AccountApi {
    @POST("user_center/v_1_0_0/actorVerify/queryUser")
    Call<IUserCARes> queryCurrentUser();


    /**
     * Posts the map's entries as form fields and parses the reply as IAuthenticationRes.
     */
    @FormUrlEncoded
    @POST("user_center/v_1_0_0/actorVerify/userAuthe")
    Call<IAuthenticationRes> authenticateUser(@FieldMap Map<String, String> paramsMap);


    /**
     * 获取用户信息 access_token，refresh_token
     */
    @FormUrlEncoded
    @POST("https://oauth.contracts.example/oauth_center/v_1_0_0/oauth/accessToken")
    Call<IOauthAccessTokenUserInfoRes> accessTokenWithUserInfo(@FieldMap Map<String, String> paramsMap);


    /**
     * 获取access_token
     */
    @FormUrlEncoded
    @POST("https://oauth.contracts.example/oauth_center/v_1_0_0/oauth/accessToken")
    Call<IOauthAccessTokenRes> accessToken(@FieldMap Map<String, String> paramsMap);


    /**
     * 用户注册
     */
    @FormUrlEncoded
    @POST("user_center/v_1_0_0/user/register")
    Call<BaseResponse> register(@FieldMap Map<String, String> paramsMap);


    /**
     * 通过验证码修改忘记的密码
     */
    @FormUrlEncoded
    @POST("user_center/v_1_0_0/user/findPassword")
    Call<BaseResponse> findPassword(@FieldMap Map<String, String> paramsMap);


    /**
     * 通过旧密码修改密码
     */
    @FormUrlEncoded
    @POST("user_center/v_1_0_0/user/modifyPassword")
    Call<BaseResponse> modifyPassword(@FieldMap Map<String, String> paramsMap);

    /**
     * 修改手机时发送短信验证码
     */
    @FormUrlEncoded
    @POST("connecter/v_1_0_0/connecter/sendCaptchaForModifyPhone")
    Call<BaseResponse> sendModifyPhoneCaptcha(@FieldMap Map<String, String> paramsMap);

    /**
     * 发送验证码给用户(忘记密码)
     */
    @FormUrlEncoded
    @POST("connecter/v_1_0_0/connecter/sendCaptchaForFindPassword")
    Call<BaseResponse> sendFindPasswordCaptcha(@FieldMap Map<String, String> paramsMap);


    /**
     * 发送验证码给用户(注册)
     */
    @FormUrlEncoded
    @POST("connecter/v_1_0_0/connecter/sendCaptchaForRegister")
    Call<BaseResponse> sendRegisterCaptcha(@FieldMap Map<String, String> paramsMap);

    /**
     * 判断此电话号码是否可用
     */
    @FormUrlEncoded
    @POST("user_center/v_1_0_0/user/existsPhone")
    Call<BaseResponse> existsPhone(@FieldMap Map<String, String> paramsMap);


    /**
     * 添加关联邮箱
     */
    @FormUrlEncoded
    @POST("connecter/v_1_0_0/connecter/applyforEmailBound")
    Call<BaseResponse> applyEmailBound(@FieldMap Map<String, String> paramsMap);


    /**
     * 修改用户绑定手机号
     */
    @FormUrlEncoded
    @POST("user_center/v_1_0_0/user/modifyUserPhone")
    Call<BaseResponse> modifyUserPhone(@FieldMap Map<String, String> paramsMap);


    /**
     * Form-encoded POST to the modifyHead path; only the shared BaseResponse comes back.
     */
    @FormUrlEncoded
    @POST("user_center/v_1_0_0/user/modifyHead")
    Call<BaseResponse> modifyHead(@FieldMap Map<String, String> paramsMap);


    /**
     * Form-encoded POST whose reply is parsed into IHeadPhoneRes.
     */
    @FormUrlEncoded
    @POST("user_center/v_1_0_0/user/getContactBriefInfo")
    Call<IHeadPhoneRes> getContactBriefInfo(@FieldMap Map<String, String> paramsMap);
}
