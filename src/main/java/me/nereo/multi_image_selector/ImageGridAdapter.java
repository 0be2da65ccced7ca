/*
 * Grid adapter for the loaded images with an optional leading camera cell. setData receives the
 * list from the cursor callbacks. getView reads the fragment's shared resultList to draw each
 * cell's selected state, so the fragment calls notifyDataSetChanged after changing that list.
 * Click listeners are attached once per inflated view and stay with it when the view is recycled.
 */
package me.nereo.multi_image_selector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.pelmetia.contract.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.model.Image;

/**
 * Image grid. With the camera shown, cell 0 is the camera and image i sits at cell i + 1.
 */
class ImageGridAdapter extends BaseAdapter {
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;

    final MultiImageSelectorFragment fragment;
    private final boolean showCamera;
    private final int mode;
    private List<Image> images = new ArrayList<>();

    ImageGridAdapter(MultiImageSelectorFragment fragment, boolean showCamera, int mode) {
        this.fragment = fragment;
        this.showCamera = showCamera;
        this.mode = mode;
    }

    /**
     * Keeps the caller's list itself as the backing list, without copying, and redraws.
     */
    void setData(List<Image> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * The image in the given cell, or null for the camera cell or an index out of range.
     */
    Image getImage(int position) {
        // With the camera shown, cell 3 maps to image 2 and cell 0 to index -1, which the range
        // check turns into null.
        int index = showCamera ? position - 1 : position;
        if (index < 0 || index >= images.size()) {
            return null;
        }
        return images.get(index);
    }

    @Override
    public int getCount() {
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Camera cells hold no per-position data, so a recycled camera view is returned as is.
        if (getItemViewType(position) == TYPE_CAMERA) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mis_list_item_camera, parent, false);
                convertView.setOnClickListener(new CameraClickListener(fragment));
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mis_list_item_image, parent, false);
            convertView.setOnClickListener(new ItemClickListener(fragment, mode));
        }
        // The tag holds the cell position, not the image index, so with the camera shown it is one
        // above the index.
        convertView.setTag(R.id.checkmark, position);
        Image image = getImage(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        ImageView checkmark = (ImageView) convertView.findViewById(R.id.checkmark);
        View mask = convertView.findViewById(R.id.mask);
        // Checked by path, so paths preselected through the launcher also show as ticked.
        boolean selected = fragment.resultList.contains(image.path);
        // Only multi mode shows the checkmark, and the mask only over selected cells; single mode
        // hides both.
        if (mode == MultiImageSelectorFragment.MODE_MULTI) {
            checkmark.setVisibility(View.VISIBLE);
            checkmark.setSelected(selected);
            mask.setVisibility(selected ? View.VISIBLE : View.GONE);
        } else {
            checkmark.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        }
        // The path is wrapped in Universal Image Loader's file scheme so the local file is loaded.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(image.path), imageView);
        return convertView;
    }
}
