/*
 * Exercises an enterprise's colleague screens. setUp registers three users, logs in a fourth who
 * registers the enterprise through ContactsHomeTest, then adds the three as staff across two
 * departments directly on BackendServer. The tests check the letter-sorted staff list and its side
 * bar, the departments tab and one department's members, choosing recipients in selection mode
 * with the result caught by TestSupport.listen, and naming a boss from the management screen. rows
 * flattens a list into "letter name" strings so a whole list can be compared as one string.
 */
package com.pelmetia.contract.contacts;

import static com.pelmetia.contract.contacts.ContactsHomeTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.server.BackendServer;
import com.pelmetia.contract.ui.activity.Contacts1Activity;
import com.pelmetia.contract.ui.activity.DepartmentMemberActivity;
import com.pelmetia.contract.ui.activity.EnterpriseMailActivity;
import com.pelmetia.contract.ui.activity.EnterpriseManageActivity;
import com.pelmetia.contract.ui.activity.EnterpriseManageListActivity;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.widgets.SideBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** An enterprise's colleagues and departments: sorted staff, side bar, members, selection, roles. */
@RunWith(RobolectricTestRunner.class)
public class ColleaguesTest {

    /**
     * Set in setUp before each test, as the logged-in user's main screen.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
        // The three colleagues are registered first; the fourth phone is the one logged in, and it
        // registers the enterprise.
        TestSupport.registerUser("13900000002", "abc12345");
        TestSupport.registerUser("13900000003", "abc12345");
        TestSupport.registerUser("13900000004", "abc12345");
        main = TestSupport.newUserLoggedIn("13900000001");
        ContactsHomeTest.registerEnterprise(main, "Acme");
        // Two staff share one department and one has another, giving the two departments the
        // second tab lists.
        BackendServer.addStaff("Acme", "13900000002", "王五", "销售部");
        BackendServer.addStaff("Acme", "13900000003", "李四", "销售部");
        BackendServer.addStaff("Acme", "13900000004", "张三", "研发部");
    }

    @Test
    public void colleaguesSortedByPinyinAndDepartmentsWithMembers() throws Exception {
        Contacts1Activity home = ContactsHomeTest.openContacts(main);
        TestSupport.waitFor(() -> views(home.findViewById(R.id.list_contacts), R.id.ll_enterprise).size() == 1);
        TestSupport.tap(views(home.findViewById(R.id.list_contacts), R.id.ll_enterprise).get(0));
        EnterpriseMailActivity mail = TestSupport.follow(home, EnterpriseMailActivity.class);

        ListView staff = (ListView) mail.findViewById(R.id.lv_colleague);
        // Four rows: the three staff plus the logged-in user.
        TestSupport.waitFor(() -> staff.getAdapter().getCount() == 4);
        // Staff sort by their letters L, W, Z; the logged-in user has no staff name, shows the
        // phone and falls under "#" after the letters.
        assertEquals("[L 李四, W 王五, Z 张三, # 13900000001]", rows(staff).toString());

        // the side bar jumps to the letter's section: down to Z (as far as the list scrolls), back up to L
        SideBar bar = (SideBar) mail.findViewById(R.id.side_bar);
        // waitFor with a constant true lets pending work run once before the positions are read.
        TestSupport.touch(bar, "Z");
        TestSupport.waitFor(() -> true);
        // Z is the last section and the list cannot scroll past its end, so only a moved first
        // position and index 3 as the last visible row are checked.
        assertTrue(staff.getFirstVisiblePosition() > 0 && staff.getLastVisiblePosition() == 3);
        TestSupport.touch(bar, "L");
        TestSupport.waitFor(() -> true);
        assertEquals(0, staff.getFirstVisiblePosition());

        // departments, then one department's members
        TestSupport.tap(((SmartTabLayout) mail.findViewById(R.id.tab_layout)).getTabAt(1));
        ViewPager pager = (ViewPager) mail.findViewById(R.id.view_pager);
        TestSupport.waitFor(() -> { // the page slides in as frames are drawn
            pager.computeScroll();
            // The departments page is fully in place when the pager has scrolled exactly one page
            // width.
            return pager.getScrollX() == pager.getWidth()
                    && views(mail.findViewById(R.id.lv_mobile_contacts), R.id.ll_department).size() == 2;
        });
        List<View> deps = views(mail.findViewById(R.id.lv_mobile_contacts), R.id.ll_department);
        // The second department row is the one with one member, so deps.get(0) is the one with
        // two.
        assertEquals("研发部", ((TextView) deps.get(1).findViewById(R.id.tv_name)).getText().toString());
        TestSupport.tap(deps.get(0));
        DepartmentMemberActivity members = TestSupport.follow(mail, DepartmentMemberActivity.class);
        ListView memberList = (ListView) members.findViewById(R.id.lv_department_member);
        TestSupport.waitFor(() -> memberList.getAdapter().getCount() == 2);
        // Both members of the first department sort under L and W.
        assertEquals("[L 李四, W 王五]", rows(memberList).toString());
    }

    @Test
    public void selectingColleaguesAsRecipientsBroadcastsThem() throws Exception {
        // listen collects the payloads of the app's broadcasts, checked below once confirm is
        // tapped.
        List<Object> received = TestSupport.listen();
        Intent intent = new Intent(main, EnterpriseMailActivity.class);
        intent.putExtra("companyName", "Acme");
        // With IM.ACTION 3 the screen selects recipients, and only three rows load: the logged-in
        // user is not offered.
        intent.putExtra("IM.ACTION", 3);
        EnterpriseMailActivity mail = TestSupport.launch(EnterpriseMailActivity.class, intent);
        ListView staff = (ListView) mail.findViewById(R.id.lv_colleague);
        TestSupport.waitFor(() -> staff.getAdapter().getCount() == 3);

        TextView confirm = (TextView) mail.findViewById(R.id.tv_right);
        TestSupport.tap(confirm);
        TestSupport.waitFor(() -> true);
        // Confirming with nothing chosen broadcasts nothing.
        assertTrue(received.isEmpty());

        // Both the check box of row 0 and a tap on row 2 toggle a choice, and the confirm label
        // shows the count in brackets.
        TestSupport.tap(TestSupport.row(staff, 0).findViewById(R.id.ck_choose));
        TestSupport.tap(TestSupport.row(staff, 2).findViewById(R.id.ll_company_staff));
        assertEquals(mail.getString(R.string.confirm) + "(2)", confirm.getText().toString());
        // Tapping row 2 again clears it, leaving only row 0, the L colleague, whose phone the
        // broadcast list must hold.
        TestSupport.tap(TestSupport.row(staff, 2).findViewById(R.id.ll_company_staff));
        assertEquals(mail.getString(R.string.confirm) + "(1)", confirm.getText().toString());
        TestSupport.tap(confirm);
        TestSupport.waitFor(() -> received.size() == 1);
        List<ContactsInfo> chosen = (List<ContactsInfo>) received.get(0);
        assertEquals(1, chosen.size());
        assertEquals("13900000003", chosen.get(0).phone);
        // Confirming a choice also finishes the screen.
        assertTrue(mail.isFinishing());
    }

    @Test
    public void settingTheBossAppliesAndShowsTheRole() throws Exception {
        EnterpriseManageListActivity list = TestSupport.openFromMine(main, R.id.rl_bs_management, EnterpriseManageListActivity.class);
        TestSupport.waitFor(() -> views(list.getWindow().getDecorView(), R.id.rl_item_enterprise).size() == 1);
        TestSupport.tap(views(list.getWindow().getDecorView(), R.id.rl_item_enterprise).get(0));
        EnterpriseManageActivity manage = TestSupport.follow(list, EnterpriseManageActivity.class);
        // The set-boss row shows while the enterprise has no boss.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_set_boss).getVisibility());

        TestSupport.tap(manage.findViewById(R.id.rl_set_boss));
        EnterpriseMailActivity mail = TestSupport.follow(manage, EnterpriseMailActivity.class);
        ListView staff = (ListView) mail.findViewById(R.id.lv_colleague);
        TestSupport.waitFor(() -> staff.getAdapter().getCount() == 4);
        // Row 2 is the Z colleague; the tap asks for confirmation, answered with the negative
        // button.
        TestSupport.tap(TestSupport.row(staff, 2).findViewById(R.id.ll_company_staff));
        TestSupport.waitFor(() -> true);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TestSupport.tap(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
        TestSupport.waitFor(() -> mail.isFinishing());
        // Once a boss is set, the manage screen hides its set-boss row.
        TestSupport.waitFor(() -> manage.findViewById(R.id.rl_set_boss).getVisibility() == View.GONE);

        // the new boss shows on the colleague list
        EnterpriseMailActivity again = TestSupport.launch(EnterpriseMailActivity.class,
                new Intent(main, EnterpriseMailActivity.class).putExtra("companyName", "Acme"));
        ListView staff2 = (ListView) again.findViewById(R.id.lv_colleague);
        TestSupport.waitFor(() -> staff2.getAdapter().getCount() == 4);
        // A fresh colleague list still has four rows, with the boss marker shown on row 2 and not
        // on row 0.
        View bossRow = TestSupport.row(staff2, 2);
        assertEquals("张三", ((TextView) bossRow.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(bossRow.findViewById(R.id.tv_boss).isShown());
        assertFalse(TestSupport.row(staff2, 0).findViewById(R.id.tv_boss).isShown());
    }

    /** The list's rows as "letter name", the letter where a section header shows. */
    static List<String> rows(ListView list) {
        // letter carries over from the last shown header, so rows in one section share it, e.g. "L
        // x" and "L y".
        List<String> out = new ArrayList<>();
        String letter = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Building each view with no convert view makes a row for every position, not only the
            // ones on screen.
            View row = list.getAdapter().getView(i, null, list);
            TextView l = (TextView) row.findViewById(R.id.tv_letter);
            if (l.getVisibility() == View.VISIBLE) letter = l.getText().toString();
            out.add(letter + " " + ((TextView) row.findViewById(R.id.tv_name)).getText());
        }
        return out;
    }
}
