/*
 * Robolectric tests of personal certification, plus static helpers that EnterpriseTest also uses.
 * takePhoto and pickFromGallery answer the camera and gallery intents a screen started, returnTo
 * passes a finished child's result to its parent, and row fetches a recycler row once it is
 * loaded. certify walks the three parts (info, ID card, hand-held photo), checks progress at 0,
 * 33, 66 and 100%, and then submits. The second test covers refused input, a screen recreated
 * while the camera is open, and the large photo viewer.
 */
package com.pelmetia.contract.certification;

import static com.pelmetia.contract.TestSupport.jpeg;
import static com.pelmetia.contract.TestSupport.openFromMine;
import static com.pelmetia.contract.TestSupport.pick;
import static com.pelmetia.contract.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PersonalCAInfoActivity;
import com.pelmetia.contract.ui.activity.PersonalCACardIDActivity;
import com.pelmetia.contract.ui.activity.PersonalCACardIDWithActivity;
import com.pelmetia.contract.ui.activity.PersonalCertificateActivity;
import com.pelmetia.contract.ui.activity.PersonalCertificateDisplayActivity;
import com.pelmetia.contract.ui.activity.TouchImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Personal certification from the "mine" tab: info, ID card photos, hand-held photo, submit, display. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCertificationTest {

    /**
     * Same setup as EnterpriseTest, including the media provider that the photo helpers depend on.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
        Robolectric.setupContentProvider(TestSupport.MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** Answers the camera intent the screen started: the picture is written to its EXTRA_OUTPUT. */
    static void takePhoto(Activity screen, int color) throws Exception {
        // Takes the next for-result intent, which must be the camera. The caller must already have
        // tapped a frame and chosen the camera entry.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written to the file behind EXTRA_OUTPUT with a size argument of 64, and
        // the viewer test later reads 64 back as the drawable's intrinsic width.
        jpeg(TestSupport.MediaScanner.file(output), 64, color);
        // RESULT_OK carries no data because the screen reads the picture from the output URI it
        // chose itself.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Answers the gallery intent the screen started with a picture from the cache dir. */
    static void pickFromGallery(Activity screen, int color) throws Exception {
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The file name includes the color's int value, so different colors give different files;
        // Color.BLUE gives gallery-16776961.jpg.
        File picked = jpeg(new File(screen.getCacheDir(), "gallery" + color + ".jpg"), 64, color);
        // The picked file is returned as a file URI in the result's data.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    static void returnTo(Activity parent, Activity child) {
        // The child must already be finishing. The parent's next for-result intent is taken as the
        // one that opened the child, so this must run before the parent starts any other screen
        // for a result.
        ShadowActivity child2 = shadowOf(child);
        assertTrue(child.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        // The child's own result code and intent are delivered to the parent as if the child had
        // returned them.
        shadowOf(parent).receiveResult(started.intent, child2.getResultCode(), child2.getResultIntent());
    }

    /** The row view of the screen's recycler_view at {@code position}, once the list has loaded it. */
    static View row(Activity list, int position) throws Exception {
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Both conditions are needed: the adapter may report the item before the RecyclerView has
        // laid out a holder for it.
        TestSupport.waitFor(() -> recycler.getAdapter().getItemCount() > position
                && recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void newUserCertifiesAndSeesWhatWasSubmitted() throws Exception {
        // certify finishes with the certificate screen closed, so the "mine" entry is opened again
        // below.
        MainActivity main = TestSupport.newUserLoggedIn("13800000101");
        certify(main);

        // the "mine" tab now opens the certified display with what was submitted
        PersonalCertificateDisplayActivity display = openFromMine(main, R.id.rl_certification,
                PersonalCertificateDisplayActivity.class);
        TextView name = (TextView) display.findViewById(R.id.tv_name);
        TestSupport.waitFor(() -> name.getText().length() > 0);
        // The name was typed with spaces around it in certify, and the display shows it without
        // them.
        assertEquals("张三", name.getText().toString());
        assertEquals("11010519491231002X", ((TextView) display.findViewById(R.id.tv_id_card)).getText().toString());
    }

    /** Personal certification through its screens, from the "mine" tab of {@code main}. */
    static void certify(MainActivity main) throws Exception {
        // The submit button stays disabled while progress is 0%.
        PersonalCertificateActivity cert = openFromMine(main, R.id.rl_certification, PersonalCertificateActivity.class);
        TextView progress = (TextView) cert.findViewById(R.id.tv_pers_completeness);
        assertEquals("0%", progress.getText().toString());
        assertFalse(cert.findViewById(R.id.tv_submit).isEnabled());

        // 1. personal info
        tap(cert.findViewById(R.id.iv_pers_info));
        PersonalCAInfoActivity info = TestSupport.follow(cert, PersonalCAInfoActivity.class);
        ((EditText) info.findViewById(R.id.edt_name)).setText(" 张三 ");
        ((EditText) info.findViewById(R.id.edt_ID)).setText("11010519491231002X");
        // Saving the info alone raises progress to 33%.
        tap(info.findViewById(R.id.btn_save));
        returnTo(cert, info);
        assertEquals("33%", progress.getText().toString());

        // 2. ID card: front from the camera, back from the gallery
        tap(cert.findViewById(R.id.iv_pers_identity_card));
        PersonalCACardIDActivity card = TestSupport.follow(cert, PersonalCACardIDActivity.class);
        FrameLayout front = (FrameLayout) card.findViewById(R.id.fl_idcard_front);
        tap(front);
        pick(0);
        takePhoto(card, Color.RED);
        // Once a photo is in, the front frame hides its second child.
        assertEquals(android.view.View.GONE, front.getChildAt(1).getVisibility());
        tap(card.findViewById(R.id.fl_idcard_backside));
        pick(1);
        pickFromGallery(card, Color.BLUE);
        tap(card.findViewById(R.id.tv_save));
        returnTo(cert, card);
        // Both card sides together raise progress to 66%.
        assertEquals("66%", progress.getText().toString());

        // 3. hand-held photo from the camera
        tap(cert.findViewById(R.id.iv_pers_with_card));
        PersonalCACardIDWithActivity with = TestSupport.follow(cert, PersonalCACardIDWithActivity.class);
        tap(with.findViewById(R.id.fl_idcard_front));
        pick(0);
        takePhoto(with, Color.GREEN);
        tap(with.findViewById(R.id.tv_save));
        returnTo(cert, with);
        assertEquals("100%", progress.getText().toString());

        // upload and submit
        tap(cert.findViewById(R.id.tv_submit));
        TestSupport.waitFor(() -> cert.isFinishing());
        assertEquals(999, shadowOf(cert).getResultCode());
    }

    @Test
    public void badIdNumberAndMissingCardSideAreRefusedAndAPhotoCanBeViewedLarge() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn("13800000102");
        PersonalCertificateActivity cert = openFromMine(main, R.id.rl_certification, PersonalCertificateActivity.class);

        tap(cert.findViewById(R.id.iv_pers_info));
        PersonalCAInfoActivity info = TestSupport.follow(cert, PersonalCAInfoActivity.class);
        ((EditText) info.findViewById(R.id.edt_name)).setText("张三");
        ((EditText) info.findViewById(R.id.edt_ID)).setText("110105194912310021"); // wrong check digit
        // The check digit is wrong, so this save is refused.
        tap(info.findViewById(R.id.btn_save));
        ((EditText) info.findViewById(R.id.edt_ID)).setText("1101051949");
        tap(info.findViewById(R.id.btn_save));
        assertFalse(info.isFinishing());
        // Cancel finishes the screen without saving, so progress stays at 0%.
        tap(info.findViewById(R.id.tv_cancel));
        returnTo(cert, info);
        assertEquals("0%", ((TextView) cert.findViewById(R.id.tv_pers_completeness)).getText().toString());

        // only the front: save is refused; the taken front can be viewed large
        tap(cert.findViewById(R.id.iv_pers_identity_card));
        PersonalCACardIDActivity opened = TestSupport.follow(cert, PersonalCACardIDActivity.class);
        tap(opened.findViewById(R.id.fl_idcard_front));
        pick(0);
        // the screen is recreated while the camera is open: the photo still comes in
        PersonalCACardIDActivity card = TestSupport.recreate(opened);
        takePhoto(card, Color.RED);
        assertEquals(View.GONE, ((FrameLayout) card.findViewById(R.id.fl_idcard_front)).getChildAt(1).getVisibility());
        // With only the front taken, save is refused and the screen stays open.
        tap(card.findViewById(R.id.tv_save));
        assertFalse(card.isFinishing());
        // a second photo of the front: the screen still draws while it loads
        android.widget.ImageView shown = (android.widget.ImageView) ((FrameLayout) card.findViewById(R.id.fl_idcard_front)).getChildAt(0);
        // Waits for the first photo to be drawn before a second one replaces it.
        TestSupport.waitFor(() -> shown.getDrawable() != null);
        tap(card.findViewById(R.id.fl_idcard_front));
        pick(0);
        takePhoto(card, Color.GREEN);
        // Draws the whole window into a 320 by 470 bitmap while the second photo loads, to show
        // that drawing works in that state.
        card.getWindow().getDecorView().draw(new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888)));
        tap(card.findViewById(R.id.fl_idcard_front));
        // The third chooser entry opens the large viewer for the photo already taken.
        pick(2);
        TouchImageViewActivity viewer = TestSupport.follow(card, TouchImageViewActivity.class);
        android.widget.ImageView photo = (android.widget.ImageView) viewer.findViewById(R.id.iv_trans_screen);
        TestSupport.waitFor(() -> photo.getDrawable() != null);
        assertEquals(64, photo.getDrawable().getIntrinsicWidth());
        // Cancel finishes the card screen, so none of its photos count and progress stays at 0%.
        tap(card.findViewById(R.id.tv_cancel));
        returnTo(cert, card);
        assertEquals("0%", ((TextView) cert.findViewById(R.id.tv_pers_completeness)).getText().toString());
    }
}
