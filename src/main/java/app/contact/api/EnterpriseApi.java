/*
 * Company-account requests: each method fills a string map from RequestParams.create, gets a call
 * from the company service of ApiClient and passes it to TokenRefreshManager.enqueue with the
 * caller's callback, returning that call. Values are put without checks, except that deleteCompany
 * leaves its id out when it is 0 or less. getEnterpriseManagers sends no parameters at all.
 */
package app.contact.api;

import android.content.Context;

import app.network.ApiClient;
import app.network.TokenRefreshManager;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IAuthenticationRes;
import com.pelmetia.contract.http.respone.ICommonDictRes;
import com.pelmetia.contract.http.respone.IEnterpriseCARes;
import com.pelmetia.contract.http.respone.IEnterpriseManagerRes;
import com.pelmetia.contract.http.respone.ISetRoleRes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class EnterpriseApi {
    public static final String INDUSTRY = "industry";
    public static final String SCALE = "scale";
    public static final String NATURE = "nature";

//提交认证
public static Call <IAuthenticationRes> submitAuthentication(Context context, String realName, String comIndustry, String comScale,
    String license, String compath, String proxypath, String certType,
    String name, String cardoh, String cardth, Callback callback){
    // Ten form values are mapped to server keys without null or emptiness checks: comIndustry to
    // companyIndustry, compath to licensePath, proxypath to letterPath, certType to legalIdentity,
    // cardoh to frontPath and cardth to backPath.
    Map<String, String> params = RequestParams.create();
    params.put("realName", realName);
    params.put("companyIndustry", comIndustry);
    params.put("companyScale", comScale);
    params.put("companyLicense", license);
    params.put("licensePath", compath);
    params.put("letterPath", proxypath);
    params.put("legalIdentity", certType);
    params.put("legalName", name);
    params.put("frontPath", cardoh);
    params.put("backPath", cardth);

    Call<IAuthenticationRes> call = ApiClient.getInstance().getCompanyService().authenticateCompany(params);

    return TokenRefreshManager.getInstance().enqueue(context, call, callback);
}
    /**
     * The callback is raw, so its type is not checked against the IEnterpriseCARes response at
     * compile time.
     */
    public static Call searchEnterprise(Context context, String companyName, Callback callback){
        Map<String, String> params = RequestParams.create();
        params.put("companyName", companyName);

        Call<IEnterpriseCARes> call = ApiClient.getInstance().getCompanyService().queryCompanyAuthInfo(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * password and confirmPassword are both sent as given; nothing here compares them.
     */
    public static Call registerEnterpriseAccount(Context context, String companyName, String password, String confirmPassword, Callback<BaseResponse> callback) {
        Map<String, String> params = RequestParams.create();
        params.put("companyName", companyName);
        params.put("password", password);
        params.put("confirmPassword", confirmPassword);

        Call<BaseResponse> call = ApiClient.getInstance().getCompanyService().registerCompany(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    public static Call getEnterpriseManagers(Context context, Callback<IEnterpriseManagerRes> callback){
        Call<IEnterpriseManagerRes> call = ApiClient.getInstance().getCompanyService().queryCompany();

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * companyId of 0 or less is omitted, leaving the request with no companyId key.
     */
    public static Call deleteCompany(Context context, long companyId, Callback<BaseResponse> callback) {
        Map<String, String> params = RequestParams.create();
        if(companyId > 0) {
            params.put("companyId", String.valueOf(companyId));
        }

        Call<BaseResponse> call = ApiClient.getInstance().getCompanyService().deleteCompany(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    public static Call getCommonDict(Context context, String catalog, Callback<ICommonDictRes> callback){
        Map<String, String> params = RequestParams.create();
        // catalog is sent as given to queryDictList.
        params.put("catalog", catalog);

        Call<ICommonDictRes> call = ApiClient.getInstance().getCompanyService().queryDictList(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * Same parameters as setEmployeeAsBoss. Only the endpoint differs, so the two must stay in
     * step if keys change.
     */
    public static Call setEmployeeAsAdmin(Context context, long employeeId, long companyId, Callback<ISetRoleRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("employeeId", String.valueOf(employeeId));
        params.put("companyId", String.valueOf(companyId));
        Call<ISetRoleRes> call = ApiClient.getInstance().getCompanyService().setEmployeeAsAdmin(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);

    }
    public static Call setEmployeeAsBoss(Context context, long employeeId, long companyId, Callback<ISetRoleRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("employeeId", String.valueOf(employeeId));
        params.put("companyId", String.valueOf(companyId));
        Call<ISetRoleRes> call = ApiClient.getInstance().getCompanyService().setEmployeeAsBoss(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);

    }

}
