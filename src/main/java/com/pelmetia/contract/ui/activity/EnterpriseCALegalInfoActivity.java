/*
 * Lets the user edit a legal person's name, ID number and ID card front and back photos, then
 * writes them back through EnterpriseCertStore. The record's stored data is loaded on start, and
 * saved files are shown in the two card frames. In each frame, child 0 is the photo view and child
 * 1 is a placeholder. The int pickTarget (1 front, 2 back) picks which side a camera or gallery
 * result fills. The path is onActivityResult, then createPhotoFile, then refreshPhotoView. Save
 * validates the ID, moves the new photos to their final names and stores everything. onBackPressed
 * then deletes whatever working files are left.
 */
package com.pelmetia.contract.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmetia.contract.R;
import com.pelmetia.contract.widgets.ListAlertDialog;

import java.io.File;

import app.account.EnterpriseCertStore;
import app.base.BaseActivity;
import app.util.BitmapUtils;
import app.util.FileUtils;
import app.util.EventBus;
import app.util.IdCardUtils;
import app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Edits the legal person's name, ID number and ID card front and back photos for the record whose
 * id is stored under EventBus key 13. New photos are kept in the "take.photo" cache folder until
 * save moves them into "ep.ca.img".
 */
public class EnterpriseCALegalInfoActivity extends BaseActivity {

    LinearLayout blankLayout;

    EditText nameEdit;
    EditText identityCardEdit;

    FrameLayout frontCardLayout;
    FrameLayout backCardLayout;
    /**
     * Both delete buttons share clickListener with the other clickable views.
     */
    ImageView nameDeleteButton;
    ImageView identityDeleteButton;

    /**
     * Stays -1 when EventBus holds no id, and onCreate then closes the screen at once.
     */
    private long recordId;

    /**
     * Target the camera writes into. Its path goes into the saved state, so a camera result can
     * still be found after the activity is recreated.
     */
    private File tempPhotoFile;

    /**
     * New, unsaved photos in "take.photo", set by createPhotoFile for the side in pickTarget.
     * hasFrontPhoto and hasBackPhoto test them.
     */
    private File frontImageFile;
    private File backImageFile;
    /**
     * Photos already stored for the record, built from the loaded info. They are used only to
     * decide what to show at start.
     */
    private File existingFrontFile;
    private File existingBackFile;

