/*
 * Posted when the token request itself fails; it reports the download failure on the view's
 * thread.
 */
package app.anim;

class TokenFailureRunnable implements Runnable {
    final FederationTokenCallback owner;

    TokenFailureRunnable(FederationTokenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.onDownloadFailed();
    }
}
