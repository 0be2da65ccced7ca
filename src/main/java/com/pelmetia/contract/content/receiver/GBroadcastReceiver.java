/*
 * Relays three app-wide broadcast actions to the context it was built with, but only when that
 * context implements MessageListener. The listener gets the action string, the int extra
 * KEY_ACTION (-1 when absent) and the serializable extra KEY_PARAM. Callers build the filter with
 * buildFilter, pass it to register, and later call unregister on the same instance.
 */
package com.pelmetia.contract.content.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import app.base.MessageListener;

/**
 * 描述 全局广播
 */
public class GBroadcastReceiver extends BroadcastReceiver {
    /**
     * 消息类别
     * */
    public static final String KEY_ACTION = "msg.action";

    /**消息参数
     * */
    public static final String KEY_PARAM = "msg.param";

    private Context context;

    public GBroadcastReceiver(Context context){
        this.context = context;
    }

    public IntentFilter buildFilter(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelmetia.contract.global.exit.app");
        intentFilter.addAction("com.pelmetia.contract.global.account.exit");
        intentFilter.addAction("com.pelmetia.contract.global.message.callback");
        return intentFilter;
    }

    public void register(IntentFilter intentFilter){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 on, the receiver is registered as not exported, so only broadcasts from
            // this app reach it.
            context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this,intentFilter);
        }
    }

    public void unregister(){
        // unregisterReceiver throws IllegalArgumentException if this instance is not currently
        // registered.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null) return ;

        // This checks the context stored at construction, not the one delivered to onReceive.
        if(!(this.context instanceof MessageListener)) return ;

        String action = intent.getAction();

        MessageListener messageListener = (MessageListener) this.context;

        // Connectivity changes are dropped in case a caller's filter includes them; buildFilter
        // itself never adds that action.
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) return ;

        messageListener.onMessage(action, intent.getIntExtra(KEY_ACTION, -1), intent.getSerializableExtra(KEY_PARAM));
    }

}
