/*
 * Process-wide helper for instant-messaging chores built on the Tencent IM SDK. It starts and
 * stops IMMessageService, parses custom message payloads into ChatEntity fields, and shows
 * blocking tip dialogs. It also saves friend-request texts locally, clears a contact's
 * conversation, plays voice clips, launches the camera, picks avatar colours and reacts to system
 * text messages. It reads and changes the friend and group maps owned by SessionManager in place.
 * playVoice and stopVoice share the player field, so stopVoice acts on whatever playVoice last
 * left there.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.account.AccountSession;
import app.base.BaseActivity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ChatEntity;
import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.model.SystemMsg;
import com.pelmetia.contract.http.model.SystemMsgData;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.service.IMMessageService;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ChatManager{

    /**
     * Set by playVoice. Reset to null by stopVoice, or by playVoice when it fails.
     */
    private MediaPlayer player = null;
    private static ChatManager instance;

    /**
     * Created lazily on the first call; every later call returns that same object.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /**
     * 启动im服务
     * @param context
     */
    public void startIMService(Context context) {
        // A null context makes this a no-op instead of throwing.
        if (context != null) {
            context.startService(new Intent(context, IMMessageService.class));
        }
    }

    /**
     * 停止im服务
     * @param context
     */
    public void stopIMService(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, IMMessageService.class));
        }
    }

    /**
     * Writes headImg into the member entry for identifier in every cached group that has one.
     * Nothing changes when identifier is a cached friend, when there is no group map, or when
     * headImg is empty.
     */
    public void updateMemberHeadImg(String identifier, String headImg) {
        FriendInfo friendInfo = SessionManager.getInstance().getFriends().get(identifier);
        if (friendInfo != null) {
            return;
        }
        Map<String, GroupInfo> groups = SessionManager.getInstance().getGroups();
        if (groups == null || TextUtils.isEmpty(headImg)) {
            return;
        }
        for (Map.Entry<String, GroupInfo> entry:groups.entrySet()) {
            GroupInfo groupInfo = entry.getValue();
            Map<String, GroupMember> mapGroupMember = groupInfo.getMapGroupMember();
            if (mapGroupMember == null || mapGroupMember.get(identifier) == null) {
                continue;
            }
            // Entries are changed in place, so SessionManager's group cache sees the new image
            // without any reinsertion.
            if (!TextUtils.equals(mapGroupMember.get(identifier).head_img, headImg)) {
                mapGroupMember.get(identifier).head_img = headImg;
            }
        }
    }

    /**
     * 自定义消息解析
     * @param entity
     */
    public void parseCustomMessage(ChatEntity entity) {
        if (entity == null) {
            return;
        }
        // Callers must pass only entities whose element is a TIMCustomElem; any other element type
        // throws ClassCastException here.
        TIMCustomElem customElem = (TIMCustomElem)entity.getElem();

        // The payload bytes are decoded with the platform default charset and parsed as a JSON
        // object. A null result leaves the entity untouched.
        Map map = JsonUtils.fromJson(new String(customElem.getData()), Map.class);
        if (map != null) {
            // Keys are tried in the fixed order CARD, TEMPLATE, CONTRACT, CREATE, and the first
            // with a non-empty value wins. A payload holding both CARD and CONTRACT is therefore
            // typed CARD.
            if (map.get("CARD") != null && !TextUtils.isEmpty(String.valueOf(map.get("CARD")))){
                entity.setCustomType("CARD");
                Map cardMap = new HashMap();
                cardMap.put("CARD", String.valueOf(map.get("CARD")));
                entity.setCustomMap(cardMap);
            } else if (map.get("TEMPLATE") != null && !TextUtils.isEmpty(String.valueOf(map.get("TEMPLATE")))) {
                entity.setCustomType("TEMPLATE");
                // TEMPLATE and CONTRACT values are JSON text parsed into a nested map. CARD and
                // CREATE are instead stored as one-entry maps keyed by their own name.
                Map templateMap = JsonUtils.fromJson(String.valueOf(map.get("TEMPLATE")), Map.class);
                entity.setCustomMap(templateMap);
            } else if (map.get("CONTRACT") != null && !TextUtils.isEmpty(String.valueOf(map.get("CONTRACT")))) {
                entity.setCustomType("CONTRACT");
                Map contractMap = JsonUtils.fromJson(String.valueOf(map.get("CONTRACT")), Map.class);
                entity.setCustomMap(contractMap);
            } else if (map.get("CREATE") != null && !TextUtils.isEmpty(String.valueOf(map.get("CREATE")))) {
                entity.setCustomType("CREATE");
                Map cardMap = new HashMap();
                cardMap.put("CREATE", String.valueOf(map.get("CREATE")));
                entity.setCustomMap(cardMap);
            }
        }
    }

    /**
     * 显示私密提示
     * @param action
     * @param isPrivate
     */
    public void showPrivateTipsDialog(BaseActivity action, boolean isPrivate) {
        // Non-private chats get no dialog.
        if (!isPrivate) {
            return;
        }
        Dialog dialog = new Dialog(action, R.style.dialog_common);
        // Back and outside touches cannot close the dialog, so the button listener is the only way
        // out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View inflate = action.getLayoutInflater().inflate(R.layout.dialog_private_tips, null);
        inflate.findViewById(R.id.tv_enter_private_chat).setOnClickListener(new CancelDialogListener(this, dialog));
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * 显示被踢出提示
     * @param action
     */
    public void showKickDialog(BaseActivity action) {
        Dialog dialog = new Dialog(action, R.style.dialog_common);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View inflate = action.getLayoutInflater().inflate(R.layout.dialog_kick_tips, null);
        // KickDialogListener cancels the dialog and then calls onBackPressed on this activity.
        inflate.findViewById(R.id.tv_confirm).setOnClickListener(new KickDialogListener(this, dialog, action));
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * Saves a text made of the user's name plus a string resource into the fixed C2C conversation,
     * with userInfo.tencentIdentifier as the sender identifier. A null userInfo does nothing.
     */
    public void sendFriendRequestMessage(Context context, UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "新的朋友");
        TIMMessage msg = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(userInfo.getName() + context.getResources().getString(R.string.im_reuqest_add_friend));
        msg.addElement(textElem);
        conversation.saveMessage(msg, userInfo.tencentIdentifier, false);
    }

    /**
     * 删除会话
     * @param identifier
     */
    public void clearConversation(String identifier) {
        // The friend is dropped from the cache first, then the whole history of its C2C
        // conversation is requested, with Integer.MAX_VALUE as the count.
        SessionManager.getInstance().getFriends().remove(identifier);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, identifier);
        conversation.getMessage(Integer.MAX_VALUE, null, new MessageHistoryCallback(this));

        // Every local message of the friend-request conversation is fetched.
        // DeleteMessagesCallback then removes those whose sender is identifier, which matches how
        // sendFriendRequestMessage saves them.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "新的朋友");
        conversation.getLocalMessage(Integer.MAX_VALUE, null, new DeleteMessagesCallback(this, identifier));
    }

    /**
     * 播放语音消息
     * @param context
     * @param bytes
     * @param pListener
     */
    public void playVoice(Context context, byte[] bytes, MediaPlayer.OnCompletionListener pListener) {
        try {
            // Every clip goes to the same file in app-private storage, so each call overwrites the
            // previous clip.
            String filePath = context.getFilesDir().getAbsolutePath() + "/ptt/" + "tmp_ptt.amr";
            File file = new File(filePath);
            // Creates the ptt directory on first use.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // The finally block closes the stream even when the write fails. The IOException then
            // reaches the outer catch, and nothing is played.
            try {
                fos.write(bytes);
                fos.flush();
            } finally {
                fos.close();
            }
            player = new MediaPlayer();
            player.setDataSource(filePath);
            // prepare is synchronous, so start can follow it directly.
            player.prepare();
            player.start();
            player.setOnCompletionListener(pListener);
        } catch (IllegalArgumentException|IOException e) {
            // Errors are swallowed. Any player held in the field is released and cleared, so
            // stopVoice finds nothing to stop.
            if (player != null) {
                player.release();
                player = null;
            }
        }

    }

    public void stopVoice() {
        // With no player, this only resets the field.
        if (player != null) {
            player.stop();
            player.release();
        }
        player = null;
    }

    /**
     * 拍照
     * @param android
     * @return 文件路径
     */
    public String takePhoto(BaseActivity android) {
        // Returns the path the camera was told to write to, or an empty string when storage is not
        // mounted or the launch fails. The result arrives in onActivityResult with request code 1.
        String path = "";
        // 判断SD卡是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // 指定调用相机拍照后的照片存储的路径
            try {
                // Fixed directory under the external storage root, created if absent.
                String filePath = Environment.getExternalStorageDirectory() + "/tencent/IMSDK_DEMO/IMG/";
                File dstFile = new File(filePath);
                if (!dstFile.exists()){
                    dstFile.mkdirs();
                }
                path = filePath + FileUtils.generateFileName() + ".jpg";
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
                android.startActivityForResult(intent, 1);
            } catch (Exception e) {
                path = "";
                Toast.makeText(android, android.getResources().getString(R.string.imsdk_start_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(android, android.getResources().getString(R.string.imsdk_no_sd), Toast.LENGTH_SHORT).show();
        }
        return path;
    }


    /**
     * 按标识的最后一位数字取一个颜色
     * @param identify
     * @return
     */
    public static String getAvatarColor(String identify) {
        // Default colour, kept for a null or empty identifier.
        String result = "#82C1E5";
        if (!TextUtils.isEmpty(identify)) {
            String lastIndexChar = identify.substring(identify.length() - 1);
            // Character.digit returns -1 for a non-digit, which falls to the default branch. For
            // example, "user7" gives '7', then 7, then "#EB8AE6", while "abc" gives 'c', then -1,
            // then "#82C1E5", the same colour as 9.
            int value = Character.digit(lastIndexChar.charAt(0), 10);
            switch (value) {
                case 0:
                    result = "#89C49F";
                    break;
                case 1:
                    result = "#7683D1";
                    break;
                case 2:
                    result = "#DF7C88";
                    break;
                case 3:
                    result = "#BD84EF";
                    break;
                case 4:
                    result = "#76D1C8";
                    break;
                case 5:
                    result = "#F5C982";
                    break;
                case 6:
                    result = "#DD8976";
                    break;
                case 7:
                    result = "#EB8AE6";
                    break;
                case 8:
                    result = "#A7D465";
                    break;
                case 9:
                default:
                    result = "#82C1E5";
                    break;
            }
        }
        return result;

    }

    /**
     * Acts only on messages whose conversation peer is one fixed system identifier and whose first
     * element is text.
     */
    public void handleSystemMessage(Context context, TIMMessage message) {
        if (!TextUtils.equals(message.getConversation().getPeer(), "pelmetia_root")) {
            return;
        }
        // getElement(0) expects the message to have at least one element.
        TIMElem e = message.getElement(0);
        if (e.getType() != TIMElemType.Text) {
            return;
        }
        TIMTextElem textElem = (TIMTextElem)e;
        String text = textElem.getText();
        try{
            // The text is a JSON SystemMsg whose data field is itself a JSON string, parsed into
            // SystemMsgData. Both are attached to systemMsg before the module check.
            SystemMsg systemMsg = JsonUtils.fromJson(text, SystemMsg.class);
            if (systemMsg == null) {
                return;
            }
            SystemMsgData data = JsonUtils.fromJson(systemMsg.data, SystemMsgData.class);
            systemMsg.message = message;
            systemMsg.systemMsgData = data;
            // Only module 1 is handled.
            if (systemMsg.module != 1) {
                return;
            }
            Intent intent = new Intent("com.pelmetia.contract.global.message.callback");

            switch (systemMsg.type) {
                case 1: //实名认证
                    // If data failed to parse, this throws NullPointerException, which the catch
                    // below absorbs. authFlag 1 stores the certified status and real name; any
                    // other value stores the uncertified status.
                    if (data.authFlag == 1) {
                        AccountSession.getInstance().setCertificationStatus(context, "CERTIFICATED");
                        AccountSession.getInstance().setRealName(context, data.realName);
                    } else {
                        AccountSession.getInstance().setCertificationStatus(context, "UNCERTIFICATED");
                    }
                    intent.putExtra("msg.action", 1008);
                    context.sendBroadcast(intent);
                    break;
                // Type 2 only broadcasts its action code. Unknown types are ignored.
                case 2:
                    intent.putExtra("msg.action", 1009);
                    context.sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }catch (Exception e2){
            e2.printStackTrace();
        }
    }
}
