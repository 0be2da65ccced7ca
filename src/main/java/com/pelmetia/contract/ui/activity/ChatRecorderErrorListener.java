/*
 * Reacts to a MediaRecorder error by stopping the chat activity's recording and then showing a
 * snackbar with the sound-error string, anchored on the activity's sound text view.
 */
package com.pelmetia.contract.ui.activity;

import android.media.MediaRecorder;

import com.pelmetia.contract.R;

import app.util.ToastUtils;

/**
 * MediaRecorder error listener that stops recording and shows an error message.
 */
class ChatRecorderErrorListener implements MediaRecorder.OnErrorListener {

    final ChatActivity activity;

    ChatRecorderErrorListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(MediaRecorder recorder, int what, int extra) {
        activity.stopRecording();
        ToastUtils.showSnackbar(activity.soundTextView, activity.getResources().getString(R.string.imsdk_sound_error));
    }
}
