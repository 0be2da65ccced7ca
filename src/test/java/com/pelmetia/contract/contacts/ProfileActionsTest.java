/*
 * Covers a colleague's profile, search within one enterprise, and the contact pickers opened from
 * chats and groups. Each test starts from a logged-in user who creates the enterprise Acme, which
 * also has staff entries for users B and C; their IM identifiers are kept in fields. Screens are
 * reached by taps and followed one activity at a time, or launched directly with the extras a
 * caller would pass. Results are checked on screen, in SessionManager and ChatStateStore, and in
 * IM state read back through newestCustom and the group member list.
 */
package com.pelmetia.contract.contacts;

import static com.pelmetia.contract.TestSupport.snack;
import static com.pelmetia.contract.contacts.ContactsHomeTest.views;
import static com.pelmetia.contract.contacts.FriendsTest.identifierOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.server.BackendServer;
import com.pelmetia.contract.ui.activity.ChatActivity;
import com.pelmetia.contract.ui.activity.Contacts1Activity;
import com.pelmetia.contract.ui.activity.Contacts2Activity;
import com.pelmetia.contract.ui.activity.DepartmentMemberActivity;
import com.pelmetia.contract.ui.activity.EnterpriseMailActivity;
import com.pelmetia.contract.ui.activity.LaunchGroupChatActivity;
import com.pelmetia.contract.ui.activity.LaunchSecretChatActivity;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.NewFriendActivity;
import com.pelmetia.contract.ui.activity.PendingContractListActivity;
import com.pelmetia.contract.ui.activity.PersonnalContactInfoActivity;
import com.pelmetia.contract.ui.activity.SearchEnterpriseContactActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.ChatStateStore;
import app.util.SessionManager;
import contract.sign.ContractInfo;

