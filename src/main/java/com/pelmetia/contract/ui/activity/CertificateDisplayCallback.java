/*
 * Handles the reply to the enterprise certificate request made by the display activity. When
 * BaseResponse.processData accepts the body, it stores the data in activity.caInfo and fills six
 * text views with the person and company fields. It then starts four image loads: ID front, ID
 * back, business license and letter. Their URLs come from ApiUrls.buildAuthenUrl, and a
 * CertificateImageLoadingListener hears when each load ends. A rejected non-null body shows its
 * message in a snackbar, and a network failure only closes the loading dialog.
 */
package com.pelmetia.contract.ui.activity;

import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IEnterpriseCARes;

import common.ApiUrls;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CertificateDisplayCallback implements Callback<IEnterpriseCARes> {
    final EnterpriseCertificateDisplayActivity activity;

    CertificateDisplayCallback(EnterpriseCertificateDisplayActivity enterprisecertificatedisplayactivity) {
        activity = enterprisecertificatedisplayactivity;
    }

    @Override
    public void onFailure(Call<IEnterpriseCARes> call, Throwable throwable) {
        // A network failure shows no message; the screen keeps whatever it showed before.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onResponse(Call<IEnterpriseCARes> call, Response<IEnterpriseCARes> response) {
        IEnterpriseCARes ienterprisecares = response.body();
        // Data is read only when processData accepts the body. When it rejects the body, a message
        // is shown only if the body is non-null.
        if (BaseResponse.processData(activity, ienterprisecares))
        {
            DisplayImageOptions displayimageoptions;
            CertificateImageLoadingListener certificateimageloadinglistener;
            // caInfo is stored first because the image loads below read their paths from
            // activity.caInfo, not from the local response.
            activity.caInfo = ienterprisecares.data;
            ((TextView)activity.findViewById(R.id.tv_name)).setText(ienterprisecares.data.realName);
            ((TextView)activity.findViewById(R.id.tv_id_card)).setText(ienterprisecares.data.identityNum);
            ((TextView)activity.findViewById(R.id.tv_enterprise_name)).setText(ienterprisecares.data.companyName);
            ((TextView)activity.findViewById(R.id.tv_enterprise_type)).setText(ienterprisecares.data.companyIndustry);
            ((TextView)activity.findViewById(R.id.tv_enterprise_p_num)).setText(ienterprisecares.data.companyScale);
            ((TextView)activity.findViewById(R.id.tv_enterprise_bl_num)).setText(ienterprisecares.data.companyLicense);
            // All four loads share one options object. Results are cached in memory and on disk,
            // each load waits 150 ms, and ic_empty_img is shown while loading or when the URI is
            // empty.
            displayimageoptions = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisk(true).delayBeforeLoading(150).showImageOnLoading(R.mipmap.ic_empty_img).showImageForEmptyUri(R.mipmap.ic_empty_img).build();
            // One listener serves all four image views and hides the loading indicator beside
            // whichever view finishes.
            certificateimageloadinglistener = new CertificateImageLoadingListener(this);
            // The target size is the view's current width and height, so a view that has not been
            // laid out yet passes 0 by 0.
            ImageLoader.getInstance().displayImage(ApiUrls.buildAuthenUrl(activity.caInfo.frontPath), new ImageViewAware(activity.idCardFrontImage), displayimageoptions, new ImageSize(activity.idCardFrontImage.getWidth(), activity.idCardFrontImage.getHeight()), certificateimageloadinglistener, null);
            ImageLoader.getInstance().displayImage(ApiUrls.buildAuthenUrl(activity.caInfo.backPath), new ImageViewAware(activity.idCardBackImage), displayimageoptions, new ImageSize(activity.idCardBackImage.getWidth(), activity.idCardBackImage.getHeight()), certificateimageloadinglistener, null);
            ImageLoader.getInstance().displayImage(ApiUrls.buildAuthenUrl(activity.caInfo.licensePath), new ImageViewAware(activity.businessLicenseImage), displayimageoptions, new ImageSize(activity.businessLicenseImage.getWidth(), activity.businessLicenseImage.getHeight()), certificateimageloadinglistener, null);
            ImageLoader.getInstance().displayImage(ApiUrls.buildAuthenUrl(activity.caInfo.letterPath), new ImageViewAware(activity.certifiedLetterImage), displayimageoptions, new ImageSize(activity.certifiedLetterImage.getWidth(), activity.certifiedLetterImage.getHeight()), certificateimageloadinglistener, null);
        } else
        if (ienterprisecares != null)
        {
            ToastUtils.showSnackbar(activity.idCardFrontImage, ienterprisecares.message);
        }
        // This runs after both branches, so the loading dialog closes whether the reply was
        // accepted or not.
        activity.dismissLoadingDialog();
    }
}
