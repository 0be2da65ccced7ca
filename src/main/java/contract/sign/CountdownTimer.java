/*
 * Counts down a fixed span, reports the remaining time to a CountdownListener at a set interval,
 * then calls onFinish. start records a finish time on the elapsed-realtime clock and posts the
 * first tick to a TickHandler. That handler reads the package-private fields under this object's
 * lock and reposts itself. cancel stops it by setting a flag and removing pending ticks.
 */
package contract.sign;

import android.os.Handler;
import android.os.SystemClock;

public class CountdownTimer {

    private static final int MSG_TICK = 1;
    /**
     * Created along with the timer, so it binds to the constructing thread's Looper, and every
     * callback runs on that thread.
     */
    private Handler handler = new TickHandler(this);
    CountdownListener listener;
    boolean cancelled = false;
    long tickInterval;
    long finishTime;
    private long countdownMillis;

    public CountdownTimer(long countdownMillis, long countdownInterval) {
        this.countdownMillis = countdownMillis;
        this.tickInterval = countdownInterval;
    }

    /**
     * 重置计时器
     *
     * @param millisInterval    倒计时总毫秒
     * @param countdownInterval 回调间隔毫秒
     */
    public void reset(long millisInterval, long countdownInterval) {
        // Cancels first so that a running countdown stops; start must be called again to use the
        // new values.
        cancel();
        countdownMillis = millisInterval;
        tickInterval = countdownInterval;
    }

    // 设置监听器
    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    // 取消
    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG_TICK);
    }

    // 是否被取消
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    // 开始计时
    public final synchronized CountdownTimer start() {
        cancelled = false;
        // A zero or negative span calls onFinish at once on the calling thread, with no tick.
        if (countdownMillis <= 0) {
            if (listener != null) {
                listener.onFinish();
            }
        } else {
            finishTime = SystemClock.elapsedRealtime() + countdownMillis;
            handler.sendMessage(handler.obtainMessage(MSG_TICK));
        }
        return this;
    }
    
    
    /**
     * 计时回调
     */
    public interface CountdownListener {

        // 剩余时间回调
        void onTick(long millis);
        
        // 完成
        void onFinish();
    }
}
