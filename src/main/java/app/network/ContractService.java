/*
 * Declares the contract service's HTTP endpoints for Retrofit, which builds an implementation
 * whose methods each return an unsent Call. Every method is a POST to a relative path from
 * ApiUrls, resolved against the base URL of the Retrofit instance that creates the service. Most
 * methods send their map entries as form-encoded fields, while createContractByFile sends each
 * RequestBody as a named multipart part. The generic type of each Call is what the response body
 * is converted into, and nothing goes over the network until the caller executes or enqueues it.
 */
package app.network;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractCreateRes;
import com.pelmetia.contract.http.respone.IContractInfoRes;
import com.pelmetia.contract.http.respone.IContractListRes;
import com.pelmetia.contract.http.respone.IContractNumRes;
import com.pelmetia.contract.http.respone.IContractOptRes;
import com.pelmetia.contract.http.respone.IContractRemindRes;
import com.pelmetia.contract.http.respone.IContractSendRes;
import com.pelmetia.contract.http.respone.IContractTemplateInfoRes;
import com.pelmetia.contract.http.respone.IContractTemplateRes;
import com.pelmetia.contract.http.respone.IOSSFederationTokenRes;
import com.pelmetia.contract.http.respone.ISealListRes;
import com.pelmetia.contract.http.respone.ISignRecordListRes;

import common.ApiUrls;
import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Retrofit throws for a null field map or one with a null key or value, so callers must fill every
 * entry; for createContractByFile each map key becomes the part name and a null RequestBody is
 * rejected too. A Call runs only once, so a retry needs clone(). tsignContract and
 * tsignContractRetry post to the same path with the same result type, so they differ only in the
 * name the caller picks.
 */
public interface ContractService {

    /**
     * 获取合同数量(角标数量)
     */
    @POST(ApiUrls.GET_CONTRACT_NUMS_PATH)
    Call<IContractNumRes> getContractNums();

    /**
     * 获取列表
     */
    @FormUrlEncoded
    @POST(ApiUrls.SELECT_CONTRACT_BY_STATUS_PATH)
    Call<IContractListRes> selectContractByStatus(@FieldMap Map<String, String> formData);


    @POST(ApiUrls.GET_ALL_STAMP_LIST_PATH)
    Call<ISealListRes> getAllStampList();

    /**
     * 获取已签署合同列表
     */
    @FormUrlEncoded
    @POST(ApiUrls.SELECT_COMPLETED_CONTRACT_PATH)
    Call<IContractListRes> selectCompletedContractForManage(@FieldMap Map<String, String> formData);

    /**
     * Posts to a path under the stamp service although it is declared in this interface, and its
     * response is parsed into the same seal list type as getAllStampList and
     * getStampListByCompany.
     */
    @POST(ApiUrls.GET_STAMP_LIST_SELF_APP_PATH)
    Call<ISealListRes> getStampListBySelfAllForApp();

    /**
     * 获取模板列表
     */
    @FormUrlEncoded
    @POST(ApiUrls.SELECT_TEMPLATE_LIST_PATH)
    Call<IContractTemplateRes> selectTemplateList(@FieldMap Map<String, String> formData);

    /**
     * 删除模板列表
     */
    @FormUrlEncoded
    @POST(ApiUrls.DELETE_TEMPLATE_PATH)
    Call<BaseResponse> deleteTemplateById(@FieldMap Map<String, String> formData);


    /**
     * 达成合约--发送合同
     */
    @FormUrlEncoded
    @POST(ApiUrls.CHAT_TO_TEMPLATE_PATH)
    Call<IContractTemplateInfoRes> chatToTemplate(@FieldMap Map<String, String> formData);

    /**
     * 达成合约--保存模板
     */
    @FormUrlEncoded
    @POST(ApiUrls.SAVE_TEMPLATE_BY_SELF_PATH)
    Call<BaseResponse> saveTempleBySelf(@FieldMap Map<String, String> formData);

    /**
     * 取消催办
     */
    @FormUrlEncoded
    @POST(ApiUrls.CANCEL_REMIND_PATH)
    Call<IContractRemindRes> cancelRemind(@FieldMap Map<String, String> formData);

    /**
     * 聊天--发送合同
     */
    @FormUrlEncoded
    @POST(ApiUrls.CHAT_TO_SEND_CONTRACT_PATH)
    Call<IContractInfoRes> chatToSendContract(@FieldMap Map<String, String> formData);

