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
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.TestSupport;
import com.pelmetia.contract.ui.activity.ChatActivity;
import com.pelmetia.contract.ui.activity.MainActivity;
import com.pelmetia.contract.ui.activity.PhotoPreviewActivity;
import com.pelmetia.contract.ui.activity.TouchImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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
@Config(qualifiers = "h2000dp")
public class ImagePickerTest {

    /**
     * The system's media store as far as the picker and a camera need it: an images table in SQLite;
     * camera outputs are scanned as by MediaScanner.
     */
    public static class MediaStoreProvider extends TestSupport.MediaScanner {
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key, _data text, _display_name text,"
                    + " date_added integer, mime_type text)");
            return true;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return db.query("images", p, s, a, null, null, o);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }
    }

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
        File file = new File(main.getExternalFilesDir(null), name);
        write(file, format);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.DATE_ADDED, added);
        v.put(MediaStore.Images.Media.MIME_TYPE, mime);
        main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    private static void write(File file, Bitmap.CompressFormat format) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
    }

    private ChatActivity chat() {
        return TestSupport.launch(ChatActivity.class, new Intent(main, ChatActivity.class)
                .putExtra("chatType", ChatActivity.currentChatType).putExtra("userName", "u1"));
    }

    /** The grid cell at the position, as the grid shows it now. */
    private static View cell(GridView grid, int position) throws Exception {
        TestSupport.waitFor(() -> true);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void pickerListsDevicePicturesAndHandsBackTheChosenOnes() throws Exception {
        String a = picture("a.jpg", Bitmap.CompressFormat.JPEG, "image/jpeg", 100).getAbsolutePath();
        String b = picture("b.png", Bitmap.CompressFormat.PNG, "image/png", 300).getAbsolutePath();
        String c = picture("c.jpg", Bitmap.CompressFormat.JPEG, "image/jpeg", 200).getAbsolutePath();
        picture("d.webp", Bitmap.CompressFormat.WEBP, "image/webp", 400);       // not a picker type
        assertTrue(picture("e.jpg", Bitmap.CompressFormat.JPEG, "image/jpeg", 500).delete()); // gone from disk

        ChatActivity chat = chat();
        chat.findViewById(R.id.btn_media_pls).performClick();
        chat.findViewById(R.id.tv_select_photo).performClick();
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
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
        assertFalse(done.isEnabled());

        cell(grid, 1).performClick();
        cell(grid, 3).performClick();
        assertEquals("完成(2/2)", done.getText().toString());
        assertTrue(cell(grid, 3).findViewById(R.id.checkmark).isSelected());
        // the limit: a third one is refused
        cell(grid, 2).performClick();
        assertEquals(picker.getString(R.string.mis_msg_amount_limit), ShadowToast.getTextOfLatestToast());
        assertFalse(cell(grid, 2).findViewById(R.id.checkmark).isSelected());
        // unselect one, pick the other instead
        cell(grid, 1).performClick();
        assertEquals("完成(1/2)", done.getText().toString());
        cell(grid, 2).performClick();

        done.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(a, c), shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void previewUnselectsAndItsDoneFinishesThePicker() throws Exception {
        String a = picture("a.jpg", Bitmap.CompressFormat.JPEG, "image/jpeg", 100).getAbsolutePath();
        String b = picture("b.jpg", Bitmap.CompressFormat.JPEG, "image/jpeg", 200).getAbsolutePath();
        ChatActivity chat = chat();
        chat.findViewById(R.id.btn_media_pls).performClick();
        chat.findViewById(R.id.tv_select_photo).performClick();
        MultiImageSelectorActivity picker = TestSupport.launch(MultiImageSelectorActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent);
        GridView grid = (GridView) picker.findViewById(R.id.grid);
        TestSupport.waitFor(() -> grid.getChildCount() == 3);

        // nothing chosen: preview does not open
        while (shadowOf(picker).getNextStartedActivityForResult() != null) { }
        picker.findViewById(R.id.preview).performClick();
        assertEquals(null, shadowOf(picker).peekNextStartedActivityForResult());
        cell(grid, 1).performClick();
        cell(grid, 2).performClick();
        picker.findViewById(R.id.preview).performClick();
        ShadowActivity.IntentForResult open = shadowOf(picker).getNextStartedActivityForResult();
        MultiImagePreviewActivity preview = TestSupport.launch(MultiImagePreviewActivity.class, open.intent);
        TextView amount = (TextView) preview.findViewById(R.id.tv_amount);
        assertEquals("1/2", amount.getText().toString());
        assertEquals("1", ((TextView) preview.findViewById(R.id.checkIndex)).getText().toString());
        // the first page is unselected; its page stays and the picker's choice is untouched until done
        preview.findViewById(R.id.ll_selected).performClick();
        assertFalse(preview.findViewById(R.id.checkmark).isSelected());
        assertEquals("完成(1/9)", ((Button) preview.findViewById(R.id.commit)).getText().toString());
        ((android.support.v4.view.ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", amount.getText().toString());
        assertEquals("1", ((TextView) preview.findViewById(R.id.checkIndex)).getText().toString());
        assertTrue(cell(grid, 1).findViewById(R.id.checkmark).isSelected() && cell(grid, 2).findViewById(R.id.checkmark).isSelected());

        preview.findViewById(R.id.commit).performClick();
        assertTrue(preview.isFinishing());
        shadowOf(picker).receiveResult(open.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(a), shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void cameraPhotoIsPreviewedAndSentAtOriginalSize() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ChatActivity chat = chat();
        chat.findViewById(R.id.btn_media_pls).performClick();
        chat.findViewById(R.id.tv_start_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = "file".equals(output.getScheme()) ? new File(output.getPath())
                : TestSupport.MediaScanner.file(output);
        write(photo, Bitmap.CompressFormat.JPEG);
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);

        PhotoPreviewActivity preview = TestSupport.follow(chat, PhotoPreviewActivity.class);
        TextView size = (TextView) preview.findViewById(R.id.tv_orig_size);
        assertEquals(View.GONE, size.getVisibility());
        CheckBox original = (CheckBox) preview.findViewById(R.id.cb_original);
        original.performClick();
        assertEquals(View.VISIBLE, size.getVisibility());
        assertTrue(size.getText().toString().startsWith("("));
        original.performClick();
        assertEquals(View.GONE, size.getVisibility());
        original.performClick();
        preview.findViewById(R.id.tv_confirm).performClick();
        assertTrue(preview.isFinishing());
        Intent back = shadowOf(preview).getResultIntent();
        assertTrue(back.getBooleanExtra("pic_org", false));
        assertEquals(photo.getAbsolutePath(), back.getStringExtra("filePath"));
    }

    @Test
    public void aTapOnTheViewedPhotoClosesTheViewer() throws Exception {
        TouchImageViewActivity viewer = TestSupport.launch(TouchImageViewActivity.class,
                new Intent(main, TouchImageViewActivity.class).putExtra(TouchImageViewActivity.EXTRA_RES_KEY, R.mipmap.photo_one));
        View photo = viewer.findViewById(R.id.iv_trans_screen);
        assertTrue(photo.getWidth() > 0);
        assertFalse(viewer.isFinishing());
        long t = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.waitFor(viewer::isFinishing);
    }
}
