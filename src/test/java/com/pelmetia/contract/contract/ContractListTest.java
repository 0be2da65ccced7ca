/*
 * Exercises the contract lists under Robolectric against the test backend. Contracts are seeded
 * through Api, using a second user's token and the logged-in user's own token taken from
 * AccountSession. The tests cover paging the home list in pages of twenty with its pending
 * counters, the finished tab's paging, its keyword search (whose keyword comes back as an activity
 * result and is kept as history) and its drawer date filters, the keyword search screen, and the
 * pending list after a pull. Shared helpers count contract rows by view type 2, find added
 * fragments, drive the date picker and draw frames so animations advance.
 */
package com.pelmetia.contract.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PDFContractPreviewActivity;
import com.pelmetia.contract.ui.activity.PendingContractListActivity;
import com.pelmetia.contract.ui.activity.SearchContractFinishActivity;
import com.pelmetia.contract.ui.activity.SearchContractActivity;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import app.account.AccountSession;
import app.chat.ContractListAdapter;
import app.contract.list.ContractFinishFragment;

/** The contract lists of the first main tab and the pending lists. */
@RunWith(RobolectricTestRunner.class)
public class ContractListTest {

    /**
     * ME is the logged-in user in every test; OTHER is registered first so that contracts can be
     * sent between the two.
     */
    static final String ME = "13900000001", OTHER = "13900000002";

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    @Test
    public void firstTabCountsPagesRefreshesAndOpensAContract() throws Exception {
        TestSupport.registerUser(OTHER, "abc12345");
        MainActivity main = TestSupport.newUserLoggedIn(ME);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Seeding happens only after this wait, so the new contracts reach the list through the
        // pull below and not through the first load.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.getAdapter().getItemViewType(1) == 3); // the header and the empty row: the first load is done

        String other = Api.token(OTHER);
        // 22 contracts sent by OTHER with ME as signer, one sent by ME and one draft: 24 in all,
        // more than one page of 20.
        for (int i = 0; i < 22; i++) {
            Api.send(other, OTHER, "租赁合同" + i, ME);
        }
        // getDetailFirst supplies the logged-in user's access token, used here as the Api token.
        String mine = AccountSession.getInstance().getDetailFirst();
        Api.send(mine, ME, "我发的合同", OTHER);
        Api.create(mine, "草稿合同");

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout);
        TestSupport.pull(refresh);
        // header + 20 rows + the load-more footer
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 22);
        // 22 contracts wait on ME and 1 waits on OTHER (the one ME sent); the draft, created last,
        // shows as the first row after the header.
        TestSupport.waitFor(() -> "22".equals(text(list, R.id.tv_wait_process_num)));
        assertEquals("1", text(list, R.id.tv_wait_process_other_num));
        assertEquals("草稿合同", text(list.getChildAt(1), R.id.tv_contract_name));

        // Scrolls until the next page replaces the footer and the count leaves 22; waitFor(() ->
        // true) gives the load started by the scroll a turn before the count is read again.
        while (list.getAdapter().getItemCount() == 22) {
            list.scrollBy(0, 3000);
            TestSupport.waitFor(() -> true);
            if (list.getAdapter().getItemCount() != 22) break;
        }
        // all 24 rows and the header, no footer any more
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 25);

        // Back to the top, so the header holding the waiting counter is laid out again before its
        // view is looked up.
        list.scrollToPosition(0);
        TestSupport.waitFor(() -> list.findViewById(R.id.ll_waiting_process) != null);
        TestSupport.tap(list.findViewById(R.id.ll_waiting_process));
        // The pending screen is checked only through the started intent; its action extra is SELF.
        Intent pending = shadowOf(main).getNextStartedActivity();
        assertEquals(PendingContractListActivity.class.getName(), pending.getComponent().getClassName());
        assertEquals("SELF", pending.getStringExtra("key.pending.action"));

        // With the list at the top again, child 1 is the first contract row.
        View row = list.getChildAt(1);
        TestSupport.tap(row);
        PDFContractPreviewActivity preview = TestSupport.follow(main, PDFContractPreviewActivity.class);
        assertNotNull(preview);
    }

    @Test
    public void finishedTabPagesSearchesWithHistoryAndFiltersByDate() throws Exception {
        TestSupport.registerUser(OTHER, "abc12345");
        MainActivity main = TestSupport.newUserLoggedIn(ME);
        String mine = AccountSession.getInstance().getDetailFirst();
        // Contracts sent with role COPY complete at once, so all 21 land on the finished tab; only
        // number 5 carries the keyword 采购.
        for (int i = 0; i < 21; i++) {
            Api.send(mine, ME, (i == 5 ? "采购合同" : "完成合同") + i, OTHER, "COPY");
        }
        TestSupport.tap(main.findViewById(R.id.tv_contract));
        TestSupport.waitFor(() -> fragment(main, ContractFinishFragment.class) != null);
        ContractFinishFragment finished = fragment(main, ContractFinishFragment.class);
        RecyclerView list = (RecyclerView) finished.getView().findViewById(R.id.recycler_view);
        // Twenty rows make the first page, and scrolling to the end loads the 21st.
        TestSupport.waitFor(() -> rows(list) == 20);
        list.scrollBy(0, 5000);
        TestSupport.waitFor(() -> rows(list) == 21);

        // the search box opens the search screen; the keyword typed there comes back and is kept
        list.scrollToPosition(0);
        TestSupport.waitFor(() -> list.findViewById(R.id.rl_search) != null);
        TestSupport.tap(list.findViewById(R.id.rl_search));
        // The search screen is started for a result, so the test launches it itself from the
        // captured intent and hands its result back to main by hand.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        SearchContractFinishActivity search = TestSupport.launch(SearchContractFinishActivity.class, open);
        EditText box = (EditText) search.findViewById(R.id.edt_search);
        box.setText("采购");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An editor search action makes the screen set result code 999, with the keyword under
        // param.result.record.
        assertEquals(999, shadowOf(search).getResultCode());
        assertEquals("采购", shadowOf(search).getResultIntent().getStringExtra("param.result.record"));
        shadowOf(main).receiveResult(open, 999, shadowOf(search).getResultIntent());
        // With the keyword applied, only contract 5 matches.
        TestSupport.waitFor(() -> rows(list) == 1);
        // A fresh search screen shows the stored keyword as the first text under its history root.
        SearchContractFinishActivity again = TestSupport.launch(SearchContractFinishActivity.class, open);
        ViewGroup history = (ViewGroup) again.findViewById(R.id.ll_root);
        assertEquals("采购", firstText(history));

        // back to all, then the drawer's presets and custom dates
        TestSupport.tap(list.findViewById(R.id.iv_clear));
        // Clearing the keyword brings back the unfiltered first page of 20.
        TestSupport.waitFor(() -> rows(list) == 20);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        TestSupport.tap(main.findViewById(R.id.tv_contract_filter));
        // The drawer slides open only as frames are drawn, hence drawnUntil rather than a plain
        // waitFor.
        drawnUntil(main, () -> drawer.isDrawerOpen(Gravity.RIGHT));
        ViewGroup presets = (ViewGroup) main.findViewById(R.id.ll_contract_dynamic_child);
        // Tapping the first preset selects it and reloads the list; the first page still holds 20
        // rows under it.
        TestSupport.tap(presets.getChildAt(0));
        assertTrue(presets.getChildAt(0).isSelected());
        TestSupport.waitFor(() -> rows(list) == 20);

        TestSupport.tap(main.findViewById(R.id.tv_contract_time_start));
        // Months are zero-based: 0 and 11 give January 1 and December 31, 2001, and the start
        // shows unpadded as 2001-1-1.
        pickDate(main, 2001, 0, 1);
        TestSupport.tap(main.findViewById(R.id.tv_contract_time_end));
        pickDate(main, 2001, 11, 31);
        assertEquals("2001-1-1", text(main.findViewById(R.id.root_drawer_contract), R.id.tv_contract_time_start));
        // Choosing custom dates clears the preset selection.
        assertFalse(presets.getChildAt(0).isSelected());
        TestSupport.tap(main.findViewById(R.id.tv_confirm));
        // None of the contracts falls within 2001, so confirming empties the list while the drawer
        // closes.
        drawnUntil(main, () -> rows(list) == 0 && !drawer.isDrawerOpen(Gravity.RIGHT));
        TestSupport.tap(main.findViewById(R.id.tv_contract_filter));
        drawnUntil(main, () -> drawer.isDrawerOpen(Gravity.RIGHT));
        // Reset drops the date filter and the first page of 20 comes back.
        TestSupport.tap(main.findViewById(R.id.tv_reset));
        TestSupport.waitFor(() -> rows(list) == 20);
    }

    @Test
    public void searchByKeywordPagesKeepsHistoryPerUserAndOpensAResult() throws Exception {
        TestSupport.registerUser(OTHER, "abc12345");
        MainActivity main = TestSupport.newUserLoggedIn(ME);
        String mine = AccountSession.getInstance().getDetailFirst();
        // 21 drafts contain 借款 and one more does not, so the search gives a first page of 20, then
        // 21 after scrolling.
        for (int i = 0; i < 21; i++) {
            Api.create(mine, "借款合同" + i);
        }
        Api.create(mine, "其他文件");
        RecyclerView home = (RecyclerView) main.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> home.findViewById(R.id.fl_search) != null);
        TestSupport.tap(home.findViewById(R.id.fl_search));
        SearchContractActivity search = TestSupport.follow(main, SearchContractActivity.class);
        EditText box = (EditText) search.findViewById(R.id.edt_search);
        box.setText("借款");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() >= 20);
        found.scrollBy(0, 5000);
        TestSupport.waitFor(() -> found.getAdapter().getItemCount() == 21);

        // the history belongs to this user and comes back on the next search screen
        SearchContractActivity again = TestSupport.launch(SearchContractActivity.class,
                new Intent(main, SearchContractActivity.class));
        // The keyword just searched is the first text in the record list of a newly launched
        // search screen.
        assertEquals("借款", firstText(again.findViewById(R.id.record_list)));

        found.scrollToPosition(0);
        TestSupport.waitFor(() -> found.getChildCount() > 0);
        TestSupport.tap(found.getChildAt(0));
        // peek waits for the start without consuming the intent, which the next line then takes
        // and checks.
        TestSupport.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(PDFContractPreviewActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits, drawing the screen as a device does each frame: slides and page turns move as it is drawn. */
    static void drawnUntil(Activity screen, Callable<Boolean> done) throws Exception {
        // The bitmap takes the decor view's size so one draw covers the whole window; drawing on
        // every poll advances animations before done is checked.
        View root = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        TestSupport.waitFor(() -> {
            root.draw(canvas);
            return done.call();
        });
    }

    /** Picks a day in the open date picker and confirms it. */
    static void pickDate(MainActivity main, int year, int month, int day) throws Exception {
        // The picker is a fragment added after the tap, so it is polled for among main's
        // fragments.
        TestSupport.waitFor(() -> fragment(main, DatePickerDialog.class) != null);
        DatePickerDialog picker = fragment(main, DatePickerDialog.class);
        picker.onDayOfMonthSelected(year, month, day);
        // The done button's id is looked up by name among the app package's resources, not through
        // R.
        View done = picker.getView().findViewById(main.getResources().getIdentifier("done", "id", main.getPackageName()));
        TestSupport.tap(done);
        // Waiting for the picker to leave ensures the chosen date has been applied before the next
        // tap.
        TestSupport.waitFor(() -> fragment(main, DatePickerDialog.class) == null);
    }

    /** Contract rows shown (header, empty row and footer left out). */
    static int rows(RecyclerView list) {
        // Only items of view type 2 count; for example, header + 20 contracts + footer is 22 items
        // but 20 rows.
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 2) n++;
        }
        return n;
    }

    static <T> T fragment(MainActivity main, Class<T> type) {
        // Only added fragments match, so a dismissed picker gives null; the first match in the
        // manager's list wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }

    static String firstText(View v) {
        // Depth-first: returns the first TextView's text in child order, or null when the subtree
        // has none.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    static String text(View root, int id) {
        // Returns null when no view has the id, so a missing counter makes the assertions fail
        // instead of throwing.
        View v = root.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    @Test
    public void pendingListShowsEveryContractAfterAnEmptyLoadAndAPull() throws Exception {
        TestSupport.registerUser(OTHER, "abc12345");
        MainActivity main = TestSupport.newUserLoggedIn(ME);
        RecyclerView home = (RecyclerView) main.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> home.findViewById(R.id.ll_waiting_process) != null);
        TestSupport.tap(home.findViewById(R.id.ll_waiting_process));
        PendingContractListActivity pending = TestSupport.follow(main, PendingContractListActivity.class);
        RecyclerView list = (RecyclerView) pending.findViewById(R.id.recycler_view);
        // Before any contract exists, the list shows a single empty-data row.
        TestSupport.waitFor(() -> list.getChildCount() == 1 && "暂无数据".equals(firstText(list.getChildAt(0))));

        Api.send(Api.token(OTHER), OTHER, "租赁合同", ME);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) pending.findViewById(R.id.swipe_refresh_layout);
        TestSupport.pull(refresh);
        // Waiting also for no pending layout request makes the child count reflect the reloaded
        // data.
        ContractListAdapter adapter = (ContractListAdapter) list.getAdapter();
        TestSupport.waitFor(() -> adapter.getContracts().size() == 1 && !list.isLayoutRequested());
        // One item: the empty row is gone and only the new contract remains.
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, list.getChildCount());
        assertEquals("租赁合同", text(list.getChildAt(0), R.id.tv_contract_name));
    }
}
