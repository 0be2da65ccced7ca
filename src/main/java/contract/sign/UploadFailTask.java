/*
 * Runs on the uploader's Handler after a failed OSS upload: hides the progress dialog and, if
 * there is a listener, reports a generic failure message; the SDK exceptions are not passed on.
 */
package contract.sign;

import com.pelmetia.contract.R;

// 上传失败
class UploadFailTask implements Runnable {

    final UploadCompletedCallback owner;

    UploadFailTask(UploadCompletedCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.uploader.hideProgress();
        if (owner.uploader.listener != null) {
            owner.uploader.listener.onError(owner.uploader.activity.getString(R.string.uploaded_image_fail));
        }
    }
}
