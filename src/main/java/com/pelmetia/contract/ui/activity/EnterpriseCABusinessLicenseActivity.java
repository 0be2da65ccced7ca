/*
 * Lets the user enter a business license number, either empty or exactly 18 characters, and attach
 * a license photo from the camera or the gallery, then stores both with EnterpriseCertStore. A new
 * photo is first written to photoFile in the take.photo directory. saveLicense then moves it into
 * ep.ca.img under a name prefixed by the license id. onBackPressed, which every exit path goes
 * through, deletes the camera temp file and clears take.photo. Camera and gallery access each pass
 * a runtime permission check, and a grant re-enters openCamera or openGallery. The click, touch,
 * focus, layout, text and dialog listeners are helper classes that call the package-level methods
 * here.
 */
package com.pelmetia.contract.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.account.EnterpriseCertStore;
import app.base.BaseActivity;
import app.util.BitmapUtils;
import app.util.EventBus;
import app.util.FileUtils;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.widgets.ImageViewRecycle;
import com.pelmetia.contract.widgets.ListAlertDialog;

import java.io.File;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Edits the business license number and photo for the license id held in EventBus slot 15.
 */
public class EnterpriseCABusinessLicenseActivity extends BaseActivity {
    LinearLayout blankLayout;
    EditText businessNumEdit;
    ImageView deleteNumView;
    FrameLayout idcardFrontLayout;

    /**
     * The photo most recently picked or taken, set by createPhotoFile. hasPhoto requires it to be
     * a non-empty file, and saveLicense moves it.
     */
    File photoFile;
    /**
     * Temp file given to the camera app as EXTRA_OUTPUT. If the field is null when the result
     * arrives, onActivityResult creates it again with the same name.
     */
    private File cameraFile;
    private long licenseId;
    /**
     * The photo stored earlier for this license, from getBlUrl. It only decides what initData
     * displays.
     */
    private File savedFile;

    /**
     * Disk and memory caching are off, so a new photo written to the same path is loaded fresh
     * instead of coming from a cache.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(false).cacheInMemory(false).build();
    private final String tempFileName = "temp.jpg";
    private final String photoFileName = "epBusiLImg.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The -1L default means no license id. The screen then closes without setting a layout.
        licenseId = (Long) EventBus.get(15, -1L);
        if (-1 == licenseId) {
            onBackPressed();
        } else {
            setContentView(R.layout.activity_enterprise_ca_business_license);
            initView();
            initData();
        }
    }

    @Override
    protected void initView() {
        blankLayout = (LinearLayout) findViewById(R.id.ll_blank);
        blankLayout.setOnTouchListener(new BusinessLicenseTouchListener(this));
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_save).setOnClickListener(clickListener);
        businessNumEdit = (EditText) findViewById(R.id.et_business_num);
        businessNumEdit.setOnFocusChangeListener(
                new BusinessLicenseFocusListener(this));
        deleteNumView = (ImageView) findViewById(R.id.iv_num_delete);
        deleteNumView.setOnClickListener(clickListener);
        View view = findViewById(R.id.iv_examples1);
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new BusinessLicenseLayoutListener(this, view));
        view.setOnClickListener(clickListener);
        idcardFrontLayout = (FrameLayout) findViewById(R.id.fl_idcard_front);
        idcardFrontLayout.setOnClickListener(clickListener);

        businessNumEdit.addTextChangedListener(
                new BusinessLicenseTextWatcher(this));
        deleteNumView.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        // The stored number is read twice: once for the text, and once to put the cursor at its
        // end.
        businessNumEdit.setText(EnterpriseCertStore.getBlNum(this, licenseId));
        businessNumEdit.setSelection(
                EnterpriseCertStore.getBlNum(this, licenseId).length());
        String licenseUrl = EnterpriseCertStore.getBlUrl(this, licenseId);
        // An empty stored path leaves savedFile null, which hasSavedPhoto treats as no photo.
        if (!TextUtils.isEmpty(licenseUrl)) {
            savedFile = new File(licenseUrl);
        }

        if (hasSavedPhoto()) {
            String filePath = ImageDownloader.Scheme.FILE.wrap(licenseUrl);
            ImageLoader.getInstance().displayImage(filePath,
                    (ImageViewRecycle) idcardFrontLayout.getChildAt(0),
                    imageOptions);
            // Child 0 of the frame is the image view. Child 1 is shown only while there is no
            // photo.
            idcardFrontLayout.getChildAt(1).setVisibility(View.GONE);
        } else {
            idcardFrontLayout.getChildAt(1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Field initialisers run when the instance is built, so this listener is ready before onCreate
     * calls initView, even though it is declared below it.
     */
    private View.OnClickListener clickListener = new BusinessLicenseClickListener(this);

