/*
 * Robolectric tests, run against the local backend, of the registration and forgotten-password
 * screens. Registration reads the SMS code the backend recorded through lastCaptcha, checks the
 * code button's countdown and that the register button needs the agreement accepted, and ends on
 * the main screen logged in. Another test walks the checks on code length, password length and
 * characters, and confirmation, each reported by a toast right after the tap, and then a wrong
 * code that the server refuses. A reset with the code makes the old password fail and lets the new
 * one log in.
 */
package com.pelmetia.contract.account;

import static com.pelmetia.contract.account.StartAndLoginTest.openLogin;
import static com.pelmetia.contract.account.StartAndLoginTest.set;
import static com.pelmetia.contract.TestSupport.snack;
import static com.pelmetia.contract.account.StartAndLoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.account.AccountSession;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.server.BackendServer;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.UserForgetPwdActivity;
import com.pelmetia.contract.ui.activity.UserLoginActivity;
import com.pelmetia.contract.ui.activity.UserRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering a new account and resetting a forgotten password, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // No media provider is registered here, because these screens pick no pictures.
        TestSupport.grantPermissions();
    }

    @Test
    public void aNewUserRegistersWithTheSmsCodeAndLandsOnTheMainScreen() throws Exception {
        UserLoginActivity login = openLogin();
        TestSupport.tap(login.findViewById(R.id.tv_new_user));
        UserRegisterActivity register = TestSupport.follow(login, UserRegisterActivity.class);
        set(register, R.id.edt_regist_phone, "13900000001");
        TestSupport.tap(register.findViewById(R.id.tv_regist_get_code));
        // Both the recorded captcha and the success snack are awaited, so the code was really
        // sent.
        TestSupport.waitFor(() -> BackendServer.lastCaptcha("13900000001") != null
                && register.getString(R.string.prompt_sms_send_success).equals(snack(register)));
        // The label ends in a number from 50 to 59 in parentheses, which shows the countdown is
        // running.
        TestSupport.waitFor(() -> text(register, R.id.tv_regist_get_code).matches(".*\\(5\\d\\)"));
        // The button stays disabled while it counts down.
        assertFalse(register.findViewById(R.id.tv_regist_get_code).isEnabled());

        set(register, R.id.edt_regist_get_code, BackendServer.lastCaptcha("13900000001"));
        set(register, R.id.edt_regist_pwd, "abc12345");
        set(register, R.id.edt_regist_confirm_pwd, "abc12345");
        assertTrue(register.findViewById(R.id.btn_regist).isEnabled());
        // Tapping the agreement toggles its acceptance; the first tap turns it off, which disables
        // register.
        TestSupport.tap(register.findViewById(R.id.tv_reader_protocol));
        assertFalse("the agreement must be accepted", register.findViewById(R.id.btn_regist).isEnabled());
        TestSupport.tap(register.findViewById(R.id.tv_reader_protocol));
        TestSupport.tap(register.findViewById(R.id.btn_regist));
        // Register reaches the main screen only after the server answers, so the test waits for a
        // started activity.
        TestSupport.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        MainActivity main = TestSupport.follow(register, MainActivity.class);
        // The new account is the actor account of the session.
        assertEquals("13900000001", AccountSession.getInstance().getActorAccount(main));
    }

    @Test
    public void registrationRulesStopBadInputBeforeTheServer() throws Exception {
        // The number is registered beforehand so that asking for a code is refused as already
        // registered.
        TestSupport.registerUser("13900000002", "abc12345");
        UserRegisterActivity register = TestSupport.launch(UserRegisterActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), UserRegisterActivity.class));
        set(register, R.id.edt_regist_phone, "13900000002");
        TestSupport.tap(register.findViewById(R.id.tv_regist_get_code));
        // The refusal shows as a toast with the server's message.
        TestSupport.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The label is unchanged, so no countdown started for a refused number.
        assertEquals(register.getString(R.string.get_verification_code), text(register, R.id.tv_regist_get_code));

        set(register, R.id.edt_regist_phone, "13900000003");
        set(register, R.id.edt_regist_get_code, "12345");
        set(register, R.id.edt_regist_pwd, "abc12345");
        set(register, R.id.edt_regist_confirm_pwd, "abc12345");
        TestSupport.tap(register.findViewById(R.id.btn_regist));
        // A five-digit code is refused before any request is sent, with no wait needed.
        assertEquals(register.getString(R.string.input_code_err), ShadowToast.getTextOfLatestToast());
        set(register, R.id.edt_regist_get_code, "123456");
        set(register, R.id.edt_regist_pwd, "abc");
        TestSupport.tap(register.findViewById(R.id.btn_regist));
        // "abc" is too short.
        assertEquals(register.getString(R.string.prompt_pwd_limit_length), ShadowToast.getTextOfLatestToast());
        set(register, R.id.edt_regist_pwd, "abc1234_");
        TestSupport.tap(register.findViewById(R.id.btn_regist));
        // "abc1234_" has a legal length but contains an underscore, which is refused.
        assertEquals(register.getString(R.string.prompt_pwd), ShadowToast.getTextOfLatestToast());
        set(register, R.id.edt_regist_pwd, "abc123456");
        TestSupport.tap(register.findViewById(R.id.btn_regist));
        // "abc123456" differs from the confirmation "abc12345".
        assertEquals(register.getString(R.string.prompt_pwd_different), ShadowToast.getTextOfLatestToast());
        // a wrong code reaches the server, which refuses it
        set(register, R.id.edt_regist_pwd, "abc12345");
        TestSupport.tap(register.findViewById(R.id.btn_regist));
        // The server's refusal shows as a snack, and no next screen starts.
        TestSupport.waitFor(() -> snack(register) != null);
        assertNull(shadowOf(register).peekNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeAndTheNewOneLogsIn() throws Exception {
        TestSupport.registerUser("13900000004", "abc12345");
        UserLoginActivity login = openLogin();
        TestSupport.tap(login.findViewById(R.id.tv_forget_pwd));
        UserForgetPwdActivity forget = TestSupport.follow(login, UserForgetPwdActivity.class);
        set(forget, R.id.edt_phone, "13900000004");
        TestSupport.tap(forget.findViewById(R.id.tv_foget_get_code));
        // An opening parenthesis in the label means the countdown started, so the code was sent.
        TestSupport.waitFor(() -> text(forget, R.id.tv_foget_get_code).contains("("));
        set(forget, R.id.edt_forget_code, BackendServer.lastCaptcha("13900000004"));
        set(forget, R.id.edt_review_pwd, "new12345");
        set(forget, R.id.edt_confirm_pwd, "new12345");
        assertTrue(forget.findViewById(R.id.btn_save).isEnabled());
        TestSupport.tap(forget.findViewById(R.id.btn_save));
        TestSupport.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        // A successful reset logs in and lands on main, which is finished before the next login
        // attempt.
        TestSupport.follow(forget, MainActivity.class).finish();

        UserLoginActivity again = openLogin();
        StartAndLoginTest.typeAndLogin(again, "13900000004", "abc12345");
        // The old password is now refused with the server's wrong-credentials message.
        TestSupport.waitFor(() -> "用户名或密码错误".equals(snack(again)));
        // The new password logs in.
        TestSupport.logIn("13900000004", "new12345");
    }
}
