/*
 * Robolectric tests, run against the local backend, of how a logged-in session ends or survives.
 * An IM forced-offline after a login from another device must show one offline dialog that cannot
 * be cancelled, on the front screen, and confirming it returns to login. The same kick with no
 * other login keeps the user signed in. Tokens revoked by a password reset send the next call to
 * login. An access token close to expiry, or one whose refresh token is refused, is replaced
 * before the avatar upload goes out. Each test logs in its own phone number, and the helper steps
 * at the end simulate the other device and walk the avatar pick-and-crop flow.
 */
package com.pelmetia.contract.account;

import static com.pelmetia.contract.account.ProfileAndFeedbackTest.crop;
import static com.pelmetia.contract.TestSupport.jpeg;
import static com.pelmetia.contract.account.ProfileAndFeedbackTest.openFeedback;
import static com.pelmetia.contract.account.ProfileAndFeedbackTest.openProfile;
import static com.pelmetia.contract.account.ProfileAndFeedbackTest.openSettings;
import static com.pelmetia.contract.TestSupport.pick;
import static com.pelmetia.contract.TestSupport.snack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import app.account.AccountSession;
import app.account.LoginInfo;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.server.BackendServer;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PersonnalSettingActivity;
import com.pelmetia.contract.ui.activity.SettingActivity;
import com.pelmetia.contract.ui.activity.SettingFeedbackActivity;
import com.pelmetia.contract.ui.activity.UserLoginActivity;
import com.tencent.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** Being forced offline (IM kick, another device, revoked tokens) and the access token refresh. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAndTokenTest {

    @Before
    public void setUp() throws Exception {
        // The backend must be up before any login in the tests, and it is started again before
        // every test.
        TestSupport.startBackend();
        TestSupport.grantPermissions();
        // Registers TestSupport.MediaScanner as the MediaStore provider, so content uris handed to
        // the gallery or crop can be mapped back to files by ProfileAndFeedbackTest.file.
        Robolectric.setupContentProvider(TestSupport.MediaScanner.class, MediaStore.AUTHORITY);
    }

    @Test
    public void aLoginOnAnotherDeviceForcesThisOneOfflineAndConfirmLogsOut() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn("13400000001");
        // Settings is opened on top of main, so the dialog has to appear on settings rather than
        // on the screen below it.
        SettingActivity settings = openSettings(main);
        // The tablet login comes before the kick, so the kick follows a real device change; the
        // next test sends the same kick with no other login.
        loginElsewhere("13400000001", "abc12345");
        TIMManager.forceOffline();
        TestSupport.waitFor(() -> offlineDialogs() > 0);
        // offlineDialogs counts only showing dialogs with the offline message, so 1 means no
        // duplicate was stacked.
        assertEquals("one dialog, on the screen in front", 1, offlineDialogs());
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.content.Context owner = dialog.getContext();
        // The dialog's context may be wrapped, so base contexts are unwrapped until the Activity
        // is found; a context that is neither an Activity nor a ContextWrapper would make the cast
        // throw.
        while (!(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        assertEquals(settings, owner);
        // Not cancelable, so back or an outside touch cannot dismiss it without logging out.
        assertFalse(shadowOf(dialog).isCancelable());

        TestSupport.tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.awaitStarted(settings, UserLoginActivity.class);
        // Both main and settings must finish, so nothing of the old session stays in the back
        // stack.
        TestSupport.waitFor(() -> main.isFinishing() && settings.isFinishing());
        assertFalse(AccountSession.getInstance().hasDetailFirst());
        // The IM login user is the empty string once logged out.
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void aKickWithoutADeviceChangeLogsTheImBackInAndRevokedTokensLogOut() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn("13400000002");
        // The IM user id is captured before the kick so the wait below can see the same user
        // logged back in.
        String me = TIMManager.getInstance().getLoginUser();
        TIMManager.forceOffline();
        TestSupport.waitFor(() -> me.equals(TIMManager.getInstance().getLoginUser()));
        assertEquals(0, offlineDialogs());
        assertTrue(AccountSession.getInstance().hasDetailFirst());

        // the password is reset on another device: the server revokes this device's tokens (200001)
        TestSupport.call(null, "api/connecter/sendCaptchaForFindPassword", "phone=13400000002");
        // The captcha is read from what the backend recorded for the phone, as the code sent by
        // SMS.
        TestSupport.call(null, "api/user/findPassword", "phone=13400000002&password=other123&confirmPassword=other123"
                + "&captcha=" + BackendServer.lastCaptcha("13400000002"));
        // Feedback is used only as an authenticated call that meets the revoked tokens.
        SettingFeedbackActivity feedback = openFeedback(main);
        ((EditText) feedback.findViewById(R.id.edt_problem)).setText("还在吗");
        TestSupport.tap(feedback.findViewById(R.id.tvRight));
        // A refused call must lead to the login screen started from the feedback screen itself.
        TestSupport.awaitStarted(feedback, UserLoginActivity.class);
        TestSupport.waitFor(() -> feedback.isFinishing() && main.isFinishing());
        assertFalse(AccountSession.getInstance().hasDetailFirst());
        // The server stored nothing, because the submission was refused.
        assertTrue(ProfileAndFeedbackTest.feedback().isEmpty());
    }

    @Test
    public void anAccessTokenAboutToExpireIsRefreshedBeforeTheCall() throws Exception {
        // Access tokens issued from now on live 90 s, so after 40 s of idle time 50 s are left.
        BackendServer.accessTokenSeconds = 90;
        PersonnalSettingActivity me = openProfile(TestSupport.newUserLoggedIn("13400000003"));
        // Copied, so an in-place update of the session's LoginInfo cannot change the values
        // compared below.
        LoginInfo before = copy(AccountSession.getInstance().getAccountDetail());
        // 40 s later less than the minute of margin is left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        changeAvatarFromGallery(me);
        LoginInfo after = AccountSession.getInstance().getAccountDetail();
        assertNotEquals(before.accessToken, after.accessToken);
        assertNotEquals(before.refreshToken, after.refreshToken);
        // expiresAt is on the elapsedRealtime clock; after the refresh more than 60 s remain,
        // which is outside the margin.
        assertTrue(after.expiresAt - SystemClock.elapsedRealtime() > 60_000);
    }

    @Test
    public void aRefusedRefreshTokenIsReplacedByALoginWithTheStoredPassword() throws Exception {
        BackendServer.accessTokenSeconds = 90;
        PersonnalSettingActivity me = openProfile(TestSupport.newUserLoggedIn("13400000004"));
        LoginInfo before = copy(AccountSession.getInstance().getAccountDetail());
        // the refresh token is used up elsewhere: the server refuses it (200008)
        assertEquals(200, TestSupport.send(null, "oauth/accessToken", "grant_type=refresh_token&refresh_token=" + before.refreshToken).getResponseCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        changeAvatarFromGallery(me);
        LoginInfo after = AccountSession.getInstance().getAccountDetail();
        assertNotEquals(before.accessToken, after.accessToken);
        // The new access token came from a login with the stored password, and that password is
        // kept unchanged.
        assertEquals("abc12345", after.password);
        assertTrue(AccountSession.getInstance().hasDetailFirst());

        // the password is then reset elsewhere: the refresh and the stored password are both refused,
        // and the waiting upload's loading dialog closes
        TestSupport.call(null, "api/connecter/sendCaptchaForFindPassword", "phone=13400000004");
        TestSupport.call(null, "api/user/findPassword", "phone=13400000004&password=other123&confirmPassword=other123"
                + "&captcha=" + BackendServer.lastCaptcha("13400000004"));
        // Another 40 s puts the new 90 s token inside the margin again, so the upload needs a new
        // token first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        // pickAvatar is used rather than changeAvatarFromGallery, because no success snack is
        // expected here.
        pickAvatar(me);
        assertTrue(me.isLoadingShowing());
        TestSupport.waitFor(() -> !me.isLoadingShowing());
    }

    // ------------------------------------------------------------------ steps

    /** Another device logs in to the account, with the SMS code the server asks for there. */
    private static void loginElsewhere(String phone, String password) throws Exception {
        // deviceNum=tablet makes this a login from a device other than the phone under test.
        String form = "grant_type=password&username=" + phone + "&password=" + password + "&deviceNum=tablet";
        // The server refuses the first attempt with 401, and the second one adds the code the
        // backend recorded for the phone.
        assertEquals(401, TestSupport.send(null, "oauth/accessToken", form).getResponseCode());
        assertEquals(200, TestSupport.send(null, "oauth/accessToken", form + "&captcha=" + BackendServer.lastCaptcha(phone)).getResponseCode());
    }

    private static int offlineDialogs() {
        int n = 0;
        // Only dialogs still showing count, so a dismissed offline dialog is not counted twice.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) d.findViewById(android.R.id.message);
            // Dialogs without a standard message view are skipped; the text is compared with the
            // string from the dialog's own context.
            if (d.isShowing() && message != null && message.getText().toString()
                    .equals(d.getContext().getString(R.string.desc_off_line_please_login_again))) {
                n++;
            }
        }
        return n;
    }

    /** Picks a gallery picture for the avatar, crops it and waits for the upload to be saved. */
    private static void changeAvatarFromGallery(PersonnalSettingActivity me) throws Exception {
        pickAvatar(me);
        // Waits for the upload-success snack, which shows the avatar was saved.
        TestSupport.waitFor(() -> me.getString(R.string.uploaded_image_succe).equals(snack(me)));
    }

    /** Picks a gallery picture for the avatar and crops it: the upload starts behind a loading dialog. */
    private static void pickAvatar(PersonnalSettingActivity me) throws Exception {
        // The avatar opens a chooser; index 1 picks the gallery, and index 0 picks the camera.
        TestSupport.tap(me.findViewById(R.id.iv_head_img));
        pick(1);
        ShadowActivity.IntentForResult gallery = shadowOf(me).getNextStartedActivityForResult();
        // A 64 px green JPEG in the cache directory stands as the picked picture.
        File picked = jpeg(new File(me.getCacheDir(), "gallery.jpg"), 64, Color.GREEN);
        shadowOf(me).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // crop answers with a 48 px yellow picture, and that answer starts the upload.
        crop(me, Color.YELLOW);
    }

    private static LoginInfo copy(LoginInfo l) {
        // Only the fields compared in the tests are copied; expiresAt is always read from the live
        // detail.
        LoginInfo c = new LoginInfo(l.loginType, l.account, l.password);
        c.accessToken = l.accessToken;
        c.refreshToken = l.refreshToken;
        return c;
    }
}
