/*
 * Posted when the token response is rejected; it reports the download failure on the view's
 * thread.
 */
package app.anim;

class TokenErrorRunnable implements Runnable {
    final FederationTokenCallback owner;

    TokenErrorRunnable(FederationTokenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.onDownloadFailed();
    }
}
