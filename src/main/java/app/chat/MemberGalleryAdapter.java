/*
 * Shows one avatar image per CompanyStaff in a RecyclerView, loading getHeadPath through the
 * shared image loader with photo_one as the loading, empty and failure image. onCreateViewHolder
 * and onBindViewHolder hand off to createHolder and bindHolder, and each holder binds by reading
 * the staff list at its position.
 */
package app.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.CompanyStaff;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MemberGalleryAdapter extends RecyclerView.Adapter {

    /**
     * Used as passed to the constructor and read directly by bind and getItemCount, so it must not
     * be null.
     */
    List<CompanyStaff> staffs;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MemberGalleryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.photo_one)
            .showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one)
            .delayBeforeLoading(100)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    public MemberGalleryAdapter(Context context, List<CompanyStaff> staffs) {
        this.staffs = staffs;
    }

    public MemberGalleryViewHolder createHolder(ViewGroup parent, int viewType) {
        // Uses the same item_gallery layout as the friend gallery but only its iv_gallery image;
        // inflating with a null parent skips the layout root's params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, null);
        return new MemberGalleryViewHolder(view);
    }

    public void bindHolder(MemberGalleryViewHolder holder, int position) {
        holder.bind(position);
    }

    public class MemberGalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;

        public MemberGalleryViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_gallery);
        }

        public void bind(int position) {
            CompanyStaff element = staffs.get(position);
            // There is no initials fallback here; a missing path shows the photo_one empty-uri
            // image.
            ImageLoader.getInstance().displayImage(element.getHeadPath(), avatarView, imageOptions);
        }
    }

    @Override
    public int getItemCount() {
        return staffs.size();
    }

}
