/*
 * Robolectric tests drive the account-and-safety screens of a user logged in through
 * TestSupport.newUserLoggedIn, talking to the test backend: changing the password, binding then
 * replacing an e-mail, and replacing the bound phone with a captcha. Each test gets to the
 * account-and-safety screen through openAccountAndSafety, which goes from the main screen into
 * settings. From there the test taps views and takes each screen it opens with TestSupport.follow.
 * Assertions read toasts, snackbars, view text and the AccountSession singleton. A final login
 * with the changed data checks that the backend kept the change, not just the local session.
 */
package com.pelmetia.contract.account;

import static com.pelmetia.contract.TestSupport.snack;
import static com.pelmetia.contract.account.ProfileAndFeedbackTest.openSettings;
import static com.pelmetia.contract.account.StartAndLoginTest.set;
import static com.pelmetia.contract.account.StartAndLoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.account.AccountSession;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.server.BackendServer;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.SettingAccountAndSafeActivity;
import com.pelmetia.contract.ui.activity.SettingActivity;
import com.pelmetia.contract.ui.activity.SettingChangePwdActivity;
import com.pelmetia.contract.ui.activity.UserBoundEmail1Activity;
import com.pelmetia.contract.ui.activity.UserBoundEmail2Activity;
import com.pelmetia.contract.ui.activity.UserBoundPhone1Activity;
import com.pelmetia.contract.ui.activity.UserBoundPhone2Activity;
import com.pelmetia.contract.ui.activity.UserUnbindEmailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account and safety: the password, the e-mail and the phone of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {

    /**
     * Runs before every test, so each one starts with the backend up and permissions granted.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    @Test
    public void changingThePasswordChecksTheOldOneAndTheNewOneLogsIn() throws Exception {
        // The tests use abc12345 as the password each new user starts with. The later logins and
        // the correct old password below rely on it.
        SettingAccountAndSafeActivity safe = openAccountAndSafety("13600000001");
        TestSupport.tap(safe.findViewById(R.id.tv_change_pwd));
        SettingChangePwdActivity change = TestSupport.follow(safe, SettingChangePwdActivity.class);
        set(change, R.id.edt_old_pwd, "wrong123");
        set(change, R.id.edt_new_pwd, "new12345");
        set(change, R.id.edt_confirm_pwd, "new12345");
        TestSupport.tap(change.findViewById(R.id.btn_change_pwd));
        // New and confirmation match here, so only the wrong old password can cause this toast.
        assertEquals(change.getString(R.string.prompt_old_pwd_different), ShadowToast.getTextOfLatestToast());
        // A rejected form keeps the screen open for another try.
        assertFalse(change.isFinishing());

        set(change, R.id.edt_old_pwd, "abc12345");
        set(change, R.id.edt_confirm_pwd, "new54321");
        TestSupport.tap(change.findViewById(R.id.btn_change_pwd));
        // The old password is now right but the confirmation differs from the new one, so the
        // mismatch prompt is expected instead.
        assertEquals(change.getString(R.string.prompt_pwd_different), ShadowToast.getTextOfLatestToast());

        set(change, R.id.edt_confirm_pwd, "new12345");
        TestSupport.tap(change.findViewById(R.id.btn_change_pwd));
        // Polled rather than asserted at once, since the snackbar and the finish only follow the
        // request to the backend.
        TestSupport.waitFor(() -> "密码修改成功".equals(snack(change)));
        TestSupport.waitFor(change::isFinishing);
        // The session's cached detail must carry the new password. hasDetailFirst staying true
        // shows the user was not logged out by the change.
        assertEquals("new12345", AccountSession.getInstance().getAccountDetail().password);
        assertTrue(AccountSession.getInstance().hasDetailFirst());
        // A fresh login with the new password shows the backend stored it.
        TestSupport.logIn("13600000001", "new12345");
    }

    @Test
    public void anEmailIsBoundThenReplaced() throws Exception {
        SettingAccountAndSafeActivity safe = openAccountAndSafety("13600000002");
        // A new user has no e-mail, so the row shows the unbound text.
        assertEquals("未绑定", text(safe, R.id.tv_emil));
        TestSupport.tap(safe.findViewById(R.id.rl_emil));
        // With no address bound, tapping the row opens UserUnbindEmailActivity, where the first
        // address is entered.
        UserUnbindEmailActivity bind = TestSupport.follow(safe, UserUnbindEmailActivity.class);
        set(bind, R.id.edt_new_email, "me@mail.example");
        TestSupport.tap(bind.findViewById(R.id.btn_bind_email));
        TestSupport.waitFor(() -> bind.getString(R.string.email_send_success).equals(snack(bind)));
        TestSupport.waitFor(bind::isFinishing);

        // the bound address comes with the next login
        safe = openAccountAndSafety(TestSupport.logIn("13600000002", "abc12345"));
        // The address only appears after the re-login above; the screen opened before it would
        // still show the old state.
        assertEquals("me@mail.example", text(safe, R.id.tv_emil));
        TestSupport.tap(safe.findViewById(R.id.rl_emil));
        // Once an address is bound, the same row opens UserBoundEmail1Activity instead.
        UserBoundEmail1Activity bound = TestSupport.follow(safe, UserBoundEmail1Activity.class);
        assertEquals("me@mail.example", text(bound, R.id.tv_bound_email));
        TestSupport.tap(bound.findViewById(R.id.btn_replace_bind));
        UserBoundEmail2Activity replace = TestSupport.follow(bound, UserBoundEmail2Activity.class);
        set(replace, R.id.edt_new_email, "new@mail.example");
        TestSupport.tap(replace.findViewById(R.id.btn_replace_bind));
        // Both the replace screen and the screen that opened it must finish.
        TestSupport.waitFor(() -> replace.isFinishing() && bound.isFinishing());
        // Logs in again, as after the first binding, to read the replaced address.
        safe = openAccountAndSafety(TestSupport.logIn("13600000002", "abc12345"));
        assertEquals("new@mail.example", text(safe, R.id.tv_emil));
    }

    @Test
    public void thePhoneIsReplacedWithACodeAndTheUserLogsInWithIt() throws Exception {
        SettingAccountAndSafeActivity safe = openAccountAndSafety("13600000003");
        // A second account makes 13600000009 a phone that is already registered.
        TestSupport.registerUser("13600000009", "abc12345");
        assertEquals("13600000003", text(safe, R.id.tv_phone));
        TestSupport.tap(safe.findViewById(R.id.rl_phone));
        UserBoundPhone1Activity phone1 = TestSupport.follow(safe, UserBoundPhone1Activity.class);
        // Only the prefix is checked, so the number shown here need not be complete.
        assertTrue(text(phone1, R.id.tv_bound_phone).contains("136"));
        TestSupport.tap(phone1.findViewById(R.id.btn_replace_bind));
        UserBoundPhone2Activity phone2 = TestSupport.follow(phone1, UserBoundPhone2Activity.class);

        // a phone that another account has is refused
        set(phone2, R.id.edt_new_phone, "13600000009");
        TestSupport.tap(phone2.findViewById(R.id.tv_bind_get_code));
        // The refusal is accepted whether it arrives as a snackbar or as a toast.
        TestSupport.waitFor(() -> "该手机号已注册".equals(snack(phone2)) || "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        set(phone2, R.id.edt_new_phone, "13600000004");
        TestSupport.tap(phone2.findViewById(R.id.tv_bind_get_code));
        // lastCaptcha stays null until the backend has issued a code for that phone, so the test
        // waits before reading it.
        TestSupport.waitFor(() -> BackendServer.lastCaptcha("13600000004") != null);
        set(phone2, R.id.edt_new_phone_get_code, BackendServer.lastCaptcha("13600000004"));
        TestSupport.tap(phone2.findViewById(R.id.btn_replace_bind));
        TestSupport.waitFor(() -> phone2.isFinishing() && phone1.isFinishing());
        // The session now reports the new phone as the account.
        assertEquals("13600000004", AccountSession.getInstance().getActorAccount(safe));
        // The password is unchanged, so the new phone logs in with abc12345.
        TestSupport.logIn("13600000004", "abc12345");
    }

    /**
     * Registers and logs in a new user with this phone, then opens its account-and-safety screen.
     */
    private static SettingAccountAndSafeActivity openAccountAndSafety(String phone) throws Exception {
        return openAccountAndSafety(TestSupport.newUserLoggedIn(phone));
    }

    /**
     * Goes from the main screen to settings, taps the account-and-safety entry and returns the
     * screen that tap starts.
     */
    private static SettingAccountAndSafeActivity openAccountAndSafety(MainActivity main) throws Exception {
        SettingActivity settings = openSettings(main);
        TestSupport.tap(settings.findViewById(R.id.tv_accound_safe));
        return TestSupport.follow(settings, SettingAccountAndSafeActivity.class);
    }
}
