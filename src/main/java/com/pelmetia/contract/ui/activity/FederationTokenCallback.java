/*
 * Receives temporary upload credentials for a certificate submission and starts uploading its
 * three files. A non-null token is stored on the activity, where FederationTokenProvider reads it.
 * The per-file and total byte counters are reset, then the three uploads start, numbered 1 to 3.
 * With no token, a rejected reply or a failed call, the submitting flag is cleared.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IOSSFederationTokenRes;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FederationTokenCallback implements Callback<IOSSFederationTokenRes> {

    final PersonalCertificateActivity activity;
    final File infoFile, idCardFile, withCardFile;

    FederationTokenCallback(PersonalCertificateActivity activity, File infoFile, File idCardFile, File withCardFile) {
        this.activity = activity;
        this.infoFile = infoFile;
        this.idCardFile = idCardFile;
        this.withCardFile = withCardFile;
    }

    @Override
    public void onResponse(Call<IOSSFederationTokenRes> call, Response<IOSSFederationTokenRes> response) {
        activity.dismissLoadingDialog();
        IOSSFederationTokenRes result = response.body();
        if (BaseResponse.processData(activity, response.body())) {
            activity.federationToken = result.data;
            if (activity.federationToken != null) {
                activity.showProgressDialog();
                activity.uploadedUrls.clear();

                activity.uploadedInfoBytes = 0;
                activity.uploadedIdCardBytes = 0;
                activity.uploadedWithCardBytes = 0;
                // The sum of the three file lengths in bytes, for example 204800 + 153600 + 184320
                // = 542720.
                activity.totalUploadBytes = infoFile.length() + idCardFile.length() + withCardFile.length();

                activity.uploadFile(infoFile, 1);
                activity.uploadFile(idCardFile, 2);
                activity.uploadFile(withCardFile, 3);
                // Returning here skips the reset below, so submitting stays set while the uploads
                // run.
                return;
            }
        }
        activity.submitting = false;
    }

    @Override
    public void onFailure(Call<IOSSFederationTokenRes> call, Throwable t) {
        activity.dismissLoadingDialog();
        activity.submitting = false;
    }
}