/** A colleague's profile (delete friend, send a contract), search in one enterprise, the chat pickers. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActionsTest {

    /**
     * Set in setUp; every test runs as this user.
     */
    MainActivity main;
    /**
     * IM identifiers of the logged-in user (me) and of users 13900000002 (b) and 13900000003 (c).
     */
    String me, b, c;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
        // The users with the first two phones are looked up by identifier right after, so they
        // must exist on the backend once this returns.
        main = TestSupport.newUserOnConversations("13900000002", "13900000003", "13900000001");
        // me comes from the IM login rather than the backend, so it names whoever the IM session
        // belongs to.
        me = TIMManager.getInstance().getLoginUser();
        b = identifierOf(main, "13900000002");
        c = identifierOf(main, "13900000003");
        // The logged-in user creates Acme, so that user is its creator and is counted among its
        // staff.
        ContactsHomeTest.registerEnterprise(main, "Acme");
        // Two staff entries with names and departments. The searches for 李 and 研发 and the staff
        // counts below depend on them.
        BackendServer.addStaff("Acme", "13900000002", "李四", "销售部");
        BackendServer.addStaff("Acme", "13900000003", "王五", "研发部");
    }

    /**
     * Opens the contacts home, waits for the single enterprise row and follows it into
     * EnterpriseMailActivity.
     */
    private EnterpriseMailActivity openMail() throws Exception {
        Contacts1Activity home = ContactsHomeTest.openContacts(main);
        TestSupport.waitFor(() -> views(home.findViewById(R.id.list_contacts), R.id.ll_enterprise).size() == 1);
        TestSupport.tap(views(home.findViewById(R.id.list_contacts), R.id.ll_enterprise).get(0));
        return TestSupport.follow(home, EnterpriseMailActivity.class);
    }

    /** The row of the list (under its own parent) whose tv_name reads the name. */
    private static View rowOf(View list, int rowId, String name) {
        // Unlike FriendsTest.row, this returns the view carrying rowId whose own tv_name matches,
        // so a tap lands on that row container. The first match wins, and no match fails the test.
        for (View row : views(list, rowId)) {
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /** The views with the id in each row of the list's adapter, bound as the list binds them. */
    private static List<View> adapterRows(ListView list, int id) {
        // Rows are built through the adapter rather than read from the list's children, so
        // positions the list has not laid out are still seen.
        List<View> out = new ArrayList<>();
        // A null adapter ends the loop at once, giving an empty list that a caller's wait keeps
        // polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView binds a fresh view for each position; a row without
            // the id is skipped.
            View v = list.getAdapter().getView(i, null, list).findViewById(id);
            if (v != null) out.add(v);
        }
        return out;
    }

    /** The newest message data (custom element) in user's C2C conversation with peer. */
    private static String newestCustom(String user, String peer) throws Exception {
        // got[0] stays null until the callback runs, and the wait below polls for that.
        final String[] got = new String[1];
        // The conversation is read as user, so the newest message is the one user exchanged last
        // with peer.
        TIMManager.as(user, () -> TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer)
                .getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                    // An error yields an empty string, which ends the wait and makes the callers'
                    // contains checks fail instead of hang.
                    public void onError(int code, String desc) { got[0] = ""; }
                    public void onSuccess(List<TIMMessage> l) {
                        // No message, or a first element that is not a custom element, also yields
                        // an empty string. Otherwise the element's bytes are decoded with the
                        // platform default charset.
                        got[0] = l.isEmpty() || !(l.get(0).getElement(0) instanceof TIMCustomElem) ? ""
                                : new String(((TIMCustomElem) l.get(0).getElement(0)).getData());
                    }
                }));
        TestSupport.waitFor(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void colleagueProfileByEmployeeIdDeletesTheFriend() throws Exception {
        // The friendship must exist so the profile offers delete_friend.
        TestSupport.befriend(me, b);
        EnterpriseMailActivity mail = openMail();
        ListView staff = (ListView) mail.findViewById(R.id.lv_colleague);
        // Three rows: the creator plus the two staff added in setUp.
        TestSupport.waitFor(() -> staff.getAdapter().getCount() == 3);
        TestSupport.tap(rowOf(staff, R.id.ll_company_staff, "李四"));
        PersonnalContactInfoActivity profile = TestSupport.follow(mail, PersonnalContactInfoActivity.class);
        // Opening from the staff list passes a real employeeId; -1 is the default when the extra
        // is missing.
        assertNotEquals(-1L, profile.getIntent().getLongExtra("employeeId", -1));
        TestSupport.waitFor(() -> "李四".equals(((TextView) profile.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("13900000002", ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_enterpriseInfo).getVisibility());
        ListView companies = (ListView) profile.findViewById(R.id.mylist);
        // The profile lists one company, Acme, the only enterprise B is staff of here.
        assertEquals(1, companies.getAdapter().getCount());

        TextView delete = (TextView) profile.findViewById(R.id.btn_delete_friend);
        assertEquals(profile.getString(R.string.delete_friend), delete.getText().toString());
        TestSupport.tap(delete);
        TestSupport.waitFor(() -> true);
        // The negative button confirms the deletion. The wait then requires both that the profile
        // closes and that b leaves the session's friend map.
        TestSupport.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        TestSupport.waitFor(() -> profile.isFinishing() && !SessionManager.getInstance().getFriends().containsKey(b));
    }

    @Test
    public void sendingAContractFromAProfileStoresTheRecipientAndSendsTheContractToThem() throws Exception {
        // Launched directly with only the identifier extra, yet the name 李四 from B's staff entry
        // still loads.
        PersonnalContactInfoActivity profile = TestSupport.launch(PersonnalContactInfoActivity.class,
                new Intent(main, PersonnalContactInfoActivity.class).putExtra("identifier", b));
        TestSupport.waitFor(() -> "李四".equals(((TextView) profile.findViewById(R.id.tv_name)).getText().toString()));
        TestSupport.tap(profile.findViewById(R.id.btn_add_contract));
        TestSupport.waitFor(() -> true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup cells fill in asynchronously, so five tv_content cells are awaited before one
        // is chosen.
        TestSupport.waitFor(() -> views(popup.getContentView(), R.id.tv_content).size() == 5);
        View drafts = null;
        for (View cell : views(popup.getContentView(), R.id.tv_content)) {
            // The cell whose tag under tv_content is 1 is picked. If no cell had that tag, drafts
            // would stay null and the tap would fail.
            if (Integer.valueOf(1).equals(cell.getTag(R.id.tv_content))) drafts = cell;
        }
        TestSupport.tap(drafts);
        // The tap stores the profile's contact as the single recipient in ChatStateStore before
        // starting the pending-contract list.
        List<ContactsInfo> recipients = (List<ContactsInfo>) ChatStateStore.getInstance(main).get("send.contract.recipients");
        assertEquals(1, recipients.size());
        assertEquals("13900000002", recipients.get(0).phone);
        assertEquals("李四", recipients.get(0).name);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(PendingContractListActivity.class.getName(), next.getComponent().getClassName());

        // the contract flow ends by announcing the sent contract: it goes to this contact as a chat message
        ContractInfo.sendContractMaps(main, 42, "Lease", new ArrayList<>());
        // sendContractMaps with id 42 and title Lease runs the end of the flow, after which the
        // profile starts a chat with B.
        TestSupport.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        ChatActivity chat = TestSupport.follow(profile, ChatActivity.class);
        assertEquals(b, chat.getIntent().getStringExtra("userName"));
        // Read as B, the newest custom message from me carries the contract marker, the id and the
        // title.
        String data = newestCustom(b, me);
        assertTrue(data, data.contains("CONTRACT") && data.contains("42") && data.contains("Lease"));
        // The recipient entry is cleared once the contract is sent, and the profile closes.
        assertNull(ChatStateStore.getInstance(main).get("send.contract.recipients"));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void searchInOneEnterpriseFindsStaffAndDepartments() throws Exception {
        EnterpriseMailActivity mail = openMail();
        // fl_search opens the search screen for this enterprise.
        TestSupport.tap(mail.findViewById(R.id.fl_search));
        SearchEnterpriseContactActivity search = TestSupport.follow(mail, SearchEnterpriseContactActivity.class);
        EditText box = (EditText) search.findViewById(R.id.et_search);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.lv_contacts);

        // A term that matches nothing shows no_message.
        box.setText("nobody");
        TestSupport.waitFor(() -> search.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
        // 研发 matches the department of C's staff entry and no staff name, so only a department row
        // appears.
        box.setText("研发");
        TestSupport.waitFor(() -> views(list, R.id.ll_department).size() == 1);
        assertEquals(0, views(list, R.id.ll_company_staff).size());
        TestSupport.tap(views(list, R.id.ll_department).get(0));
        DepartmentMemberActivity members = TestSupport.follow(search, DepartmentMemberActivity.class);
        ListView memberList = (ListView) members.findViewById(R.id.lv_department_member);
        // That department's member list holds one person.
        TestSupport.waitFor(() -> memberList.getAdapter().getCount() == 1);

        // The same box is reused: 李 matches only the staff name 李四 and no department, so
        // no_message is hidden again.
        box.setText("李");
        TestSupport.waitFor(() -> views(list, R.id.ll_company_staff).size() == 1 && views(list, R.id.ll_department).isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.no_message).getVisibility());
        TestSupport.tap(rowOf(list, R.id.ll_company_staff, "李四"));
        PersonnalContactInfoActivity profile = TestSupport.follow(search, PersonnalContactInfoActivity.class);
        // Opening a staff row passes both B's identifier and an employeeId.
        assertEquals(b, profile.getIntent().getStringExtra("identifier"));
        assertNotEquals(-1L, profile.getIntent().getLongExtra("employeeId", -1));
    }

    @Test
    public void managerRoleFromSearchIsRefusedForTheAdminAndTransferredToAColleague() throws Exception {
        EnterpriseMailActivity plain = openMail();
        // The company id is taken from the intent the home screen built, then reused to launch the
        // screen with picking extras.
        long companyId = plain.getIntent().getLongExtra("companyId", -1);
        // listen is registered before the picking screen starts, so the value it posts is
        // captured.
        List<Object> received = TestSupport.listen();
        // IM.ACTION 5 and option 0 are passed as they stand; with them the search acts as the
        // manager picker.
        EnterpriseMailActivity mail = TestSupport.launch(EnterpriseMailActivity.class, new Intent(main, EnterpriseMailActivity.class)
                .putExtra("companyName", "Acme").putExtra("companyId", companyId).putExtra("IM.ACTION", 5).putExtra("option", 0));
        TestSupport.tap(mail.findViewById(R.id.fl_search));
        SearchEnterpriseContactActivity search = TestSupport.follow(mail, SearchEnterpriseContactActivity.class);
        EditText box = (EditText) search.findViewById(R.id.et_search);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.lv_contacts);

        // the creator manages the enterprise: the role can't be given to an admin
        box.setText("13900000001");
        TestSupport.waitFor(() -> views(list, R.id.ll_company_staff).size() == 1);
        // The latest dialog is recorded so the test can show that tapping the admin opens none.
        android.app.Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        TestSupport.tap(views(list, R.id.ll_company_staff).get(0));
        TestSupport.waitFor(() -> snack(search) != null);
        // Picking the creator is refused with a snackbar message instead of a confirm dialog.
        assertEquals(search.getString(R.string.im_the_employee_admin), snack(search));
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        box.setText("李");
        // Waits until the list holds exactly one name and that name is 李四, so the tap below lands
        // on B.
        TestSupport.waitFor(() -> views(list, R.id.tv_name).size() == 1
                && "李四".equals(((TextView) views(list, R.id.tv_name).get(0)).getText().toString()));
        TestSupport.tap(views(list, R.id.ll_company_staff).get(0));
        TestSupport.waitFor(() -> true);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The message is im_confirm_trans_manager formatted with the you string and the chosen
        // name.
        assertEquals(String.format(search.getString(R.string.im_confirm_trans_manager), search.getString(R.string.you), "李四"),
                shadowOf(confirm).getMessage().toString());
        // The negative button confirms. The pick is then posted as employee, and both the search
        // screen and the enterprise screen close.
        TestSupport.tap(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
        TestSupport.waitFor(() -> received.size() == 1 && search.isFinishing());
        assertEquals("employee", received.get(0));
        assertTrue(mail.isFinishing());
    }

    @Test
    public void cardPickerHandsAFriendBackToTheChat() throws Exception {
        TestSupport.befriend(me, b);
        ChatActivity chat = TestSupport.launch(ChatActivity.class, new Intent(main, ChatActivity.class)
                .putExtra("chatType", ChatActivity.CHAT_TYPE_C2C).putExtra("userName", c));
        // btn_media_pls opens the attachment panel that holds tv_card.
        TestSupport.tap(chat.findViewById(R.id.btn_media_pls));
        TestSupport.waitFor(() -> true);
        TestSupport.tap(chat.findViewById(R.id.tv_card));
        Contacts2Activity contacts = TestSupport.follow(chat, Contacts2Activity.class);
        // The card pick opens Contacts2Activity with IM.ACTION 4.
        assertEquals(4, contacts.getIntent().getIntExtra("IM.ACTION", 0));
        TestSupport.tap(contacts.findViewById(R.id.ll_usign_friend));
        LaunchSecretChatActivity pick = TestSupport.follow(contacts, LaunchSecretChatActivity.class);
        ListView friends = (ListView) pick.findViewById(R.id.lv_usign_friend);
        // One private-chat row means the friend list holds only B; the rows are read through the
        // adapter.
        TestSupport.waitFor(() -> adapterRows(friends, R.id.ll_private_chat).size() == 1);
        TestSupport.tap(TestSupport.row(friends, 0).findViewById(R.id.ll_private_chat));
        // Picking a friend closes both pickers and leaves the chat with C.
        TestSupport.waitFor(() -> contacts.isFinishing() && pick.isFinishing());
        // The chat is with C, so the card is read from C's side of the conversation with me. Each
        // poll runs a fresh query.
        TestSupport.waitFor(() -> newestCustom(c, me).contains("CARD"));
        // The card names the picked friend by B's identifier.
        assertTrue(newestCustom(c, me).contains(b));
    }

    @Test
    public void groupMemberPickerInvitesChosenColleaguesAndClosesThePickers() throws Exception {
        // The group is created with me as its only member; the other arguments are passed as they
        // stand.
        TIMGroupManager.getInstance().createGroup("Private", new ArrayList<>(Arrays.asList(me)), "Team", null);
        // The new group shows up in SessionManager once it is created, and its only key is the
        // group id.
        TestSupport.waitFor(() -> SessionManager.getInstance().getGroups().size() == 1);
        String group = SessionManager.getInstance().getGroups().keySet().iterator().next();
        Contacts2Activity contacts = TestSupport.launch(Contacts2Activity.class, new Intent(main, Contacts2Activity.class)
                .putExtra("IM.ACTION", 2).putExtra("groupId", group));
        RecyclerView rows = (RecyclerView) contacts.findViewById(R.id.list_contacts);
        TestSupport.waitFor(() -> views(rows, R.id.ll_enterprise).size() == 1);
        TestSupport.tap(views(rows, R.id.ll_enterprise).get(0));
        LaunchGroupChatActivity pick = TestSupport.follow(contacts, LaunchGroupChatActivity.class);
        // The group id is passed on to the staff picker.
        assertEquals(group, pick.getIntent().getStringExtra("groupId"));
        ListView staff = (ListView) pick.findViewById(R.id.lv_usign_friend);
        // Two staff rows are offered, B and C.
        TestSupport.waitFor(() -> adapterRows(staff, R.id.ll_usign_friend).size() == 2);
        TestSupport.tap(rowOf(staff, R.id.ll_usign_friend, "李四"));
        TestSupport.tap(rowOf(staff, R.id.ll_usign_friend, "王五"));
        TextView confirm = (TextView) pick.findViewById(R.id.tvRight);
        // Each pick counts toward the confirm label, which reads (2) here.
        assertEquals(pick.getString(R.string.confirm) + "(2)", confirm.getText().toString());
        TestSupport.tap(confirm);
        // Confirming closes both pickers.
        TestSupport.waitFor(() -> pick.isFinishing() && contacts.isFinishing());
        final List<String> members = new ArrayList<>();
        TIMGroupManager.getInstance().getGroupMembers(group, new TIMValueCallBack<List<com.tencent.TIMGroupMemberInfo>>() {
            // An error leaves the list empty, so the wait below never ends on a failed call.
            public void onError(int code, String desc) { }
            public void onSuccess(List<com.tencent.TIMGroupMemberInfo> l) {
                for (com.tencent.TIMGroupMemberInfo m : l) members.add(m.getUser());
            }
        });
        // Three members: me from creation, plus b and c, who were picked.
        TestSupport.waitFor(() -> members.size() == 3);
        assertTrue(members.containsAll(Arrays.asList(me, b, c)));
    }

    @Test
    public void anAgreedFriendRequestStaysAddedWhenItsRowIsRedrawn() throws Exception {
        // A single request from B is injected before the request screen opens.
        TIMManager.receiveFriendRequest(b, "I am B");
        TestSupport.waitFor(() -> true);
        NewFriendActivity requests = TestSupport.launch(NewFriendActivity.class, new Intent(main, NewFriendActivity.class));
        RecyclerView list = (RecyclerView) requests.findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> views(list, R.id.tv_agree).size() == 1);
        TextView agree = (TextView) views(list, R.id.tv_agree).get(0);
        TestSupport.tap(agree);
        TestSupport.waitFor(() -> requests.getString(R.string.already_added).equals(agree.getText().toString()));
        // Agreement is awaited both on the button and in the session's friend map, so the data
        // behind the row has changed before the rebind.
        TestSupport.waitFor(() -> SessionManager.getInstance().getFriends().containsKey(b));

        // scrolled away and back: the row is bound again from its data
        list.getAdapter().notifyDataSetChanged();
        // notifyDataSetChanged rebinds every row; the row is read again only after this wait.
        TestSupport.waitFor(() -> true);
        TextView again = (TextView) views(list, R.id.tv_agree).get(0);
        assertEquals(requests.getString(R.string.already_added), again.getText().toString());
        // After the rebind the row still reads already_added and cannot be tapped, so its state
        // comes from the data rather than from the earlier tap.
        assertFalse(again.isClickable());
    }
}
