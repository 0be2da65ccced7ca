/*
 * Shows a header row, an enterprise title row and one row per enterprise from a list passed in at
 * construction. The adapter keeps the caller's list itself rather than a copy, so new data appears
 * only after the caller changes that list and notifies the adapter. Positions map directly: 0
 * header, 1 title, and from 2 onward the entry at position minus 2; an empty list yields the
 * header alone.
 */
package app.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.EnterpriseInfo;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class EnterpriseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<EnterpriseInfo> enterprises;
    private View.OnClickListener clickListener;
    public DisplayImageOptions companyOptions;
    private Activity activity;

    public EnterpriseListAdapter(Activity activity, List<EnterpriseInfo> enterprises, View.OnClickListener clickListener) {
        this.enterprises = enterprises;
        this.clickListener = clickListener;
        this.activity = activity;
        // Logo loading uses the company placeholder for loading, empty URI and failure, a 100 ms
        // delay, memory and disk caching, and a 360-pixel corner radius that draws the logo round.
        companyOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.company_header)
                .showImageForEmptyUri(R.mipmap.company_header)
                .showImageOnFail(R.mipmap.company_header)
                .delayBeforeLoading(100)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the header and 1 the enterprise title; every other type gets an enterprise
        // row.
        return viewType == 0 ? new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts2, parent, false))
                : viewType == 1 ? new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise_option1, parent, false)) : new EnterpriseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        // The title row has no data to bind.
        if (type == 0) {
            ((HeaderHolder) holder).bindHeader(position);

        } else if (type == 2) {
            ((EnterpriseHolder) holder).bindEnterprise(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;

        // The type does not look at the list size: with an empty list getItemCount returns 1, so
        // only position 0 is ever requested.
        if (position == 0) {
            type = 0;
        } else if (position == 1) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Example: 3 enterprises give 5 rows, namely header, title and three entries.
        return enterprises.size() == 0 ? 1 : enterprises.size() + 2;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        LinearLayout friendLayout;
        FrameLayout searchLayout;

        HeaderHolder(View itemView) {
            super(itemView);
            friendLayout = (LinearLayout) itemView.findViewById(R.id.ll_usign_friend);
            searchLayout = (FrameLayout) itemView.findViewById(R.id.fl_search);
        }

        /**
         * Both header areas report to the shared listener, which receives the clicked view.
         */
        public void bindHeader(int position) {
            friendLayout.setOnClickListener(clickListener);
            searchLayout.setOnClickListener(clickListener);
        }
    }

    class OptionHolder extends RecyclerView.ViewHolder {
        OptionHolder(View itemView) {
            super(itemView);
        }

        public void bindOption(int position) {
        }
    }

    class EnterpriseHolder extends RecyclerView.ViewHolder {
        LinearLayout enterpriseLayout;
        TextView enterpriseNameView;
        ImageView logoView;
        ImageView versityView;

        EnterpriseHolder(View itemView) {
            super(itemView);
            enterpriseLayout = (LinearLayout) itemView.findViewById(R.id.ll_enterprise);
            enterpriseNameView = (TextView) itemView.findViewById(R.id.tv_enterprise_name);
            logoView = (ImageView) itemView.findViewById(R.id.iv_company_logo);
            versityView = (ImageView) itemView.findViewById(R.id.iv_versity);
        }

        public void bindEnterprise(int position) {
            // No bounds check here: getItemCount only allows positions 2 to size + 1 for this
            // type.
            EnterpriseInfo enterprise = enterprises.get(position - 2);
            enterpriseNameView.setText(enterprise.actorAccount);
            // Unlike the combined contacts list, the tag here is the account string set as the
            // plain view tag, so the listener reads it with getTag().
            enterpriseLayout.setTag(enterprise.actorAccount);
            enterpriseLayout.setOnClickListener(clickListener);
            ImageLoader.getInstance().displayImage(enterprise.getHeadPath(), logoView, companyOptions);
            EnterpriseInfo.setTextAutherizad(versityView, enterprise.certificationStatus);
        }
    }
}
