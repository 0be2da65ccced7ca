/*
 * Covers three ways of creating a contract in the app: from picked images, from a template edited
 * in a web page, and from a PDF shared by another app. It also checks the app's own composition of
 * a PDF from five images. Each creation test ends on the sign screen and then queries the backend
 * for DRAFT contracts with the user's token, expecting a draft with the given name. Helpers open
 * the create menu through the contract tab's popup, read row names, simulate a drag, write small
 * images into the cache, and find views by exact text or by tag.
 */
package com.pelmetia.contract.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PDFContractEditActivity;
import com.pelmetia.contract.ui.activity.UCloudActivity;
import com.pelmetia.contract.ui.activity.PDFContractCreateImgActivity;
import com.pelmetia.contract.ui.activity.PDFContractSignActivity;
import com.pelmetia.contract.ui.activity.TouchImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.account.AccountSession;
import app.anim.PdfComposeTest;
import app.util.FileUtils;
import app.popup.ContractMenuPopup;

/** Creating a contract: from images, from a shared file, from a template. */
@RunWith(RobolectricTestRunner.class)
public class CreateContractTest {

    static final String ME = "13900000011";

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    @Test
    public void picksSortsRemovesAndPreviewsImagesThenBuildsTheContractPdf() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn(ME);
        // Menu item 2 opens the image-based creation screen.
        PDFContractCreateImgActivity create = fromMenu(main, 2, PDFContractCreateImgActivity.class);

