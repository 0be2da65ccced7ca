/*
 * Fluent builder that collects picker options and launches MultiImageSelectorActivity for a
 * result. Each setter stores a value and returns the same instance; start copies the options into
 * intent extras at call time.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 图片选择器的启动器。结果：RESULT_OK 时 "select_result" 为所选文件路径的 ArrayList&lt;String&gt;
 */
public class MultiImageSelector {
    /**
     * These defaults match the ones the activity and fragment fall back to when an extra is
     * missing: camera on, no preview, nine images, single mode.
     */
    private boolean showCamera = true;
    private boolean showPreview = false;
    private int maxCount = 9;
    private int mode = MultiImageSelectorFragment.MODE_SINGLE;
    private ArrayList<String> originData;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /**
     * 网格第一格是否为拍照
     */
    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /**
     * 多选时是否显示“预览”按钮
     */
    public MultiImageSelector showPreview(boolean show) {
        showPreview = show;
        return this;
    }

    /**
     * Selection limit; the fragment compares it with the selection size before adding an image or
     * opening the camera.
     */
    public MultiImageSelector count(int count) {
        maxCount = count;
        return this;
    }

    public MultiImageSelector multi() {
        mode = MultiImageSelectorFragment.MODE_MULTI;
        return this;
    }

    /**
     * 预先选中的图片路径
     */
    public MultiImageSelector origin(ArrayList<String> images) {
        originData = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_PREVIEW, showPreview);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
        // Without origin the extra is left out and the activity starts with an empty selection.
        if (originData != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, originData);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
