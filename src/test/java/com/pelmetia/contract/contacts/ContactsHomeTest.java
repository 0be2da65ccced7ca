/*
 * Drives the contacts home screen through Robolectric against the test backend. Each test logs a
 * new user in, prepares data through the app's own APIs, opens the screen from MainActivity and
 * follows the activities its taps start. openContacts, registerEnterprise and views are static so
 * the other contacts tests reuse them. views is the lookup used throughout to find list rows by
 * id.
 */
package com.pelmetia.contract.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.ui.activity.Contacts1Activity;
import com.pelmetia.contract.ui.activity.EnterpriseMailActivity;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PersonnalContactInfoActivity;
import com.pelmetia.contract.ui.activity.ShareInviteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.contact.api.EnterpriseApi;
import app.util.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The contacts home: the user's enterprises and recent contacts, each opening its list. */
@RunWith(RobolectricTestRunner.class)
public class ContactsHomeTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from a fresh backend with permissions
        // granted before any user is created.
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    @Test
    public void homeListsEnterprisesAndRecentContacts() throws Exception {
        // The second user must exist on the backend so its phone can be shown as a recent contact
        // row.
        TestSupport.registerUser("13900000002", "abc12345");
        MainActivity main = TestSupport.newUserLoggedIn("13900000001");
        registerEnterprise(main, "Acme");
        // The recent list is saved before the home screen opens, so the screen can read it when it
        // first loads.
        SessionManager.getInstance().saveRecentContacts(main, new ArrayList<>(Arrays.asList("13900000002")));

        Contacts1Activity home = openContacts(main);
        // Rows fill in asynchronously, so the test waits for the single recent row before counting
        // enterprise rows. By then the enterprise row from registerEnterprise is expected as well.
        TestSupport.waitFor(() -> views(home.findViewById(R.id.list_contacts), R.id.ll_recently).size() == 1);
        List<View> enterprises = views(home.findViewById(R.id.list_contacts), R.id.ll_enterprise);
        assertEquals(1, enterprises.size());
        assertEquals("Acme", ((TextView) enterprises.get(0).findViewById(R.id.tv_enterprise_name)).getText().toString());

        TestSupport.tap(enterprises.get(0));
        // peekNextStartedActivity reads the started intent without consuming it, so follow on a
        // later line can still open it.
        Intent mail = shadowOf(home).peekNextStartedActivity();
        assertEquals("Acme", mail.getStringExtra("companyName"));
        // The default 0 is chosen so that a missing extra fails against the expected -1.
        assertEquals(-1, mail.getIntExtra("IM.ACTION", 0));
        TestSupport.follow(home, EnterpriseMailActivity.class);

        TestSupport.tap(views(home.findViewById(R.id.list_contacts), R.id.ll_recently).get(0));
        TestSupport.follow(home, PersonnalContactInfoActivity.class);
    }

    @Test
    public void inviteGoesToWeChatWithTheLinkOrSaysWeChatIsMissing() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn("13900000001");
        Contacts1Activity home = openContacts(main);
        TestSupport.tap(home.findViewById(R.id.iv_add_chat));
        // The add menu is a popup window, so it is reached through the application's latest popup
        // rather than the activity's views.
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_share_invite));
        ShareInviteActivity invite = TestSupport.follow(home, ShareInviteActivity.class);

        TestSupport.tap(invite.findViewById(R.id.ll_invite_wechat));
        // The first tap happens with no package of that name installed, so the share screen
        // answers with the unavailable toast.
        TestSupport.waitFor(() -> invite.getString(R.string.ssdk_wechat_client_inavailable)
                .equals(ShadowToast.getTextOfLatestToast()));

        // A bare PackageInfo named com.tencent.mm installed in the shadow package manager is
        // enough for the second tap to take the sharing path.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(invite.getPackageManager()).installPackage(wechat);
        TestSupport.tap(invite.findViewById(R.id.ll_invite_wechat));
        TestSupport.waitFor(() -> invite.getString(R.string.ssdk_oks_share_completed)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The share intent is read from the application. It is targeted at the installed package
        // and carries the invite link in its text.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/m/invite"));
    }

    /**
     * Shared entry to Contacts1Activity from a logged-in MainActivity. It taps tv_uxin, runs an
     * always-true wait, taps iv_uxin_contract, then follows the started activity.
     */
    static Contacts1Activity openContacts(MainActivity main) throws Exception {
        TestSupport.tap(main.findViewById(R.id.tv_uxin));
        TestSupport.waitFor(() -> true);
        TestSupport.tap(main.findViewById(R.id.iv_uxin_contract));
        return TestSupport.follow(main, Contacts1Activity.class);
    }

    /** Registers an enterprise the way the create-enterprise screen does. */
    static void registerEnterprise(Activity activity, String name) throws Exception {
        // The callback may arrive on another thread, so completion passes through an AtomicBoolean
        // that waitFor polls.
        AtomicBoolean done = new AtomicBoolean();
        EnterpriseApi.registerEnterpriseAccount(activity, name, "abc123", "abc123", new Callback() {
            // Any response, successful status or not, marks completion; only onFailure raises an
            // error.
            @Override public void onResponse(Call call, Response response) { done.set(true); }
            @Override public void onFailure(Call call, Throwable t) { throw new AssertionError(t); }
        });
        TestSupport.waitFor(done::get);
    }

    /** Every view with the id under root (rows of a list). */
    static List<View> views(View root, int id) {
        // Walks depth-first: the root first, then each child in order, so rows come back in their
        // order in the view tree. For a list with two rows that both carry ll_enterprise, the
        // result holds those two views, first row first. Only views currently attached as children
        // are seen, so rows a list has not created are missed.
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }
}
