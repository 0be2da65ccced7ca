/*
 * Drives the app's image-picking screens under Robolectric against a media store held in an
 * in-memory SQLite table. Each test starts from setUp, which starts the backend, grants
 * permissions, installs MediaStoreProvider under the media store authority and logs in a user.
 * picture() then writes real bitmap files and inserts their rows through the content resolver, so
 * the picker reads them as it would on a device. The picker tests follow the chat screen's photo
 * buttons to the intent it starts, launch the picker with that intent, tap grid cells and check
 * the "select_result" extra; the preview test also hands the preview's result back to the picker.
 * The last test taps the full-screen photo viewer and waits for it to finish.
 */
package com.pelmetia.contract.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.ui.activity.ChatActivity;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.TouchImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImagePreviewActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The multi-image picker over the device's pictures, its preview, the camera photo preview and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** The system's media store as far as the picker needs it: an images table in SQLite. */
    public static class MediaStoreProvider extends TestSupport.MediaScanner {
        /**
         * Set in onCreate; SQLiteDatabase.create(null) makes a database held only in memory, so
         * its rows go with the provider instance and a newly set up provider starts from an empty
         * table.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names are the values of MediaStore.Images.Media's DATA, DISPLAY_NAME,
            // DATE_ADDED and MIME_TYPE constants, with _id from BaseColumns, so rows written by
            // picture() and any query naming those constants meet the same columns.
            db.execSQL("create table images (_id integer primary key, _data text, _display_name text,"
                    + " date_added integer, mime_type text)");
            return true;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The URI is ignored: every media URI reads this one table. Projection, selection, its
            // arguments and sort order go to SQLite unchanged, with no grouping, so a requested
            // column the table lacks makes the query throw.
            return db.query("images", p, s, a, null, null, o);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Answers with the new row id appended to the insert URI: the first picture gives
            // EXTERNAL_CONTENT_URI plus "/1". A failed insert, where db.insert returns -1, gives
            // "/-1".
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }
    }

    /**
     * Logged-in screen from setUp; the tests use it as the Context for files, intents and the
     * content resolver.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        TestSupport.registerUser("13900000002", "abc12345");
        main = TestSupport.newUserLoggedIn("13900000001");
    }

    /** A small real picture file, added to the media store as a camera or download would. */
    private File picture(String name, Bitmap.CompressFormat format, String mime, long added) throws Exception {
        // Placed under the app's external files directory; a second call with the same name
        // overwrites the file but adds a second row.
        File file = new File(main.getExternalFilesDir(null), name);
        write(file, format);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.DATE_ADDED, added);
        v.put(MediaStore.Images.Media.MIME_TYPE, mime);
        // Goes through the resolver and so reaches MediaStoreProvider.insert; date_added alone
        // sets the newest-first order the picker tests expect.
        main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    private static void write(File file, Bitmap.CompressFormat format) throws Exception {
        // The directory may not exist yet, and FileOutputStream fails without it.
        file.getParentFile().mkdirs();
        // A 48 by 32 blue image is enough to decode as a picture; quality 90 applies to JPEG and
        // WEBP and is ignored for lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
    }

    /**
     * Opens a one-to-one chat with user "u1" from the logged-in screen; its media buttons are the
     * way into the picker.
     */
    private ChatActivity chat() {
        return TestSupport.launch(ChatActivity.class, new Intent(main, ChatActivity.class)
                .putExtra("chatType", ChatActivity.CHAT_TYPE_C2C).putExtra("userName", "u1"));
    }

    /** The grid cell at the position, as the grid shows it now. */
    private static View cell(GridView grid, int position) throws Exception {
        // The condition holds at once, so waitFor returns after its first check and the cell is
        // read from the grid as it then stands.
        TestSupport.waitFor(() -> true);
        return TestSupport.row(grid, position);
    }

    @Test
    public void pickerListsDevicePicturesAndHandsBackTheChosenOnes() throws Exception {
        // Dates 100, 300 and 200 for a, b and c give the grid order b, c, a; d (WEBP) and e (file
        // deleted, row kept) must both be left out, which the count of 4 below checks.
        String a = picture("a.jpg", Bitmap.CompressFormat.JPEG, "image/jpeg", 100).getAbsolutePath();
        String b = picture("b.png", Bitmap.CompressFormat.PNG, "image/png", 300).getAbsolutePath();
        String c = picture("c.jpg", Bitmap.CompressFormat.JPEG, "image/jpeg", 200).getAbsolutePath();
        picture("d.webp", Bitmap.CompressFormat.WEBP, "image/webp", 400);       // not a picker type
        assertTrue(picture("e.jpg", Bitmap.CompressFormat.JPEG, "image/jpeg", 500).delete()); // gone from disk

        ChatActivity chat = chat();
        TestSupport.tap(chat.findViewById(R.id.btn_media_pls));
        TestSupport.tap(chat.findViewById(R.id.tv_select_photo));
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        // 6 is the request code the chat screen uses for the picker; the copied intent lowers the
        // limit to 2 so the refusal can be reached with three pictures.
        assertEquals(6, started.requestCode);
        Intent limited = new Intent(started.intent).putExtra("max_select_count", 2);
        MultiImageSelectorActivity picker = TestSupport.launch(MultiImageSelectorActivity.class, limited);

        GridView grid = (GridView) picker.findViewById(R.id.grid);
        // the camera cell, then the pictures newest first
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 4 && grid.getChildCount() == 4);
        assertEquals(Arrays.asList(b, c, a), Arrays.asList(((me.nereo.multi_image_selector.model.Image) grid.getAdapter().getItem(1)).path,
                ((me.nereo.multi_image_selector.model.Image) grid.getAdapter().getItem(2)).path,
                ((me.nereo.multi_image_selector.model.Image) grid.getAdapter().getItem(3)).path));
        Button done = (Button) picker.findViewById(R.id.commit);
        // Nothing is chosen yet, so done starts disabled.
        assertFalse(done.isEnabled());

        // Cells 1 and 3 are b and a; the done label then reads chosen over limit.
        TestSupport.tap(cell(grid, 1));
        TestSupport.tap(cell(grid, 3));
        assertEquals("完成(2/2)", done.getText().toString());
        assertTrue(cell(grid, 3).findViewById(R.id.checkmark).isSelected());
        // the limit: a third one is refused
        TestSupport.tap(cell(grid, 2));
        assertEquals(picker.getString(R.string.mis_msg_amount_limit), ShadowToast.getTextOfLatestToast());
        assertFalse(cell(grid, 2).findViewById(R.id.checkmark).isSelected());
        // unselect one, pick the other instead
        TestSupport.tap(cell(grid, 1));
        // Tapping cell 1 again drops b, leaving only a.
        assertEquals("完成(1/2)", done.getText().toString());
        // Cell 2 is c, accepted now that only one is chosen.
        TestSupport.tap(cell(grid, 2));

        TestSupport.tap(done);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The paths come back in the order they were chosen, a before c, not in the grid's order
        // c, a.
        assertEquals(Arrays.asList(a, c), shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void previewUnselectsAndItsDoneFinishesThePicker() throws Exception {
        String a = picture("a.jpg", Bitmap.CompressFormat.JPEG, "image/jpeg", 100).getAbsolutePath();
        String b = picture("b.jpg", Bitmap.CompressFormat.JPEG, "image/jpeg", 200).getAbsolutePath();
        ChatActivity chat = chat();
        TestSupport.tap(chat.findViewById(R.id.btn_media_pls));
        TestSupport.tap(chat.findViewById(R.id.tv_select_photo));
        MultiImageSelectorActivity picker = TestSupport.launch(MultiImageSelectorActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent);
        GridView grid = (GridView) picker.findViewById(R.id.grid);
        // Camera cell plus b (date 200) and a (date 100).
        TestSupport.waitFor(() -> grid.getChildCount() == 3);

        // nothing chosen: preview does not open
        while (shadowOf(picker).getNextStartedActivityForResult() != null) { }
        TestSupport.tap(picker.findViewById(R.id.preview));
        assertEquals(null, shadowOf(picker).peekNextStartedActivityForResult());
        // Cell 1 is b and cell 2 is a; b is chosen first, so it becomes the preview's first page.
        TestSupport.tap(cell(grid, 1));
        TestSupport.tap(cell(grid, 2));
        TestSupport.tap(picker.findViewById(R.id.preview));
        ShadowActivity.IntentForResult open = shadowOf(picker).getNextStartedActivityForResult();
        MultiImagePreviewActivity preview = TestSupport.launch(MultiImagePreviewActivity.class, open.intent);
        TextView amount = (TextView) preview.findViewById(R.id.tv_amount);
        assertEquals("1/2", amount.getText().toString());
        assertEquals("1", ((TextView) preview.findViewById(R.id.checkIndex)).getText().toString());
        // the first page is unselected; its page stays and the picker's choice is untouched until done
        TestSupport.tap(preview.findViewById(R.id.ll_selected));
        assertFalse(preview.findViewById(R.id.checkmark).isSelected());
        // The limit reads 9 here because the chat's intent was passed on unchanged, unlike in the
        // first test.
        assertEquals("完成(1/9)", ((Button) preview.findViewById(R.id.commit)).getText().toString());
        ((android.support.v4.view.ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", amount.getText().toString());
        // a is now the only chosen picture, so its index is 1.
        assertEquals("1", ((TextView) preview.findViewById(R.id.checkIndex)).getText().toString());
        // The grid still marks both, so the preview's change reaches the picker only through its
        // result.
        assertTrue(cell(grid, 1).findViewById(R.id.checkmark).isSelected() && cell(grid, 2).findViewById(R.id.checkmark).isSelected());

        TestSupport.tap(preview.findViewById(R.id.commit));
        assertTrue(preview.isFinishing());
        // Hands the preview's result code and intent to the picker as if the preview had returned
        // to it; the picker then finishes with that choice.
        shadowOf(picker).receiveResult(open.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Only a remains: b was the first page, the one unselected.
        assertEquals(Arrays.asList(a), shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void aTapOnTheViewedPhotoClosesTheViewer() throws Exception {
        TouchImageViewActivity viewer = TestSupport.launch(TouchImageViewActivity.class,
                new Intent(main, TouchImageViewActivity.class).putExtra(TouchImageViewActivity.EXTRA_RES_KEY, R.mipmap.photo_one));
        View photo = TestSupport.onScreen(viewer.findViewById(R.id.iv_trans_screen));
        assertFalse(viewer.isFinishing());
        long t = SystemClock.uptimeMillis();
        // The centre of the photo, so the touch lands on it whatever size it was laid out at.
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        // A down and an up at the same point 50 ms apart, with no move between them, make a tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The viewer may finish some time after the tap, so the test waits for it rather than
        // checking at once.
        TestSupport.waitFor(viewer::isFinishing);
    }
}