    /**
     * After trimming, an empty number passes, and any length other than 18 shows a snackbar and
     * fails. For example, "" gives true, 17 characters give false, and 18 give true.
     */
    final boolean validateNumber() {
        String businessNum = businessNumEdit.getText().toString().trim();
        boolean isBusinessNumValid;
        if (businessNum.length() > 0 && businessNum.length() != 18) {
            showPromptSnackbar(R.string.business_license_correct_number);
            isBusinessNumValid = false;
        } else {
            isBusinessNumValid = true;
        }
        return isBusinessNumValid;
    }

    private void showPromptSnackbar(int stringId) {
        ToastUtils.showSnackbarResource(businessNumEdit, stringId);
    }

    /**
     * A new photo is moved to ep.ca.img as licenseId + "_epBusiLImg.jpg", so license 42 gives
     * 42_epBusiLImg.jpg. Without a new photo, null is stored as the file.
     */
    final void saveLicense() {
        if (validateNumber()) {
            String businessNum = businessNumEdit.getText().toString().trim();
            File file = null;
            if (hasPhoto()) {
                file = FileUtils.getFile(this, "ep.ca.img", licenseId + "_" + photoFileName);
                photoFile.renameTo(file);
            }

            EnterpriseCertStore.saveBlInfo(this, licenseId, businessNum, file);
            onBackPressed();
        }
    }

