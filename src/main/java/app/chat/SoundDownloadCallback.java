/*
 * Receives downloaded voice bytes and posts playback as a SoundPlayRunnable onto the activity's UI
 * thread, because playback changes views. onError is empty, so a failed download plays nothing and
 * changes no state.
 */
package app.chat;

import com.tencent.TIMValueCallBack;

class SoundDownloadCallback implements TIMValueCallBack<byte[]> {

    final SoundClickListener parent;

    SoundDownloadCallback(SoundClickListener listener) {
        this.parent = listener;
    }

    public void onSoundLoaded(byte[] data) {
        parent.adapter.activity.runOnUiThread(new SoundPlayRunnable(this, data));
    }

    public void onSuccess(byte[] data) {
        this.onSoundLoaded(data);
    }

    public void onError(int i, String s) {
    }
}
