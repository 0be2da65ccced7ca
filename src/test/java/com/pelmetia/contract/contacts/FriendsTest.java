/*
 * Exercises friend requests and adding a friend through the UI, with requests injected through
 * TIMManager and the backend started for each test. Injected requests are handled on
 * NewFriendActivity and checked both on screen and by reading the IM's future-friend list through
 * futureFriends. identifierOf turns a phone into the IM identifier the backend stores, which the
 * request calls and futureFriends need. row, identifierOf and futureFriends are static so the
 * other contacts tests reuse them.
 */
package com.pelmetia.contract.contacts;

import static com.pelmetia.contract.contacts.ContactsHomeTest.views;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.http.respone.IUserInfoListRes;
import com.pelmetia.contract.ui.activity.AddFriendVerificationActivity;
import com.pelmetia.contract.ui.activity.AddNewFriendActivity;
import com.pelmetia.contract.ui.activity.Contacts1Activity;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.NewFriendActivity;
import com.pelmetia.contract.ui.activity.UsignFriendActivity;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendFutureMeta;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.contact.api.ContactApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Friend requests (agree, remove) and adding a friend found by phone or nickname. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Before
    public void setUp() throws Exception {
        // Before each test the backend starts and two more users are registered, so B and C exist
        // before the test logs its own user in.
        TestSupport.startBackend();
        TestSupport.grantPermissions();
        TestSupport.registerUser("13900000002", "abc12345");
        TestSupport.registerUser("13900000003", "abc12345");
    }

    @Test
    public void agreeingARequestMakesAFriendAndRemovingOneDropsIt() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn("13900000001");
        // Identifiers are fetched from the backend by phone, because the IM calls take identifiers
        // rather than phone numbers.
        String b = identifierOf(main, "13900000002"), c = identifierOf(main, "13900000003");
        // Two pending requests are injected, one per user with its own greeting, so the request
        // list later shows two agree buttons.
        TIMManager.receiveFriendRequest(b, "I am B");
        TIMManager.receiveFriendRequest(c, "I am C");
        TestSupport.waitFor(() -> true);

        AddNewFriendActivity add = openAddFriend(main);
        // The first ll_new_friend row of the add-friend list is the entry to the request list.
        TestSupport.tap(views((ListView) add.findViewById(R.id.lv_friend), R.id.ll_new_friend).get(0));
        NewFriendActivity requests = TestSupport.follow(add, NewFriendActivity.class);
        View list = requests.findViewById(R.id.rv_list);
        // Two tv_agree views means both injected requests have been bound as rows.
        TestSupport.waitFor(() -> views(list, R.id.tv_agree).size() == 2);
        // Rows are found by their tv_name text, which here is the sender's phone.
        View rowB = row(list, "13900000002");
        assertEquals("I am B", ((TextView) rowB.findViewById(R.id.tv_desc)).getText().toString());
        TextView agree = (TextView) rowB.findViewById(R.id.tv_agree);
        assertEquals(requests.getString(R.string.im_agree), agree.getText().toString());
        TestSupport.tap(agree);
        // Agreeing is asynchronous, so the same button view is polled until its text turns into
        // already_added.
        TestSupport.waitFor(() -> requests.getString(R.string.already_added).equals(agree.getText().toString()));

        // C's request is removed by a long press
        TestSupport.longTap(row(list, "13900000003").findViewById(R.id.ll_new_friend));
        TestSupport.waitFor(() -> true);
        // The negative button of the long-press dialog is the one that removes C's request, as the
        // drop to one agree button then shows.
        TestSupport.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        TestSupport.waitFor(() -> views(list, R.id.tv_agree).size() == 1);
        // Read straight from the IM as the logged-in user, only B's request is left after C's
        // removal.
        assertEquals(1, futureFriends(null).size());

        // B is in the friend list
        Contacts1Activity home = ContactsHomeTest.openContacts(main);
        // Waits for the friend entry to appear on the home list before tapping it.
        TestSupport.waitFor(() -> !views(home.findViewById(R.id.list_contacts), R.id.ll_usign_friend).isEmpty());
        TestSupport.tap(views(home.findViewById(R.id.list_contacts), R.id.ll_usign_friend).get(0));
        UsignFriendActivity friends = TestSupport.follow(home, UsignFriendActivity.class);
        ListView friendList = (ListView) friends.findViewById(R.id.lv_usign_friend);
        // The adapter is set asynchronously, so the test waits both for it to exist and for a
        // count of exactly one friend.
        TestSupport.waitFor(() -> friendList.getAdapter() != null && friendList.getAdapter().getCount() == 1);
        // getView with a null convertView binds a fresh row for position 0, so its name can be
        // read.
        assertEquals("13900000002", ((TextView) friendList.getAdapter().getView(0, null, friendList)
                .findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void searchingByPhoneAndSendingTheRequestWithAnEditedGreeting() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn("13900000001");
        String b = identifierOf(main, "13900000002");
        AddNewFriendActivity add = openAddFriend(main);
        EditText search = (EditText) add.findViewById(R.id.et_search);
        // The search runs on the IME search action rather than on text change, so onEditorAction
        // is called after the text is set.
        search.setText("13900000002");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) add.findViewById(R.id.lv_friend);
        // One tv_operation row means the search found exactly the registered user B.
        TestSupport.waitFor(() -> views(list, R.id.tv_operation).size() == 1);
        assertEquals("13900000002", ((TextView) views(list, R.id.tv_name).get(0)).getText().toString());
        TextView addButton = (TextView) views(list, R.id.tv_operation).get(0);
        assertEquals(add.getString(R.string.add), addButton.getText().toString());
        TestSupport.tap(addButton);

        AddFriendVerificationActivity verify = TestSupport.follow(add, AddFriendVerificationActivity.class);
        EditText greeting = (EditText) verify.findViewById(R.id.edt_verification);
        // The greeting starts as im_my_is followed by the sender's own phone.
        assertEquals(verify.getString(R.string.im_my_is) + "13900000001", greeting.getText().toString());
        // iv_delete clears the prefilled greeting before the new one is typed.
        TestSupport.tap(verify.findViewById(R.id.iv_delete));
        greeting.setText("Hello from A");
        TestSupport.tap(verify.findViewById(R.id.tv_send));
        // Sending closes the verification screen, so the test waits for it to finish before
        // reading the request.
        TestSupport.waitFor(verify::isFinishing);

        // Read as B, the one pending request carries the edited greeting.
        List<TIMFriendFutureItem> got = futureFriends(b);
        assertEquals(1, got.size());
        assertEquals("Hello from A", got.get(0).getAddWording());
    }

    /**
     * Opens the contacts home, then the add menu popup, then its add-friend item, and returns the
     * started AddNewFriendActivity.
     */
    static AddNewFriendActivity openAddFriend(MainActivity main) throws Exception {
        Contacts1Activity home = ContactsHomeTest.openContacts(main);
        TestSupport.tap(home.findViewById(R.id.iv_add_chat));
        TestSupport.waitFor(() -> true);
        // The popup belongs to the application, not to the activity's view tree.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestSupport.tap(popup.getContentView().findViewById(R.id.tv_add_friend));
        return TestSupport.follow(home, AddNewFriendActivity.class);
    }

    /** The row of the list whose name is the given text. */
    static View row(View list, String name) {
        // Each tv_name under the list is checked in walk order. The first whose text equals name
        // wins, so duplicate names resolve to the earlier row.
        for (View v : views(list, R.id.tv_name)) {
            if (((TextView) v).getText().toString().equals(name)) {
                // Walks up from the text view to the ancestor whose parent is the list itself,
                // which is the row. For tv_name inside ll_new_friend inside a row root, the row
                // root is returned.
                View row = v;
                while (row.getParent() != list) row = (View) row.getParent();
                return row;
            }
        }
        // A name that matches no row fails the test instead of returning null.
        throw new AssertionError("no row " + name);
    }

    /** The IM identifier the backend gave the user with this phone. */
    static String identifierOf(Activity activity, String phone) throws Exception {
        AtomicReference<String> id = new AtomicReference<>();
        ContactApi.getUserListByAccounts(activity, phone, new Callback<IUserInfoListRes>() {
            @Override public void onResponse(Call<IUserInfoListRes> call, Response<IUserInfoListRes> r) {
                // Only the first user in the response data is read, since the phone is expected to
                // match a single user.
                id.set(r.body().data.get(0).tencentIdentifier);
            }
            @Override public void onFailure(Call<IUserInfoListRes> call, Throwable t) { throw new AssertionError(t); }
        });
        // Polls until the callback has stored an identifier; a failed call never sets it.
        TestSupport.waitFor(() -> id.get() != null);
        return id.get();
    }

    /** The friend requests (pending and decided) the IM holds for the logged-in user, or for {@code user}. */
    static List<TIMFriendFutureItem> futureFriends(String user) throws Exception {
        List<TIMFriendFutureItem> out = new ArrayList<>();
        AtomicReference<String> done = new AtomicReference<>();
        // The query is built as a Runnable so it can run directly or be handed to TIMManager.as
        // with another user. The two 15s and the empty meta are passed as they stand.
        Runnable get = () -> TIMFriendshipManager.getInstance().getFutureFriends(15, 15, null, new TIMFriendFutureMeta(),
                new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
                    // Items are added before done is set, so once done is non-null the list is
                    // complete.
                    @Override public void onSuccess(TIMGetFriendFutureListSucc r) { out.addAll(r.getItems()); done.set("ok"); }
                    // An error stores its message, which also ends the wait. The caller then gets
                    // an empty list instead of a failure.
                    @Override public void onError(int code, String msg) { done.set(msg); }
                });
        if (user == null) get.run(); else TIMManager.as(user, get);
        TestSupport.waitFor(() -> done.get() != null);
        return out;
    }
}
