/*
 * Receives the temporary OSS token for PdfUploader, stores it where TokenProvider reads it, shows
 * the progress dialog and starts the file upload.
 */
package contract.sign;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IOSSFederationTokenRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 令牌回调
class TokenCallback implements Callback<IOSSFederationTokenRes> {

    final PdfUploader uploader;
    final String filePath;
    final int docType;

    TokenCallback(PdfUploader uploader, String filePath, int docType) {
        this.uploader = uploader;
        this.filePath = filePath;
        this.docType = docType;
    }
    
    @Override
    public void onResponse(Call<IOSSFederationTokenRes> call, Response<IOSSFederationTokenRes> response) {
        // The loading dialog from upload is closed whatever the reply.
        uploader.activity.dismissLoadingDialog();
        IOSSFederationTokenRes res = response.body();
        if (BaseResponse.processData(uploader.activity, res)) {
            uploader.token = res.data;
            // The token is stored before putFile so the OSS client's provider finds it; a null
            // token stops here without calling the listener.
            if (uploader.token != null) {
                uploader.showProgress();
                uploader.putFile(filePath, docType);
            }
        }
    }

    @Override
    public void onFailure(Call<IOSSFederationTokenRes> call, Throwable t) {
        // A failed request only closes the dialog.
        uploader.activity.dismissLoadingDialog();
    }
}
