/*
 * Tests the phone-contacts screen against a fake contacts provider registered under the contacts
 * authority, so the app's contact query returns three fixed rows or none. The backend knows two of
 * those numbers as users, and one of them is made a friend. As a result each row offers a
 * different operation: already added, add, or an SMS invite. The same screen is also launched as a
 * picker and with an empty phone book.
 */
package com.pelmetia.contract.contacts;

import static com.pelmetia.contract.contacts.ContactsHomeTest.views;
import static com.pelmetia.contract.contacts.FriendsTest.identifierOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.ui.activity.AddFriendVerificationActivity;
import com.pelmetia.contract.ui.activity.Contacts1Activity;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.MobileContactsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Phone contacts: read from the phone, marked friend / user / not a user, add, invite, select. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsTest {

    /** The phone's contacts, as the contacts provider answers a Phone query. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static so a test can switch it before the screen queries the provider. setUp sets it
         * back to false so the value from one test does not reach the next.
         */
        static boolean empty; // a phone book with no rows

        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same three columns whatever its uri, projection, selection or
         * order, so the app's Phone query always sees this table.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key"});
            // With empty set, the query sleeps half a second and returns a cursor with no rows.
            if (empty) { // read after the screen is first drawn, as on a phone
                java.util.concurrent.locks.LockSupport.parkNanos(500_000_000L);
                return c;
            }
            // The numbers use three formats: spaces for Bob (user 13900000002), a +86 prefix for
            // Carl (user 13900000003) and dashes for Dan (no user). The tests expect each to be
            // reduced to plain digits; for example 137-0000-0009 turns into smsto:13700000009.
            c.addRow(new Object[] {"Bob", "139 0000 0002", "Bob"});
            c.addRow(new Object[] {"Carl", "+8613900000003", "Carl"});
            c.addRow(new Object[] {"Dan", "137-0000-0009", "Dan"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
        // Registers PhoneBook under ContactsContract.AUTHORITY so queries through the content
        // resolver reach it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        PhoneBook.empty = false;
        TestSupport.registerUser("13900000002", "abc12345");
        TestSupport.registerUser("13900000003", "abc12345");
        // Every test runs as user 13900000001, created after B and C exist.
        main = TestSupport.newUserLoggedIn("13900000001");
    }

    @Test
    public void phoneContactsAreMarkedAndCanBeAddedOrInvited() throws Exception {
        // The logged-in user's IM identifier is read from the stored user info, because befriend
        // takes identifiers.
        String me = app.account.UserInfoStore.loadUserInfo(main).tencentIdentifier;
        String bob = identifierOf(main, "13900000002");
        TestSupport.tap(main.findViewById(R.id.tv_uxin));
        // Making Bob a friend here is what turns his row into already added.
        TestSupport.befriend(me, bob);

        Contacts1Activity home = ContactsHomeTest.openContacts(main);
        TestSupport.waitFor(() -> !views(home.findViewById(R.id.list_contacts), R.id.ll_mobile_contacts).isEmpty());
        TestSupport.tap(views(home.findViewById(R.id.list_contacts), R.id.ll_mobile_contacts).get(0));
        MobileContactsActivity phone = TestSupport.follow(home, MobileContactsActivity.class);
        ListView list = (ListView) phone.findViewById(R.id.lv_mobile_contacts);
        // Three tv_operation views means all three provider rows have been bound.
        TestSupport.waitFor(() -> views(list, R.id.tv_operation).size() == 3);

        TextView bobButton = operation(list, "Bob"), carlButton = operation(list, "Carl"), danButton = operation(list, "Dan");
        assertEquals(phone.getString(R.string.already_added), bobButton.getText().toString());
        // A friend's button is labelled already added and also cannot be tapped.
        assertFalse(bobButton.isClickable());
        assertEquals(phone.getString(R.string.add), carlButton.getText().toString());
        TestSupport.tap(carlButton);
        AddFriendVerificationActivity verify = TestSupport.follow(phone, AddFriendVerificationActivity.class);
        // Carl's +86 number resolved to the registered user 13900000003, whose identifier is
        // handed to the verification screen.
        assertEquals(identifierOf(main, "13900000003"), verify.getIntent().getStringExtra("identifier"));

        TestSupport.tap(danButton);
        // Dan is not a user, so his button starts an SMS intent to his digits-only number, with
        // the invite text as the body.
        Intent sms = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13700000009", sms.getDataString());
        assertEquals(phone.getString(R.string.im_invite_registered), sms.getStringExtra("sms_body"));
    }

    @Test
    public void phoneContactsPickedAsRecipients() throws Exception {
        // listen is called before the screen opens so the chosen contacts it later posts are
        // captured.
        List<Object> received = TestSupport.listen();
        MobileContactsActivity phone = TestSupport.launch(MobileContactsActivity.class,
                new Intent(main, MobileContactsActivity.class).putExtra("IM.ACTION", 3));
        ListView list = (ListView) phone.findViewById(R.id.lv_mobile_contacts);
        // In picker mode the rows show ck_choose boxes, three of them once the provider rows load.
        TestSupport.waitFor(() -> views(list, R.id.ck_choose).size() == 3);
        TextView confirm = (TextView) phone.findViewById(R.id.tv_right);

        // the box itself and the row both pick a contact
        TestSupport.tap(row(list, "Dan").findViewById(R.id.ck_choose));
        TestSupport.tap(row(list, "Carl").findViewById(R.id.ll_contacts));
        // Two picks so far, Dan by his box and Carl by his row, make the confirm label read (2).
        assertEquals(phone.getString(R.string.confirm) + "(2)", confirm.getText().toString());
        // Tapping Dan's box again unpicks him, which leaves only Carl.
        TestSupport.tap(row(list, "Dan").findViewById(R.id.ck_choose));
        TestSupport.tap(confirm);
        TestSupport.waitFor(() -> received.size() == 1);
        List<ContactsInfo> chosen = (List<ContactsInfo>) received.get(0);
        assertEquals(1, chosen.size());
        // Carl was stored as +8613900000003 but comes back as 13900000003, so the picked contact
        // carries the reduced phone.
        assertEquals("13900000003", chosen.get(0).phone);
    }

    @Test
    public void anEmptyPhoneBookShowsTheNoContactsMessage() throws Exception {
        // Set before launch so the first query already sees the empty table.
        PhoneBook.empty = true;
        MobileContactsActivity phone = TestSupport.launch(MobileContactsActivity.class,
                new Intent(main, MobileContactsActivity.class));
        TextView message = (TextView) phone.findViewById(R.id.tv_no_message);
        // The message is awaited rather than asserted at once, because the query returns only
        // after its half-second pause.
        TestSupport.waitFor(() -> message.isShown()
                && phone.getString(R.string.no_mobile_contacts).equals(message.getText().toString()));
    }

    /**
     * The same lookup as FriendsTest.row, narrowed to a ListView: the row whose tv_name matches.
     */
    static View row(ListView list, String name) {
        return FriendsTest.row(list, name);
    }

    static TextView operation(ListView list, String name) {
        // Returns the tv_operation view of that row, which carries its already added, add or
        // invite label.
        return (TextView) row(list, name).findViewById(R.id.tv_operation);
    }
}
