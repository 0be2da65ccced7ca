/*
 * Robolectric tests of the app's start and login screens, run against a backend that TestSupport
 * starts before each test. Each test opens a screen with an explicit Intent and then drives it,
 * either by filling its fields and tapping or by answering its permission request. It then checks
 * the snackbar text or the next activity the screen started, and TestSupport.follow moves on to
 * that activity. Setup grants permissions before every test, so the one test that denies a
 * permission does so first and grants them again before its second half. The static steps at the
 * end are package-visible and carry no state between calls.
 */
package com.pelmetia.contract.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.pelmetia.contract.AppStartTest.answer;
import static com.pelmetia.contract.TestSupport.snack;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.server.BackendServer;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PDFContractCreateImgActivity;
import com.pelmetia.contract.ui.activity.SplashActivity;
import com.pelmetia.contract.ui.activity.UserLoginActivity;
import com.pelmetia.contract.ui.activity.UserLoginVerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The start (a denied permission, silent login, shared files; the first start is AppStartTest) and logging in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /**
     * Runs before each test in this order: the backend comes up, then permissions are granted. Any
     * test that needs a permission missing has to take it away after this.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    @Test
    public void aDeniedPermissionKeepsTheSplashAndAStaleStoredLoginGoesToLogin() throws Exception {
        // The denial is set on the application's shadow before SplashActivity is launched, so the
        // splash's permission check at start sees storage write as not granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity denied = TestSupport.launch(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The splash requests permissions when it starts. The last recorded request is the one
        // answered below, and the test pins its request code at 102.
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        // The static answer helper from AppStartTest feeds PERMISSION_DENIED back to the splash
        // through this request.
        answer(denied, request, PackageManager.PERMISSION_DENIED);
        // Polls until the splash's snackbar shows the storage rationale string, which is the
        // splash's reaction to the denial.
        TestSupport.waitFor(() -> denied.getString(R.string.permission_write_storage_rationale).equals(snack(denied)));
        // After a denial the splash stays open instead of finishing.
        assertFalse(denied.isFinishing());
        TestSupport.waitFor(() -> true);
        // Drains every intent the splash started. Any intent with a component would be a screen
        // being opened, so only component-less intents may appear here.
        for (Intent next; (next = shadowOf(denied).getNextStartedActivity()) != null; ) {
            assertNull("no screen opens: " + next, next.getComponent());
        }
        // Permissions are granted again so that the second launch gets past the permission step
        // and reaches the stored-login check.
        TestSupport.grantPermissions();

        // the password was reset on another device: the stored login fails and the login screen opens
        TestSupport.newUserLoggedIn("13800000006").finish();
        // Sends a captcha for password recovery to the same phone; the captcha is read back from
        // BackendServer for the next call.
        TestSupport.call(null, "api/connecter/sendCaptchaForFindPassword", "phone=13800000006");
        // Resets the password on the server to other123, so the password stored with the login no
        // longer matches.
        TestSupport.call(null, "api/user/findPassword", "phone=13800000006&password=other123&confirmPassword=other123&captcha="
                + BackendServer.lastCaptcha("13800000006"));
        // A fresh splash is launched with permissions granted, so it goes on to try the stored
        // login.
        SplashActivity splash = TestSupport.launch(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The splash finishes once the silent login is refused. follow is then expected to find
        // UserLoginActivity as the screen it started.
        TestSupport.waitFor(splash::isFinishing);
        TestSupport.follow(splash, UserLoginActivity.class);
    }

    @Test
    public void aStoredLoginLogsInSilentlyAndTheSharedImageOpensAfterIt() throws Exception {
        // Leaves a stored login for a new user, so the share below runs as a logged-in user.
        TestSupport.newUserLoggedIn("13800000001").finish();
        // The shared file sits in the app's cache dir and holds only the four bytes written below.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // shareToApp hands the file to the app under the given MIME type and returns the main
        // screen that received it.
        MainActivity main = TestSupport.shareToApp(image, "image/jpeg");
        // The first screen the main screen starts must be the image contract creator. It receives
        // the image paths under "open.img.list", with the shared file's absolute path first.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PDFContractCreateImgActivity.class.getName(), opened.getComponent().getClassName());
        ArrayList<String> images = opened.getStringArrayListExtra("open.img.list");
        assertEquals(image.getAbsolutePath(), images.get(0));
    }

    @Test
    public void loginChecksTheInputAndShowsTheServersMessage() throws Exception {
        // The account is registered so that, at the end, only the password check at the server can
        // fail.
        TestSupport.registerUser("13800000002", "abc12345");
        UserLoginActivity login = openLogin();
        // An empty phone is refused before any request, with the empty-phone prompt.
        typeAndLogin(login, "", "abc12345");
        assertEquals(login.getString(R.string.prompt_empty_phone), snack(login));
        // A seven-digit phone gets a prompt that differs from the empty-phone one.
        typeAndLogin(login, "1380000", "abc12345");
        assertEquals(login.getString(R.string.prompt_enter_phone), snack(login));
        // A valid phone with an empty password gets the password prompt.
        typeAndLogin(login, "13800000002", "");
        assertEquals(login.getString(R.string.prompt_enter_pwd), snack(login));
        // None of the three local refusals started a screen.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // A wrong password does reach the server. The snackbar then shows the message string the
        // server returned, verbatim, and no screen opens.
        typeAndLogin(login, "13800000002", "wrong123");
        TestSupport.waitFor(() -> "用户名或密码错误".equals(snack(login)));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void aNewDeviceGetsTheSmsCheckAndLogsInWithTheCode() throws Exception {
        // Registers the account, then requests a token for it with deviceNum=other. The login
        // below therefore comes from a different device than the server last saw, and the server
        // asks for an SMS check.
        TestSupport.registerUser("13800000003", "abc12345");
        TestSupport.call(null, "oauth/accessToken", "grant_type=password&username=13800000003&password=abc12345&deviceNum=other");
        UserLoginActivity login = openLogin();
        typeAndLogin(login, "13800000003", "abc12345");
        // Waits until the login screen has started its next screen, which must be the verification
        // screen.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        UserLoginVerifyActivity verify = TestSupport.follow(login, UserLoginVerifyActivity.class);
        ((EditText) verify.findViewById(R.id.edt_code)).setText(BackendServer.lastCaptcha("13800000003"));
        // The code typed just before this is the last captcha the backend sent to this phone.
        TestSupport.tap(verify.findViewById(R.id.btn_login));
        // After verifying, the verification screen finishes and the login screen, not the
        // verification screen, starts MainActivity.
        TestSupport.waitFor(verify::isFinishing);
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        TestSupport.follow(login, MainActivity.class);
    }

    @Test
    public void theSavedAccountListFillsAndDeletesRecords() throws Exception {
        // Two accounts are registered and each logged in once, so the login screen's saved-record
        // list holds two rows. finish closes each main screen the login opened.
        TestSupport.registerUser("13800000004", "abc12345");
        TestSupport.registerUser("13800000005", "xyz12345");
        TestSupport.logIn("13800000004", "abc12345").finish();
        TestSupport.logIn("13800000005", "xyz12345").finish();
        UserLoginActivity login = openLogin();
        ViewGroup records = (ViewGroup) login.findViewById(R.id.ll_record);
        // The record rows are added to ll_record as they load, so the test polls until there are
        // two.
        TestSupport.waitFor(() -> records.getChildCount() == 2);
        // the first record is deleted, then the remaining row fills its own account
        View first = records.getChildAt(0);
        // The row order is not asserted, so the account shown in row 0 is read before it is
        // deleted.
        String deleted = ((TextView) first.findViewById(R.id.tv_account_record)).getText().toString();
        TestSupport.tap(first.findViewById(R.id.iv_delete));
        TestSupport.waitFor(() -> records.getChildCount() == 1);
        TextView left = (TextView) records.getChildAt(0).findViewById(R.id.tv_account_record);
        // The row that remains is the other account.
        assertFalse(deleted.equals(left.getText().toString()));
        // Tapping a record fills both fields. The expected password follows the account, for
        // example 13800000005 gives xyz12345.
        TestSupport.tap(left);
        String account = text(login, R.id.edt_account);
        assertEquals(left.getText().toString(), account);
        assertEquals(account.equals("13800000004") ? "abc12345" : "xyz12345", text(login, R.id.edt_pwd));
    }

    // ------------------------------------------------------------------ steps

    static UserLoginActivity openLogin() {
        // Opens the login screen directly, without the splash, so no stored-login check runs
        // first.
        return TestSupport.launch(UserLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
    }

    /**
     * Fills phone and password and taps login. Callers then read the snackbar or the next started
     * screen.
     */
    static void typeAndLogin(UserLoginActivity login, String phone, String password) throws Exception {
        ((EditText) login.findViewById(R.id.edt_account)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        TestSupport.tap(login.findViewById(R.id.btn_login));
        TestSupport.waitFor(() -> true);
    }

    /** Types the value into the field, focused as a tap on it would. */
    static void set(Activity a, int id, String value) {
        // Fails with a ClassCastException if the view with this id is not an EditText.
        EditText edit = (EditText) a.findViewById(id);
        edit.requestFocus();
        edit.setText(value);
    }

    /**
     * Reads any TextView's text, EditText included, as a String.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
