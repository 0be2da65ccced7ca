/*
 * Background loop that polls the audio recorder's peak amplitude into the chat screen's
 * recordVolume field every 100 ms and signals the screen's message handler to update, until
 * pendingCount becomes nonzero.
 */
package com.pelmetia.contract.ui.activity;

class AmplitudeSampler implements Runnable {
    final ChatActivity activity;

    AmplitudeSampler(ChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Samples the recorder's amplitude every 100 ms until the state changes
        while (this.activity.pendingCount == 0) {
            try {
                Thread.sleep(100);
                // Both conditions are checked again after the sleep, because the state or the
                // recorder may have changed during it.
                if (this.activity.pendingCount == 0 && this.activity.recorder != null) {
                    this.activity.recordVolume = this.activity.recorder.getMaxAmplitude();
                    this.activity.messageHandler.sendEmptyMessage(0);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
