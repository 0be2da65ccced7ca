/*
 * Robolectric test of the signature-seal list for a newly logged-in user who has passed personal
 * certification. It starts on an empty list and draws on the signature canvas by dispatching
 * synthetic touch events. It submits the drawing and checks the count twice: in the list that
 * opened the canvas, then in a freshly opened list, which has to load it again. The detail screen
 * of the reopened list deletes the seal through a confirmation dialog, and that same list then
 * shows zero rows.
 */
package com.pelmetia.contract.certification;

import static com.pelmetia.contract.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.SealManageListActivity;
import com.pelmetia.contract.ui.activity.SealMyselfActivity;
import com.pelmetia.contract.ui.activity.SignaturePaint2Activity;
import com.pelmetia.contract.widgets.SignatureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** "My seal": draw a handwritten signature, upload it, see it in the list and its detail, delete it. */
@RunWith(RobolectricTestRunner.class)
public class SealTest {

    /**
     * Runs before each test; the MediaStore provider registration lets the app's MediaStore calls
     * during the upload reach TestSupport.MediaScanner under Robolectric.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
        Robolectric.setupContentProvider(TestSupport.MediaScanner.class, MediaStore.AUTHORITY);
    }

    private static SealManageListActivity openMySeals(MainActivity main) throws Exception {
        // The list is reached from the main screen's "mine" area through the signature-manager
        // row.
        return TestSupport.openFromMine(main, R.id.rl_signature_mgr, SealManageListActivity.class);
    }

    private static SignatureView signatureView(SignaturePaint2Activity paint) throws Exception {
        // The SignatureView is a child added to this layout, so the code waits until child 0
        // exists and has that type before it casts; casting right after launch could meet an empty
        // layout.
        ViewGroup area = (ViewGroup) paint.findViewById(R.id.relativeLayout);
        TestSupport.waitFor(() -> area.getChildCount() > 0 && area.getChildAt(0) instanceof SignatureView);
        return (SignatureView) area.getChildAt(0);
    }

    /** A finger stroke across the view. */
    private static void stroke(View view) {
        // Every event shares the down time t, and later events step 10 ms apart. x runs from 0.2w
        // to 0.7w in steps of 0.05w (i = 10 gives 0.2 + 0.5 = 0.7). y alternates between 0.4h for
        // odd i and 0.6h for even i, so the stroke zigzags; with w = 200, the move for i = 3 lands
        // at x = 70, y = 0.4h.
        long t = SystemClock.uptimeMillis();
        float w = view.getWidth(), h = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.2f, h * 0.5f, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    w * (0.2f + 0.05f * i), h * (0.5f + (i % 2 == 0 ? 0.1f : -0.1f)), 0));
        }
        // The UP at t + 120 comes after the last move at t + 100, which ends the stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, w * 0.7f, h * 0.5f, 0));
    }

    @Test
    public void drawUploadListShowAndDeleteMySignature() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn("13800000301");
        // The user is certified before the list is opened.
        PersonalCertificationTest.certify(main);
        SealManageListActivity seals = openMySeals(main);
        RecyclerView recycler = (RecyclerView) seals.findViewById(R.id.recycler_view);
        // Waiting for the empty placeholder proves the list starts with no seals, so the later
        // count of 1 can only be the new seal.
        TestSupport.waitFor(() -> seals.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        tap(seals.findViewById(R.id.fl_add_seal));
        SignaturePaint2Activity paint = TestSupport.follow(seals, SignaturePaint2Activity.class);
        SignatureView drawing = signatureView(paint);
        // isEmpty is checked at each step: true before drawing, false after a stroke, true again
        // after clear. A second stroke then gives the upload a non-empty drawing.
        assertTrue(drawing.isEmpty());
        stroke(drawing);
        assertFalse(drawing.isEmpty());
        tap(paint.findViewById(R.id.tv_clear)); // clear, then draw again
        assertTrue(drawing.isEmpty());
        stroke(drawing);

        tap(paint.findViewById(R.id.tv_use));
        // The submit is complete only once the paint screen is finishing.
        TestSupport.waitFor(() -> paint.isFinishing());
        PersonalCertificationTest.returnTo(seals, paint);
        // The list that launched the canvas now holds exactly the one new seal.
        assertEquals(1, recycler.getAdapter().getItemCount());

        // the server holds it too: a fresh list shows it; its detail deletes it
        seals.finish();
        SealManageListActivity again = openMySeals(main);
        // The card inside row 0 is the view that opens the seal's detail.
        View card = PersonalCertificationTest.row(again, 0).findViewById(R.id.relativeLayout);
        RecyclerView recycler2 = (RecyclerView) again.findViewById(R.id.recycler_view);
        assertEquals(1, recycler2.getAdapter().getItemCount());
        tap(card);
        SealMyselfActivity detail = TestSupport.follow(again, SealMyselfActivity.class);
        // The detail must show a non-empty seal name.
        assertFalse(((TextView) detail.findViewById(R.id.tv_sign_name)).getText().toString().isEmpty());
        tap(detail.findViewById(R.id.btn_delete_sign));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is fetched right after the tap, and the test waits until it is showing before
        // it presses the positive button.
        TestSupport.waitFor(confirm::isShowing); // laid out on the screen
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(() -> detail.isFinishing());
        PersonalCertificationTest.returnTo(again, detail);
        // The count is read from the reopened list's adapter, so the deletion has to reach the
        // list that is still open.
        assertEquals(0, recycler2.getAdapter().getItemCount());
    }
}
