/*
 * Robolectric tests cover the main screen and the settings screen of a logged-in user. One test
 * checks that the selected tab survives recreation and that each tab shows only its own header. It
 * then checks that unread IM messages raise the badge, and that the back key first closes the
 * contract menu and only finishes the screen on a later press. The other test fills the cache,
 * checks its size and clearing, opens the about and service pages, and logs out, checking the
 * session, the stored login and the login screen. The package-visible helpers press back, confirm
 * the latest dialog, pop started intents and read private fields.
 */
package com.pelmetia.contract.account;

import static com.pelmetia.contract.TestSupport.snack;
import static com.pelmetia.contract.account.ProfileAndFeedbackTest.openSettings;
import static com.pelmetia.contract.account.StartAndLoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.account.AccountSession;
import app.account.AccountStorage;
import app.popup.ContractMenuPopup;
import app.util.FileUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.ui.activity.GuideActivity;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.SettingAboutUSignActivity;
import com.pelmetia.contract.ui.activity.SettingActivity;
import com.pelmetia.contract.ui.activity.SettingServiceProActivity;
import com.pelmetia.contract.ui.activity.ShareInviteActivity;
import com.pelmetia.contract.ui.activity.UserLoginActivity;
import com.tencent.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The main screen's tabs, badge, menu and back key; the settings screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainAndSettingsTest {

    /**
     * Before every test: backend started and permissions granted.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    @Test
    public void theMainScreenSwitchesTabsShowsUnreadMessagesAndLeavesOnTwoBacks() throws Exception {
        MainActivity first = TestSupport.newUserLoggedIn("13700000001");
        // the tab shown stays when the system recreates the screen
        TestSupport.tap(first.findViewById(R.id.tv_mine));
        // recreate returns the new instance; the mine tab tapped on the old one must still be
        // selected there.
        MainActivity main = TestSupport.recreate(first);
        assertTrue(main.findViewById(R.id.tv_mine).isSelected());
        ViewGroup headers = (ViewGroup) main.findViewById(R.id.fl_main_top);
        // Child j of fl_main_top is taken to be the header of tabs[j]; the check below depends on
        // that order.
        int[] tabs = {R.id.tv_usgin, R.id.tv_contract, R.id.tv_uxin, R.id.tv_mine};
        // Going from last to first means the first tap lands on tv_mine, which is already
        // selected, and the loop ends on tv_usgin.
        for (int i = tabs.length - 1; i >= 0; i--) {
            TestSupport.tap(main.findViewById(tabs[i]));
            // An always-true condition gives waitFor a single pass after the tap, as after other
            // taps in this file.
            TestSupport.waitFor(() -> true);
            for (int j = 0; j < tabs.length; j++) {
                // For selected tab i, exactly header i is visible and exactly tab i is selected.
                assertEquals("tab " + i + " header " + j, i == j, headers.getChildAt(j).getVisibility() == View.VISIBLE);
                assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
            }
        }
        assertTrue(main.findViewById(R.id.layout_frame).isShown());

        // Two text messages from one peer should make the unread badge read 2.
        TIMManager.receiveText("u99999", "hello");
        TIMManager.receiveText("u99999", "again");
        TestSupport.waitFor(() -> main.findViewById(R.id.tv_msg_num).getVisibility() == View.VISIBLE
                && "2".equals(text(main, R.id.tv_msg_num)));

        TestSupport.tap(main.findViewById(R.id.tv_contract));
        TestSupport.tap(main.findViewById(R.id.iv_contract_edit));
        // The menu is read from the screen's private popupDialog field.
        ContractMenuPopup menu = ReflectionField.get(main, "popupDialog");
        assertTrue(menu.isShowing());
        pressBack(main);
        // With the menu open, the first back only closes the menu.
        assertFalse("back closes the menu first", menu.isShowing());
        assertFalse(main.isFinishing());
        // The next back leaves the screen running; only the one after it finishes it.
        pressBack(main);
        assertFalse(main.isFinishing());
        pressBack(main);
        TestSupport.waitFor(main::isFinishing);
    }

    @Test
    public void settingsShowAndClearTheCacheOpenAboutAndTheServicePagesAndLogOut() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn("13700000002");
        // 1536 × 1024 = 1,572,864 bytes, which is 1.5 × 1024 × 1024, so the cache should read
        // "1.5M".
        File pdf = new File(FileUtils.getDirectory(main, "contract_pdf"), "old.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(new byte[1536 * 1024]);
        }
        SettingActivity settings = openSettings(main);
        // The size is polled because the screen fills it in after opening.
        TestSupport.waitFor(() -> "1.5M".equals(text(settings, R.id.tv_cache)));

        TestSupport.tap(settings.findViewById(R.id.rl_clear_cache));
        // Confirms the clear-cache dialog.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> "0.0M".equals(text(settings, R.id.tv_cache))
                && settings.getString(R.string.cache_clear_complete).equals(snack(settings)));
        // Clearing must delete the file itself, not just reset the label.
        assertFalse(pdf.exists());

        TestSupport.tap(settings.findViewById(R.id.tv_about_usign));
        SettingAboutUSignActivity about = TestSupport.follow(settings, SettingAboutUSignActivity.class);
        assertTrue(text(about, R.id.tv_version).endsWith("1.0"));
        TestSupport.tap(about.findViewById(R.id.tv_welcome));
        // started pops the intent this tap queued, so the next check sees the intent of the
        // following tap.
        assertEquals(GuideActivity.class.getName(), started(about).getComponent().getClassName());
        TestSupport.tap(about.findViewById(R.id.iv_forward));
        assertEquals(ShareInviteActivity.class.getName(), started(about).getComponent().getClassName());

        // Each pair is the view to tap and the "action" extra it must send: 1 opens the user
        // agreement, 2 the privacy page.
        int[][] pages = {{R.id.tv_user_protocol, 1}, {R.id.tv_privacy_protocol, 2}};
        for (int[] page : pages) {
            TestSupport.tap(settings.findViewById(page[0]));
            // peek leaves the intent queued, so TestSupport.follow can still take it on the next
            // line.
            Intent open = shadowOf(settings).peekNextStartedActivity();
            assertEquals(page[1], open.getIntExtra("action", -1));
            SettingServiceProActivity web = TestSupport.follow(settings, SettingServiceProActivity.class);
            // The shadow WebView records the last URL it was told to load.
            String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
            assertTrue(url, url.contains(page[1] == 1 ? "user_agreement" : "Privacy_protection"));
            TestSupport.tap(web.findViewById(R.id.tv_back));
            // The page's own back view must finish it.
            assertTrue(web.isFinishing());
        }

        TestSupport.tap(settings.findViewById(R.id.btn_logon));
        // Confirms the logout dialog.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(settings::isFinishing);
        assertFalse(AccountSession.getInstance().hasDetailFirst());
        // Logout resets the stored login to loginType -1 with an empty access token.
        assertEquals(-1, AccountStorage.loadLogin(settings).loginType);
        assertEquals("", AccountStorage.loadLogin(settings).accessToken);
        // The application's shadow sees intents started from any context. The loop drops others
        // until it meets UserLoginActivity, and null means none is left.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !UserLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("the login screen opens", next != null);
    }

    /**
     * Removes and returns this activity's next started intent, or null if none is left.
     */
    static Intent started(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Sends the down and up events of the back key straight to the activity, then gives waitFor
     * one pass.
     */
    static void pressBack(android.app.Activity a) throws Exception {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestSupport.waitFor(() -> true);
    }

    /**
     * Casts the latest dialog to android.app.AlertDialog, so it fails if the latest dialog is
     * another kind. which is a DialogInterface.BUTTON_ constant.
     */
    static void clickLatestDialog(int which) throws Exception {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> true); // the dialog is laid out
        TestSupport.tap(((AlertDialog) d).getButton(which));
        TestSupport.waitFor(() -> true);
    }

    /** Reads a field the screen keeps (the popup it shows). */
    static final class ReflectionField {
        @SuppressWarnings("unchecked")
        static <T> T get(Object o, String name) {
            // ReflectionHelpers reads the field even if private. The unchecked cast to T only
            // fails where the caller uses the value as a type it is not.
            return (T) org.robolectric.util.ReflectionHelpers.getField(o, name);
        }
    }
}