    /**
     * Both caches are off, and each side reuses one file name for every pick. This way the view
     * loads the file's current contents each time.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(false).cacheInMemory(false)
            .build();

    private final String tempFileName = "temp.jpg";
    /**
     * On save these gain a record prefix. For example, record 42 gives "42_epFrontImg.jpg".
     */
    private final String frontFileName = "epFrontImg.jpg";
    private final String backFileName = "epBackSideImg.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored before anything else, so a camera result that arrives after recreation
        // finds tempPhotoFile and the right pickTarget.
        if (savedInstanceState != null) {
            String tempPath = savedInstanceState.getString("tempPhotoFile");
            if (tempPath != null) {
                tempPhotoFile = new File(tempPath);
            }
            pickTarget = savedInstanceState.getInt("pickTarget", 0);
        }
        recordId = (Long) EventBus.get(13, Long.valueOf(-1L));
        // A -1 id means no record to edit. The layout is never inflated, and onBackPressed also
        // clears the working folder.
        if (-1 == recordId) {
            onBackPressed();
        } else {
            setContentView(R.layout.activity_enterprise_ca_legal_info);
            // initView must run first, because initData writes into the views it looks up.
            initView();
            initData();
        }
    }

    @Override
    protected void handleCallback(int status, Object object) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempPhotoFile != null) {
            outState.putString("tempPhotoFile", tempPhotoFile.getAbsolutePath());
        }
        outState.putInt("pickTarget", pickTarget);
    }

    @Override
    protected void initView() {
        blankLayout = (LinearLayout) findViewById(R.id.ll_blank);
        blankLayout.setOnTouchListener(new LegalInfoTouchListener(this));
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        nameDeleteButton = (ImageView) findViewById(R.id.iv_name_delete);
        nameDeleteButton.setOnClickListener(clickListener);
        nameEdit = (EditText) findViewById(R.id.et_name);
        nameEdit.addTextChangedListener(new LegalNameTextWatcher(this));
        identityDeleteButton = (ImageView) findViewById(R.id.iv_id_delete);
        identityDeleteButton.setOnClickListener(clickListener);
        identityCardEdit = (EditText) findViewById(R.id.et_identity_card_num);
        identityCardEdit.setOnFocusChangeListener(new LegalFocusChangeListener(this));
        identityCardEdit.addTextChangedListener(new LegalIdTextWatcher(this));
        frontCardLayout = (FrameLayout) findViewById(R.id.fl_idcard_front);
        frontCardLayout.setOnClickListener(clickListener);
        backCardLayout = (FrameLayout) findViewById(R.id.fl_idcard_backside);
        backCardLayout.setOnClickListener(clickListener);

        View view = findViewById(R.id.iv_examples1);
        // Global layout listeners run after layout passes, once view sizes are known.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new LegalNameLayoutListener(this, view));

        view = findViewById(R.id.iv_examples2);
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new LegalIdLayoutListener(this, view));

        frontCardLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new LegalFrontCardLayoutListener(this));
        backCardLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new LegalBacksideCardLayoutListener(this));

        findViewById(R.id.tv_save).setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        String idNum = null;
        String name = null;
        String frontUrl = null;
        String backUrl = null;

        // A null result leaves all four values null. The fields are then empty and both
        // placeholders show.
        EnterpriseCertStore.EnterpriseCertInfo info = EnterpriseCertStore.loadCertificate(this, recordId);
        if (null != info) {
            idNum = info.idCardNum;
            name = info.personName;
            frontUrl = info.frontUrl;
            backUrl = info.backsideUrl;
        }

        identityCardEdit.setText(idNum);
        nameEdit.setText(name);
        if (name != null) {
            // Puts the cursor after the loaded name.
            nameEdit.setSelection(name.length());
        }

        // An empty or missing URL leaves existingFrontFile null, so hasExistingFront is false.
        if(!TextUtils.isEmpty(frontUrl)) {
            existingFrontFile = new File(frontUrl);
        }

        if(this.hasExistingFront()) {
            // A file only counts if it is a non-empty regular file. A stored path whose file is
            // gone shows the placeholder instead.
            String uri = ImageDownloader.Scheme.FILE.wrap(frontUrl);
            ImageLoader.getInstance().displayImage(uri, (ImageView) frontCardLayout.getChildAt(0), displayOptions);
            frontCardLayout.getChildAt(1).setVisibility(View.GONE);
        }
        else {
            frontCardLayout.getChildAt(1).setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(backUrl)) {
            existingBackFile = new File(backUrl);
        }

        if(this.hasExistingBack()) {
            String uri = ImageDownloader.Scheme.FILE.wrap(backUrl);
            ImageLoader.getInstance().displayImage(uri, (ImageView)backCardLayout.getChildAt(0), displayOptions);
            backCardLayout.getChildAt(1).setVisibility(View.GONE);
        }
        else {
            backCardLayout.getChildAt(1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存法人信息
     */
    final void saveData() {
        // Only the ID number is checked. The name may be empty, and an empty ID passes.
        if (validateInput()) {
            File frontFile = null;
            // Only a freshly picked front photo is moved. Without one, frontFile stays null when
            // passed to saveBasicInfo.
            if (hasFrontPhoto()) {
                frontFile = FileUtils.getFile(this, "ep.ca.img", recordId + "_" + frontFileName);
                frontImageFile.renameTo(frontFile);
            }

            File backFile = null;
            if (hasBackPhoto()) {
                backFile = FileUtils.getFile(this, "ep.ca.img", recordId + "_" + backFileName);
                backImageFile.renameTo(backFile);
            }

            String name = nameEdit.getText().toString().trim();
            String idNum = identityCardEdit.getText().toString().trim();

            // Save must come before onBackPressed. The pending files have already been renamed
            // away from their "take.photo" paths, so the cleanup there no longer reaches them.
            EnterpriseCertStore.saveBasicInfo(this, recordId, idNum, name, frontFile, backFile);

            this.onBackPressed();
        }
    }

    /**
     * 显示弹窗
     */
    final void showPickDialog() {
        String items[] = null;
        // A different item list is shown when the side being edited already has a new photo.
        if (hasPendingPhoto()) {
            items = getResources().getStringArray(R.array.update_head_select2);
        } else {
            items = getResources().getStringArray(R.array.update_head_select);
        }

        ListAlertDialog.ListDialogBuilder builder = new ListAlertDialog.ListDialogBuilder(
                this, 0)
                .setTitle(R.string.upload_idcard_photo)
                .setItems(items)
                .setItemSelectListener(new LegalInfoItemSelectListener(this));

        ListAlertDialog dialog = new ListAlertDialog(builder);
        dialog.show();
    }

    // 0: none, 1: front photo, 2: back photo
    int pickTarget = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel resets pickTarget to 0, so a later result without a side picked is dropped in
        // createPhotoFile.
        if (resultCode == Activity.RESULT_CANCELED) {
            pickTarget = 0;
            return;
        }

        // Request 1 is the camera, which wrote the full image into tempPhotoFile because
        // openCamera passed its URI.
        if (requestCode == 1) {
            if (tempPhotoFile != null) {
                // Returns null when pickTarget is 0, so the captured file is left in place and
                // cleared on exit.
                File photoFile = createPhotoFile();

                if (photoFile != null) {
                    //rename to real photo name
                    tempPhotoFile.renameTo(photoFile);

                    String imgPath = photoFile.getAbsolutePath();
                    BitmapUtils.ExifOrientation exifOrientation = BitmapUtils.readExifOrientation(imgPath);
                    // The photo is decoded and re-encoded only when EXIF asks for a flip or
                    // rotation. Upright photos skip the costly decode.
                    if (exifOrientation.flipHorizontal
                            || exifOrientation.rotationDegrees > 0) {
                        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                        bitmap = BitmapUtils.applyExifOrientation(bitmap, exifOrientation);
                        if(null != bitmap) {
                            // The corrected pixels overwrite the slot file, so display and save
                            // both use the upright image.
                            BitmapUtils.saveBitmap(bitmap, photoFile);
                            // Frees the bitmap's memory right away, since it is no longer needed
                            // after writing.
                            bitmap.recycle();
                        }
                    }

                    refreshPhotoView();
                }
            }
        } else if (requestCode == 3) {
            // Request 3 comes from the picker on KitKat and later. The URI is resolved to a path
            // and the source is copied.
            if (data.getData() != null) {
                String filePath = FileUtils.getFilePath(this, data.getData());
                File photoFile = new File(filePath);

                // A missing or unreadable path has length 0, so nothing is copied.
                if (null != photoFile && photoFile.length() > 0) {
                    photoFile = createPhotoFile();
                    // Copying, not renaming, leaves the user's gallery file alone. Later rename
                    // and delete calls touch only the copy.
                    FileUtils.copyFile(new File(filePath), photoFile);

                    refreshPhotoView();
                }
            }
        } else if (requestCode == 4) {
            // Request 4 comes from the picker before KitKat and is handled like request 3.
            Uri uri = data.getData();
            // Before KitKat the returned Uri is resolved to a file path in the same way.
            String filePath = FileUtils.getFilePath(this, uri);
            File photoFile = new File(filePath);

            if (null != photoFile && photoFile.length() > 0) {
                photoFile = createPhotoFile();
                FileUtils.copyFile(new File(filePath), photoFile);
                refreshPhotoView();
            }
        }
    }

    /**
     * Maps pickTarget to that side's fixed name in "take.photo" and records the file as the side's
     * pending photo. The path is the same for every pick of a side. It returns null for pickTarget
     * 0.
     */
    private File createPhotoFile() {
        File file = null;

        if(pickTarget == 1) {
            file = FileUtils.getFile(this, "take.photo", frontFileName);
            if (null != file) {
                frontImageFile = file;
            }
        }
        else if(pickTarget == 2) {
            file = FileUtils.getFile(this, "take.photo", backFileName);
            if (null != file) {
                backImageFile = file;
            }
        }

        return file;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        // Codes 110 and 101 match the requests in openCamera and openGallery. On a grant, the open
        // call is repeated and now passes the permission check.
        switch (requestCode) {
            case 110:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtils.showSnackbarResource(frontCardLayout, R.string.desc_check_application_for_photo);
                }
                break;
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    ToastUtils.showSnackbarResource(frontCardLayout, R.string.permission_read_storage_rationale);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    final void openCamera() {
        // Without the permission, it asks with a rationale. The answer comes back through
        // onRequestPermissionsResult with code 110.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String rationale = getString(R.string.permission_open_camera);
            requestPermissionWithRationale(Manifest.permission.CAMERA,
                    rationale, 110);
        } else {
            // A temp file is created before each capture. The "output" extra makes the camera
            // write the full image there instead of returning a small one in the intent.
            tempPhotoFile = FileUtils.createFile(this, tempFileName);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", Uri.fromFile(tempPhotoFile));
            startActivityForResult(intent, 1);
        }
    }

    final void openGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String rationale = getString(R.string.permission_read_storage_rationale);
            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE,
                    rationale, 101);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/jpeg");
            // Different request codes per OS version let onActivityResult tell the two pickers
            // apart, though both branches resolve the URI the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                startActivityForResult(intent, 3);
            } else {
                startActivityForResult(intent, 4);
            }
        }
    }

    /**
     * Update photo on the screen
     */
    private void refreshPhotoView() {

        // Only the side in pickTarget is redrawn. If its file is missing or empty, the placeholder
        // comes back.
        if(pickTarget == 1) {
            if (hasFrontPhoto()) {
                ImageView photoView = (ImageView) frontCardLayout.getChildAt(0);
                // The old bitmap is released before the new image loads into the same view.
                BitmapUtils.recycleImageViewBitmap(photoView);
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(
                        frontImageFile.toString()), photoView, displayOptions);
                frontCardLayout.getChildAt(1).setVisibility(View.GONE);
            }
            else {
                frontCardLayout.getChildAt(1).setVisibility(View.VISIBLE);
            }
        }
        else if(pickTarget == 2){
            if (hasBackPhoto()) {
                ImageView photoView = (ImageView) backCardLayout.getChildAt(0);
                BitmapUtils.recycleImageViewBitmap(photoView);
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(
                        backImageFile.toString()), photoView, displayOptions);
                backCardLayout.getChildAt(1).setVisibility(View.GONE);
            }
            else {
                backCardLayout.getChildAt(1).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reports whether the side in pickTarget already has a new photo. It is false when no side is
     * picked.
     */
    private boolean hasPendingPhoto() {
        if(pickTarget == 1)
            return hasFrontPhoto();
        else if(pickTarget == 2)
            return hasBackPhoto();
        else
            return false;
    }

    /**
     * Requires a regular file with more than 0 bytes, so an empty capture does not count as a
     * photo.
     */
    private boolean hasFrontPhoto() {
        return frontImageFile != null && frontImageFile.isFile()
                && frontImageFile.length() > 0;
    }

    private boolean hasBackPhoto() {
        return backImageFile != null && backImageFile.isFile()
                && backImageFile.length() > 0;
    }

    private boolean hasExistingFront() {
        return existingFrontFile != null && existingFrontFile.isFile()
                && existingFrontFile.length() > 0;
    }

    private boolean hasExistingBack() {
        return existingBackFile != null && existingBackFile.isFile()
                && existingBackFile.length() > 0;
    }

    /**
     * Returns null for pickTarget 0.
     */
    final ImageView getPhotoView() {
        if(pickTarget == 1)
            return (ImageView)frontCardLayout.getChildAt(0);
        else if(pickTarget == 2)
            return (ImageView)backCardLayout.getChildAt(0);
        else
            return null;
    }

    /**
     * Callers need the chosen side's pending file set, since its path is read without a null
     * check.
     */
    final String getPhotoPath() {
        if(pickTarget == 1)
            return ImageDownloader.Scheme.FILE.wrap(frontImageFile.toString());
        else if(pickTarget == 2)
            return ImageDownloader.Scheme.FILE.wrap(backImageFile.toString());
        else
            return null;
    }

    /**
     * 校验身份证号码
     */
    final boolean validateInput() {
        String id = identityCardEdit.getText().toString().trim();

        // Non-empty IDs must be 15 or 18 characters. For example, 16 characters shows the length
        // prompt and returns false before any checksum check.
        if (id.length() > 0 && !(id.length() == 15 || id.length() == 18)) {
            showPrompt(R.string.prompt_enter_idlength);
            return false;
        }

        // Only IDs of a valid length reach IdCardUtils.isValidIdCard.
        if (id.length() > 0 && !IdCardUtils.isValidIdCard(id)) {
            showPrompt(R.string.prompt_enter_id);
            return false;
        }

        return true;
    }

    private void showPrompt(int resId) {
        // The message is anchored on the name field.
        ToastUtils.showSnackbarResource(nameEdit, resId);
    }

    @Override
    public void onBackPressed() {
        // Runs on cancel and after save, and removes the temp capture and any pending photos still
        // in the working folder.
        if (null != tempPhotoFile) {
            tempPhotoFile.delete();
        }

        if (null != frontImageFile) {
            frontImageFile.delete();
        }

        if (null != backImageFile) {
            backImageFile.delete();
        }

        // Empties "take.photo" as well, catching files the fields no longer point to.
        FileUtils.clearDirectory(this, "take.photo");

        super.onBackPressed();
    }

    /**
     * Field initializers run during construction, so this listener exists before initView wires it
     * to views.
     */
    private View.OnClickListener clickListener = new LegalInfoClickListener(this);
}
