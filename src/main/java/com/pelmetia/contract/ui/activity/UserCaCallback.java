/*
 * Fills the certificate display screen from the user's certificate record. On an accepted reply it
 * stores the record on the activity, shows the real name and identity number, and loads the front,
 * back and hold images into their three views. A rejected reply that has a body shows its message.
 * The loading dialog is dismissed in every case, including network failure.
 */
package com.pelmetia.contract.ui.activity;

import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IUserCARes;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import common.ApiUrls;
import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserCaCallback implements Callback<IUserCARes> {
    final PersonalCertificateDisplayActivity activity;

    UserCaCallback(PersonalCertificateDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IUserCARes> call, Response<IUserCARes> response) {
        IUserCARes result = response.body();
        if (BaseResponse.processData(activity, result)) {
            // Stored on the activity before any view is filled, so the lines below read the record
            // from there.
            activity.caInfo = result.data;

            TextView nameView = (TextView) activity.findViewById(R.id.tv_name);
            nameView.setText(activity.caInfo.realName);

            TextView idCardView = (TextView) activity.findViewById(R.id.tv_id_card);
            idCardView.setText(activity.caInfo.identityNum);

            // One options object serves all three images. They are cached in memory and on disk,
            // and loading starts after a 150 ms delay. The ic_empty_img placeholder appears when
            // the URI is empty or loading fails.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .delayBeforeLoading(150)
                    .showImageForEmptyUri(R.mipmap.ic_empty_img)
                    .showImageOnFail(R.mipmap.ic_empty_img)
                    .build();

            // A single listener instance is shared by all three loads.
            CertificateImageLoadingListener listener = new CertificateImageLoadingListener(this);
            // Each path becomes a full URL through ApiUrls.buildAuthenUrl. The target size is the
            // view's current pixel size, which is 0 by 0 if the view has not been laid out yet.
            ImageLoader.getInstance().displayImage(ApiUrls.buildAuthenUrl(activity.caInfo.frontPath), new ImageViewAware(activity.frontCardView), options,new ImageSize(activity.frontCardView.getWidth(), activity.frontCardView.getHeight()), listener, null);
            ImageLoader.getInstance().displayImage(ApiUrls.buildAuthenUrl(activity.caInfo.backPath), new ImageViewAware(activity.backCardView), options,new ImageSize(activity.backCardView.getWidth(), activity.backCardView.getHeight()), listener, null);
            ImageLoader.getInstance().displayImage(ApiUrls.buildAuthenUrl(activity.caInfo.holdPath), new ImageViewAware(activity.withCardView), options,new ImageSize(activity.withCardView.getWidth(), activity.withCardView.getHeight()), listener, null);

        } else {
            // A null body carries no message, so only the dialog is dismissed.
            if (result != null) {
                ToastUtils.showSnackbar(activity.frontCardView, result.message);
            }
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<IUserCARes> call, Throwable t) {
        activity.dismissLoadingDialog();
    }
}
