/*
 * Declares user-center, contact and push endpoints as a Retrofit interface whose proxy comes from
 * ApiClient.getUserCenterApi. Each method is a form-encoded POST that sends the given map as form
 * fields and returns a Call that does nothing until enqueued or executed; Retrofit throws while
 * building the request if the map holds a null key or value. Some paths are absolute URLs naming
 * the same host as ApiClient's base URL and others are relative to it, so all of them pass through
 * the same OkHttp client and AuthInterceptor. Replies are parsed by ApiClient's Gson, which fills
 * only @Expose fields. The two push endpoints on the connecter path return only BaseResponse.
 */
package app.network;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ICompanyContactsListRes;
import com.pelmetia.contract.http.respone.ICompanyStaffRes;
import com.pelmetia.contract.http.respone.IContactInfoRes;
import com.pelmetia.contract.http.respone.IDepartmentListRes;
import com.pelmetia.contract.http.respone.IDepartmentMemberRes;
import com.pelmetia.contract.http.respone.IEnterpriseInfoRes;
import com.pelmetia.contract.http.respone.IIUserByPhoneOrNickListRes;
import com.pelmetia.contract.http.respone.IMUserInfoListRes;
import com.pelmetia.contract.http.respone.ISearchEnterpriseContactRes;
import com.pelmetia.contract.http.respone.IUserInfoListRes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用户中心接口
 */
public interface UserCenterApi {
    /**
     * 获取个人用户信息
     */
    @FormUrlEncoded
    @POST("user_center/v_1_0_0/user/getContactInfo")
    Call<IContactInfoRes> getContactInfo(@FieldMap Map<String, String> paramsMap);

    /**
     * Posts to the employee path but parses the reply into the same IContactInfoRes as
     * getContactInfo, so one model serves both.
     */
    @FormUrlEncoded
    @POST("user_center/v_1_0_0/employee/getEmployeeInfo")
    Call<IContactInfoRes> getEmployeeInfo(@FieldMap Map<String, String> paramsMap);

    /**
     * 获取企业用户的组织信息
     *
     * @return 返回部门列表
     */
    @FormUrlEncoded
    @POST("https://api.contracts.example/user_center/v_1_0_0/department/selectByCompanyId")
    Call<IDepartmentListRes> selectDepartmentsByCompanyId(@FieldMap Map<String, String> paramsMap);

    /**
     * 判断用户是否已经注册
     */
    @FormUrlEncoded
    @POST("user_center/v_1_0_0/user/checkByUserAccounts")
    Call<IMUserInfoListRes> checkUsersByAccounts(@FieldMap Map<String, String> paramsMap);

    /**
     * 获得普通用户的企业联系人
     */
    @FormUrlEncoded
    @POST("https://api.contracts.example/user_center/v_1_0_0/company/queryCompanyContactByCondition")
    Call<ICompanyContactsListRes> queryCompanyContacts(@FieldMap Map<String, String> paramsMap);

    /**
     * Shares IMUserInfoListRes with checkUsersByAccounts, while selectUsersByTencentIdentifiers
     * below parses into IUserInfoListRes instead.
     */
    @FormUrlEncoded
    @POST("https://api.contracts.example/user_center/v_1_0_0/user/checkByTencentIdentifiers")
    Call<IMUserInfoListRes> checkUsersByTencentIdentifiers(@FieldMap Map<String, String> paramsMap);

    /**
     * 返回公司通信录列表
     */
    @FormUrlEncoded
    @POST("user_center/v_1_0_0/company/queryCompanyPhonebook")
    Call<ICompanyStaffRes> queryCompanyPhonebook(@FieldMap Map<String, String> paramsMap);

    /**
     * 搜索企业内部联系人
     */
    @FormUrlEncoded
    @POST("user_center/v_1_0_0/company/queryColleagueAndDepartment")
    Call<ISearchEnterpriseContactRes> queryColleagueAndDepartment(@FieldMap Map<String, String> paramsMap);

    /**
     * 查询本公司同事
     */
    @FormUrlEncoded
    @POST("user_center/v_1_0_0/user/selectColleague")
    Call<IDepartmentMemberRes> selectColleagues(@FieldMap Map<String, String> paramsMap);

    /**
     * Absolute URL; the search terms go in the map as form fields and the reply is parsed as
     * IIUserByPhoneOrNickListRes.
     */
    @FormUrlEncoded
    @POST("https://api.contracts.example/user_center/v_1_0_0/user/getUserByPhoneOrNick")
    Call<IIUserByPhoneOrNickListRes> getUserByPhoneOrNick(@FieldMap Map<String, String> paramsMap);

    /**
     * 好友推送
     */
    @FormUrlEncoded
    @POST("https://api.contracts.example/connecter/v_1_0_0/push/pushNewFriend")
    Call<BaseResponse> pushNewFriend(@FieldMap Map<String, String> paramsMap);

    /**
     * 使用TencentIM的id列表批量获取用户信息
     */
    @FormUrlEncoded
    @POST("https://api.contracts.example/user_center/v_1_0_0/user/selectByTencentIdentifiers")
    Call<IUserInfoListRes> selectUsersByTencentIdentifiers(@FieldMap Map<String, String> paramsMap);

    /**
     * 根据用户Account( 手机号/邮箱 )列表批量获取用户信息
     */
    @FormUrlEncoded
    @POST("https://api.contracts.example/user_center/v_1_0_0/user/selectByUserAccounts")
    Call<IUserInfoListRes> selectUsersByAccounts(@FieldMap Map<String, String> paramsMap);

    /**
     * 删除好友
     */
    @FormUrlEncoded
    @POST("https://api.contracts.example/connecter/v_1_0_0/push/pushDelFriend")
    Call<BaseResponse> pushDelFriend(@FieldMap Map<String, String> paramsMap);

    /**
     * 获取企业信息
     */
    @FormUrlEncoded
    @POST("https://api.contracts.example/user_center/v_1_0_0/company/getCompanyInfoWithAuth")
    Call<IEnterpriseInfoRes> getCompanyInfoWithAuth(@FieldMap Map<String, String> paramsMap);
}
