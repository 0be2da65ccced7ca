/*
 * Runnable posted to the PDF view so that showProgress runs on the UI thread.
 */
package app.anim;

class ShowProgressRunnable implements Runnable {
    final StampPageRenderer owner;

    ShowProgressRunnable(StampPageRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showProgress();
    }
}
