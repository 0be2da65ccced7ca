package app.network;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IAuthenticationRes;
import com.pelmetia.contract.http.respone.ICommonDictRes;
import com.pelmetia.contract.http.respone.IEnterpriseCARes;
import com.pelmetia.contract.http.respone.IEnterpriseManagerRes;
import com.pelmetia.contract.http.respone.ISetRoleRes;

import common.ApiUrls;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 企业相关接口
 */
public interface CompanyService {

    /**
     * 查询公司详情
     */
    @POST(ApiUrls.QUERY_COMPANY_PATH)
    Call<IEnterpriseManagerRes> queryCompany();

    /**
     * 获取数据字典
     *
     * @param formData 查询字典的key
     * @return 指定字典的list数据
     */
    @FormUrlEncoded
    @POST(ApiUrls.QUERY_DICT_LIST_PATH)
    Call<ICommonDictRes> queryDictList(@FieldMap Map<String, String> formData);

    /**
     * 企业认证
     *
     * @param formData 认证信息
     * @return 认证结果
     */
    @FormUrlEncoded
    @POST(ApiUrls.COMPANY_AUTHENTICATE_PATH)
    Call<IAuthenticationRes> authenticateCompany(@FieldMap Map<String, String> formData);

    /**
     * 查询公司认证信息
     *
     * @return 认证信息
     */
    @FormUrlEncoded
    @POST(ApiUrls.ACTOR_QUERY_COMPANY_PATH)
    Call<IEnterpriseCARes> queryCompanyAuthInfo(@FieldMap Map<String, String> formData);

    /**
     * 注册公司
     *
     * @param formData 企业注册信息
     */
    @FormUrlEncoded
    @POST(ApiUrls.REGISTER_COMPANY_PATH)
    Call<BaseResponse> registerCompany(@FieldMap Map<String, String> formData);

    /**
     * 设置员工为管理员
     */
    @FormUrlEncoded
    @POST(ApiUrls.SET_EMPLOYEE_ADMIN_PATH)
    Call<ISetRoleRes> setEmployeeAsAdmin(@FieldMap Map<String, String> formData);

    /**
     * 设置员工为老板
     */
    @FormUrlEncoded
    @POST(ApiUrls.SET_EMPLOYEE_BOSS_PATH)
    Call<ISetRoleRes> setEmployeeAsBoss(@FieldMap Map<String, String> formData);

    /**
     * 删除公司
     */
    @FormUrlEncoded
    @POST(ApiUrls.DEL_COMPANY_URL)
    Call<BaseResponse> deleteCompany(@FieldMap Map<String, String> formData);
}
