/*
 * Checks what reaches the conversations tab from another account: a pushed friend request and a
 * system message for a sent contract. Each test registers OTHER, then ME, and leaves ME logged in
 * on the conversations list. It then raises the event from OTHER's side through the IM stub or the
 * backend API, waits for exactly one recent row, taps it, and checks the screen that opens.
 */
package com.pelmetia.contract.chat;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.contract.Api;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.NewFriendActivity;
import com.pelmetia.contract.ui.activity.PDFContractPreviewActivity;
import com.pelmetia.contract.ui.activity.SystemMsgActivity;
import com.tencent.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What reaches the conversations tab from elsewhere: a friend request pushed by the backend, a system message. */
@RunWith(RobolectricTestRunner.class)
public class PushAndSystemMessageTest {

    /**
     * OTHER is registered first, so its account id is one below ME's.
     */
    static final String OTHER = "13900000031", ME = "13900000032";

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    @Test
    public void aFriendRequestPushedFromAnotherAccountShowsAsNewFriendsAndOpensTheRequests() throws Exception {
        MainActivity main = TestSupport.newUserOnConversations(OTHER, ME);
        // other is derived from my IM id by taking one off the account id: "u7" gives "u6".
        String me = TIMManager.getInstance().getLoginUser(), other = "u" + (Long.parseLong(me.substring(1)) - 1);
        // the other account's app: the IM request, then the backend's push to the one asked
        TIMManager.receiveFriendRequest(other, "我是" + OTHER);
        // The backend push is called with OTHER's token and my IM id as target.
        TestSupport.call(Api.token(OTHER), "api/connecter/v_1_0_0/push/pushNewFriend", "target=" + me);

        ListView recent = (ListView) main.findViewById(R.id.list_recent);
        // Exactly one recent row is expected, the entry for the request.
        TestSupport.waitFor(() -> recent.getCount() == 1);
        assertEquals("新的朋友", text(TestSupport.row(recent, 0), R.id.recent_name));
        // tapItem clicks the list item itself rather than a child view.
        TestSupport.tapItem(recent, 0);

        NewFriendActivity requests = TestSupport.follow(main, NewFriendActivity.class);
        RecyclerView list = (RecyclerView) requests.findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        // The request row shows OTHER's phone as its name and, as its description, the greeting
        // sent with the IM request.
        assertEquals(OTHER, text(list.getChildAt(0), R.id.tv_name));
        assertEquals("我是" + OTHER, text(list.getChildAt(0), R.id.tv_desc));
    }

    @Test
    public void aContractSentByAnotherAccountGivesASystemMessageThatOpensItsPreview() throws Exception {
        MainActivity main = TestSupport.newUserOnConversations(OTHER, ME);
        // Api.send, authenticated as OTHER, sends ME a contract with the given title.
        Api.send(Api.token(OTHER), OTHER, "租赁合同", ME);

        ListView recent = (ListView) main.findViewById(R.id.list_recent);
        TestSupport.waitFor(() -> recent.getCount() == 1);
        assertEquals(main.getString(R.string.system_msg), text(TestSupport.row(recent, 0), R.id.recent_name));
        // The recent row's text joins the sender's phone and the contract title in book-title
        // brackets.
        assertEquals(OTHER + "向您发送了合同《租赁合同》", text(TestSupport.row(recent, 0), R.id.recent_msg));
        TestSupport.tapItem(recent, 0);

        SystemMsgActivity notices = TestSupport.follow(main, SystemMsgActivity.class);
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.rc_system_msg);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals(notices.getString(R.string.contract_notice), text(list.getChildAt(0), R.id.tv_notice_type));
        assertEquals("租赁合同", text(list.getChildAt(0), R.id.tv_notice_title));
        // The notice's ll_detail view is what opens the contract preview.
        TestSupport.tap(list.getChildAt(0).findViewById(R.id.ll_detail));

        PDFContractPreviewActivity preview = TestSupport.awaitStarted(notices, PDFContractPreviewActivity.class);
        PDFView pdf = (PDFView) preview.findViewById(R.id.pdf_view);
        // The preview counts as loaded once the PDF view reports one page.
        TestSupport.waitFor(() -> pdf.getPageCount() == 1);
    }

    /**
     * Reads a row child's text by id; this class does not extend ChatSteps, so it has its own
     * helper.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
