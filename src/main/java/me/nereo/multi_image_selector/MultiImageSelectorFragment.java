/*
 * Shows the device's images in a grid and edits the selection list shared with the host activity.
 * onViewCreated reads the options from its arguments and builds the adapter, and onActivityCreated
 * then starts the MediaStore loader that fills it. Grid taps arrive in selectImage, the camera
 * cell in openCamera, and camera and preview replies in onActivityResult. Each either changes the
 * list and refreshes the grid and done button, or finishes the activity with the list.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.pelmetia.contract.R;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.model.Image;

/**
 * 设备图片网格（MediaStore），可选第一格拍照；单选时选中即返回，多选时在 resultList 中切换
 */
public class MultiImageSelectorFragment extends Fragment {
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_PREVIEW = 200;

    ArrayList<String> resultList;
    ImageGridAdapter imageAdapter;
    /**
     * Capture target kept from openCamera until the camera's reply, then cleared.
     */
    private File tmpFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mis_fragment_multi_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        int mode = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MODE_SINGLE);
        boolean showCamera = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        boolean showPreview = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_PREVIEW, false);
        // The host's list is shared, so the confirm button returns what is ticked here.
        resultList = ((MultiImageSelectorActivity) getActivity()).resultList;

        imageAdapter = new ImageGridAdapter(this, showCamera, mode);
        GridView gridView = (GridView) view.findViewById(R.id.grid);
        gridView.setAdapter(imageAdapter);

        View previewView = view.findViewById(R.id.preview);
        // The preview control shows only in multi mode with preview requested.
        if (mode == MODE_MULTI && showPreview) {
            previewView.setVisibility(View.VISIBLE);
            previewView.setOnClickListener(new PreviewClickListener(this));
        } else {
            previewView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onViewCreated, so imageAdapter exists when onLoadFinished
        // fills it; with loader id 0 a recreated fragment reconnects to the existing loader.
        getLoaderManager().initLoader(0, null, new ImageCursorCallbacks(this));
    }

    int getMaxCount() {
        return getArguments().getInt(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
    }

    /**
     * 单选：选中即返回；多选：已选则取消，未选则加入（到上限时提示）
     */
    void selectImage(Image image, int mode) {
        MultiImageSelectorActivity activity = (MultiImageSelectorActivity) getActivity();
        if (mode == MODE_MULTI) {
            if (resultList.contains(image.path)) {
                resultList.remove(image.path);
            } else {
                // Only adding is limited, so a ticked image can still be removed at the limit;
                // e.g. with 9 of 9 chosen, tapping a new image shows a toast and changes nothing.
                if (getMaxCount() == resultList.size()) {
                    Toast.makeText(activity, R.string.mis_msg_amount_limit, Toast.LENGTH_SHORT).show();
                    return;
                }
                resultList.add(image.path);
            }
            // Both refreshes follow any change: the grid redraws its ticks from resultList and the
            // done button recounts it.
            imageAdapter.notifyDataSetChanged();
            activity.updateDoneText();
        } else {
            // Earlier and preselected paths are dropped, so the result holds exactly the tapped
            // image.
            resultList.clear();
            resultList.add(image.path);
            activity.finishWithResult(Activity.RESULT_OK);
        }
    }

    void openCamera() {
        if (getMaxCount() == resultList.size()) {
            Toast.makeText(getActivity(), R.string.mis_msg_amount_limit, Toast.LENGTH_SHORT).show();
            return;
        }
        // Internal cache is used when external storage is unavailable; the timestamp gives each
        // capture its own file name.
        File dir = getActivity().getExternalCacheDir();
        if (dir == null) {
            dir = getActivity().getCacheDir();
        }
        tmpFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MultiImageSelectorActivity activity = (MultiImageSelectorActivity) getActivity();
        if (requestCode == REQUEST_PREVIEW) {
            if (data != null) {
                // A returned list replaces the whole selection; without one the selection is kept.
                ArrayList<String> selected = data.getStringArrayListExtra("default_list");
                if (selected != null) {
                    resultList.clear();
                    resultList.addAll(selected);
                }
                // With complete_select set the activity finishes at once, skipping the redraw
                // below.
                if (data.getBooleanExtra("complete_select", false)) {
                    activity.finishWithResult(Activity.RESULT_OK);
                    return;
                }
            }
            imageAdapter.notifyDataSetChanged();
            activity.updateDoneText();
        } else if (requestCode == REQUEST_CAMERA) {
            // A capture counts only if the camera reported success and the file exists; its path
            // is appended and the picker finishes, in single and multi mode alike.
            if (resultCode == Activity.RESULT_OK && tmpFile != null && tmpFile.exists()) {
                resultList.add(tmpFile.getAbsolutePath());
                activity.finishWithResult(Activity.RESULT_OK);
            } else if (tmpFile != null) {
                // On any other outcome the file at the capture path is deleted.
                tmpFile.delete();
            }
            tmpFile = null;
        }
    }
}
