/*
 * Drives the contacts screens under Robolectric against the test backend. Before each test, a
 * logged-in user registers the enterprise Acme, and a second, already registered user is added to
 * it as sales staff. One test opens that staff member's profile by identifier and checks that both
 * profile buttons lead to screens carrying the same identifier. The other reaches the same profile
 * through the contacts search, by typing a single character and picking the only match.
 */
package com.pelmetia.contract.contacts;

import static com.pelmetia.contract.contacts.ContactsHomeTest.views;
import static com.pelmetia.contract.contacts.FriendsTest.identifierOf;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.server.BackendServer;
import com.pelmetia.contract.ui.activity.AddFriendVerificationActivity;
import com.pelmetia.contract.ui.activity.ChatActivity;
import com.pelmetia.contract.ui.activity.Contacts1Activity;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PersonnalContactInfoActivity;
import com.pelmetia.contract.ui.activity.SearchContactsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A contact's profile (add friend, chat) and the contacts search over company contacts. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndSearchTest {

    MainActivity main;

    /**
     * The second user is registered before the first logs in. The enterprise is registered through
     * the app by the logged-in user, and the staff entry is then added on the backend directly,
     * under the same enterprise name.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
        TestSupport.registerUser("13900000002", "abc12345");
        main = TestSupport.newUserLoggedIn("13900000001");
        ContactsHomeTest.registerEnterprise(main, "Acme");
        BackendServer.addStaff("Acme", "13900000002", "李四", "销售部");
    }

    @Test
    public void profileByIdentifierOffersAddFriendAndChat() throws Exception {
        // identifierOf turns the second user's phone into the identifier the profile screen takes
        // as its extra; both follow-up screens are expected to carry this same value.
        String b = identifierOf(main, "13900000002");
        PersonnalContactInfoActivity profile = TestSupport.launch(PersonnalContactInfoActivity.class,
                new Intent(main, PersonnalContactInfoActivity.class).putExtra("identifier", b));
        // The name arrives asynchronously from the backend, so the test waits for it; the phone is
        // asserted only once the profile has loaded.
        TestSupport.waitFor(() -> "李四".equals(((TextView) profile.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("13900000002", ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());

        // On this profile, the button with id btn_delete_friend is the one that starts the
        // add-friend verification screen.
        TestSupport.tap(profile.findViewById(R.id.btn_delete_friend));
        AddFriendVerificationActivity verify = TestSupport.follow(profile, AddFriendVerificationActivity.class);
        assertEquals(b, verify.getIntent().getStringExtra("identifier"));
        // The chat button is tapped on the same profile after the verification screen was
        // followed; the chat screen gets the identifier under the extra key userName.
        TestSupport.tap(profile.findViewById(R.id.btn_add_chat));
        ChatActivity chat = TestSupport.follow(profile, ChatActivity.class);
        assertEquals(b, chat.getIntent().getStringExtra("userName"));
    }

    @Test
    public void searchFindsACompanyContact() throws Exception {
        Contacts1Activity home = ContactsHomeTest.openContacts(main);
        // The search entry is a row inside the contacts list, found by id among the list's item
        // views, so the test waits until the list has been populated.
        TestSupport.waitFor(() -> !views(home.findViewById(R.id.list_contacts), R.id.fl_search).isEmpty());
        TestSupport.tap(views(home.findViewById(R.id.list_contacts), R.id.fl_search).get(0));
        SearchContactsActivity search = TestSupport.follow(home, SearchContactsActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("李");
        ListView list = (ListView) search.findViewById(R.id.lv_search_contacts);
        // Exactly one name row shows that the one-character query matched only the added staff
        // member.
        TestSupport.waitFor(() -> views(list, R.id.tv_name).size() == 1);
        assertEquals("李四", ((TextView) views(list, R.id.tv_name).get(0)).getText().toString());
        TestSupport.tap(views(list, R.id.ll_contacts).get(0));
        PersonnalContactInfoActivity profile = TestSupport.follow(search, PersonnalContactInfoActivity.class);
        // A profile opened from a search result carries the same identifier as the profile opened
        // directly in the other test.
        assertEquals(identifierOf(main, "13900000002"), profile.getIntent().getStringExtra("identifier"));
    }
}
