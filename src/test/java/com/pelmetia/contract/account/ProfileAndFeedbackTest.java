/*
 * Robolectric tests, run against the local backend, of the feedback screen opened from settings
 * and the profile screen opened from the mine tab's avatar. The feedback tests check the character
 * counter, the trimmed text the server keeps, a blank text refused with a toast, and a double tap
 * sending only once. The profile tests take the avatar from the camera, crop it to a square, and
 * check that the server serves the cropped bytes back and that the head shows a round picture.
 * Others cover a denied camera permission, a cancelled crop and the rows that open other screens.
 * The static steps at the end open screens, answer the crop intent, read the server's feedback
 * list and map uris to files, and OfflineAndTokenTest uses them as well.
 */
package com.pelmetia.contract.account;

import static com.pelmetia.contract.TestSupport.jpeg;
import static com.pelmetia.contract.TestSupport.pick;
import static com.pelmetia.contract.TestSupport.snack;
import static com.pelmetia.contract.account.StartAndLoginTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import app.account.AccountSession;
import common.ApiUrls;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.server.BackendServer;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PersonalCertificateActivity;
import com.pelmetia.contract.ui.activity.PersonnalSettingActivity;
import com.pelmetia.contract.ui.activity.SettingActivity;
import com.pelmetia.contract.ui.activity.SettingFeedbackActivity;
import com.pelmetia.contract.ui.activity.UserBoundPhone1Activity;
import com.pelmetia.contract.ui.activity.UserUnbindEmailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** Feedback from the settings and the personal settings (profile and avatar) from the "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndFeedbackTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
        // The camera's EXTRA_OUTPUT may be a content uri, which file() resolves through this
        // provider.
        Robolectric.setupContentProvider(TestSupport.MediaScanner.class, MediaStore.AUTHORITY);
    }

    @Test
    public void feedbackIsCountedSentAndKeptByTheServer() throws Exception {
        SettingFeedbackActivity feedback = openFeedback(TestSupport.newUserLoggedIn("13500000001"));
        ((EditText) feedback.findViewById(R.id.edt_problem)).setText("签约很快 ");
        // The counter counts the raw text, so four characters plus the trailing space give 5.
        assertEquals("5", text(feedback, R.id.tv_number));
        TestSupport.tap(feedback.findViewById(R.id.tvRight));
        // The success snack is awaited first, then the screen closing, so a success that leaves
        // the screen open would fail.
        TestSupport.waitFor(() -> feedback.getString(R.string.submit_suc).equals(snack(feedback)));
        TestSupport.waitFor(feedback::isFinishing);
        assertEquals(1, feedback().size());
        // The kept advice has no trailing space, unlike the counted text.
        assertEquals("签约很快", feedback().get(0).get("advice"));
    }

    @Test
    public void blankFeedbackIsRefusedAndARepeatedTapSendsItOnce() throws Exception {
        SettingFeedbackActivity feedback = openFeedback(TestSupport.newUserLoggedIn("13500000002"));
        EditText problem = (EditText) feedback.findViewById(R.id.edt_problem);
        problem.setText("   ");
        // Three spaces count 3, yet the text is still treated as blank when submitted.
        assertEquals("3", text(feedback, R.id.tv_number));
        TestSupport.tap(feedback.findViewById(R.id.tvRight));
        // The toast is checked right after the tap, with no wait.
        assertEquals(feedback.getString(R.string.input_advice), ShadowToast.getTextOfLatestToast());
        // An always-true wait comes before the checks that the server got nothing and the screen
        // stays open.
        TestSupport.waitFor(() -> true);
        assertTrue(feedback().isEmpty());
        assertFalse(feedback.isFinishing());

        problem.setText("希望能批量签署");
        TestSupport.tap(feedback.findViewById(R.id.tvRight));
        // A second tap straight after the first must not add a second entry.
        TestSupport.tap(feedback.findViewById(R.id.tvRight));
        TestSupport.waitFor(feedback::isFinishing);
        assertEquals(1, feedback().size());
    }

    @Test
    public void theAvatarTakenWithTheCameraIsCroppedUploadedAndServedBack() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn("13500000003");
        PersonnalSettingActivity me = openProfile(main);
        assertEquals("13500000003", text(me, R.id.tv_phone));
        // With no nickname set, the name row shows the phone number.
        assertEquals("13500000003", text(me, R.id.tv_name));
        assertEquals(me.getString(R.string.unbind), text(me, R.id.tv_setting_emil));
        assertEquals(me.getString(R.string.unauthorized), text(me, R.id.tv_authentication));

        TestSupport.tap(me.findViewById(R.id.iv_head_img));
        // Index 0 of the chooser is the camera.
        pick(0);
        ShadowActivity.IntentForResult camera = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test writes a 64 px red JPEG to the output uri the app gave the camera, which is how
        // a real camera returns its picture.
        jpeg(file((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 64, Color.RED);
        // The result data is null because the camera writes the picture to EXTRA_OUTPUT.
        shadowOf(me).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // crop returns the bytes of the 48 px blue square it wrote, which become the expected
        // avatar.
        byte[] avatar = crop(me, Color.BLUE);
        TestSupport.waitFor(() -> me.getString(R.string.uploaded_image_succe).equals(snack(me)));

        String url = AccountSession.getInstance().loadUserInfo(me).getHeadPath();
        // The uploaded avatar is already in ImageLoader's disk cache under its URL.
        assertNotNull(DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()));
        // the server keeps the new head: the next login brings its URL, which serves the cropped picture
        PersonnalSettingActivity again = openProfile(TestSupport.logIn("13500000003", "abc12345"));
        assertEquals(url, AccountSession.getInstance().loadUserInfo(me).getHeadPath());
        // The server serves back exactly the bytes the crop produced.
        assertArrayEquals(avatar, get(url));
        ImageView head = (ImageView) again.findViewById(R.id.iv_head_img);
        // the picture is loaded into the round avatar (placeholders are shown as they are)
        TestSupport.waitFor(() -> head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // mBitmapRect is read by reflection; its 48 px width matches the cropped square, not the
        // 64 px camera picture.
        android.graphics.RectF shown = ReflectionHelpers.getField(head.getDrawable(), "mBitmapRect");
        assertEquals(48f, shown.width(), 0f);
    }

    @Test
    public void profileRowsOpenTheirScreensAndACancelledOrUnpermittedPhotoChangesNothing() throws Exception {
        PersonnalSettingActivity me = openProfile(TestSupport.newUserLoggedIn("13500000004"));

        // without the camera permission it is asked and no camera opens
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        TestSupport.tap(me.findViewById(R.id.iv_head_img));
        pick(0);
        // 110 is the request code the screen uses for the camera permission.
        assertEquals(110, shadowOf(me).getLastRequestedPermission().requestCode);
        // Drains every activity started for a result and checks that none is an image capture.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(me).getNextStartedActivityForResult()) != null; ) {
            assertFalse("no camera", MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction()));
        }

        // a gallery picture whose crop is cancelled is not uploaded
        TestSupport.tap(me.findViewById(R.id.iv_head_img));
        pick(1);
        ShadowActivity.IntentForResult gallery = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = jpeg(new File(me.getCacheDir(), "gallery.jpg"), 64, Color.GREEN);
        shadowOf(me).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(me).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A cancelled crop must neither upload nor show a snack.
        shadowOf(me).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        TestSupport.waitFor(() -> true);
        assertNull(snack(me));
        // The head path stays empty, as it was before the photo.
        assertTrue(AccountSession.getInstance().loadUserInfo(me).getHeadPath().isEmpty());

        TestSupport.tap(me.findViewById(R.id.rl_emil));
        TestSupport.follow(me, UserUnbindEmailActivity.class);
        TestSupport.tap(me.findViewById(R.id.rl_phone));
        TestSupport.follow(me, UserBoundPhone1Activity.class);
        // certification is started for a result: a finished one (999) closes the profile too
        TestSupport.tap(me.findViewById(R.id.rl_authentication));
        ShadowActivity.IntentForResult cert = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(PersonalCertificateActivity.class.getName(), cert.intent.getComponent().getClassName());
        // Certification is started with request code 20.
        assertEquals(20, cert.requestCode);
        // Result code 999 finishes the profile screen as well.
        shadowOf(me).receiveResult(cert.intent, 999, null);
        assertTrue(me.isFinishing());
    }

    // ------------------------------------------------------------------ steps

    /** The settings screen, from the "mine" tab. */
    static SettingActivity openSettings(MainActivity main) throws Exception {
        // openFromMine taps the given row of the mine tab and follows it to the screen.
        return TestSupport.openFromMine(main, R.id.rl_setting, SettingActivity.class);
    }

    static SettingFeedbackActivity openFeedback(MainActivity main) throws Exception {
        SettingActivity settings = openSettings(main);
        TestSupport.tap(settings.findViewById(R.id.tv_feedback));
        // Feedback is reached through settings, so settings stays below it in the back stack.
        return TestSupport.follow(settings, SettingFeedbackActivity.class);
    }

    static PersonnalSettingActivity openProfile(MainActivity main) throws Exception {
        // The mine tab's avatar opens the personal settings.
        return TestSupport.openFromMine(main, R.id.iv_avatar, PersonnalSettingActivity.class);
    }

    /** The feedback the server keeps. */
    static List<Map<String, Object>> feedback() {
        // Reads the backend's private static state field s, then its feedback list, by reflection;
        // the list returned is the field's own object, not a copy.
        Object state = ReflectionHelpers.getStaticField(BackendServer.class, "s");
        return ReflectionHelpers.getField(state, "feedback");
    }

    /** Answers the crop intent the screen started: a square picture written to its EXTRA_OUTPUT. */
    static byte[] crop(Activity screen, int color) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // aspectX must be 1, which together with the square picture written below checks a square
        // crop.
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        File out = jpeg(file((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 48, color);
        // The bytes are read before the result is delivered, so they are exactly what the test
        // wrote.
        byte[] bytes = TestSupport.readAll(out.toURI().toURL().openStream());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        return bytes;
    }

    static byte[] get(String url) throws Exception {
        // Reads the whole response body of the URL after ApiUrls.localize; it is used to compare
        // served bytes with the cropped picture.
        return TestSupport.readAll(new URL(ApiUrls.localize(url)).openStream());
    }

    /** The file a file:// uri or a scanned content uri stands for. */
    static File file(Uri uri) {
        // A file uri maps straight to its path; any other uri is resolved by the MediaScanner
        // provider.
        return "file".equals(uri.getScheme()) ? new File(uri.getPath())
                : TestSupport.MediaScanner.file(uri);
    }
}
