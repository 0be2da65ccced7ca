/*
 * Builds requests for the contract, template and seal endpoints of the contract service: each
 * method fills a parameter map, asks ApiClient for a call and hands it with the callback to
 * TokenRefreshManager.enqueue, returning its result. List queries page with a fixed size of 20 and
 * add filters only when they are set (non-empty strings, positive ids or times, non-negative or
 * non -1 type codes). Several signing requests attach a signingInfo JSON built from a
 * DataJsonSigning with empty coordinates plus the device MAC and type from NetworkUtils. The two
 * create methods send multipart RequestBody maps instead of string maps, and operateContract picks
 * its endpoint by comparing a path string.
 */
package app.contact.api;

import android.content.Context;
import android.text.TextUtils;

import app.network.ApiClient;
import app.network.TokenRefreshManager;

import app.util.NetworkUtils;

import com.google.gson.Gson;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.DataJsonSigning;
import com.pelmetia.contract.http.model.DataJsonStamp;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class ContractApi {

    public static final String SERIAL_MODE = "SERIAL";
    public static final String PARALLEL_MODE = "PARALLEL";
    public static final String SPAM_MODE = "SPAM";

    public static final int DEFAULT_COUNT = 1;

    /**
     * Shorthand with no status filter and no keyword; both nulls are dropped by the isEmpty checks
     * in the full overload.
     */
    public static Call<IContractListRes> getContractList(Context context, long limitTime, Callback<IContractListRes> callback){
        return getContractList(context, limitTime, null, null, callback);
    }

    public static Call<IContractListRes> getContractList(Context context, long limitTime, String queryType, Callback<IContractListRes> callback){
        return getContractList(context, limitTime, queryType, null, callback);
    }

    /**
     * Sends limitTime as given with a page size of 20, and queryType goes out under the key
     * status. Example: limitTime 0, queryType "A", keyWord null gives limitTime="0", limit="20",
     * status="A" and no keyWord.
     */
    public static Call<IContractListRes> getContractList(Context context, long limitTime, String queryType, String keyWord, Callback<IContractListRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("limitTime", String.valueOf(limitTime));
        params.put("limit", String.valueOf(20));
        if(!TextUtils.isEmpty(queryType)) {
            params.put("status", queryType);
        }
        if(!TextUtils.isEmpty(keyWord)) {
            params.put("keyWord", keyWord);
        }

        Call<IContractListRes> call = ApiClient.getInstance().getContractService().selectContractByStatus(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * Times are added only when greater than zero, so 0 or a negative value leaves that bound off;
     * for example startTime 0 and endTime 5000 sends only endTime="5000" next to limitTime and
     * limit.
     */
    public static Call<IContractListRes> getContractListByTime(Context context, long limitTime, String keyWord, long startTime, long endTime, Callback<IContractListRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("limitTime", String.valueOf(limitTime));
        params.put("limit", String.valueOf(20));
        if(!TextUtils.isEmpty(keyWord)) {
            params.put("keyWord", keyWord);
        }
        if(startTime > 0) {
            params.put("startTime", String.valueOf(startTime));
        }
        if(endTime > 0) {
            params.put("endTime", String.valueOf(endTime));
        }

        Call<IContractListRes> call = ApiClient.getInstance().getContractService().selectCompletedContractForManage(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }


    /**
     * AffiliationType of 0 or more is sent as affiliation; any negative value such as -1 omits the
     * key, while 0 is still sent as "0".
     */
    public static Call<IContractTemplateRes> getContractTemplates(Context context, long limitTime, int AffiliationType, Callback<IContractTemplateRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("limitTime", String.valueOf(limitTime));
        params.put("limit", String.valueOf(20));
        if(AffiliationType >= 0) {
            params.put("affiliation", String.valueOf(AffiliationType));
        }

        Call<IContractTemplateRes> call = ApiClient.getInstance().getContractService().selectTemplateList(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * Same paging and affiliation rule as getContractTemplates plus an optional condition string;
     * both methods call selectTemplateList.
     */
    public static Call<IContractTemplateRes> getContractTemplatesByCondition(Context context, long limitTime, int affiliationType, String condition, Callback<IContractTemplateRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("limitTime", String.valueOf(limitTime));
        params.put("limit", String.valueOf(20));
        if(affiliationType >= 0) {
            params.put("affiliation", String.valueOf(affiliationType));
        }
        if(!TextUtils.isEmpty(condition)) {
            params.put("condition", condition);
        }

        Call<IContractTemplateRes> call = ApiClient.getInstance().getContractService().selectTemplateList(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * selectContacts must not be null because size() is called on it; an empty list leaves
     * consigneeJson out. tid goes out as contractId and countersign under the key captcha.
     */
    public static Call<IContractSendRes> sendContract(Context context, long tid, String receiverType, String countersign,
                                                      ArrayList<ContactsInfo> selectContacts, String title, String content, Callback<IContractSendRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("contractId", String.valueOf(tid));
        params.put("receiveType", receiverType);
        params.put("captcha", countersign);
        params.put("title", title);
        params.put("content", content);
        Gson gson = new Gson();
        if(selectContacts.size() > 0) {
            params.put("consigneeJson", gson.toJson(selectContacts));
        }

        // Coordinates are sent as empty strings; only mac and deviceType come from the device, and
        // the same Gson instance serializes this object into signingInfo.
        DataJsonSigning info = new DataJsonSigning();
        info.longitude = "";
        info.latitude = "";
        info.mac = NetworkUtils.getMacAddress(context);
        info.deviceType = NetworkUtils.getDeviceType(context);
        params.put("signingInfo", gson.toJson(info));


        Call<IContractSendRes> call = ApiClient.getInstance().getContractService().saveContractSend(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    public static Call<ISignRecordListRes> getSignRecords(Context context, long contractId, Callback<ISignRecordListRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("contractId", String.valueOf(contractId));

        Call<ISignRecordListRes> call = ApiClient.getInstance().getContractService().getSignRecordList(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }


    /**
     * Unlike sendContract, consigneeJson is always sent, so an empty list goes out as the JSON
     * array "[]".
     */
    public static Call<BaseResponse> setConsignees(Context context, long contractId, ArrayList<ContactsInfo> selectContacts, Callback<BaseResponse> callback){
        Map<String, String> params = RequestParams.create();
        params.put("contractId", String.valueOf(contractId));
        Gson gson = new Gson();
        params.put("consigneeJson", gson.toJson(selectContacts));

        Call<BaseResponse> call = ApiClient.getInstance().getContractService().forwardContract(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * Passes null countersign and ddv, so neither contractSealConfirm nor captcha is added.
     */
    public static Call<IContractOptRes> operateContract(Context context, String contractSign, long tid, String sealType, Callback<IContractOptRes> callback){
        return operateContract(context, contractSign, tid, sealType, null, null, callback);
    }
    /**
     * contractSign selects the endpoint by exact string match against five paths; all five share
     * the same parameters, and only the tsignContract path also gets signingInfo.
     */
    public static Call<IContractOptRes> operateContract(Context context, String contractSign, long tid, String sealType, String countersign, String ddv, Callback<IContractOptRes> callback){
        // Raw type so one variable can hold calls from different service methods; it stays null
        // when contractSign matches none of the paths.
        Call call = null;
        Map<String, String> params = RequestParams.create();
        params.put("contractId", String.valueOf(tid));
        if(!TextUtils.isEmpty(sealType)) {
            params.put("contractPersonStatus", sealType);
        }
        if(!TextUtils.isEmpty(countersign)) {
            params.put("contractSealConfirm", countersign);
         }
        if(!TextUtils.isEmpty(ddv)) {
            params.put("captcha", ddv);
        }

        // signingInfo is built before the endpoint is chosen, but only for the tsignContract path,
        // which is also the last branch below.
        if("contract/v_1_0_0/contract/tsignContract".equals(contractSign)){
            DataJsonSigning info = new DataJsonSigning();
            info.longitude = "";
            info.latitude = "";
            info.mac = NetworkUtils.getMacAddress(context);
            info.deviceType = NetworkUtils.getDeviceType(context);
            Gson gson = new Gson();
            params.put("signingInfo", gson.toJson(info));
        }

        if("contract/v_1_0_0/contract/deleteContractForRelay".equals(contractSign)){
            call = ApiClient.getInstance().getContractService().deleteContractForRelay(params);
        }
        else if("contract/v_1_0_0/contract/retractContract".equals(contractSign)){
            call = ApiClient.getInstance().getContractService().retractContract(params);
        }
        else if("contract/v_1_0_0/contract/refuseContract".equals(contractSign)){
            call = ApiClient.getInstance().getContractService().refuseContract(params);
        }
        else if("contract/v_1_0_0/contract/remind".equals(contractSign)){
            call = ApiClient.getInstance().getContractService().remind(params);
        }
        else if("contract/v_1_0_0/contract/tsignContract".equals(contractSign)){
            call = ApiClient.getInstance().getContractService().tsignContract(params);
        }

        // With no matching path the method returns null without enqueueing, so the callback is
        // never invoked and callers have to handle a null result.
        if(call != null) {
            return TokenRefreshManager.getInstance().enqueue(context, call, callback);
        }else{
            return call;
        }
    }


    /**
     * signInfo is the Gson JSON array of the given stamps; addSignInfo receives only that and
     * contractId, with no signingInfo.
     */
    public static Call<IContractOptRes> signStamps(Context context,
                                                   long tid, ArrayList<DataJsonStamp> signInfo, Callback<IContractOptRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("contractId", String.valueOf(tid));
        Gson gson = new Gson();
        params.put("signInfo", gson.toJson(signInfo));
        Call<IContractOptRes> call = ApiClient.getInstance().getContractService().addSignInfo(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);

    }

    /**
     * Unlike operateContract, every key here is put unconditionally, including sealType,
     * countersign and ddv, and the request goes to tsignContractRetry carrying both the stamp JSON
     * and the signing JSON.
     */
    public static Call<IContractOptRes> signContract(Context context,
                                                     long tid, String sealType, String countersign, ArrayList<DataJsonStamp> signStamps, String ddv, Callback<IContractOptRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("contractId", String.valueOf(tid));
        params.put("contractPersonStatus", sealType);
        params.put("contractSealConfirm", countersign);
        params.put("captcha", ddv);
        Gson gson = new Gson();
        params.put("signInfo", gson.toJson(signStamps));
        DataJsonSigning info = new DataJsonSigning();
        info.longitude = "";
        info.latitude = "";
        info.mac = NetworkUtils.getMacAddress(context);
        info.deviceType = NetworkUtils.getDeviceType(context);
        params.put("signingInfo", gson.toJson(info));

        Call<IContractOptRes> call = ApiClient.getInstance().getContractService().tsignContractRetry(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);

    }

    public static Call<IContractCreateRes> createContractFromFile(Context context,
                                                                  long tid, String sealType, String title, File file, Callback<IContractCreateRes> callback){

        RequestBody requestBody =  RequestBody.create(MediaType.parse("text/plain"), file);

        Map<String, RequestBody> params = new HashMap<>();
        params.put("file\"; filename=\"" + file.getName(), requestBody);
        // tid of 0 or less omits the contractId part; the other text parts are created with a null
        // media type.
        if (tid > 0) {
            params.put("contractId", RequestBody.create(null, String.valueOf(tid)));
        }

        if(!TextUtils.isEmpty(sealType)) {
            params.put("contractPersonStatus", RequestBody.create(null, sealType));
        }

        params.put("name", RequestBody.create(null, title));
        params.put("mac", RequestBody.create(null, NetworkUtils.getMacAddress(context)));
        // source is sent as an empty string and gd and ld as "0" on every call.
        params.put("source", RequestBody.create(null, ""));
        params.put("gd", RequestBody.create(null, String.valueOf(0)));
        params.put("ld", RequestBody.create(null, String.valueOf(0)));

        Call<IContractCreateRes> call = ApiClient.getInstance().getContractService().createContractByFile(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);

    }

    /**
     * Posts to the same createContractByFile endpoint as createContractFromFile, but replaces the
     * file part with htmlContent and adds type="2"; contractId, contractPersonStatus and the fixed
     * parts follow the same rules.
     */
    public static Call<IContractCreateRes> createContractFromHtml(Context context,
                                                                  long tid, String sealType, String title, String htmlContent, Callback<IContractCreateRes> callback){

        Map<String, RequestBody> params = new HashMap<>();
        if (tid > 0) {
            params.put("contractId", RequestBody.create(null, String.valueOf(tid)));
        }

        if(!TextUtils.isEmpty(sealType)) {
            params.put("contractPersonStatus", RequestBody.create(null, sealType));
        }

        params.put("name", RequestBody.create(null, title));

        params.put("htmlContent", RequestBody.create(null, htmlContent));
        params.put("type", RequestBody.create(null, "2"));
        params.put("mac", RequestBody.create(null, NetworkUtils.getMacAddress(context)));
        params.put("source", RequestBody.create(null, ""));
        params.put("gd", RequestBody.create(null, String.valueOf(0)));
        params.put("ld", RequestBody.create(null, String.valueOf(0)));

        Call<IContractCreateRes> call = ApiClient.getInstance().getContractService().createContractByFile(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    public static Call getSealList(Context context, Callback<ISealListRes> callback){
        // No parameters are sent; the whole stamp list comes from getAllStampList.
        Call<ISealListRes> call = ApiClient.getInstance().getContractService().getAllStampList();
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * userId is sent under the key companyId and only when positive; otherwise the request carries
     * no filter key.
     */
    public static Call getSealListByCompany(Context context, long userId, Callback<ISealListRes> callback){
        Map<String, String> params = RequestParams.create();
        if(userId > 0) {
            params.put("companyId", String.valueOf(userId));
        }
        Call<ISealListRes> call = ApiClient.getInstance().getContractService().getStampListByCompany(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    public static Call getUserSealList(Context context, Callback<ISealListRes> callback){
        Call<ISealListRes> call = ApiClient.getInstance().getContractService().getStampListBySelfAllForApp();
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    public static Call deleteStamp(Context context, long sealId, Callback<BaseResponse> callback){
        Map<String, String> params = RequestParams.create();
        // sealId is sent under the key stampId.
        params.put("stampId", String.valueOf(sealId));
        Call<BaseResponse> call = ApiClient.getInstance().getContractService().delStampByStampIdToSelf(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }


    //获取个人/企业可用合同份数
    public static Call getContractNum(Context context, Callback<IContractNumRes> callback){
        Call<IContractNumRes> call = ApiClient.getInstance().getContractService().getContractNums();
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * Template endpoints key the id as tid, while contract endpoints use contractId.
     */
    public static Call deleteTemplate(Context context, long tid, Callback<BaseResponse> callback){
        Map<String, String> params = RequestParams.create();
        params.put("tid", String.valueOf(tid));
        Call<BaseResponse> call = ApiClient.getInstance().getContractService().deleteTemplateById(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    public static Call getContractInfo(Context context, long tid, Callback<IContractInfoRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("contractId", String.valueOf(tid));
        Call<IContractInfoRes> call = ApiClient.getInstance().getContractService().chatToSendContract(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * Sends both pid and contractId, to systemMessToContract rather than the chatToSendContract
     * endpoint used by getContractInfo.
     */
    public static Call getContractInfoByPid(Context context, long pid, long tid, Callback<IContractInfoRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("pid", String.valueOf(pid));
        params.put("contractId", String.valueOf(tid));
        Call<IContractInfoRes> call = ApiClient.getInstance().getContractService().systemMessToContract(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    public static Call getTemplateInfo(Context context, long tid, Callback<IContractTemplateInfoRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("tid", String.valueOf(tid));
        Call<IContractTemplateInfoRes> call = ApiClient.getInstance().getContractService().chatToTemplate(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    public static Call disableTemplate(Context context, long tid, Callback<BaseResponse> callback){
        Map<String, String> params = RequestParams.create();
        params.put("tid", String.valueOf(tid));
        Call<BaseResponse> call = ApiClient.getInstance().getContractService().saveTempleBySelf(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * Returns the enqueued call so callers can keep or cancel it; remindContract reuses this
     * method with its own callback.
     */
    public static Call cancelRemind(Context context, long tid, Callback<IContractRemindRes> callback){
        Map<String, String> params = RequestParams.create();
        params.put("contractId", String.valueOf(tid));
        Call<IContractRemindRes> call = ApiClient.getInstance().getContractService().cancelRemind(params);
        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }
    /**
     * The returned call is discarded; RemindCallback, built with pid and tid, forwards the
     * response's remind value to ContractInfo.sendNoticeMessage on success.
     */
    public static void remindContract(Context context, long tid, long pid){
        cancelRemind(context, tid, new RemindCallback(context, pid, tid));
    }


    /**
     * contractId is added only when positive and contractType only when not -1, so 0 is still sent
     * for contractType. Example: ossType 1, contractId 0, contractType 0 gives ossType="1" and
     * contractType="0".
     */
    public static Call getOssTokenForContract(Context context, int ossType, long contractId, int contractType, Callback<IOSSFederationTokenRes> callback) {
        Map<String, String> params = RequestParams.create();
        params.put("ossType", String.valueOf(ossType));
        if (contractId > 0) {
            params.put("contractId", String.valueOf(contractId));
        }

        if (-1 != contractType) {
            params.put("contractType", String.valueOf(contractType));
        }

        Call<IOSSFederationTokenRes> call = ApiClient.getInstance().getContractService().getOssStsTokenToContractPath(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * Same parameters as sendContract without receiveType and captcha, posted to
     * checkContractSend; selectContacts must not be null, and an empty list omits consigneeJson.
     */
    public static Call<BaseResponse> updateContract(Context context, long tid, ArrayList<ContactsInfo> selectContacts, String title, String content, Callback<BaseResponse> callback){
        Map<String, String> params = RequestParams.create();
        params.put("contractId", String.valueOf(tid));
        params.put("title", title);
        params.put("content", content);
        Gson gson = new Gson();
        if(selectContacts.size() > 0) {
            params.put("consigneeJson", gson.toJson(selectContacts));
        }

        DataJsonSigning info = new DataJsonSigning();
        info.longitude = "";
        info.latitude = "";
        info.mac = NetworkUtils.getMacAddress(context);
        info.deviceType = NetworkUtils.getDeviceType(context);
        params.put("signingInfo", gson.toJson(info));


        Call<BaseResponse> call = ApiClient.getInstance().getContractService().checkContractSend(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }

    /**
     * Optional keys are skipped when empty or null while signingInfo is always added; the call
     * goes to checkContractTSign and the callback is typed for BaseResponse.
     */
    public static Call<IContractOptRes> signContractWithStamps(Context context,
                                                               long tid, String sealType, String countersign, ArrayList<DataJsonStamp> signStamps, Callback<BaseResponse> callback){
        Map<String, String> params = RequestParams.create();
        params.put("contractId", String.valueOf(tid));
        if (!TextUtils.isEmpty(sealType)) {
            params.put("contractPersonStatus", sealType);
        }
        if(!TextUtils.isEmpty(countersign)) {
            params.put("contractSealConfirm", countersign);
        }
        if (null != signStamps) {
            params.put("signInfo", new Gson().toJson(signStamps));
        }
        DataJsonSigning info = new DataJsonSigning();
        info.longitude = "";
        info.latitude = "";
        info.mac = NetworkUtils.getMacAddress(context);
        info.deviceType = NetworkUtils.getDeviceType(context);
        String signingJson = new Gson().toJson(info);
        params.put("signingInfo", signingJson);

        Call<BaseResponse> call = ApiClient.getInstance().getContractService().checkContractTSign(params);

        return TokenRefreshManager.getInstance().enqueue(context, call, callback);
    }
}
