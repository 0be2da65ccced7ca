/*
 * Robolectric tests of chat features reached from the main screen. They use the helpers inherited
 * from ChatSteps (messages, last, text, history, friendId, me, loggedInWithFriends). Incoming
 * traffic is injected with TIMManager.receiveText and TIMManager.receive. Results are read from
 * two places: the main screen's recent-conversation ListView, whose adapter items are RecentEntity
 * rows, and ChatActivity's message list. One test covers the order, unread counts and badge of the
 * recent list. Another covers sending text, emoji, images and a location, plus copy and delete.
 * The third covers private mode and one pass of the IMMessageService alarm.
 */
package com.pelmetia.contract.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.http.model.RecentEntity;
import com.pelmetia.contract.http.model.ChatEntity;
import com.pelmetia.contract.ui.activity.ChatActivity;
import com.pelmetia.contract.ui.activity.DisplayOrgPicActivity;
import com.pelmetia.contract.ui.activity.MapActivity;
import com.pelmetia.contract.ui.activity.ShowMapActivity;
import com.tencent.TIMElemType;
import com.tencent.TIMLocationElem;
import com.tencent.TIMTextElem;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import app.util.SessionManager;

import android.app.AlarmManager;

import com.pelmetia.contract.service.IMMessageService;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Chat jobs from the main screen: recent conversations, chats with a friend, private chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends ChatSteps {

    private static ListView recentList(MainActivity main) {
        return (ListView) main.findViewById(R.id.list_recent);
    }

    private static RecentEntity recent(MainActivity main, int i) {
        return (RecentEntity) recentList(main).getAdapter().getItem(i);
    }

    private static int rows(MainActivity main) {
        // Returning 0 while the adapter is still null lets waitFor conditions poll before the list
        // exists; the && in callers keeps recent() from running on missing rows.
        return recentList(main).getAdapter() == null ? 0 : recentList(main).getAdapter().getCount();
    }

    @Test
    public void recentConversationsListNewestFirstWithUnreadCounts() throws Exception {
        MainActivity main = loggedInWithFriends("13900000001", "13900000002", "13900000003");
        String b = friendId(-2), c = friendId(-1);
        TIMManager.receiveText(b, "hello from b");
        TIMManager.receiveText(b, "second from b");
        // b's conversation holds the unread notice plus two texts, so the unread count reaches 3
        // once both texts are in.
        TestSupport.waitFor(() -> SessionManager.getInstance().getUnreadCount() >= 3);
        // Timestamps here are compared in whole seconds (see the other chat test), so the 1.1 s
        // pause makes c's message strictly newer than b's.
        Thread.sleep(1100);
        TIMManager.receiveText(c, "hello from c");
        // The newest conversation comes first: c at row 0, b at row 1, and b's count is 1 notice +
        // 2 texts = 3.
        TestSupport.waitFor(() -> rows(main) >= 2 && recent(main, 0).getName().equals(c)
                && recent(main, 1).getName().equals(b) && recent(main, 1).getCount() == 3);
        // each new friend's chat starts with the unread "friend added" notice
        assertEquals(2, recent(main, 0).getCount());
        assertEquals("13900000002", recent(main, 0).getNick());
        TextView badge = (TextView) main.findViewById(R.id.tv_msg_num);
        // The badge sums the unread counts of both rows: 3 + 2 = 5.
        TestSupport.waitFor(() -> "5".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);

        ListView list = recentList(main);
        // Row 1 is b's conversation; opening it must clear that conversation's unread count, after
        // which the badge falls to 5 − 3 = 2.
        TestSupport.tapItem(list, 1);
        ChatActivity chat = TestSupport.follow(main, ChatActivity.class);
        TestSupport.waitFor(() -> TIMManager.getInstance().getConversation(TIMConversationType.C2C, b)
                .getUnreadMessageNum() == 0);
        chat.onBackPressed();
        TestSupport.waitFor(() -> "2".equals(badge.getText().toString()));

        // A long press on row 0 (c) opens a dialog, and its negative button removes that row,
        // leaving only b.
        TestSupport.longTapItem(list, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        TestSupport.waitFor(() -> rows(main) == 1 && recent(main, 0).getName().equals(b));
    }

    /**
     * Depth-first search that checks the root first and then each child in order; it returns the
     * first view of the given type, or null when none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Opens the chat with a friend from the friend's recent row. */
    private static ChatActivity openChat(MainActivity main, String friend) throws Exception {
        // Waits until a row for the friend exists, because the recent list fills in
        // asynchronously.
        TestSupport.waitFor(() -> {
            for (int i = 0; i < rows(main); i++) if (recent(main, i).getName().equals(friend)) return true;
            return false;
        });
        for (int i = 0; i < rows(main); i++) {
            // Row names are conversation ids, so the friend's row is found by comparing with the
            // friend id.
            if (recent(main, i).getName().equals(friend)) TestSupport.tapItem(recentList(main), i);
        }
        return TestSupport.follow(main, ChatActivity.class);
    }

    @Test
    public void chatWithFriendSendsTextEmojiImagesAndLocation() throws Exception {
        MainActivity main = loggedInWithFriends("13900000011", "13900000012");
        String b = friendId(-1);
        // Twenty-four texts m0..m23 plus the "friend added" notice make 25 messages in all.
        for (int i = 0; i < 24; i++) TIMManager.receiveText(b, "m" + i);
        ChatActivity chat = openChat(main, b);
        // the newest page of 20, oldest first; pulling down loads the 5 older ones (notice included)
        TestSupport.waitFor(() -> messages(chat).size() == 20 && "m23".equals(text(last(chat))));
        assertEquals("m4", text(messages(chat).get(0)));
        TestSupport.pull((ViewGroup) chat.findViewById(R.id.swipe_refresh_layout));
        TestSupport.waitFor(() -> messages(chat).size() == 25);
        // The pull loads the 5 older messages: the notice at index 0, then m0..m3, so m0 sits at
        // index 1.
        assertEquals("m0", text(messages(chat).get(1)));

        // text with an emoji picked from the emoji pager
        EditText input = (EditText) chat.findViewById(R.id.et_msg_input);
        TestSupport.tap(chat.findViewById(R.id.btn_emoji));
        ViewPager pager = (ViewPager) chat.findViewById(R.id.vPagerEmoji);
        TestSupport.waitFor(() -> true);
        // the page's delete key (after its 20 emojis) takes one character where no emoji ends at the cursor
        input.setText("a]");
        input.setSelection(2);
        // Cell 20 is the page's delete key; with "a]" and the cursor at 2, one character goes and
        // "a" is left.
        TestSupport.tapItem(find(pager, GridView.class), 20);
        assertEquals("a", input.getText().toString());
        input.setText("hi ");
        input.setSelection(3);
        // Cell 0 inserts an emoji at the cursor after "hi ", and its text form is wrapped in
        // square brackets.
        TestSupport.tapItem(find(pager, GridView.class), 0);
        String typed = input.getText().toString();
        assertTrue(typed, typed.startsWith("hi [") && typed.endsWith("]"));
        TestSupport.tap(chat.findViewById(R.id.btn_send_msg));
        // Sending must clear the input and add a message that matches the typed text and is marked
        // as the user's own.
        TestSupport.waitFor(() -> typed.equals(text(last(chat))) && last(chat).getIsSelf());
        assertEquals("", input.getText().toString());
        // the friend got it
        assertEquals(typed, ((TIMTextElem) history(b, TIMConversationType.C2C, me).get(0).getElement(0)).getText());

        // copy and delete by a long press on a bubble
        int n = messages(chat).size();
        TestSupport.longTap(row(chat, n - 2).findViewById(R.id.tv_chatcontent));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestSupport.tap(popup.getContentView().findViewById(R.id.tv_copy));
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put the bubble's text, m23, on the system clipboard.
        assertEquals("m23", clip.getPrimaryClip().getItemAt(0).getText().toString());
        TestSupport.longTap(row(chat, n - 2).findViewById(R.id.tv_chatcontent));
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_del));
        // After m23 is deleted the list has n − 1 rows, and m22 stays at index n − 3, right before
        // the sent text.
        TestSupport.waitFor(() -> messages(chat).size() == n - 1 && "m22".equals(text(messages(chat).get(n - 3))));

        // an image from the picker, opened full size
        TestSupport.tap(chat.findViewById(R.id.btn_media_pls));
        TestSupport.tap(chat.findViewById(R.id.tv_select_photo));
        // The test answers the picker itself: it writes a 300-sized blue JPEG to the cache and
        // returns its path under "select_result" as a one-item list.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(TestSupport.jpeg(new File(chat.getCacheDir(), "pic.jpg"), 300, Color.BLUE).getAbsolutePath());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        TestSupport.waitFor(() -> last(chat).getElem().getType() == TIMElemType.Image);
        TestSupport.tap(lastRow(chat).findViewById(R.id.iv_chat_item_content));
        // Tapping the image bubble starts an activity, and follow then expects it to be
        // DisplayOrgPicActivity.
        TestSupport.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        TestSupport.follow(chat, DisplayOrgPicActivity.class);

        // a location picked on the map, then shown
        TestSupport.tap(chat.findViewById(R.id.tv_location));
        MapActivity map = TestSupport.follow(chat, MapActivity.class);
        // The confirm button is tapped again on every poll until the map screen finishes.
        TestSupport.waitFor(() -> {
            TestSupport.tap(map.findViewById(R.id.tvRight));
            return map.isFinishing();
        });
        // Robolectric does not send the map's result back by itself, so the result code and intent
        // it set are delivered to the chat by hand.
        shadowOf(chat).receiveResult(new Intent(chat, MapActivity.class), shadowOf(map).getResultCode(),
                shadowOf(map).getResultIntent());
        TestSupport.waitFor(() -> last(chat).getElem() instanceof TIMLocationElem);
        TestSupport.tap(lastRow(chat).findViewById(R.id.tv_chatcontent));
        ShowMapActivity shown = TestSupport.follow(chat, ShowMapActivity.class);
        // ShowMapActivity must get the element's exact latitude (tolerance 0); the default of −1
        // would fail the check if the extra were missing.
        assertEquals(((TIMLocationElem) last(chat).getElem()).getLatitude(),
                shown.getIntent().getDoubleExtra("latitude", -1), 0);
    }

    @Test
    public void privateChatModeTipsAndFreshPrivateMessagesKept() throws Exception {
        MainActivity main = loggedInWithFriends("13900000031", "13900000032");
        String b = friendId(-1);
        TIMManager.receiveText(b, "plain");
        TIMTextElem secret = new TIMTextElem();
        secret.setText("secret of b");
        // Unlike receiveText, this call passes the element a second time; the isPrivate check
        // below shows it arrives as a private message.
        TIMManager.receive(b, TIMConversationType.C2C, me, secret, secret);
        ChatActivity chat = openChat(main, b);
        TestSupport.waitFor(() -> "secret of b".equals(text(last(chat))) && last(chat).isPrivate());

        // an unread private message opens the chat in private mode, with its tips
        TextView mode = (TextView) chat.findViewById(R.id.tv_talk_s_p);
        // The mode label shows this string while the chat is in private mode.
        assertEquals(chat.getString(R.string.im_quick_private_chat), mode.getText().toString());
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        // The tips dialog is dismissed by its enter button.
        TestSupport.tap(tips.findViewById(R.id.tv_enter_private_chat));
        assertFalse(tips.isShowing());
        EditText input = (EditText) chat.findViewById(R.id.et_msg_input);
        input.setText("my secret");
        TestSupport.tap(chat.findViewById(R.id.btn_send_msg));
        // A message sent in private mode is private itself.
        TestSupport.waitFor(() -> "my secret".equals(text(last(chat))) && last(chat).isPrivate());
        // out of private mode, what is sent is ordinary
        TestSupport.tap(mode);
        assertEquals(chat.getString(R.string.im_enter_private_chat), mode.getText().toString());
        input.setText("open text");
        TestSupport.tap(chat.findViewById(R.id.btn_send_msg));
        TestSupport.waitFor(() -> "open text".equals(text(last(chat))) && !last(chat).isPrivate());
        int before = messages(chat).size();

        // the IM service the app started checks every minute; read private messages stay for 30 min
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IMMessageService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(IMMessageService.class, service).create();
        AlarmManager alarms = (AlarmManager) chat.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        TestSupport.waitFor(() -> true);
        // Every message has been read and all are under 30 minutes old, so the check removes
        // nothing and the last message is still "open text".
        assertEquals(before, messages(chat).size());
        for (ChatEntity e : messages(chat)) assertTrue(e.getMessage().isRead());
        assertEquals("open text", text(last(chat)));
    }
}
