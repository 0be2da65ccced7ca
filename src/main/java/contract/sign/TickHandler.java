/*
 * Drives CountdownTimer: each message compares the time left with finishTime, then either calls
 * onTick and reposts itself or calls onFinish. All of this happens under the timer's lock, so
 * cancel cannot interleave.
 */
package contract.sign;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

// 计时处理
class TickHandler extends Handler {

    final CountdownTimer timer;
    
    TickHandler(CountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (timer) {
            // A tick already queued when cancel ran is dropped here.
            if (timer.cancelled) {
                return;
            }
            final long millisLeft = timer.finishTime - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                if (timer.listener != null) {
                    timer.listener.onFinish();
                }
            } else if (millisLeft < timer.tickInterval) {
                // The 1 must equal CountdownTimer.MSG_TICK, or cancel would not remove these
                // messages.
                Message m = obtainMessage(1);
                sendMessageDelayed(m, millisLeft);
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                if (timer.listener != null) {
                    timer.listener.onTick(millisLeft);
                }
                // Time spent in onTick is subtracted, and whole missed intervals are skipped:
                // interval 1000 with a 2300 ms onTick gives -1300, then -300, then 700.
                long delay = lastTickStart + timer.tickInterval - SystemClock.elapsedRealtime();
                while (delay < 0) {
                    delay += timer.tickInterval;
                }
                Message m = obtainMessage(1);
                sendMessageDelayed(m, delay);
            }
        }
    }
}
