/*
 * Handles pass-through push messages. onTextMessage parses the custom content JSON into a
 * SystemMsg. Module 4 goes to handleCustomMessage; any other module shows a notification that
 * opens SystemMsgActivity. handleCustomMessage sets the user's email and broadcasts 1007, handles
 * a friend request by message or broadcast plus a notification, or clears a removed friend's
 * conversation. All other push callbacks have empty bodies.
 */
package com.pelmetia.contract.content.receiver;

import app.account.AccountSession;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.ChatManager;
import app.util.ChatNotifier;
import app.util.JsonUtils;
import app.util.PreferenceUtils;
import app.util.SessionManager;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.SystemMsg;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.ui.activity.NewFriendActivity;
import com.pelmetia.contract.ui.activity.SystemMsgActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 描述 信鸽消息处理
 */
public class MessageReceiver extends XGPushBaseReceiver {

    /**
     * 模块
     * */
    public static final int MODULE_SYSTEM_MSG = 4;

    /**
     * Several type constants share values: TYPE_CONTRACT_NOTICE, TYPE_ACCOUNT_LOGIN and
     * TYPE_EMAIL_BOUND are all 1. Only TYPE_EMAIL_BOUND, TYPE_FRIEND_REQUEST and
     * TYPE_FRIEND_DELETED are used as switch cases.
     */
    public static final int TYPE_CONTRACT_NOTICE =  1,
            TYPE_ACCOUNT_LOGIN = 1;

    /**
     * TYPE_FRIEND_REQUEST and TYPE_FRIEND_ACCEPT are both 2, so they cannot both be cases in the
     * same switch; it would not compile.
     */
    public static final int TYPE_FRIEND_REQUEST = 2,
            TYPE_EMAIL_BOUND = 1,
            TYPE_FRIEND_ACCEPT = 2;

    public static final int TYPE_FRIEND_DELETED = 3;

    /**
     * STATE_DEFAULT has the same value as STATE_PENDING (1).
     */
    public static final int STATE_NONE = 0,
            STATE_PENDING = 1,
            STATE_ACCEPTED = 2,
            STATE_REJECTED = 3,
            STATE_DEFAULT = 1;

    /**
     * 透传消息
     * 将全局消息分发广播
     * */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        String customContent = xgPushTextMessage.getCustomContent();
        SystemMsg sysMsg;
        // Null or empty custom content does nothing at all, not even a notification.
        if (!TextUtils.isEmpty(customContent)) {
            try{
                // Malformed JSON or a null parse result ends handling silently.
                sysMsg = JsonUtils.fromJson(customContent, SystemMsg.class);
                if (null == sysMsg) return;
            } catch (Exception e){
                return;
            }

            if (sysMsg.module == MODULE_SYSTEM_MSG) {
                handleCustomMessage(context, sysMsg.type, sysMsg.data);
            }else{
                ChatNotifier.showNotification(context, xgPushTextMessage.getTitle(), xgPushTextMessage.getContent(), new Intent(context, SystemMsgActivity.class));
            }
        }
    }

    /**
     * 自定义推送消息
     * @param type
     * @param data
     * */
    private void handleCustomMessage(Context context, int type, String data) {
        Intent intent;
        switch (type) {
            case TYPE_EMAIL_BOUND:
                // The email is written onto the user info object returned by loadUserInfo, then
                // the global callback receiver is told with action 1007.
                AccountSession.getInstance().loadUserInfo(context).email = data;
                intent = new Intent("com.pelmetia.contract.global.message.callback");
                intent.putExtra(GBroadcastReceiver.KEY_ACTION,1007);
                context.sendBroadcast(intent);
                break;

            case TYPE_FRIEND_REQUEST:
                // When groups are already synced, the request is dropped before any message,
                // broadcast or notification.
                if(SessionManager.getInstance().isGroupsSynced()) return ;
                // The "isShow" preference, default false, decides the path. When false, a
                // friend-request chat message is sent and the unread count refreshed with 500L.
                // When true, the raw JSON data is broadcast as KEY_PARAM with action 2003.
                boolean isAll = PreferenceUtils.getInstance(context).getBoolean("isShow",false);
                UserInfo userInfo = JsonUtils.fromJson(data, UserInfo.class);
                // Unparseable user data stops here, so no notification is shown.
                if(null == userInfo)return;

                //接收好友申请 通知主页更新
                if(!isAll){
                    ChatManager.getInstance().sendFriendRequestMessage(context, userInfo);
                    SessionManager.getInstance().refreshUnreadCount(context, 500L);
                }else{
                    intent = new Intent("com.pelmetia.contract.global.message.callback");
                    intent.putExtra(GBroadcastReceiver.KEY_ACTION,2003);
                    intent.putExtra(GBroadcastReceiver.KEY_PARAM,data);
                    context.sendBroadcast(intent);
                }
                //显示通知
                ChatNotifier.showNotification(context, userInfo.getName(), context.getResources().getString(R.string.im_reuqest_add_friend),
                        new Intent(context, NewFriendActivity.class));

                break;

            case TYPE_FRIEND_DELETED:
                // Same sync guard as the friend request case.
                if(SessionManager.getInstance().isGroupsSynced()) return ;

                boolean isShowHint = PreferenceUtils.getInstance(context).getBoolean("isShow",false);
                UserInfo userInfo1 = JsonUtils.fromJson(data, UserInfo.class);
                // The conversation is cleared only when "isShow" is false and the user data
                // parsed.
                if(!isShowHint&&null != userInfo1){
                    ChatManager.getInstance().clearConversation(userInfo1.tencentIdentifier);
                }
                break;
        }

    }

    /**
     * 设备注册结果
     * */
    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
    }

    /**
     * 设备反注册结果
     * */
    @Override
    public void onUnregisterResult(Context context, int i) {
    }

    /**
     * 设置设备标签结果
     * */
    @Override
    public void onSetTagResult(Context context, int i, String s) {
    }

    /**
     * 删除设备标签结果
     * */
    @Override
    public void onDeleteTagResult(Context context, int i, String s) {
    }

    /**
     * 通知被点击
     * */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {

    }

    /**
     * Empty; showing a notification triggers nothing here.
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
    }
}
