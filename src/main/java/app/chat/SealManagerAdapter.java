/*
 * Lists a caller-owned set of seals in a RecyclerView, each with its image and name on a
 * background that differs for personal and company seals. Company seals add an authorization line
 * naming the company, which falls back to defaultCompany when the seal has none. Click and
 * long-click go to the caller's listeners, which read the item position from the row's tag under
 * relativeLayout. Edits to the list from getSeals appear after refresh.
 */
package app.chat;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.SealInfo;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SealManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SealInfo> seals;

    /**
     * Company named on the authorization line when a company seal has no companyName of its own.
     */
    private String defaultCompany;

    private View.OnClickListener clickListener;

    private View.OnLongClickListener longClickListener;

    /**
     * Caches in memory and on disk after a 150 ms delay and shows the empty image while loading,
     * for an empty URI and on failure.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .delayBeforeLoading(150)
            .showImageForEmptyUri(R.mipmap.ic_empty_img)
            .showImageOnFail(R.mipmap.ic_empty_img)
            .showImageOnLoading(R.mipmap.ic_empty_img)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .build();

    /**
     * The list is kept as given, so the caller and getSeals share it.
     */
    public SealManagerAdapter(String defaultCompany, ArrayList<SealInfo> seals, View.OnClickListener clickListener, View.OnLongClickListener longClick) {
        this.defaultCompany = defaultCompany;
        this.seals = seals;
        this.clickListener = clickListener;
        this.longClickListener = longClick;
    }

    public ArrayList<SealInfo> getSeals() {
        return seals;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so onBindViewHolder always binds.
        return 1;
    }

    @Override
    public int getItemCount() {
        return seals == null ? 0 : seals.size();
    }

    public SealInfo getSeal(int position) {
        // Bounds-checked: null for a null list or a position outside 0..size-1.
        return position >= 0 && seals != null && seals.size() > position ? seals.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SealManagerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seal_manager_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ((SealManagerHolder) holder).bind(position);
        }
    }

    class SealManagerHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView sealImage;
        TextView sealName;
        TextView companyText;


        SealManagerHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            sealImage = (ImageView) itemView.findViewById(R.id.iv_seal_img);
            sealName = (TextView) itemView.findViewById(R.id.tv_seal_name);
            companyText = (TextView) itemView.findViewById(R.id.tv_authorization_company);
        }

        public void bind(int i) {
            SealInfo seal = SealManagerAdapter.this.getSeal(i);
            if (seal != null) {
                // The row gets id relativeLayout and its position is tagged under that same key,
                // which is what the shared click and long-click listeners receive in the clicked
                // view.
                itemLayout.setId(R.id.relativeLayout);
                itemLayout.setTag(R.id.relativeLayout, i);
                itemLayout.setOnClickListener(clickListener);
                itemLayout.setOnLongClickListener(longClickListener);
                ImageLoader.getInstance().displayImage(seal.getStampPath(), sealImage, displayOptions);
                sealName.setText(seal.name);
                // Personal seals hide the company line; company seals show it, so both branches
                // set its visibility for recycled rows.
                if (seal.isPerson()) {
                    //个人签章
                    itemLayout.setBackgroundResource(R.mipmap.bg_sign_personal);
                    companyText.setVisibility(View.GONE);
                } else {
                    //公司签章
                    itemLayout.setBackgroundResource(R.mipmap.bg_sign_company);
                    // A null or empty companyName falls back to defaultCompany, e.g. a company
                    // seal with no name and defaultCompany X shows X.
                    String company = TextUtils.isEmpty(seal.companyName) ? defaultCompany : seal.companyName;
                    // The company name fills the placeholder of the format_authorization string
                    // resource.
                    companyText.setText(companyText.getResources().getString(R.string.format_authorization, company));
                    companyText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
