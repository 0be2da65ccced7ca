/*
 * Tests signing and sending: a receiver places, moves and resizes a seal and signs with an SMS
 * code; a sender seals a draft, adds, edits and removes recipients and sends; and sending is
 * refused for missing or wrong input. The helpers form a chain that these tests and others reuse:
 * recipientsOfADraft sets up a user, a seal and a draft, editAndSign opens the draft's editor,
 * nextStep hands back edited html to reach the sign screen, and dropSeal, touch and centre drive
 * the seal view by touch. confirmBySms reads the code issued to ME, so it fits only steps where ME
 * signs or sends.
 */
package com.pelmetia.contract.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;
import java.util.List;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.joanzapata.pdfview.PDFView;
import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.server.BackendServer;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PDFContractPreviewActivity;
import com.pelmetia.contract.ui.activity.PDFContractSignActivity;
import com.pelmetia.contract.ui.activity.PDFContractSuccessActivity;
import com.pelmetia.contract.widgets.dialog.SMSAlertDialog;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.ui.activity.PDFContractEditActivity;
import com.pelmetia.contract.ui.activity.RecipientActivity;
import com.pelmetia.contract.ui.activity.RecipientsEditActivity;
import com.pelmetia.contract.ui.activity.RecipientsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

import app.account.AccountSession;
import app.anim.SealAnnotationView;
import contract.sign.SealStamp;

/** Signing with a seal placed on the page, and sending a contract to its recipients. */
@RunWith(RobolectricTestRunner.class)
public class SignAndSendTest {

    static final String ME = "13900000031", OTHER = "13900000032";

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    @Test
    public void receiverPlacesMovesAndResizesASealThenSignsBySms() throws Exception {
        TestSupport.registerUser(OTHER, "abc12345");
        String other = Api.token(OTHER);
        // OTHER sends to ME before ME logs in, so the received contract is first in ME's list.
        Api.send(other, OTHER, "采购合同", ME);
        MainActivity main = TestSupport.newUserLoggedIn(ME);
        // A stored seal image gives the sign screen's strip a seal to drag.
        Api.seal(AccountSession.getInstance().getDetailFirst(), "我的签名", "sign1", png());
        PDFContractPreviewActivity preview = PreviewContractTest.openFirst(main);
        // Menu row 2 is sign.
        TestSupport.tap(PreviewContractTest.menu(preview, 2)); // sign
        PDFContractSignActivity sign = TestSupport.follow(preview, PDFContractSignActivity.class);
        SealAnnotationView view = signView(sign);

        // no seal on the page yet: the next step asks for one
        TestSupport.tap(sign.findViewById(R.id.tv_next_step));
        // This only rules out the SMS dialog: with no seal on the page, next step must not go on
        // to signing.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof SMSAlertDialog));

        // The view's private bounds give the drop point; its centre lands the seal on the page
        // area.
        Rect bounds = ReflectionHelpers.getField(view, "bounds");
        dropSeal(sign, bounds.centerX(), bounds.centerY());
        assertEquals(1, view.getStamps().size());
        SealStamp stamp = view.getStamps().get(0);
        PDFView pdf = (PDFView) sign.findViewById(R.id.pdf_view);
        // Start position and width are saved to compare with after the two gestures.
        float x0 = stamp.cordX, w0 = stamp.cordW;

        // drag the stamp's body 40 px left, then pull its bottom-right handle outwards
        float[] c = centre(pdf, bounds, stamp);
        // centre() turns the stamp's page coordinates into view coordinates, and moving the finger
        // 40 px left should move cordX by the same amount within 1 px.
        touch(pdf, c[0], c[1], c[0] - 40, c[1]);
        assertEquals(x0 - 40, stamp.cordX, 1f);
        // The press starts 10 px beyond the stamp's bottom-right corner, on its resize handle, and
        // is dragged 30 px further each way; only growth of the width is asserted.
        float hx = pdf.getCurrentXOffset() + stamp.cordX + stamp.cordW + 10;
        float hy = bounds.top + pdf.getCurrentYOffset() + stamp.cordY + stamp.cordH + 10;
        touch(pdf, hx, hy, hx + 30, hy + 30);
        assertTrue(stamp.cordW > w0);

        TestSupport.tap(sign.findViewById(R.id.tv_next_step));
        confirmBySms(true);
        TestSupport.waitFor(() -> shadowOf(sign).peekNextStartedActivity() != null);
        TestSupport.follow(sign, PDFContractSuccessActivity.class);

        String theirs = TestSupport.call(other, "api/app/selectContractByStatus", "").toString();
        // In the sender's list the contract now shows this signer as COMPLETE and the signing step
        // as ACKED.
        assertTrue(theirs, theirs.contains("\"contractPersonStatus\":\"COMPLETE\""));
        assertTrue(theirs, theirs.contains("\"tsignStatus\":\"ACKED\""));
        String mine = TestSupport.call(AccountSession.getInstance().getDetailFirst(), "api/app/selectContractByStatus",
                "status=COMPLETE").toString();
        assertTrue(mine, mine.contains("\"name\":\"采购合同\""));
    }

