/*
 * Checks the "my templates" list against the backend by copying platform templates into the user's
 * own list, then walking through paging, delete by long press, search and making a contract from a
 * template. The test saves 21 templates so that the first page fills and the oldest arrives only
 * with the next page. The row helper looks only at laid-out rows, which is why the test scrolls
 * before each lookup. Each step's result is confirmed by calling the backend with the user's
 * token.
 */
package com.pelmetia.contract.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PDFContractEditActivity;
import com.pelmetia.contract.ui.activity.SearchTemplateActivity;
import com.pelmetia.contract.ui.activity.UCloudActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.account.AccountSession;

/** "My templates": the list with paging, search, delete, and a template used to make a contract. */
@RunWith(RobolectricTestRunner.class)
public class MyTemplatesTest {

    static final String ME = "13900000041";

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    @Test
    public void myTemplatesPageSearchDeleteAndMakeAContract() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn(ME);
        String me = AccountSession.getInstance().getDetailFirst();
        // Platform templates (affiliation=0) are the source; the loop uses indices 0 and 1, so
        // this list needs at least two entries.
        JsonArray platform = TestSupport.call(me, "api/contract/selectTemplateList", "affiliation=0").getAsJsonArray("data");
        // i == 0 saves template 0 once, and each of the other 20 passes saves template 1, giving
        // 21 own templates with the labour one saved first and so oldest.
        for (int i = 0; i < 21; i++) { // the oldest is the labour contract, 20 lease contracts after it
            TestSupport.call(me, "api/contract/saveTempleBySelf", "tid=" + platform.get(i == 0 ? 0 : 1)
                    .getAsJsonObject().get("uid").getAsLong());
        }
        UCloudActivity cloud = CreateContractTest.fromMenu(main, 0, UCloudActivity.class);
        RecyclerView list = (RecyclerView) cloud.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21); // 20 + footer
        // null from row() means no laid-out row shows that name, so the oldest template is not on
        // the first page.
        assertEquals(null, row(list, "劳动合同"));
        list.scrollBy(0, 100000); // the next page brings the oldest one
        TestSupport.waitFor(() -> {
            // Scrolling again on each poll keeps asking for more pages until the oldest row is
            // laid out.
            list.scrollBy(0, 100000);
            return row(list, "劳动合同") != null;
        });
        // Back at the top, position 0 (the newest template) gets a view holder to long-press.
        list.scrollToPosition(0);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);

        // delete the newest one by a long press
        TestSupport.longTap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_contract_name));
        // The positive button confirms the delete dialog opened by the long press.
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The user's own list (affiliation=1) falls from 21 to 20 once the delete reaches the
        // server.
        TestSupport.waitFor(() -> TestSupport.call(me, "api/contract/selectTemplateList", "affiliation=1")
                .getAsJsonArray("data").size() == 20);

        // search both lists for the labour contract
        TestSupport.tap(cloud.findViewById(R.id.fl_search));
        SearchTemplateActivity search = TestSupport.follow(cloud, SearchTemplateActivity.class);
        EditText box = (EditText) search.findViewById(R.id.edt_search);
        box.setText("劳动");
        // Setting the text alone starts no search; the IME search action does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler_view);
        // Two laid-out results are expected, one from each of the two lists searched.
        TestSupport.waitFor(() -> found.getChildCount() == 2);

        // use my labour template to make a contract
        TestSupport.tap(search.findViewById(R.id.tv_back));
        TestSupport.waitFor(() -> {
            // The labour template is the oldest, so the list is scrolled to its end again until
            // that row is laid out.
            list.scrollBy(0, 100000);
            return row(list, "劳动合同") != null;
        });
        TestSupport.tap(row(list, "劳动合同"));
        PDFContractEditActivity edit = TestSupport.follow(cloud, PDFContractEditActivity.class);
        // The editor page loads the chosen template's html by its tid.
        assertTrue(shadowOf((WebView) edit.findViewById(R.id.web_view)).getLastLoadedUrl().contains("getTempleHtml?tid="));
        // nextStep hands back this html as if the page had produced it; the draft then takes the
        // template's name.
        SignAndSendTest.nextStep(edit, "<h1>劳动合同</h1><p>甲方：李四</p>");
        String rows = TestSupport.call(me, "api/app/selectContractByStatus", "status=DRAFT").toString();
        assertTrue(rows, rows.contains("\"name\":\"劳动合同\""));
    }

    /** The name view of the list row showing this name, if laid out. */
    static View row(RecyclerView list, String name) {
        // Only attached children are checked, so a name scrolled out of view gives null just like
        // an absent one; a child whose name view is missing or not a TextView is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(R.id.tv_contract_name);
            if (v instanceof android.widget.TextView && name.equals(((android.widget.TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }
}
