/*
 * Tests the contract preview screen from both sides: the sender reminds, opens the sign records
 * and retracts, and the receiver refuses. Contracts are sent through Api before the preview is
 * opened, and each action's effect is checked in the other user's contract list on the backend.
 * openFirst and menu are shared with other test classes: openFirst refreshes the main list and
 * opens its first contract row, and menu opens the preview's popup menu and returns one row by
 * index.
 */
package com.pelmetia.contract.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.joanzapata.pdfview.PDFView;
import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PDFContractPreviewActivity;
import com.pelmetia.contract.ui.activity.SignRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.account.AccountSession;
import app.contract.list.ContractListFragment;
import app.popup.SignMenuPopup;

/** Previewing a contract and the actions of its menu. */
@RunWith(RobolectricTestRunner.class)
public class PreviewContractTest {

    static final String ME = "13900000021", OTHER = "13900000022";

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    @Test
    public void senderSeesThePdfRemindsOpensRecordsAndRetracts() throws Exception {
        TestSupport.registerUser(OTHER, "abc12345");
        MainActivity main = TestSupport.newUserLoggedIn(ME);
        // The logged-in user's session value acts as the sender's token.
        Api.send(AccountSession.getInstance().getDetailFirst(), ME, "供货合同", OTHER);
        PDFContractPreviewActivity preview = openFirst(main);
        PDFView pdf = (PDFView) preview.findViewById(R.id.pdf_view);
        // Waiting for the one page of the sent contract ensures the PDF has loaded before the menu
        // is used.
        TestSupport.waitFor(() -> pdf.getPageCount() == 1);

        String other = Api.token(OTHER);
        // Menu row 3 is remind, and the effect is polled on the receiver's list because it shows
        // up there only after the server has stored it.
        TestSupport.tap(menu(preview, 3)); // remind
        TestSupport.waitFor(() -> TestSupport.call(other, "api/app/selectContractByStatus", "").toString()
                .contains("\"remind\":\"REMIND\""));

        TestSupport.tap(menu(preview, 8)); // sign records
        SignRecordActivity records = TestSupport.follow(preview, SignRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recycler_view);
        // The adapter may be missing until the records load, so it is null-checked before the
        // count of at least two records is tested.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);

        TestSupport.tap(menu(preview, 4)); // retract
        // Retract asks for confirmation; the positive button confirms it.
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(preview::isFinishing);
        // After retraction the receiver's entry shows the status CANCEL.
        assertTrue(TestSupport.call(other, "api/app/selectContractByStatus", "").toString()
                .contains("\"contractPersonStatus\":\"CANCEL\""));
    }

    @Test
    public void receiverRefusesAContractSentToThem() throws Exception {
        TestSupport.registerUser(OTHER, "abc12345");
        String other = Api.token(OTHER);
        // OTHER sends before ME logs in, so ME's list already holds the received contract when it
        // first loads.
        Api.send(other, OTHER, "服务合同", ME);
        MainActivity main = TestSupport.newUserLoggedIn(ME);
        PDFContractPreviewActivity preview = openFirst(main);
        TestSupport.tap(menu(preview, 7)); // refuse
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(preview::isFinishing);
        // Refusal is seen from the sender's side as the status REFUSE.
        assertTrue(TestSupport.call(other, "api/app/selectContractByStatus", "").toString()
                .contains("\"contractPersonStatus\":\"REFUSE\""));
    }

    /** Refreshes the first tab and opens its first contract. */
    static PDFContractPreviewActivity openFirst(MainActivity main) throws Exception {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout);
        ContractListFragment tab = ContractListTest.fragment(main, ContractListFragment.class);
        // Waits until the fragment has an adapter and its "request" field is null, so the pull
        // below starts from an idle list.
        TestSupport.waitFor(() -> list.getAdapter() != null && ReflectionHelpers.getField(tab, "request") == null);
        TestSupport.pull(refresh);
        // Child 0 is not a contract row; the wait succeeds only once child 1 carries the contract
        // row id, so a contract must exist.
        TestSupport.waitFor(() -> list.getChildCount() > 1 && list.getChildAt(1).getId() == R.id.rl_item_contract);
        TestSupport.tap(list.getChildAt(1));
        return TestSupport.follow(main, PDFContractPreviewActivity.class);
    }

    /** The menu row at this index (1 << index is its action), after opening the menu. */
    static View menu(PDFContractPreviewActivity preview, int index) throws Exception {
        TestSupport.tap(preview.findViewById(R.id.iv_right_mg));
        // The popup is read from the activity's loadingDialog2 field after the tap above has shown
        // it.
        SignMenuPopup popup = ReflectionHelpers.getField(preview, "loadingDialog2");
        View row = ((ViewGroup) popup.getContentView().findViewById(R.id.ll_menu)).getChildAt(index);
        // Each call reopens the menu; a hidden row fails here, so a test cannot tap an action the
        // menu does not offer for this user and contract.
        assertEquals(View.VISIBLE, row.getVisibility());
        return row;
    }
}
