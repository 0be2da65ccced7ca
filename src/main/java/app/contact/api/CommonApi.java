/*
 * Static helpers that build a string map of request parameters, get a call from the misc service
 * of the ApiClient singleton and, in every method but submitAdvice, pass it with the caller's
 * callback to TokenRefreshManager.enqueue, returning the call it gives back. Optional values such
 * as company are added only when non-empty, so the server sees the key missing rather than blank.
 * submitAdvice returns its call without enqueueing or executing it.
 */
package app.contact.api;

import android.content.Context;
import android.text.TextUtils;

import app.network.ApiClient;
import app.network.TokenRefreshManager;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ICheckDeviceRes;
import com.pelmetia.contract.http.respone.IOSSFederationTokenRes;
import com.pelmetia.contract.http.respone.ISealInfoRes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class CommonApi {

    /**
     * Delegates with a null company, which the four-argument overload treats like an empty one and
     * leaves out of the request.
     */
    public static Call<BaseResponse> getOssToken(Context context, int ossType, Callback callback){
        return getOssToken(context, ossType, null, callback);
    }

    public static Call<BaseResponse> getOssToken(Context context, int ossType, String company, Callback callback){
        Map<String, String> params = RequestParams.create();
        params.put("ossType", String.valueOf(ossType));
        // TextUtils.isEmpty is true for both null and "", so either omits the key; for example
        // ossType 3 with no company sends only ossType="3".
        if(!TextUtils.isEmpty(company)) {
            params.put("company", company);
        }

        Call<IOSSFederationTokenRes> call = ApiClient.getInstance().getMiscService().applyPutObjectToken(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    public static Call getOssReadToken(Context context, int ossType, Callback<IOSSFederationTokenRes> callback){
        return getOssReadToken(context, ossType, null, callback);
    }

    /**
     * Same parameter rules as getOssToken, but routed to the applyGetObjectToken endpoint.
     */
    public static Call getOssReadToken(Context context, int ossType, String company, Callback<IOSSFederationTokenRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("ossType", String.valueOf(ossType));
        if(!TextUtils.isEmpty(company)) {
            params.put("company", company);
        }

        Call<IOSSFederationTokenRes> call = ApiClient.getInstance().getMiscService().applyGetObjectToken(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * Both filepath and signName are put as given, with no emptiness check, unlike the optional
     * company above.
     */
    public static Call uploadSealImage(Context context, String filepath, String signName, Callback<ISealInfoRes> callback) {
        Map<String, String> params = RequestParams.create();
        params.put("filePath", filepath);
        params.put("name", signName);
        Call<ISealInfoRes> call = ApiClient.getInstance().getMiscService().addStampMobileHand(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * No callback is taken and the call is neither enqueued nor executed here, so it does not go
     * through TokenRefreshManager; the caller decides whether and how to run it.
     */
    public static Call submitAdvice(String advice) {
        Map<String, String> params = RequestParams.create();
        params.put("advice", advice);
        Call call = ApiClient.getInstance().getMiscService().submitFeedback(params);
        return call;
    }

    /**
     * deviceNum is sent unchanged under the deviceNum key, and the response is parsed as
     * ICheckDeviceRes.
     */
    public static Call checkDevice(Context context, String deviceNum, Callback<ICheckDeviceRes> callback) {
        Map<String, String> params = RequestParams.create();
        params.put("deviceNum", deviceNum);
        Call<ICheckDeviceRes> call = ApiClient.getInstance().getMiscService().checkDeviceNum(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

}
