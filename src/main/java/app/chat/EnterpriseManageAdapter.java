/*
 * Shows EnterpriseInfo entries in a RecyclerView, all with one view type and one content holder.
 * Each bind loads the logo through the shared image loader, shows actorAccount, the industry and a
 * certification icon, and attaches the click and long-click listeners. The listeners find the row
 * through the itemView's rl_item_enterprise id and the position stored under that tag. Callers
 * change the list obtained from getEnterprises and then call refresh to redraw it.
 */
package app.chat;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.EnterpriseInfo;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class EnterpriseManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<EnterpriseInfo> enterprises;
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener longClickListener;

    // round logo, company_header as placeholder
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.company_header)
            .showImageForEmptyUri(R.mipmap.company_header)
            .showImageOnFail(R.mipmap.company_header)
            .delayBeforeLoading(100)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    public EnterpriseManageAdapter(ArrayList<EnterpriseInfo> enterprises,
                                   View.OnClickListener itemClickListener,
                                   View.OnLongClickListener longClickListener) {
        this.enterprises = enterprises;
        this.itemClickListener = itemClickListener;
        this.longClickListener = longClickListener;
    }

    /**
     * Returns the adapter's own list object, so edits made through it show after refresh.
     */
    public ArrayList<EnterpriseInfo> getEnterprises() {
        return enterprises;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 1, so onBindViewHolder always takes the content branch.
        return 1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return enterprises == null ? 0 : enterprises.size();
    }

    public EnterpriseInfo getEnterprise(int position) {
        EnterpriseInfo info = null;

        // Returns null for a negative index, an index past the end or a null list, instead of
        // throwing.
        if (position >= 0 && enterprises != null && enterprises.size() > position) {
            info = enterprises.get(position);
        }

        return info;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the layout root's own params
        // apply and the RecyclerView attaches the view itself.
        return new EnterpriseContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise_manage_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            EnterpriseContentViewHolder contentViewHolder = (EnterpriseContentViewHolder) holder;
            contentViewHolder.bind(position);
        }
    }

    class EnterpriseContentViewHolder extends RecyclerView.ViewHolder {
        // layout/item_enterprise_manage_content
        ImageView logoView;
        TextView nameView;
        ImageView statusView;
        TextView propertyView;

        EnterpriseContentViewHolder(View convertView) {
            super(convertView);
            this.logoView = (ImageView) convertView.findViewById(R.id.iv_enterprise_img);
            this.nameView = (TextView) convertView.findViewById(R.id.tv_enterprise_name);
            this.statusView = (ImageView) convertView.findViewById(R.id.iv_enterprise_status);
            this.propertyView = (TextView) convertView.findViewById(R.id.tv_enterprise_property);
        }

        public void bind(int position) {
            EnterpriseInfo enterpriseInfo = getEnterprise(position);
            // A null entry leaves the holder's views as they were.
            if (enterpriseInfo != null) {
                // The id and position tag let a single listener shared by all rows tell which
                // enterprise was clicked or long-clicked.
                itemView.setId(R.id.rl_item_enterprise);
                itemView.setTag(R.id.rl_item_enterprise, position);
                itemView.setOnClickListener(itemClickListener);
                itemView.setOnLongClickListener(longClickListener);
                ImageLoader.getInstance().displayImage(enterpriseInfo.getHeadPath(), logoView, imageOptions);
                // The name text comes from actorAccount.
                nameView.setText(enterpriseInfo.actorAccount);
                // An empty industry uses INVISIBLE rather than GONE, so the label keeps its space
                // in the row either way.
                if (TextUtils.isEmpty(enterpriseInfo.companyIndustry)) {
                    propertyView.setVisibility(View.INVISIBLE);
                } else {
                    propertyView.setText(enterpriseInfo.companyIndustry);
                    propertyView.setVisibility(View.VISIBLE);
                }
                // Example: status COMMIT with isBoss and isManager both false shows the
                // UNCERTIFICATED icon; the same status with isManager true passes COMMIT through
                // unchanged.
                String certificationStatus = enterpriseInfo.certificationStatus;
                // a committed certification only counts for the boss or a manager
                if ("COMMIT".equals(certificationStatus) && !enterpriseInfo.isBoss() && !enterpriseInfo.isManager()) {
                    certificationStatus = "UNCERTIFICATED";
                }
                EnterpriseInfo.setTextAutherizad(statusView, certificationStatus);
            }
        }
    }

}