    @Test
    public void senderSealsADraftAddsEditsRemovesRecipientsAndSends() throws Exception {
        RecipientsListActivity list = recipientsOfADraft("租赁合同", true);
        // The live list field is read once, so later assertions see every change the screen makes
        // to it.
        List<ContactsInfo> recipients = ReflectionHelpers.getField(list, "recipients");

        pick(list, R.id.ll_add_signed, OTHER);
        pick(list, R.id.ll_add_copyto, "13900000039");
        // The signer is added first and the copy-to second, which is why index 1 has operationType
        // COPY.
        assertEquals(2, recipients.size());
        assertEquals("COPY", recipients.get(1).operationType);

        // edit the signer's name
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        // Header views shift item positions, so the first recipient sits at index header.
        int header = rows.getHeaderViewsCount();
        TestSupport.tapItem(rows, header);
        RecipientsEditActivity edit = TestSupport.follow(list, RecipientsEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("王经理");
        TestSupport.tap(edit.findViewById(R.id.tv_confirm));
        // The edit screen's result intent is handed back to the list by hand, with result code
        // 999.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 999,
                shadowOf(edit).getResultIntent());
        assertEquals("王经理", recipients.get(0).name);

        // remove the copy-to
        TestSupport.longTap(TestSupport.row(rows, header + 1));
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(() -> recipients.size() == 1);

        TestSupport.tap(list.findViewById(R.id.tv_send));
        confirmBySms(true);
        TestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        TestSupport.follow(list, PDFContractSuccessActivity.class);

        // status=SELF on OTHER's token must list the sent contract with its signing ACKED.
        String theirs = TestSupport.call(Api.token(OTHER), "api/app/selectContractByStatus", "status=SELF").toString();
        assertTrue(theirs, theirs.contains("\"name\":\"租赁合同\""));
        assertTrue(theirs, theirs.contains("\"tsignStatus\":\"ACKED\""));
    }

