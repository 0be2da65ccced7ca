/*
 * Robolectric tests of enterprise features reached from the main screen's "mine" tab, run against
 * the TestSupport backend. Screens are opened with openFromMine, or by tapping a row and following
 * the activity that tap started. Helpers from PersonalCertificationTest answer camera and gallery
 * intents, pass a finished child screen's result back to its parent, and fetch recycler rows once
 * they have loaded. The create helper drives the create form through to the enterprise list it
 * opens. The certification test walks four sub-screens, checking the completeness percentage after
 * each returns, and then checks the display and seal screens for the certified enterprise. The
 * last test works directly on the session's user info and EnterpriseCertStore.
 */
package com.pelmetia.contract.certification;

import static com.pelmetia.contract.TestSupport.longTap;
import static com.pelmetia.contract.TestSupport.pick;
import static com.pelmetia.contract.TestSupport.tap;
import static com.pelmetia.contract.TestSupport.openFromMine;
import static com.pelmetia.contract.certification.PersonalCertificationTest.pickFromGallery;
import static com.pelmetia.contract.certification.PersonalCertificationTest.returnTo;
import static com.pelmetia.contract.certification.PersonalCertificationTest.row;
import static com.pelmetia.contract.certification.PersonalCertificationTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.ui.activity.CreateEnterpriseActivity;
import com.pelmetia.contract.ui.activity.EnterpriseCABusinessLicenseActivity;
import com.pelmetia.contract.ui.activity.EnterpriseCAFillInfoActivity;
import com.pelmetia.contract.ui.activity.EnterpriseCALegalInfoActivity;
import com.pelmetia.contract.ui.activity.EnterpriseCALetterActivity;
import com.pelmetia.contract.ui.activity.EnterpriseCertificateActivity;
import com.pelmetia.contract.ui.activity.EnterpriseCertificateDisplayActivity;
import com.pelmetia.contract.ui.activity.EnterpriseMailActivity;
import com.pelmetia.contract.ui.activity.EnterpriseManageActivity;
import com.pelmetia.contract.ui.activity.EnterpriseManageListActivity;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.SealAuthorizeActivity;
import com.pelmetia.contract.ui.activity.SealManageListActivity;

