/*
 * Handler that switches the microphone image of a ChatActivity to a recording-level frame each
 * time it receives message 0. The level comes from the activity's recordVolume field at the moment
 * the message is handled, not from the message itself, so recordVolume must already hold the new
 * level when the message is sent. Apart from the activity reference it keeps no state, and it
 * ignores every other message code.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelmetia.contract.R;

class ChatHandler extends Handler {

    /**
     * Activity that supplies recordVolume and owns micImage; both are read and written on the
     * handler's thread.
     */
    final ChatActivity activity;

    ChatHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 0 is handled. It picks one of fourteen frames by recordVolume, mostly in
        // bands of 200: for example, 950 falls in 900–1100 and shows frame 05. A value that falls
        // in no band leaves the current frame unchanged, as does any value of 2800 or more.
        switch (msg.what) {
            case 0:
                // choose the recording animation frame from the current level
                if (activity.recordVolume < 200.0) {
                    activity.micImage.setImageResource(R.mipmap.record_animate_01);
                } else if (activity.recordVolume >= 300.0 && activity.recordVolume < 500.0) {
                    activity.micImage.setImageResource(R.mipmap.record_animate_02);
                } else if (activity.recordVolume >= 500.0 && activity.recordVolume < 700.0) {
                    activity.micImage.setImageResource(R.mipmap.record_animate_03);
                } else if (activity.recordVolume >= 700.0 && activity.recordVolume < 900.0) {
                    activity.micImage.setImageResource(R.mipmap.record_animate_04);
                } else if (activity.recordVolume >= 900.0 && activity.recordVolume < 1100.0) {
                    activity.micImage.setImageResource(R.mipmap.record_animate_05);

                } else if (activity.recordVolume >= 1100.0 && activity.recordVolume < 1200.0) {
                    activity.micImage.setImageResource(R.mipmap.record_animate_06);
                } else if (activity.recordVolume >= 1200.0 && activity.recordVolume < 1400.0) {
                    activity.micImage.setImageResource(R.mipmap.record_animate_07);
                } else if (activity.recordVolume >= 1400.0 && activity.recordVolume < 1600.0) {
                    activity.micImage.setImageResource(R.mipmap.record_animate_08);
                } else if (activity.recordVolume >= 1600.0 && activity.recordVolume < 1800.0) {
                    activity.micImage.setImageResource(R.mipmap.record_animate_09);

                } else if (activity.recordVolume >= 1800.0 && activity.recordVolume < 2000.0) {
                    activity.micImage.setImageResource(R.mipmap.record_animate_10);
                } else if (activity.recordVolume >= 2000.0 && activity.recordVolume < 2200.0) {
                    activity.micImage.setImageResource(R.mipmap.record_animate_11);
                } else if (activity.recordVolume >= 2200.0 && activity.recordVolume < 2400.0) {
                    activity.micImage.setImageResource(R.mipmap.record_animate_12);
                } else if (activity.recordVolume >= 2400.0 && activity.recordVolume < 2600.0) {
                    activity.micImage.setImageResource(R.mipmap.record_animate_13);
                } else if (activity.recordVolume >= 2600.0 && activity.recordVolume < 2800.0) {
                    // The upper bound is exclusive, so 2799.9 still shows frame 14.
                    activity.micImage.setImageResource(R.mipmap.record_animate_14);
                }

                // Nothing is re-sent from here, so the frame changes again only when another
                // message 0 arrives.
                break;
            default:
                break;
        }
    }
}
