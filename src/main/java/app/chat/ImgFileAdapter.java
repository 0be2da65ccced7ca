/*
 * Lists image files by name and formatted size in an adapter-backed list view. Callers insert or
 * remove entries by position, and each change refreshes the list. Row views are recycled, with
 * their child views kept in a holder stored as the view's tag.
 */
package app.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ImgFileInfo;

import app.util.FileUtils;

import java.util.ArrayList;

/**
 * 图片文件列表View的适配器
 */
public class ImgFileAdapter extends BaseAdapter {

    private ArrayList<ImgFileInfo> files;
    private View.OnClickListener clickListener;

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    public ImgFileAdapter(ArrayList<ImgFileInfo> files, View.OnClickListener clickListener) {
        this.files = files;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    /**
     * Returns null when pos is past the end; getView then leaves that row's texts as they were
     * inflated or last recycled.
     */
    public ImgFileInfo getFile(int pos) {
        if (files != null && files.size() > pos) {
            return files.get(pos);
        }
        return null;
    }

    /**
     * Inserts at pos and shifts later entries down; pos must lie between 0 and the current size or
     * ArrayList throws. The list is refreshed even when files is null.
     */
    public void addFile(ImgFileInfo file, int pos){
        if (files != null) {
            files.add(pos,file);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Removes the entry at pos, shifting later entries up; an out-of-range pos throws from
     * ArrayList.
     */
    public void removeFile(int pos){
        if (files != null) {
            files.remove(pos);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ImgFileViewHolder viewHold = null;
        // The layout is inflated and its child views looked up only for a new row; recycled rows
        // get their holder back from the tag.
        if (convertView == null) {
            viewHold = new ImgFileViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_imgfile_content, null);
            viewHold.icon = (ImageView) convertView.findViewById(R.id.iv_file_img);
            viewHold.nameView = (TextView) convertView.findViewById(R.id.tv_file_name);
            viewHold.sizeView = (TextView) convertView.findViewById(R.id.tv_file_size);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ImgFileViewHolder) convertView.getTag();
        }

        ImgFileInfo info = getFile(pos);
        if (info != null) {
            viewHold.nameView.setText(info.fName);
            viewHold.sizeView.setText(FileUtils.formatFileSize(info.getSize()));
        }
        return convertView;
    }

    public static class ImgFileViewHolder {
        ImageView icon;
        TextView nameView;
        TextView sizeView;
    }
}
