/*
 * Drives the create-from-images screen under Robolectric against a backend started before each
 * test, and checks outcomes through the server's draft list rather than through view state. The
 * single test takes one logged-in user through four stages in order: cancel the picker and try to
 * sign, pick an image and tap sign twice, come back and leave with delete, then open a fresh
 * screen and leave with save. The helpers open the screen from the main menu and wait for its
 * picker request, answer that request with one generated image, and query the user's drafts by
 * token.
 */
package com.pelmetia.contract.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PDFContractCreateImgActivity;
import com.pelmetia.contract.ui.activity.PDFContractSignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.account.AccountSession;

/** Creating from images: signing with none, a double tap on sign, and the leave dialog's delete and save. */
@RunWith(RobolectricTestRunner.class)
public class CreateImgLeaveTest {

    static final String ME = "13900000061";

    /**
     * Runs before each test, so the backend and permissions are ready before any activity is
     * opened.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    @Test
    public void noImagesThenOneUploadForTwoTapsThenLeaveDeletesOrSavesTheDraft() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn(ME);
        // This session value is the token passed to drafts(), so it is read only after the login
        // above.
        String me = AccountSession.getInstance().getDetailFirst();
        PDFContractCreateImgActivity create = open(main);

        // the picker is closed with nothing picked: sign only says to add content
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        // The picker intent is kept so that this cancel and the later pick can both answer it;
        // clearing the started list keeps it from being mistaken for a screen launched by sign.
        shadowOf(create).clearNextStartedActivities();
        shadowOf(create).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves the screen open rather than finishing it.
        assertFalse(create.isFinishing());
        TestSupport.tap(create.findViewById(R.id.tv_sign_sealed));
        TestSupport.waitFor(() -> true);
        // No screen started and no draft stored means sign with no content went no further.
        assertNull(shadowOf(create).peekNextStartedActivity());
        assertEquals(0, drafts(me).size());

        // two taps on sign make one contract
        picked(create, pick, "a.png");
        TestSupport.tap(create.findViewById(R.id.tv_sign_sealed));
        // The second tap comes before the first result arrives; the draft count of 1 below shows
        // that only one contract was made.
        TestSupport.tap(create.findViewById(R.id.tv_sign_sealed));
        TestSupport.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        PDFContractSignActivity sign = TestSupport.follow(create, PDFContractSignActivity.class);
        TestSupport.waitFor(() -> true);
        assertEquals(1, drafts(me).size());

        // back from signing, leaving with "delete" removes the draft
        TestSupport.tap(sign.findViewById(R.id.tv_back));
        // Leaving the sign screen returns to the create screen, whose own back button opens the
        // leave dialog.
        TestSupport.tap(create.findViewById(R.id.tv_back));
        TestSupport.pick(0); // the leave dialog's "delete"
        TestSupport.waitFor(create::isFinishing);
        assertEquals(0, drafts(me).size());

        // a new screen left with "save" keeps a draft and closes without signing
        PDFContractCreateImgActivity again = open(main);
        // Every newly opened screen asks for images again, so this screen's own picker intent is
        // answered here.
        picked(again, shadowOf(again).getNextStartedActivityForResult().intent, "b.png");
        shadowOf(again).clearNextStartedActivities();
        TestSupport.tap(again.findViewById(R.id.tv_back));
        TestSupport.pick(1); // "save"
        TestSupport.waitFor(again::isFinishing);
        assertNull(shadowOf(again).peekNextStartedActivity());
        // The drafts are searched as JSON text for the picked file name; the list itself is the
        // failure message, so a failure shows what was stored.
        assertTrue(drafts(me).toString(), drafts(me).toString().contains("\"name\":\"b.png\""));
    }

    /**
     * Menu item 2 opens the image screen; waiting for its picker request lets callers read that
     * intent straight away.
     */
    static PDFContractCreateImgActivity open(MainActivity main) throws Exception {
        PDFContractCreateImgActivity create = CreateContractTest.fromMenu(main, 2, PDFContractCreateImgActivity.class);
        TestSupport.waitFor(() -> shadowOf(create).peekNextStartedActivityForResult() != null);
        return create;
    }

    static void picked(PDFContractCreateImgActivity create, Intent pick, String name) throws Exception {
        // One generated image file is sent back under the picker's "select_result" key, then the
        // wait holds until the list shows exactly one name, so a following tap on sign sees the
        // pick.
        ArrayList<String> files = new ArrayList<>(Arrays.asList(CreateContractTest.image(name, 0xFF336699)));
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", files));
        ListView list = (ListView) create.findViewById(android.R.id.list);
        TestSupport.waitFor(() -> CreateContractTest.names(list).size() == 1);
    }

    static JsonArray drafts(String token) throws Exception {
        // Lists the token's contracts in status DRAFT and returns the "data" array; a size of 0
        // means there are none.
        return TestSupport.call(token, "api/app/selectContractByStatus", "status=DRAFT").getAsJsonArray("data");
    }
}
