/*
 * Toggles voice playback for one message. If this message's icon is the one currently playing,
 * playback stops. Otherwise the sound is downloaded through SoundDownloadCallback, whose runnable
 * stops any other clip and starts this one.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;

import com.tencent.TIMSoundElem;

class SoundClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;

    final ImageView subAnimIcon;

    final TIMSoundElem sndElem;

    final boolean isLeft;

    final int position;

    SoundClickListener(ChatMessageAdapter adaptr, final ImageView subAnimIcon, final TIMSoundElem sndElem, final boolean isLeft, final int position) {
        this.adapter = adaptr;
        this.subAnimIcon = subAnimIcon;
        this.sndElem = sndElem;
        this.isLeft = isLeft;
        this.position = position;
    }

    public void onClick(View v) {
        // The icon is compared by identity: a different row, or no active playback, leads to
        // starting playback.
        if (adapter.playingIcon != subAnimIcon || !adapter.playing) {
            sndElem.getSound(new SoundDownloadCallback(this));
        } else {
            adapter.stopSound();
        }
    }
}
