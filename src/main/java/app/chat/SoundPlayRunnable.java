/*
 * Starts one voice clip on the UI thread. It stops any clip already playing, records the icon,
 * animation and row position in the adapter's shared playback fields, and starts the icon
 * animation. It then hands the bytes to ChatManager along with a SoundCompletionListener.
 */
package app.chat;

import android.graphics.drawable.AnimationDrawable;

import app.util.ChatManager;

import com.pelmetia.contract.R;

class SoundPlayRunnable implements Runnable {

    final SoundDownloadCallback parent;

    final byte[] data;

    SoundPlayRunnable(SoundDownloadCallback callback, final byte[] data) {
        this.parent = callback;
        this.data = data;
    }

    public void run() {
        // Stopping first keeps only one clip and one animation running at a time.
        if (this.parent.parent.adapter.playing) {
            this.parent.parent.adapter.stopSound();
        }
        // Set before playback starts, so a click on this icon during play takes the stop path in
        // SoundClickListener.
        this.parent.parent.adapter.playing = true;
        // Left-side and right-side messages use separate animation resources, chosen by isLeft.
        int resource = this.parent.parent.isLeft ? R.anim.play_sound_left : R.anim.play_sound_right;
        AnimationDrawable animationDrawable = (AnimationDrawable) this.parent.parent.adapter.activity.getResources().getDrawable(resource);
        this.parent.parent.adapter.playingIcon = this.parent.parent.subAnimIcon;
        this.parent.parent.adapter.playingAnimation = animationDrawable;
        this.parent.parent.adapter.playingPosition = this.parent.parent.position;
        this.parent.parent.subAnimIcon.setImageDrawable(animationDrawable);
        this.parent.parent.adapter.playingAnimation.start();
        ChatManager.getInstance().playVoice(this.parent.parent.adapter.activity, data, new SoundCompletionListener(this));
    }
}
