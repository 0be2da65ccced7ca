/*
 * Runs on the uploader's Handler after a successful OSS upload: hides the progress dialog, then
 * hands the path, header and key to onUploaded.
 */
package contract.sign;

// 上传成功
class UploadSuccessTask implements Runnable {

    final UploadCompletedCallback owner;

    UploadSuccessTask(UploadCompletedCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.uploader.hideProgress();
        owner.uploader.onUploaded(owner.filePath, owner.header, owner.fileKey);
    }
}
