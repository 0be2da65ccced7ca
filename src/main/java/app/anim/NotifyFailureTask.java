package app.anim;

/**
 * Posted to the PDF view so that the renderer's download-failure handler runs on the UI thread.
 */
class NotifyFailureTask implements Runnable {
    final OssDownloadCallback owner;

    NotifyFailureTask(OssDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.onDownloadFailed();
    }
}
