/*
 * Declares form-encoded POST endpoints for storage tokens, stamps, feedback and device checks.
 * Each sends its map as form fields to a relative ApiUrls path and returns a Call that does
 * nothing until executed.
 */
package app.network;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ICheckDeviceRes;
import com.pelmetia.contract.http.respone.IOSSFederationTokenRes;
import com.pelmetia.contract.http.respone.ISealInfoRes;

import common.ApiUrls;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MiscService {


    /**
     * 阿里OSS上传token
     *
     * @param formData 校验信息
     */
    @FormUrlEncoded
    @POST(ApiUrls.APPLY_PUT_OBJECT_TOKEN_PATH)
    Call<IOSSFederationTokenRes> applyPutObjectToken(@FieldMap Map<String, String> formData);

    /**
     * 阿里OSS下载token
     *
     * @param formData 校验信息
     */
    @FormUrlEncoded
    @POST(ApiUrls.APPLY_GET_OBJECT_TOKEN_PATH)
    Call<IOSSFederationTokenRes> applyGetObjectToken(@FieldMap Map<String, String> formData);

    /**
     * The stamp is posted as plain form fields rather than multipart, so any image data must
     * already be a string value in the map.
     */
    @FormUrlEncoded
    @POST(ApiUrls.ADD_STAMP_MOBILE_HAND_PATH)
    Call<ISealInfoRes> addStampMobileHand(@FieldMap Map<String, String> formData);

    /**
     * 提交反馈
     *
     * @param formData 反馈内容等
     */
    @FormUrlEncoded
    @POST(ApiUrls.FEEDBACK_PATH)
    Call<BaseResponse> submitFeedback(@FieldMap Map<String, String> formData);

    @FormUrlEncoded
    @POST(ApiUrls.CHECK_DEVICE_NUM_PATH)
    Call<ICheckDeviceRes> checkDeviceNum(@FieldMap Map<String, String> formData);


}