        // the image picker opens by itself on the empty list
        TestSupport.waitFor(() -> shadowOf(create).peekNextStartedActivityForResult() != null);
        // The picker's result is faked with three files written to the cache, one of them JPEG,
        // handed back under select_result.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(image("first.png", 0xFFFF0000),
                image("second.jpg", 0xFF00FF00), image("third.png", 0xFF0000FF)));
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        ListView list = (ListView) create.findViewById(android.R.id.list);
        // The list has four children for three images; the child without tv_file_name is skipped
        // by names.
        TestSupport.waitFor(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("first.png", "second.jpg", "third.png"), names(list));

        // Dragging row 0 onto row 2 moves first.png to the end: first, second, third becomes
        // second, third, first.
        drag(list, 0, 2);
        assertEquals(Arrays.asList("second.jpg", "third.png", "first.png"), names(list));

        // A long press on row 1 (third.png) asks for confirmation, and the positive button removes
        // it.
        TestSupport.longTap(TestSupport.row(list, 1));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("second.jpg", "first.png"), names(list));

        // Tapping an image starts the full-screen viewer; clearing that intent lets the later peek
        // see only the sign screen.
        TestSupport.tapItem(list, 0);
        Intent show = shadowOf(create).getNextStartedActivity();
        assertEquals(TouchImageViewActivity.class.getName(), show.getComponent().getClassName());
        shadowOf(create).clearNextStartedActivities();

        TestSupport.tap(create.findViewById(R.id.tv_sign_sealed));
        TestSupport.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        PDFContractSignActivity sign = TestSupport.follow(create, PDFContractSignActivity.class);

        // The composed PDF has one page per remaining image, two here, and the draft is named
        // after the first image in the list.
        File pdf = cached(create).listFiles()[0];
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        assertEquals(2, reader.getNumberOfPages());
        String token = app.account.AccountSession.getInstance().getDetailFirst();
        String rows = TestSupport.call(token, "api/app/selectContractByStatus", "status=DRAFT").toString();
        assertTrue(rows, rows.contains("\"name\":\"second.jpg\""));
    }

    @Test
    public void aCommonTemplateIsEditedInTheWebPageAndBecomesAContract() throws Exception {
        MainActivity main = TestSupport.newUserLoggedIn(ME);
        UCloudActivity cloud = fromMenu(main, 0, UCloudActivity.class);
        ViewPager pager = (ViewPager) cloud.findViewById(R.id.view_pager);
        // Taps the second tab. The pager counts as switched once its scroll reaches one page
        // width, and the template name must also be shown.
        TestSupport.tap(((ViewGroup) ((ViewGroup) cloud.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1));
        ContractListTest.drawnUntil(cloud, () -> pager.getScrollX() == pager.getWidth() && named(cloud, "劳动合同") != null);
        TestSupport.tap(named(cloud, "劳动合同"));
        PDFContractEditActivity edit = TestSupport.follow(cloud, PDFContractEditActivity.class);

        WebView web = (WebView) edit.findViewById(R.id.web_view);
        // The edit screen loads the template HTML by tid, with an Authorization header of bearer
        // plus the user's token.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("getTempleHtml?tid="));
        String auth = shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization");
        assertEquals("bearer " + AccountSession.getInstance().getDetailFirst(), auth);
        // Robolectric does not run the page, so the end of the load is signalled by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);

        TestSupport.tap(edit.findViewById(R.id.tv_next_step));
        // Next asks the page for its HTML through JavaScript; the test answers by calling the
        // jsObj bridge method with sample HTML, as the page would.
        assertEquals("javascript:getHtmlByAndroid()", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
        java.lang.reflect.Method call = bridge.getClass().getMethod("HtmltoClient", String.class);
        // The bridge method is reached by reflection on the object's runtime class, so access
        // checks are switched off first.
        call.setAccessible(true);
        call.invoke(bridge, "<h1>劳动合同</h1><p>甲方：张三</p>");
        TestSupport.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        TestSupport.follow(edit, PDFContractSignActivity.class);
        String rows = TestSupport.call(AccountSession.getInstance().getDetailFirst(), "api/app/selectContractByStatus",
                "status=DRAFT").toString();
        assertTrue(rows, rows.contains("\"name\":\"劳动合同\""));
    }

    @Test
    public void aPdfSharedFromAnotherAppBecomesAContract() throws Exception {
        TestSupport.newUserLoggedIn(ME);
        // a name with two dots: the contract keeps the whole base name
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "借款协议.v2.pdf");
        com.lowagie.text.Document doc = new com.lowagie.text.Document();
        com.lowagie.text.pdf.PdfWriter.getInstance(doc, new FileOutputStream(file));
        doc.open();
        doc.add(new com.lowagie.text.Paragraph("loan"));
        doc.close();
        // Shares the file into the app as another app's send would; the app then goes on to the
        // sign screen.
        MainActivity main = TestSupport.shareToApp(file, "application/pdf");
        TestSupport.awaitStarted(main, PDFContractSignActivity.class);
        String rows = TestSupport.call(AccountSession.getInstance().getDetailFirst(), "api/app/selectContractByStatus",
                "status=DRAFT").toString();
        assertTrue(rows, rows.contains("\"name\":\"借款协议.v2\""));
    }

    /** Opens the create menu of the 合同 tab's header and taps its item (0 templates, 2 photos). */
    static <T extends Activity> T fromMenu(MainActivity main, int item, Class<T> screen) throws Exception {
        // Switches to the 合同 tab first, since the edit icon sits in its header.
        TestSupport.tap(main.findViewById(R.id.tv_contract));
        TestSupport.tap(main.findViewById(R.id.iv_contract_edit));
        // The popup is read from MainActivity's popupDialog field; its items are told apart by a
        // tag under tv_content that equals the item index.
        ContractMenuPopup menu = ReflectionHelpers.getField(main, "popupDialog");
        TestSupport.waitFor(() -> tagged(menu.getContentView(), R.id.tv_content, item) != null);
        TestSupport.tap(tagged(menu.getContentView(), R.id.tv_content, item));
        return TestSupport.follow(main, screen);
    }

    /** The view showing exactly this text. */
    static View named(Activity activity, String text) {
        // findViewsWithText also matches on part of the text, ignoring case, hence the exact
        // comparison; views not shown are skipped, so a hidden page's view is not chosen.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        }
        return null;
    }

    /** A small real image file in the app's cache, as a picker or another app would hand over. */
    static String image(String name, int color) throws Exception {
        // A 60 by 80 bitmap of one color; names ending in .jpg are written as JPEG, all others as
        // PNG, at quality 90.
        Bitmap bmp = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        }
        return f.getAbsolutePath();
    }

    static ArrayList<String> names(ListView list) {
        ArrayList<String> out = new ArrayList<>();
        // Only the children currently laid out are read, and children without tv_file_name are
        // left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_file_name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    /** Presses on one row and lets go on another, as the drag handle would. */
    static void drag(ListView list, int from, int to) throws Exception {
        View a = list.getChildAt(from), b = list.getChildAt(to);
        // All three events share one down time; the move and the up land 5 px below the target
        // row's top, 300 and 400 ms later.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, a.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 10, b.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 10, b.getTop() + 5, 0));
        TestSupport.waitFor(() -> true);
    }

    /**
     * Depth-first search for the first view whose tag under key equals value; the root itself is
     * checked first, and value must not be null.
     */
    static View tagged(View root, int key, Object value) {
        if (value.equals(root.getTag(key))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = tagged(((ViewGroup) root).getChildAt(i), key, value);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The folder where the screens keep contract PDFs. */
    static File cached(Activity activity) {
        // Uses the external cache when the activity has one, else the internal cache.
        File base = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        return new File(base, "contract_pdf");
    }

    @Test
    public void composeTestPdfWritesAPageForEachOfTheAppsFiveImages() throws Exception {
        // FileUtils.getFile gives the path that composeTestPdf is then checked to have written.
        File pdf = FileUtils.getFile(RuntimeEnvironment.getApplication(), "pdftest", "compoundImg3.pdf");
        PdfComposeTest.composeTestPdf(RuntimeEnvironment.getApplication());
        // Five pages, one for each image composed.
        assertEquals(5, new PdfReader(pdf.getAbsolutePath()).getNumberOfPages());
    }
}
