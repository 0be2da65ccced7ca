/*
 * Shows a photo taken by the camera and lets the user confirm it, optionally as the original file.
 * The path comes from the "photo_url" extra. The image is loaded from that local file, and the
 * original-size checkbox and confirm button each get their own listener built from the same path.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.util.FileUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.pelmetia.contract.R;

import java.io.File;

/**
 * 拍照后的预览：显示 "photo_url" 的图片，可勾选“原图”，确认后返回 "filePath" 和 "pic_org"。
 */
public class PhotoPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Label for the original file's size; it starts hidden.
     */
    TextView origSizeText;
    boolean picOrig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // The same path feeds the image loader, the size lookup and the confirm listener.
        String photoUrl = getIntent().getStringExtra("photo_url");
        findViewById(R.id.tv_back).setOnClickListener(this);
        origSizeText = (TextView) findViewById(R.id.tv_orig_size);
        origSizeText.setVisibility(View.GONE);
        ImageView photoView = (ImageView) findViewById(R.id.iv_photo);
        // Wrapping with the FILE scheme turns the plain path into a file URI, which the loader
        // needs to read local storage.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(photoUrl), photoView);
        CheckBox origCheck = (CheckBox) findViewById(R.id.cb_original);
        // The size is passed as a decimal string of bytes; File.length gives 0 when the file does
        // not exist.
        origCheck.setOnCheckedChangeListener(new PhotoOrigCheckListener(this,
                String.valueOf(new File(photoUrl).length())));
        // Confirm has its own listener, so onClick below handles only the back button.
        findViewById(R.id.tv_confirm).setOnClickListener(new PhotoConfirmClickListener(this, photoUrl));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void handleCallback(int action, Object param) {
    }

    @Override
    public void onClick(View v) {
        // Clicks on any view other than tv_back are ignored here.
        if (v.getId() == R.id.tv_back) {
            onBackPressed();
        }
    }

    /**
     * 文件字节数转成显示文字，如 "3670016" 为 "3.50M"
     */
    static String formatLabel(String label) {
        // The label must be a base-10 long; other text makes Long.parseLong throw
        // NumberFormatException.
        return FileUtils.formatFileSize(Long.parseLong(label));
    }
}
