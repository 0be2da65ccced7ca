/*
 * Shows a caller-owned list of seals as RecyclerView items with an image and a name. Touches on
 * each image go to a caller-supplied OnTouchListener. The listener learns which seal was touched
 * from the position stored in the image's tag under iv_seal_img and can look the seal up with
 * getSeal. Edits to the list returned by getSeals appear after refresh.
 */
package app.chat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.SealInfo;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class SealDragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SealInfo> seals;

    private View.OnTouchListener touchListener;

    /**
     * Caches in memory and on disk, waits 150 ms before loading, downsamples by powers of two, and
     * shows the empty image while loading, for an empty URI and on failure.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .delayBeforeLoading(150)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .showImageForEmptyUri(R.mipmap.ic_empty_img)
            .showImageOnFail(R.mipmap.ic_empty_img)
            .showImageOnLoading(R.mipmap.ic_empty_img)
            .build();

    public SealDragAdapter(ArrayList<SealInfo> seals, View.OnTouchListener touchListener) {
        this.seals = seals;
        this.touchListener = touchListener;
    }

    public ArrayList<SealInfo> getSeals() {
        return seals;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so the check in onBindViewHolder always passes.
        return 1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return seals == null ? 0 : seals.size();
    }

    /**
     * Bounds-checked: null for a null list or a position outside 0..size-1.
     */
    public SealInfo getSeal(int position) {
        return position >= 0 && seals != null && seals.size() > position ? seals.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SealDragHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seal_drag_content, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ((SealDragHolder) holder).bind(position);
        }
    }

    class SealDragHolder extends RecyclerView.ViewHolder {
        ImageView sealImage;
        TextView sealName;

        SealDragHolder(View itemView) {
            super(itemView);
            sealImage = (ImageView) itemView.findViewById(R.id.iv_seal_img);
            sealName = (TextView) itemView.findViewById(R.id.iv_seal_name);
        }

        public void bind(int i) {
            SealInfo seal = SealDragAdapter.this.getSeal(i);
            if (seal != null) {
                // The position is tagged on the image under its own view id so the shared touch
                // listener can map the touched view to a seal; a null seal leaves the holder
                // untouched.
                sealImage.setTag(R.id.iv_seal_img, i);
                sealImage.setOnTouchListener(touchListener);
                sealName.setText(seal.name);
                ImageLoader.getInstance().displayImage(seal.getStampPath(), sealImage, displayOptions);
            }
        }
    }
}
