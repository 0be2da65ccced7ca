/*
 * When a voice clip finishes, calls the adapter's stopSound through the runnable, download
 * callback and click listener chain, resetting the shared playback state.
 */
package app.chat;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {

    final SoundPlayRunnable parent;

    SoundCompletionListener(SoundPlayRunnable runnable) {
        super();
        this.parent = runnable;
    }

    public void onCompletion(MediaPlayer mp) {
        parent.parent.parent.adapter.stopSound();
    }
}