import app.account.AccountSession;
import app.account.EnterpriseCertStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Enterprises from the "mine" tab: create, list, manage, delete, certify, company seals. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest {

    /**
     * Before each test the backend starts, permissions are granted, and TestSupport.MediaScanner
     * is registered under MediaStore's authority. takePhoto maps the screens' media URIs back to
     * files through this scanner.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
        Robolectric.setupContentProvider(TestSupport.MediaScanner.class, MediaStore.AUTHORITY);
    }

    /**
     * Opens the create screen through the rl_create_enterprise entry of the "mine" tab.
     */
    private static CreateEnterpriseActivity openCreate(MainActivity main) throws Exception {
        return openFromMine(main, R.id.rl_create_enterprise, CreateEnterpriseActivity.class);
    }

    /**
     * Only sets the three fields. Nothing is checked until the create button is tapped.
     */
    private static void fill(CreateEnterpriseActivity create, String name, String pwd, String confirm) {
        ((EditText) create.findViewById(R.id.edt_enterprise_name)).setText(name);
        ((EditText) create.findViewById(R.id.edt_enterprise_pwd)).setText(pwd);
        ((EditText) create.findViewById(R.id.edt_corfim_pwd)).setText(confirm);
    }

    /** Creates an enterprise through the create screen and returns the list it opens. */
    private static EnterpriseManageListActivity create(MainActivity main, String name) throws Exception {
        // Always uses the password qaz12345 for both fields, which passes the form's length and
        // match checks.
        CreateEnterpriseActivity create = openCreate(main);
        fill(create, name, "qaz12345", "qaz12345");
        tap(create.findViewById(R.id.btn_creat));
        // A successful create both starts the enterprise list and finishes the create screen.
        TestSupport.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        assertTrue(create.isFinishing());
        return TestSupport.follow(create, EnterpriseManageListActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void createRejectsBadInputThenCreatesAndListsTheEnterprise() throws Exception {
        // Each test logs in with its own phone number so enterprises from other tests do not show
        // up.
        MainActivity main = TestSupport.newUserLoggedIn("13800000201");
        CreateEnterpriseActivity create = openCreate(main);
        View button = create.findViewById(R.id.btn_creat);
        fill(create, "星辰科技", "qaz12345", "qaz12345");
        // Tapping the agreement text toggles acceptance, and the create button's enabled state
        // follows it.
        assertTrue(button.isEnabled()); // the agreement starts accepted
        tap(create.findViewById(R.id.tv_reader_protocol));
        assertFalse(button.isEnabled());
        tap(create.findViewById(R.id.tv_reader_protocol));
        assertTrue(button.isEnabled());

        // A five-character password is refused with a toast carrying the length prompt.
        fill(create, "星辰科技", "12345", "12345");
        tap(button);
        assertEquals(create.getString(R.string.prompt_pwd_limit_length), ShadowToast.getTextOfLatestToast());
        // Passwords that differ in one character are refused with the mismatch prompt.
        fill(create, "星辰科技", "qaz12345", "qaz12346");
        tap(button);
        assertEquals(create.getString(R.string.prompt_pwd_different), ShadowToast.getTextOfLatestToast());
        // Neither refusal started a screen.
        assertTrue(shadowOf(create).peekNextStartedActivity() == null);

        // The form used for the refusals is closed, and create then opens a fresh one.
        create.finish();
        EnterpriseManageListActivity list = create(main, "星辰科技");
        assertEquals("星辰科技", ((TextView) row(list, 0).findViewById(R.id.tv_enterprise_name)).getText().toString());

        // the same name again is refused by the server and the screen stays
        CreateEnterpriseActivity again = openCreate(main);
        fill(again, "星辰科技", "qaz12345", "qaz12345");
        tap(again.findViewById(R.id.btn_creat));
        // A duplicate name goes to the server. Once the loading indicator hides, the server has
        // answered, and the screen is still open.
        TestSupport.waitFor(() -> !again.isLoadingShowing());
        assertFalse(again.isFinishing());
    }

    /**
     * Tapping a loaded row in the list opens the manage screen for that enterprise.
     */
    private static EnterpriseManageActivity openManage(EnterpriseManageListActivity list, int position) throws Exception {
        tap(row(list, position));
        return TestSupport.follow(list, EnterpriseManageActivity.class);
    }

    @Test
    public void manageDeletesAnUncertifiedEnterpriseAndOpensContactsRolesAndSeals() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn("13800000202");
        // The list opened by the first create is closed. The second create's list must then hold
        // both enterprises.
        create(main, "甲公司").finish();
        EnterpriseManageListActivity list = create(main, "乙公司");
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> recycler.getAdapter().getItemCount() == 2);

        // long-press the second one: confirm, it is deleted at the server and leaves the list
        longTap(row(list, 1));
        // A long press shows a confirm dialog, taken here as the latest AlertDialog.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TestSupport.waitFor(confirm::isShowing); // laid out on the screen
        // Confirming deletes the enterprise at the server and removes its row from the adapter.
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(() -> recycler.getAdapter().getItemCount() == 1);
        assertEquals("甲公司", ((TextView) row(list, 0).findViewById(R.id.tv_enterprise_name)).getText().toString());
        list.finish();
        // Reopening the list from the "mine" tab loads it from the server again, which shows the
        // delete was kept.
        EnterpriseManageListActivity reloaded = openFromMine(main, R.id.rl_bs_management, EnterpriseManageListActivity.class);
        EnterpriseManageActivity manage = openManage(reloaded, 0);
        assertEquals(1, ((RecyclerView) reloaded.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("甲公司", text(manage, R.id.tv_enterprise_name));

        tap(manage.findViewById(R.id.rl_enterprise_contacts));
        // The contacts screen receives the enterprise name under "companyName".
        Intent contacts = shadowOf(manage).getNextStartedActivity();
        assertEquals(EnterpriseMailActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals("甲公司", contacts.getStringExtra("companyName"));

        // the creator is an administrator: "set administrator" opens the colleague list with option 2
        tap(manage.findViewById(R.id.rl_set_admin));
        // The test pins the extras of the administrator screen: IM.ACTION is 5 and option is 2.
        Intent admin = shadowOf(manage).getNextStartedActivity();
        assertEquals(5, admin.getIntExtra("IM.ACTION", 0));
        assertEquals(2, admin.getIntExtra("option", 0));
        // The colleague list is launched with exactly the intent the manage screen built.
        TestSupport.launch(EnterpriseMailActivity.class, admin);

        tap(manage.findViewById(R.id.rl_enterprise_seal));
        SealManageListActivity seals = TestSupport.follow(manage, SealManageListActivity.class);
        // An uncertified enterprise has no seals, so the list shows its empty view once loading
        // ends. The title reads the enterprise-seal string.
        TestSupport.waitFor(() -> seals.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(seals.getString(R.string.enterprise_seal), text(seals, R.id.tv_title));
    }

    @Test
    public void certifyEnterpriseThenShowItAndAuthoriseItsSeal() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn("13800000203");
        EnterpriseManageListActivity list = create(main, "丙公司");
        // The certification screen opens from the manage screen of a new enterprise and starts at
        // 0%.
        EnterpriseManageActivity manage = openManage(list, 0);
        tap(manage.findViewById(R.id.rl_upgrade_enterprise_ca));
        EnterpriseCertificateActivity cert = TestSupport.follow(manage, EnterpriseCertificateActivity.class);
        assertEquals("0%", text(cert, R.id.tv_pers_completeness));

        // legal person: name, ID, front from the camera, back from the gallery
        tap(cert.findViewById(R.id.iv_enterprise_legal_person));
        // Each sub-screen is opened for a result, and returnTo later passes that result back to
        // cert.
        EnterpriseCALegalInfoActivity legal = TestSupport.follow(cert, EnterpriseCALegalInfoActivity.class);
        ((EditText) legal.findViewById(R.id.et_name)).setText("李四");
        ((EditText) legal.findViewById(R.id.et_identity_card_num)).setText("11010519491231002X");
        // Tapping a photo frame shows a chooser. pick(0) starts the camera, which takePhoto
        // answers, and pick(1) starts the gallery, which pickFromGallery answers.
        tap(legal.findViewById(R.id.fl_idcard_front));
        pick(0);
        takePhoto(legal, Color.RED);
        tap(legal.findViewById(R.id.fl_idcard_backside));
        pick(1);
        pickFromGallery(legal, Color.BLUE);
        // Saving finishes the legal-person screen, and its result raises completeness to 25%.
        tap(legal.findViewById(R.id.tv_save));
        returnTo(cert, legal);
        assertEquals("25%", text(cert, R.id.tv_pers_completeness));

        // industry and scale from the dictionary
        tap(cert.findViewById(R.id.iv_enterprise_info));
        EnterpriseCAFillInfoActivity info = TestSupport.follow(cert, EnterpriseCAFillInfoActivity.class);
        assertEquals("丙公司", text(info, R.id.tv_ep_name));
        tap(info.findViewById(R.id.rl_industry_types));
        // Waits until the dictionary dialog is showing and has its list_view before the first
        // entry is picked.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_view) != null);
        pick(0);
        String industry = text(info, R.id.tv_industry_types);
        tap(info.findViewById(R.id.rl_enterprise_p_num));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_view) != null);
        pick(1);
        String scale = text(info, R.id.tv_enterprise_p_num);
        // Both labels must be filled from the dictionary; their exact text is not pinned.
        assertFalse(industry.isEmpty() || scale.isEmpty());
        tap(info.findViewById(R.id.tv_save));
        returnTo(cert, info);

        // business licence: number and photo
        tap(cert.findViewById(R.id.iv_enterprise_business));
        EnterpriseCABusinessLicenseActivity licence = TestSupport.follow(cert, EnterpriseCABusinessLicenseActivity.class);
        ((EditText) licence.findViewById(R.id.et_business_num)).setText("91110000600037341L");
        // The licence screen reuses the fl_idcard_front frame id for its single photo.
        tap(licence.findViewById(R.id.fl_idcard_front));
        pick(0);
        takePhoto(licence, Color.YELLOW);
        tap(licence.findViewById(R.id.tv_save));
        returnTo(cert, licence);

        // certified letter: photo and the agreement
        tap(cert.findViewById(R.id.iv_enterprise_certification_letter));
        EnterpriseCALetterActivity letter = TestSupport.follow(cert, EnterpriseCALetterActivity.class);
        tap(letter.findViewById(R.id.fl_idcard_front));
        pick(0);
        takePhoto(letter, Color.CYAN);
        tap(letter.findViewById(R.id.tv_save));
        returnTo(cert, letter);
        // All four parts are saved, so completeness reads 100%.
        assertEquals("100%", text(cert, R.id.tv_pers_completeness));

        // Submitting finishes the certificate screen with result code 999.
        tap(cert.findViewById(R.id.tv_submit));
        TestSupport.waitFor(() -> cert.isFinishing());
        assertEquals(999, shadowOf(cert).getResultCode());

        // certified: the same row now shows what was submitted
        tap(manage.findViewById(R.id.rl_upgrade_enterprise_ca));
        EnterpriseCertificateDisplayActivity display = TestSupport.follow(manage, EnterpriseCertificateDisplayActivity.class);
        // Fields load asynchronously, so the test waits for the name before reading the others.
        TestSupport.waitFor(() -> text(display, R.id.tv_name).length() > 0);
        assertEquals("李四", text(display, R.id.tv_name));
        assertEquals("丙公司", text(display, R.id.tv_enterprise_name));
        // industry and scale are sent and shown as the dictionary values of the chosen labels
        assertFalse(text(display, R.id.tv_enterprise_type).isEmpty() || text(display, R.id.tv_enterprise_p_num).isEmpty());
        assertEquals("91110000600037341L", text(display, R.id.tv_enterprise_bl_num));

        // its seal list holds the company seal; a tap shows whom it is authorised to
        tap(manage.findViewById(R.id.rl_enterprise_seal));
        SealManageListActivity seals = TestSupport.follow(manage, SealManageListActivity.class);
        // The tap goes to the row's relativeLayout child, which opens the authorisation screen for
        // that seal.
        tap(row(seals, 0).findViewById(R.id.relativeLayout));
        SealAuthorizeActivity authorize = TestSupport.follow(seals, SealAuthorizeActivity.class);
        // The authorised company line is the format string filled with the enterprise name.
        assertEquals(authorize.getString(R.string.format_company_authorization, "丙公司"),
                text(authorize, R.id.tv_authorization_company));
        assertFalse(text(authorize, R.id.tv_seal_name).isEmpty());
    }

    @Test
    public void certificateDraftsOfDifferentActorAndEnterprisePairsStayApart() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn("13800000204");
        // actorId is changed on this user object below, so the store must read the actor from the
        // session's user info.
        UserInfo user = AccountSession.getInstance().loadUserInfo(main);
        // actor 1 with enterprise 23 and actor 12 with enterprise 3 have the same digits
        user.actorId = 1;
        // Saves a draft for actor 1 and enterprise 23. Asking actor 12 for enterprise 3 must find
        // nothing, so a key that joined "1" with "23" and "12" with "3" without a separator would
        // fail this test.
        EnterpriseCertStore.saveFinfo(main, 23, "A_1", "农业", "B_2", "50人以下");
        user.actorId = 12;
        assertFalse(EnterpriseCertStore.hasFinfo(main, 3));
    }
}
