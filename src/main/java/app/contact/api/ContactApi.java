/*
 * Builds and sends the contact-related requests of the user center service, with one static method
 * per endpoint. Every method takes the same path: a new map from RequestParams.create receives the
 * arguments under fixed keys, and the user center API from ApiClient turns that map into a
 * Retrofit Call. The Call, the Context and the callback then go to TokenRefreshManager's enqueue,
 * and its return value is handed back to the caller. The class keeps no state between calls, and
 * each request fills its own map, so the methods can be called in any order.
 */
package app.contact.api;

import android.content.Context;

import app.network.ApiClient;
import app.network.TokenRefreshManager;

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
import retrofit2.Callback;

/*
 * ContactApi 联系人相关请求接口列表
 */
public class ContactApi {

    /**
     * 通过用户名列表获取用户信息列表
     * @param userAccounts 用户名列表
     */
    public static Call<IMUserInfoListRes> getUserInfoByAccounts(Context context,
                                                                String userAccounts, Callback callback) {
        // Each call gets its own map, so parameters from one request never leak into another, even
        // when several requests are in flight at once.
        Map<String, String> params = RequestParams.create();
        params.put("userAccounts", userAccounts);
        // This endpoint takes the same userAccounts key as getUserListByAccounts but answers with
        // IMUserInfoListRes rather than IUserInfoListRes.
        Call<IMUserInfoListRes> call = ApiClient.getInstance().getUserCenterApi().checkUsersByAccounts(params);
        // The result reaches the caller through callback, which is a raw Callback, so nothing
        // checks that it matches the Call's response type; the returned Call is whatever enqueue
        // returns.
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * 搜索企业通讯录
     * @param condition 搜索条件
     */
    public static Call<ICompanyContactsListRes> searchCompanyContacts(Context context, String condition, Callback callback) {
        Map<String, String> params = RequestParams.create();
        // The condition is sent as given, and no company id narrows it, unlike in
        // searchEnterpriseContacts.
        params.put("condition", condition);
        Call<ICompanyContactsListRes> call = ApiClient.getInstance().getUserCenterApi().queryCompanyContacts(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * 通过腾讯号获取用户信息列表
     * @param tencentIdentifiers 腾讯号列表
     */
    public static Call<IMUserInfoListRes> getUserInfoListByTencentIds(Context context, String tencentIdentifiers, Callback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("tencentIdentifiers", tencentIdentifiers);
        // This method shares the tencentIdentifiers key with getUserListByTencentIds; only the
        // endpoint and the response type differ.
        Call<IMUserInfoListRes> call = ApiClient.getInstance().getUserCenterApi().checkUsersByTencentIdentifiers(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * 通过腾讯号获取联系人信息
     * @param tencentIdentifier 腾讯号
     */
    public static Call<IContactInfoRes> getContactByTencentId(Context context, String tencentIdentifier, Callback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("tencentIdentifier", tencentIdentifier);
        // The lookup is keyed by tencentIdentifier; getContactByEmployeeId returns the same
        // IContactInfoRes type from a different endpoint.
        Call<IContactInfoRes> call = ApiClient.getInstance().getUserCenterApi().getContactInfo(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * 通过员工ID获取联系人信息
     * @param employeeId 员工ID
     */
    public static Call<IContactInfoRes> getContactByEmployeeId(Context context, String employeeId, Callback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("employeeId", employeeId);
        // The lookup is keyed by employeeId, and the request goes to getEmployeeInfo rather than
        // getContactInfo.
        Call<IContactInfoRes> call = ApiClient.getInstance().getUserCenterApi().getEmployeeInfo(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * 获取企业下的部门列表
     * @param companyId 企业ID
     */
    public static Call<IDepartmentListRes> getDepartments(Context context, String companyId, Callback callback) {
        Map<String, String> params = RequestParams.create();
        // Departments are fetched by companyId alone; a department's members are fetched
        // separately through getDepartmentMembers.
        params.put("companyId", companyId);
        Call<IDepartmentListRes> call = ApiClient.getInstance().getUserCenterApi().selectDepartmentsByCompanyId(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * 获取企业员工列表
     * @param companyName 企业名称
     */
    public static Call<ICompanyStaffRes> getCompanyStaff(Context context, String companyName, Callback callback) {
        Map<String, String> params = RequestParams.create();
        // Staff are looked up by company name, whereas getDepartments, searchEnterpriseContacts
        // and getEnterpriseInfo identify the company by companyId.
        params.put("companyName", companyName);
        Call<ICompanyStaffRes> call = ApiClient.getInstance().getUserCenterApi().queryCompanyPhonebook(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * 搜索企业联系人
     * @param companyId 企业id
     * @param condition 搜索条件
     */
    public static Call<ISearchEnterpriseContactRes> searchEnterpriseContacts(Context context, String companyId, String condition, Callback callback) {
        Map<String, String> params = RequestParams.create();
        // Both keys go into a single HashMap, so the order of the two puts carries no meaning, and
        // reusing a key would overwrite the earlier value.
        params.put("companyId", companyId);
        params.put("condition", condition);
        // The search goes to queryColleagueAndDepartment, which returns
        // ISearchEnterpriseContactRes.
        Call<ISearchEnterpriseContactRes> call = ApiClient.getInstance().getUserCenterApi().queryColleagueAndDepartment(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * 获取部门成员
     * @param departmentId 部门id
     */
    public static Call<IDepartmentMemberRes> getDepartmentMembers(Context context, String departmentId, Callback callback) {
        Map<String, String> params = RequestParams.create();
        // Only departmentId is sent, with no company id.
        params.put("departmentId", departmentId);
        Call<IDepartmentMemberRes> call = ApiClient.getInstance().getUserCenterApi().selectColleagues(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * 通过手机号或者昵称搜索用户
     * @param input 手机号或者昵称
     */
    public static Call<IIUserByPhoneOrNickListRes> searchUsersByPhoneOrNick(Context context, String input, Callback callback) {
        Map<String, String> params = RequestParams.create();
        // A single input key carries either a phone number or a nickname, and the client does not
        // tell the two apart before sending.
        params.put("input", input);
        Call<IIUserByPhoneOrNickListRes> call = ApiClient.getInstance().getUserCenterApi().getUserByPhoneOrNick(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * 向目标用户发送请求
     * @param target 目标用户
     */
    public static Call<BaseResponse> sendTargetRequest(Context context, String target, Callback callback) {
        // The map stays empty apart from the target key.
        Map<String, String> params = RequestParams.create();
        // Sending a request and pushDeleteFriend share the "target" key and differ only in the
        // endpoint they call.
        params.put("target", target);
        Call<BaseResponse> call = ApiClient.getInstance().getUserCenterApi().pushNewFriend(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * 通过腾讯号获取用户信息列表
     * @param tencentIds 腾讯号列表
     */
    public static Call<IUserInfoListRes> getUserListByTencentIds(Context context, String tencentIds, Callback callback) {
        Map<String, String> params = RequestParams.create();
        // The argument is named tencentIds but is sent under the tencentIdentifiers key, the same
        // key that getUserInfoListByTencentIds uses.
        params.put("tencentIdentifiers", tencentIds);
        // The request goes to selectUsersByTencentIdentifiers, not checkUsersByTencentIdentifiers,
        // and is typed as IUserInfoListRes.
        Call<IUserInfoListRes> call = ApiClient.getInstance().getUserCenterApi().selectUsersByTencentIdentifiers(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * 通过用户名列表获取用户信息列表
     * @param userAccounts 用户名列表
     */
    public static Call<IUserInfoListRes> getUserListByAccounts(Context context, String userAccounts, Callback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("userAccounts", userAccounts);
        // The request goes to selectUsersByAccounts, whereas getUserInfoByAccounts sends the same
        // key to checkUsersByAccounts.
        Call<IUserInfoListRes> call = ApiClient.getInstance().getUserCenterApi().selectUsersByAccounts(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * 通知目标用户已被删除好友
     * @param target 目标用户
     */
    public static Call<BaseResponse> pushDeleteFriend(Context context, String target, Callback callback) {
        Map<String, String> params = RequestParams.create();
        params.put("target", target);
        // The request goes to pushDelFriend and comes back typed only as BaseResponse, like
        // sendTargetRequest.
        Call<BaseResponse> call = ApiClient.getInstance().getUserCenterApi().pushDelFriend(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * 获取企业信息
     * @param companyId 企业id
     */
    public static Call<IEnterpriseInfoRes> getEnterpriseInfo(Context context, String companyId, Callback callback) {
        Map<String, String> params = RequestParams.create();
        // The company is identified by companyId, as in getDepartments.
        params.put("companyId", companyId);
        // The request goes to getCompanyInfoWithAuth, and the result is handed back through the
        // same enqueue step as every other method.
        Call<IEnterpriseInfoRes> call = ApiClient.getInstance().getUserCenterApi().getCompanyInfoWithAuth(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }
}
