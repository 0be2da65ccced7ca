/*
 * Covers the preview actions that PreviewContractTest leaves out: deleting a draft, the reminder
 * flag cleared when a reminded contract is opened, and forwarding a finished contract to a third
 * user. Contracts are set up through the Api helpers with each user's token, and every result is
 * read back from the backend's contract lists. Each stage creates its contract just before opening
 * it with openFirst, which taps the first contract row of the main list.
 */
package com.pelmetia.contract.contract;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import app.contract.list.ContractFinishFragment;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PDFContractPreviewActivity;
import com.pelmetia.contract.ui.activity.PDFContractSuccessActivity;
import com.pelmetia.contract.ui.activity.RecipientActivity;
import com.pelmetia.contract.ui.activity.RecipientsForwardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.account.AccountSession;

/** The preview's remaining actions: the reminder cleared on opening, forward, delete. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActionsTest {

    static final String ME = "13900000051", OTHER = "13900000052", THIRD = "13900000053";

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    @Test
    public void openingClearsTheReminderThenForwardAndDelete() throws Exception {
        // OTHER and THIRD only need accounts; ME is registered and logged in by newUserLoggedIn.
        TestSupport.registerUser(OTHER, "abc12345");
        TestSupport.registerUser(THIRD, "abc12345");
        MainActivity main = TestSupport.newUserLoggedIn(ME);
        String me = AccountSession.getInstance().getDetailFirst();
        // delete a draft
        Api.create(me, "作废草稿");
        PDFContractPreviewActivity draft = PreviewContractTest.openFirst(main);
        // Menu row 6 is delete; menu() fails if that row is hidden for this contract.
        TestSupport.tap(PreviewContractTest.menu(draft, 6));
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(draft::isFinishing);
        // An empty status filter lists all the user's contracts, so the draft's absence here means
        // it is gone whatever its status.
        assertFalse(TestSupport.call(me, "api/app/selectContractByStatus", "").toString().contains("作废草稿"));

        // a reminded contract: opening it clears the reminder
        String other = Api.token(OTHER);
        long sent = Api.send(other, OTHER, "服务合同", ME);
        TestSupport.call(other, "api/contract/remind", "contractId=" + sent);
        // REMIND is confirmed on ME's list before opening, so the NOREMIND awaited below shows a
        // change caused by opening the preview.
        assertTrue(TestSupport.call(me, "api/app/selectContractByStatus", "").toString().contains("\"remind\":\"REMIND\""));
        PDFContractPreviewActivity preview = PreviewContractTest.openFirst(main);
        // The list is polled until the flag reads NOREMIND, so this passes once the server records
        // the contract as opened.
        TestSupport.waitFor(() -> TestSupport.call(me, "api/app/selectContractByStatus", "").toString()
                .contains("\"remind\":\"NOREMIND\""));
        // Closed so that the next stage starts from the main screen again.
        preview.finish();

        // forward a completed contract to a third person
        Api.send(me, ME, "保密协议", OTHER, "COPY");
        TestSupport.tap(main.findViewById(R.id.tv_contract));
        // The finished-contracts fragment exists only after its tab is tapped, so it is awaited
        // before its list is read.
        TestSupport.waitFor(() -> ContractListTest.fragment(main, ContractFinishFragment.class) != null);
        RecyclerView done = (RecyclerView) ContractListTest.fragment(main, ContractFinishFragment.class).getView()
                .findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> done.findViewById(R.id.rl_item_contract) != null);
        TestSupport.tap(done.findViewById(R.id.rl_item_contract));
        preview = TestSupport.follow(main, PDFContractPreviewActivity.class);
        // Menu row 0 is forward.
        TestSupport.tap(PreviewContractTest.menu(preview, 0));
        RecipientsForwardActivity forward = TestSupport.follow(preview, RecipientsForwardActivity.class);
        TestSupport.tap(forward.findViewById(R.id.tv_add));
        RecipientActivity picker = TestSupport.follow(forward, RecipientActivity.class);
        ((EditText) picker.findViewById(R.id.et_search)).setText(THIRD);
        TestSupport.tap(picker.findViewById(R.id.tv_right));
        // The picker closes once the typed phone is accepted, which means the third user has been
        // added to the forward list.
        TestSupport.waitFor(picker::isFinishing);
        TestSupport.tap(forward.findViewById(R.id.tv_forward));
        TestSupport.waitFor(() -> shadowOf(forward).peekNextStartedActivity() != null);
        TestSupport.follow(forward, PDFContractSuccessActivity.class);
        // The third user's own list, fetched with their token, must now hold the forwarded
        // contract's name.
        String theirs = TestSupport.call(Api.token(THIRD), "api/app/selectContractByStatus", "").toString();
        assertTrue(theirs, theirs.contains("\"name\":\"保密协议\""));
        preview.finish();

    }
}
