/*
 * Runnable posted by SessionManager.refreshUnreadCount after its delay. When it runs, it
 * broadcasts the global message callback action with msg.action 2007; a null context skips the
 * broadcast.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

class DelayedBroadcastTask implements Runnable {

    final SessionManager sessionManager;
    final Context context;

    DelayedBroadcastTask(SessionManager sessionManager, Context context) {
        this.sessionManager = sessionManager;
        this.context = context;
    }

    @Override
    public void run(){
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
        intent.putExtra("msg.action", 2007);
        context.sendBroadcast(intent);
    }

}