    /**
     * 聊天--系统内发送
     */
    @FormUrlEncoded
    @POST(ApiUrls.SYSTEM_MESSAGE_TO_CONTRACT_PATH)
    Call<IContractInfoRes> systemMessToContract(@FieldMap Map<String, String> formData);


    /**
     * 保存合同
     */
    @FormUrlEncoded
    @POST(ApiUrls.SAVE_CONTRACT_SEND_PATH)
    Call<IContractSendRes> saveContractSend(@FieldMap Map<String, String> formData);

    /**
     * 签署合同
     */
    @FormUrlEncoded
    @POST(ApiUrls.TSIGN_CONTRACT_PATH)
    Call<IContractOptRes> tsignContract(@FieldMap Map<String, String> formData);

    /**
     * 删除合同
     */
    @FormUrlEncoded
    @POST(ApiUrls.DELETE_CONTRACT_FOR_RELAY_PATH)
    Call<IContractOptRes> deleteContractForRelay(@FieldMap Map<String, String> formData);

    /**
     * 撤回
     *
     * @param formData 合同ID，操作人ID
     */
    @FormUrlEncoded
    @POST(ApiUrls.RETRACT_CONTRACT_PATH)
    Call<IContractOptRes> retractContract(@FieldMap Map<String, String> formData);

    /**
     * 拒绝接收
     *
     * @param formData 合同ID，操作人ID
     */
    @FormUrlEncoded
    @POST(ApiUrls.REFUSE_CONTRACT_PATH)
    Call<IContractOptRes> refuseContract(@FieldMap Map<String, String> formData);

    /**
     * 催办
     *
     * @param formData 合同ID，操作人ID
     */
    @FormUrlEncoded
    @POST(ApiUrls.REMIND_CONTRACT_PATH)
    Call<IContractOptRes> remind(@FieldMap Map<String, String> formData);

    /**
     * 获取签署记录
     *
     * @param formData 合同ID
     */
    @FormUrlEncoded
    @POST(ApiUrls.GET_SIGN_RECORD_LIST_PATH)
    Call<ISignRecordListRes> getSignRecordList(@FieldMap Map<String, String> formData);

    /**
     * 签署合同(与 tsignContract 同一接口)
     */
    @FormUrlEncoded
    @POST(ApiUrls.TSIGN_CONTRACT_PATH)
    Call<IContractOptRes> tsignContractRetry(@FieldMap Map<String, String> formData);

    /**
     * 签署
     */
    @FormUrlEncoded
    @POST(ApiUrls.ADD_SIGN_INFO_PATH)
    Call<IContractOptRes> addSignInfo(@FieldMap Map<String, String> formData);

    /**
     * 转发
     */
    @FormUrlEncoded
    @POST(ApiUrls.FORWARD_CONTRACT_PATH)
    Call<BaseResponse> forwardContract(@FieldMap Map<String, String> formData);

    /**
     * 创建合同
     */
    @Multipart
    @POST(ApiUrls.CREATE_CONTRACT_BY_FILE_PATH)
    Call<IContractCreateRes> createContractByFile(@PartMap Map<String, RequestBody> formData);

    /**
     * 根据公司Id查询印章列表
     *
     * @param formData 企业Id
     * @return 印章列表
     */
    @FormUrlEncoded
    @POST(ApiUrls.GET_STAMP_LIST_BY_COMPANY_PATH)
    Call<ISealListRes> getStampListByCompany(@FieldMap Map<String, String> formData);

    /**
     * 删除用户印章根据印章id
     */
    @FormUrlEncoded
    @POST(ApiUrls.DEL_STAMP_BY_ID_PATH)
    Call<BaseResponse> delStampByStampIdToSelf(@FieldMap Map<String, String> formData);

    /**
     * 获取oss证书
     */
    @FormUrlEncoded
    @POST(ApiUrls.GET_OSS_STS_TOKEN_PATH)
    Call<IOSSFederationTokenRes> getOssStsTokenToContractPath(@FieldMap Map<String, String> formData);

    /**
     * 判断合同时候可以发送
     */
    @FormUrlEncoded
    @POST(ApiUrls.CHECK_CONTRACT_SEND_PATH)
    Call<BaseResponse> checkContractSend(@FieldMap Map<String, String> formData);

    /**
     * 判断合同时候可以签署
     */
    @FormUrlEncoded
    @POST(ApiUrls.CHECK_CONTRACT_TSIGN_PATH)
    Call<BaseResponse> checkContractTSign(@FieldMap Map<String, String> formData);

}
