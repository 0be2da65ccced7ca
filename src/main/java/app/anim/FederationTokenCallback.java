/*
 * Retrofit callback for the OSS temporary-token request. When BaseResponse.processData accepts the
 * response, it stores the token on the renderer and calls downloadPdfPage again with the same
 * file, contract id, type and page. That second call finds the stored token and starts the object
 * download. A rejected response or a transport failure posts a runnable to the PDF view, and the
 * runnable reports the download as failed.
 */
package app.anim;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IOSSFederationTokenRes;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FederationTokenCallback implements Callback<IOSSFederationTokenRes> {
    final StampPageRenderer owner;
    final File file;
    final long contractId;
    final int type;
    final int page;

    FederationTokenCallback(StampPageRenderer owner, File file, long contractId, int type, int page) {
        this.owner = owner;
        this.file = file;
        this.contractId = contractId;
        this.type = type;
        this.page = page;
    }

    @Override
    public void onResponse(Call<IOSSFederationTokenRes> call, Response<IOSSFederationTokenRes> response) {
        IOSSFederationTokenRes res = response.body();

        boolean success = BaseResponse.processData(owner.context, response.body());
        if (success) {
            owner.federationToken = res.data;
            owner.downloadPdfPage(file, contractId, type, page);
        } else {
            owner.pdfView.post(new TokenErrorRunnable(this));
        }
    }

    @Override
    public void onFailure(Call<IOSSFederationTokenRes> call, Throwable t) {
        owner.pdfView.post(new TokenFailureRunnable(this));
    }
}
