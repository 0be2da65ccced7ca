/*
 * Handles the reply that supplies an OSS federation token, then starts the four certificate image
 * uploads. It holds the four files chosen on the form. Once a non-null token is stored in
 * activity.federationToken, where EnterpriseCertificateCredentialProvider reads it, it resets the
 * shared upload state. It then calls uploadFile for each file with its type.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IOSSFederationTokenRes;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UploadTokenCallback implements Callback<IOSSFederationTokenRes> {
    final EnterpriseCertificateActivity activity;

    final File frontFile;

    final File backFile;

    final File objectLicense;

    final File objectLetter;

    UploadTokenCallback(EnterpriseCertificateActivity enterprisecertificateactivity, File file, File file1, File file2, File file3) {
        activity = enterprisecertificateactivity;
        frontFile = file;
        backFile = file1;
        objectLicense = file2;
        objectLetter = file3;
    }

    @Override
    public void onFailure(Call<IOSSFederationTokenRes> call, Throwable throwable) {
        // On failure, clearing uploadCall allows another attempt, and both dialogs are closed.
        activity.uploadCall = null;
        activity.dismissProgressDialog();
        activity.dismissLoadingDialog();
    }

    @Override
    public void onResponse(Call<IOSSFederationTokenRes> call, Response<IOSSFederationTokenRes> response) {
        activity.uploadCall = null;
        activity.dismissLoadingDialog();
        IOSSFederationTokenRes iossfederationtokenres = response.body();
        if (BaseResponse.processData(activity, iossfederationtokenres))
        {
            // The token must be stored before uploadFile runs, because the credential provider
            // reads this field.
            activity.federationToken = iossfederationtokenres.data;
            if (activity.federationToken != null)
            {
                // The progress dialog is shown 50 ms later through UploadTokenRetryTask.
                activity.submitView.postDelayed(new UploadTokenRetryTask(this), 50L);
                activity.uploadAborted = false;
                // This reset comes before any upload starts. Clearing uploadedUrls lets
                // UploadCompletedCallback count four fresh completions, and the zeroed progress
                // fields start from nothing.
                activity.uploadedUrls.clear();
                activity.letterProgress = 0L;
                activity.businessProgress = 0L;
                activity.infoProgress = 0L;
                activity.legalPersonProgress = 0L;
                // totalSize is the sum of the four file lengths in bytes; for example, 200000 +
                // 300000 + 400000 + 100000 gives 1000000.
                activity.totalSize = frontFile.length() + backFile.length() + objectLicense.length() + objectLetter.length();
                // Types 1, 2, 4 and 5 name the front, back, license and letter uploads in
                // UploadProgressCallback and in uploadedUrls.
                activity.uploadFile(frontFile, 1);
                activity.uploadFile(backFile, 2);
                activity.uploadFile(objectLicense, 4);
                activity.uploadFile(objectLetter, 5);
            }
        }
    }

}