    final void showSelectDialog() {
        String[] stringArray;

        // With a photo present the update_head_select3 items are offered, otherwise
        // update_head_select. BusinessLicenseItemSelectListener handles the pick.
        if (hasPhoto()) {
            stringArray = getResources()
                    .getStringArray(R.array.update_head_select3);
        } else {
            stringArray = getResources()
                    .getStringArray(R.array.update_head_select);
        }

        ListAlertDialog.ListDialogBuilder builder = new ListAlertDialog.ListDialogBuilder(this, 0)
                .setTitle(R.string.upload_business_license)
                .setItems(stringArray)
                .setItemSelectListener(new BusinessLicenseItemSelectListener(this));
        ListAlertDialog dialog = new ListAlertDialog(builder);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result except cancel is handled. Request code 1 comes from openCamera, and codes 3
        // and 4 come from openGallery.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 1) {
                if (cameraFile == null) {
                    cameraFile = FileUtils.createFile(this, tempFileName);
                }
                if (cameraFile != null) {
                    // The camera output is moved into the take.photo file, and its EXIF
                    // orientation is read. Only a flipped or rotated image is decoded, corrected
                    // and saved back over the same file.
                    File file = createPhotoFile();
                    if (file != null) {
                        cameraFile.renameTo(file);
                        String path = file.getAbsolutePath();
                        BitmapUtils.ExifOrientation bitmap = BitmapUtils
                                .readExifOrientation(path);

                        if (bitmap.flipHorizontal
                                || bitmap.rotationDegrees > 0) {
                            android.graphics.Bitmap bm = BitmapUtils
                                    .applyExifOrientation(
                                            BitmapFactory.decodeFile(path),
                                            bitmap);

                            if (bm != null) {
                                BitmapUtils.saveBitmap(bm, file);
                                // The corrected bitmap is recycled once it is written, releasing
                                // its pixels.
                                bm.recycle();
                            }
                        }

                        refreshImage();
                    }
                }
            } else if (requestCode == 3) {
                if (data.getData() != null) {
                    // The returned URI is resolved to a file path through FileUtils, as under
                    // code 4.
                    String _path = FileUtils.getFilePath(this, data.getData());
                    File imageFile = new File(_path);
                    // A file of length 0 is ignored, so the previous photo stays.
                    if (imageFile != null && imageFile.length() > 0) {
                        File dstFile = createPhotoFile();
                        FileUtils.copyFile(imageFile, dstFile);
                        refreshImage();
                    }
                }
            } else if (requestCode == 4) {
                if (data.getData() != null) {
                    String path = FileUtils.getFilePath(this, data.getData());
                    // Only code 4 returns early when the URI cannot be resolved to a path.
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    File imageFile = new File(path);
                    if (imageFile != null && imageFile.length() > 0) {
                        File dstFile = createPhotoFile();
                        FileUtils.copyFile(imageFile, dstFile);
                        refreshImage();
                    }
                }
            }
        }
    }

    /**
     * Called with the same arguments every time, so each new photo replaces the last one.
     * photoFile changes only when FileUtils returns a file.
     */
    private File createPhotoFile() {
        File file = FileUtils.getFile(this, "take.photo", photoFileName);
        if (file != null) {
            photoFile = file;
        }
        return file;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @android.support.annotation.NonNull String permissions[], @android.support.annotation.NonNull int[] grantResults) {
        // 110 and 101 are the request codes passed by openCamera and openGallery. After a grant,
        // the same method is called again and now passes its permission check.
        switch (requestCode) {
            case 110:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtils.showSnackbarResource(businessNumEdit,
                            R.string.desc_check_application_for_photo);
                }
                return;
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    ToastUtils.showSnackbarResource(businessNumEdit,
                            R.string.permission_read_storage_rationale);
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    final void openCamera() {
        // On API 16 and up without the camera permission, asks for it with code 110 instead of
        // launching the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.CAMERA,
                    getString(R.string.permission_open_camera), 110);
        } else {
            // A fresh temp file is created before each capture and passed as the camera's output
            // target.
            cameraFile = FileUtils.createFile(this, tempFileName);
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(cameraFile));
            startActivityForResult(intent, 1);
        }
    }

    final void openGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.permission_read_storage_rationale),
                    101);
        } else {
            Intent intent = new Intent(
                    Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            intent.setType("image/jpeg");

            // KitKat and later use request code 3, and older versions use code 4. Both copy the
            // chosen file the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                startActivityForResult(intent, 3);
            } else {
                startActivityForResult(intent, 4);
            }
        }
    }

    /**
     * The old bitmap is recycled before the new file loads. With no photo, only the placeholder
     * visibility changes.
     */
    private void refreshImage() {
        boolean hasPhoto = hasPhoto();

        if (hasPhoto) {
            ImageViewRecycle imageView = (ImageViewRecycle) idcardFrontLayout
                    .getChildAt(0);
            BitmapUtils.recycleImageViewBitmap(imageView);

            String imageUri = ImageDownloader.Scheme.FILE.wrap(photoFile
                    .toString());
            ImageLoader.getInstance().displayImage(imageUri, imageView,
                    imageOptions);
        }

        idcardFrontLayout.getChildAt(1).setVisibility(hasPhoto ? View.GONE : View.VISIBLE);
    }

    private boolean hasPhoto() {
        return photoFile != null && photoFile.isFile()
                && photoFile.length() > 0;
    }

    private boolean hasSavedPhoto() {
        return savedFile != null && savedFile.isFile()
                && savedFile.length() > 0;
    }

    @Override
    public void onBackPressed() {
        // Runs for cancel, for save and for the early exit in onCreate. After saveLicense the
        // photo has already been moved out of take.photo, so clearing that directory does not
        // delete it.
        if (cameraFile != null) {
            cameraFile.delete();
        }
        FileUtils.clearDirectory(this, "take.photo");
        super.onBackPressed();
    }

    @Override
    protected void handleCallback(int action, Object param) {
    }
}
