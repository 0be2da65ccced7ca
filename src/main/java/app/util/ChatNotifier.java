/*
 * Turns an incoming chat message into one system notification that opens ChatActivity for that
 * conversation. notifyMessage filters the message, derives the body text from its first element,
 * and fills an Intent with chat type, peer and title extras. When SessionManager already holds the
 * group or friend name, it calls showNotification at once. Otherwise it hands the Intent and text
 * to GroupDetailCallback or UserInfoCallback, which call showNotification once the name arrives.
 * Every post uses one fixed id, and a static counter supplies the notification number until
 * resetNotifyCount clears it.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.ui.activity.ChatActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

public class ChatNotifier {

    /**
     * Shared by showNotification and cancelNotification; posting again with this id replaces the
     * visible notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Incremented before each post, so the first notification after a reset shows the number 1,
     * the next 2, and so on.
     */
    private static int notifyCount = 0;

    /**
     * A null message, a conversation that is neither Group nor C2C, the chat currently open and
     * the peer "pelmetia_root" all produce no notification. When the title is not cached, the
     * notification is posted later from a fetch callback.
     */
    public static void notifyMessage(TIMMessage message, Context context) {
        if (message == null) {
            return;
        }
        TIMConversationType type = message.getConversation().getType();
        PreferenceUtils instance = PreferenceUtils.getInstance(context);
        // Peer of the chat on screen, read from the "chatShow" preference; a message from that
        // peer is dropped because it is already being read.
        String currentOpenPeer = instance.getString("chatShow");
        String peer = message.getConversation().getPeer();
        if (type != TIMConversationType.Group && type != TIMConversationType.C2C) {
            return;
        }
        if (TextUtils.equals(peer, currentOpenPeer)) {
            return;
        }
        if (TextUtils.equals(peer, "pelmetia_root")) {
            return;
        }

        // 构造通知内容
        String str = "";
        // Only the first element decides the body. Text is shown as is, sound and image become
        // fixed strings, and every other type gets a generic one-message string.
        TIMElem elem = message.getElement(0);
        TIMElemType elemType = elem.getType();
        switch (elemType) {
            case Text:
                str = ((TIMTextElem) elem).getText();
                break;
            case Sound:
                str = context.getResources().getString(R.string.im_sound);
                break;
            case Image:
                str = context.getResources().getString(R.string.im_image);
                break;
            default:
                str = context.getResources().getString(R.string.im_one_msg);
                break;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        switch (type) {
            case Group:
                // 判断群组的消息接收选项
                GroupInfo info = SessionManager.getInstance().getGroups().get(peer);
                // Groups set to receive without notifying are silenced here. An uncached group
                // (info null) still goes on.
                if (info != null && info.getMessageOpt() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
                    return;
                }
                intent.putExtra("chatType", ChatActivity.CHAT_TYPE_GROUP);
                intent.putExtra("groupID", peer); // 群ID
                String groupName;
                if (info == null) {
                    groupName = peer;
                } else {
                    groupName = info.getName();
                }
                // 群提示消息走此分支
                if (elem.getType() == TIMElemType.GroupTips) {
                    TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
                    if (tipsElem != null) {
                        groupName = tipsElem.getGroupName();
                    }
                    intent.putExtra("groupName", groupName); // 用作于标题显示
                    showNotification(context, groupName, str, intent);
                } else {
                    if (info == null) { // 群信息尚未拉取到，主动拉取群详情信息
                        List<String> groupIds = new ArrayList<>();
                        groupIds.add(peer);
                        // The callback keeps this Intent and text and posts only when the fetch
                        // succeeds; its title comes from the fetched detail, not from groupName.
                        GroupDetailCallback callBack = new GroupDetailCallback(intent, context, str);
                        TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, callBack);
                    } else {
                        intent.putExtra("groupName", groupName); // 用作于标题显示
                        showNotification(context, groupName, str, intent);
                    }
                }
                break;
            case C2C:
                intent.putExtra("chatType", ChatActivity.CHAT_TYPE_C2C);
                intent.putExtra("userName", peer); // 用户名称
                // A C2C message with exactly two elements is flagged as a private chat; any other
                // element count is not.
                intent.putExtra("isPrivateChat", message.getElementCount() == 2); // 是否私密聊天
                // True unless the preference "chatStatus" plus the peer id was stored as true; for
                // peer "u1" with nothing stored under "chatStatusu1" this gives true.
                intent.putExtra("isPrivateTips", !PreferenceUtils.getInstance(context).getBoolean("chatStatus" + peer, false));
                FriendInfo userInfo = SessionManager.getInstance().getFriends().get(peer);
                // With no cached nickname, the name is fetched first, and UserInfoCallback then
                // titles the notification with the loaded user's name.
                if (userInfo == null || TextUtils.isEmpty(userInfo.getNickName())) {
                    List<String> users = new ArrayList<>();
                    users.add(peer);
                    SessionManager.getInstance().fetchUsers(context, users, new UserInfoCallback(context, str, intent));
                } else {
                    String showName = null;
                    if (!TextUtils.isEmpty(userInfo.getNickName())) {
                        showName = userInfo.getNickName();
                    } else {
                        showName = peer;
                    }
                    showNotification(context, showName, str, intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null Intent posts nothing. With request code 0 and FLAG_UPDATE_CURRENT, Intents that
     * differ only in extras share one PendingIntent, so the latest chat's extras replace the
     * earlier ones.
     */
    public static void showNotification(Context ctx, String title, String text,
                                        Intent notifyIntent) {
        if (notifyIntent == null) {
            return;
        }
        NotificationManager mNotifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);

        // Closes any activities stacked above an existing instance of the target in the task
        // instead of piling another instance on top.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(ctx, 0,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder = mBuilder.setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .setNumber(++notifyCount)
                .setTicker(title + ":" + text)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher);

        Notification notification = mBuilder.build();
        // Removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotifyManager.notify(NOTIFICATION_ID, notification);
    }

    public static void resetNotifyCount() {
        notifyCount = 0;
    }

    /**
     * Only removes the shown notification; the counter is left unchanged unless resetNotifyCount
     * is also called.
     */
    public static void cancelNotification(Context context) {
        NotificationManager manage = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manage.cancel(NOTIFICATION_ID);
    }
}