    @Test
    public void sendNeedsARecipientNotMyselfATitleAndTheRightCode() throws Exception {
        RecipientsListActivity list = recipientsOfADraft("借款合同", false); // the sender may go on without a seal
        String me = AccountSession.getInstance().getDetailFirst();
        List<ContactsInfo> recipients = ReflectionHelpers.getField(list, "recipients");

        // With no recipients, send must not reach the SMS step.
        TestSupport.tap(list.findViewById(R.id.tv_send));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof SMSAlertDialog));
        // ME's own phone is put straight into the list, bypassing the picker, and send must still
        // refuse it.
        ContactsInfo self = new ContactsInfo();
        self.phone = ME;
        recipients.add(self);
        TestSupport.tap(list.findViewById(R.id.tv_send));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof SMSAlertDialog));
        recipients.clear();
        pick(list, R.id.ll_add_signed, OTHER);
        ((EditText) list.findViewById(R.id.et_contract_title)).setText("  ");
        // A title of only spaces also keeps send from the SMS step.
        TestSupport.tap(list.findViewById(R.id.tv_send));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof SMSAlertDialog));

        ((EditText) list.findViewById(R.id.et_contract_title)).setText("借款合同");
        TestSupport.tap(list.findViewById(R.id.tv_send));
        // A wrong code: the send call ends (its field becomes null), no screen starts, and the
        // contract is still a draft.
        confirmBySms(false);
        TestSupport.waitFor(() -> ReflectionHelpers.getField(list, "call") == null);
        assertNull(shadowOf(list).peekNextStartedActivity());
        assertTrue(TestSupport.call(me, "api/app/selectContractByStatus", "status=DRAFT").toString().contains("借款合同"));
    }

    /**
     * A new user with a seal and a draft, edited and taken to the sign screen, the seal dropped on the page when
     * asked, then on to the recipients screen.
     */
    static RecipientsListActivity recipientsOfADraft(String draft, boolean sealed) throws Exception {
        // Registers OTHER for every caller, so the recipients picked later exist on the server.
        TestSupport.registerUser(OTHER, "abc12345");
        MainActivity main = TestSupport.newUserLoggedIn(ME);
        String me = AccountSession.getInstance().getDetailFirst();
        Api.seal(me, "我的签名", "sign1", png());
        Api.create(me, draft);
        PDFContractSignActivity sign = editAndSign(main);
        Rect bounds = ReflectionHelpers.getField(signView(sign), "bounds");
        // With sealed false no seal is dropped and next step is tapped anyway, which the sender
        // side allows.
        if (sealed) {
            dropSeal(sign, bounds.centerX(), bounds.centerY());
        }
        TestSupport.tap(sign.findViewById(R.id.tv_next_step));
        TestSupport.waitFor(() -> shadowOf(sign).peekNextStartedActivity() != null);
        return TestSupport.follow(sign, RecipientsListActivity.class);
    }

    /** In the SMS dialog shown: asks for a code, types it (or a wrong one) and confirms. */
    static void confirmBySms(boolean right) throws Exception {
        SMSAlertDialog sms = (SMSAlertDialog) ShadowDialog.getLatestDialog();
        // The previous code is kept so the wait below holds until a newly issued code replaces it.
        String old = BackendServer.lastCaptcha(ME);
        TestSupport.tap(sms.findViewById(R.id.tv_sms_code));
        TestSupport.waitFor(() -> !BackendServer.lastCaptcha(ME).equals(old));
        String code = BackendServer.lastCaptcha(ME);
        ((EditText) sms.findViewById(R.id.et_input)).setText(right ? code : "000000".equals(code) ? "111111" : "000000");
        TestSupport.tap(sms.findViewById(R.id.tv_confirm));
    }

    /** Opens the first draft in the list, edits it in the web page and goes on to the sign screen. */
    static PDFContractSignActivity editAndSign(MainActivity main) throws Exception {
        PDFContractPreviewActivity preview = PreviewContractTest.openFirst(main);
        // Menu row 9 is edit.
        TestSupport.tap(PreviewContractTest.menu(preview, 9)); // edit
        return nextStep(TestSupport.follow(preview, PDFContractEditActivity.class), "<p>租赁合同</p><p>租金：每月三千元</p>");
    }

    /** Once the edit page has loaded, taps 下一步; the page hands the edited html back and the sign screen opens. */
    static PDFContractSignActivity nextStep(PDFContractEditActivity edit, String html) throws Exception {
        WebView web = (WebView) edit.findViewById(R.id.web_view);
        // Robolectric's WebView runs no page, so onPageFinished is called by hand with the last
        // URL to let the screen treat the page as loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        TestSupport.tap(edit.findViewById(R.id.tv_next_step));
        // The edited html comes back through the "jsObj" JavaScript interface's HtmltoClient
        // method, called by reflection so the test needs no access to the bridge's class.
        Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
        java.lang.reflect.Method call = bridge.getClass().getMethod("HtmltoClient", String.class);
        call.setAccessible(true);
        call.invoke(bridge, html);
        // The sign screen starts only after the html is received, so the wait holds until a screen
        // has been started.
        TestSupport.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        return TestSupport.follow(edit, PDFContractSignActivity.class);
    }

    /** Adds a recipient by typing the phone in the recipient screen. */
    static void pick(RecipientsListActivity list, int button, String phone) throws Exception {
        // The button picks the recipient kind (signer or copy-to); the picker closes once the
        // typed phone is accepted.
        TestSupport.tap(list.findViewById(button));
        RecipientActivity picker = TestSupport.follow(list, RecipientActivity.class);
        ((EditText) picker.findViewById(R.id.et_search)).setText(phone);
        TestSupport.tap(picker.findViewById(R.id.tv_right));
        TestSupport.waitFor(picker::isFinishing);
    }

    static SealAnnotationView signView(PDFContractSignActivity sign) throws Exception {
        RecyclerView seals = (RecyclerView) sign.findViewById(R.id.recycler_view);
        // Holds until the strip shows a seal and the activity's signView exists and reports ready,
        // so every caller works on a prepared view.
        TestSupport.waitFor(() -> seals.getChildCount() > 0 && ReflectionHelpers.getField(sign, "signView") != null
                && (Boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(sign, "signView"), "ready"));
        return ReflectionHelpers.getField(sign, "signView");
    }

    /** Long-presses the first seal of the strip and lets it go at this screen point. */
    static void dropSeal(PDFContractSignActivity sign, float x, float y) throws Exception {
        RecyclerView seals = (RecyclerView) sign.findViewById(R.id.recycler_view);
        View seal = seals.getChildAt(0).findViewById(R.id.iv_seal_img);
        int[] at = new int[2];
        seal.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        // The press lands 5 px inside the seal's top-left corner on screen, and the wait below
        // holds until the sign view reports the long press before the seal is moved.
        seal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        TestSupport.waitFor(() -> (Boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(sign, "signView"), "longPressed"));
        // Move and up share down time t, so the three events form one gesture ending at (x, y).
        seal.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y, 0));
        seal.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.waitFor(() -> true);
    }

    static float[] centre(PDFView pdf, Rect bounds, SealStamp s) {
        // Example: with an x offset of -10, cordX 100 and cordW 60, x is -10 + 100 + 30 = 120;
        // with bounds.top 200, a y offset of 0, cordY 50 and cordH 40, y is 200 + 0 + 50 + 20 =
        // 270.
        return new float[]{pdf.getCurrentXOffset() + s.cordX + s.cordW / 2,
                bounds.top + pdf.getCurrentYOffset() + s.cordY + s.cordH / 2};
    }

    /** A finger put down at one point on the page and lifted at another. */
    static void touch(View v, float x1, float y1, float x2, float y2) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Down, move and up are 100 ms apart in one gesture, so the view sees a drag and not a
        // tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x2, y2, 0));
        TestSupport.waitFor(() -> true);
    }

    static byte[] png() {
        // A 120 by 60 single-colour bitmap compressed to PNG serves as the seal image; PNG is
        // lossless, so the quality argument has no effect.
        Bitmap bmp = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFFCC0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
