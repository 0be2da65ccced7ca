/*
 * Handles the server reply to creating a contract from an uploaded PDF. On success it moves the
 * local file into the contract_pdf cache under the new contract's tag, posts a draft ContractInfo
 * and opens the signing screen. Otherwise it reports an error through the uploader's listener.
 */
package contract.sign;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IContractCreateRes;
import com.pelmetia.contract.ui.activity.PDFContractSignActivity;

import app.util.EventBus;
import app.util.FileUtils;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 创建合同回调
class CreateContractCallback implements Callback<IContractCreateRes> {

    final PdfUploader uploader;
    final String filePath;
    final String header;

    CreateContractCallback(PdfUploader uploader, String filePath, String header) {
        this.uploader = uploader;
        this.filePath = filePath;
        this.header = header;
    }
    
    @Override
    public void onResponse(Call<IContractCreateRes> call, Response<IContractCreateRes> response) {
        IContractCreateRes res = response.body();
        if (BaseResponse.processData(uploader.activity, res)) {
            // DRAFT yields the unfinished tag, the same name buildContractTag gives for this id
            // later while its status is not COMPLETE.
            String fileName = ContractInfo.buildContractTag(res.data.cid, "DRAFT");
            File destFile = FileUtils.getFile(uploader.activity, "contract_pdf", fileName);
            File srcFile = new File(filePath);
            srcFile.renameTo(destFile);

            // templateId takes the reply's pid; the draft is posted with code 41 before the
            // signing screen is opened.
            ContractInfo info = ContractInfo.create(ContractInfo.TYPE_DRAFT, res.data.pid);
            info.contractId = res.data.cid;
            info.contractName = header;
            EventBus.post(41, info);

            uploader.activity.openActivity(PDFContractSignActivity.class);
        } else if (res != null && uploader.listener != null) {
            uploader.listener.onError(res.message);
        }
        // Closes the loading dialog that onUploaded showed, on both reply paths.
        uploader.activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<IContractCreateRes> call, Throwable t) {
        uploader.activity.dismissLoadingDialog();
        if (uploader.listener != null) {
            uploader.listener.onError(uploader.activity.getString(R.string.uploaded_image_fail));
        }
    }
}
