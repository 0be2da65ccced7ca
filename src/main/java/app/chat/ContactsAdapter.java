/*
 * Builds one scrolling contacts list from two data sets: a fixed header row, then an enterprise
 * section and a recent-contacts section, each preceded by a title row and present only when its
 * list is non-empty. updateData copies the new lists into adapter-owned lists and caches their
 * combined size. getItemCount and getItemViewType derive the row layout from those sizes, and each
 * holder's bind method maps the adapter position back to a list index with the same offsets.
 * Clicks from every row go to the single listener passed to the constructor, and bound data rows
 * carry their model under the transmit_model tag for it to read.
 */
package app.chat;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.StringUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.EnterpriseInfo;
import com.pelmetia.contract.http.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View.OnClickListener clickListener;
    /**
     * Sum of both list sizes, recomputed only in updateData; getItemCount adds the header and
     * title rows on top of it.
     */
    private int count = 0;
    private List<RecentContact> recentContacts = new ArrayList<>();
    public DisplayImageOptions companyOptions;
    public DisplayImageOptions photoOptions;
    private List<EnterpriseInfo> enterprises = new ArrayList<>();


    public ContactsAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;

        // Logos and photos share one loading setup: one placeholder for loading, empty URI and
        // failure, a 100 ms delay before loading, memory and disk caching, and a 360-pixel corner
        // radius that draws any image up to 720 pixels across as a circle or oval.
        companyOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.company_header)
                .showImageForEmptyUri(R.mipmap.company_header)
                .showImageOnFail(R.mipmap.company_header)
                .delayBeforeLoading(100)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
        // Same settings as companyOptions, with the personal photo placeholder instead of the
        // company one.
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.photo_one)
                .showImageForEmptyUri(R.mipmap.photo_one)
                .showImageOnFail(R.mipmap.photo_one)
                .delayBeforeLoading(100)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types map to layouts as 0 header, 1 enterprise title, 2 enterprise row, 3 recent
        // title, and any other value a recent-contact row.
        return viewType == 0 ? new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mail_list, parent, false))
                : viewType == 1 ? new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise_option1, parent, false))
                : viewType == 2 ? new EnterpriseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise_content, parent, false))
                : viewType == 3 ? new SpaceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recently_option1, parent, false))
                : new RecentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recently_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Types 1 and 3 are title rows whose holders have nothing to bind, so they stay as
        // inflated.
        if (type == 0) {
            ((HeaderHolder) holder).bindHeader(position);
        } else if (type == 2) {
            ((EnterpriseHolder) holder).bindEnterprise(position);
        } else if (type == 4) {
            ((RecentHolder) holder).bindRecent(position);
        }
    }

    /**
     * Copies both lists instead of keeping the caller's references, and a null argument leaves
     * that section empty. A full notifyDataSetChanged is used because every position after the
     * header can shift when either size changes.
     */
    public void updateData(List<EnterpriseInfo> enterprises, ArrayList<RecentContact> recentContacts) {
        this.enterprises.clear();
        if (enterprises != null) {
            this.enterprises.addAll(enterprises);
        }
        this.recentContacts.clear();
        if (recentContacts != null) {
            this.recentContacts.addAll(recentContacts);
        }
        count = this.enterprises.size() + this.recentContacts.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position == 0) {
            type = 0;
        } else if (position == 1 && enterprises.size() > 0) {
            type = 1;
        } else if (position >= 2 && position <= enterprises.size() + 1 && enterprises.size() > 0) {
            type = 2;
        } else if (position == enterprises.size() + (enterprises.size() > 0 ? 2 : 1) && recentContacts.size() > 0) {
            type = 3;
        } else {
            // Every position past both titles falls through to a recent row; bindRecent
            // range-checks the index it derives.
            type = 4;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Only the header is shown when both lists are empty. Example: 2 enterprises and 3 recents
        // give count 5 plus header and two titles, 8 rows; no enterprises and 2 recents give 2
        // plus header and one title, 4 rows.
        int c = 1;
        if ((recentContacts.size() <= 0 && enterprises.size() > 0)
                || (recentContacts.size() > 0 && enterprises.size() <= 0)) {
            c = count == 0 ? c : count + 2;
        } else if (recentContacts.size() > 0 && enterprises.size() > 0) {
            c = count == 0 ? c : count + 3;
        }
        return c;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        LinearLayout mobileContactsLayout;
        LinearLayout friendLayout;
        LinearLayout groupLayout;
        FrameLayout searchLayout;

        HeaderHolder(View itemView) {
            super(itemView);
            mobileContactsLayout = (LinearLayout) itemView.findViewById(R.id.ll_mobile_contacts);
            friendLayout = (LinearLayout) itemView.findViewById(R.id.ll_usign_friend);
            groupLayout = (LinearLayout) itemView.findViewById(R.id.ll_usign_group);
            searchLayout = (FrameLayout) itemView.findViewById(R.id.fl_search);
        }

        /**
         * All four header areas report to the one shared listener, which receives the clicked view
         * itself.
         */
        public void bindHeader(int position) {
            mobileContactsLayout.setOnClickListener(clickListener);
            friendLayout.setOnClickListener(clickListener);
            groupLayout.setOnClickListener(clickListener);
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

        public void bindEnterprise(final int position) {
            // Enterprises start at position 2, after the header and the enterprise title; the
            // bounds check skips binding for any position outside the list.
            int index = position - 2;
            if (index < enterprises.size() && index >= 0) {
                EnterpriseInfo enterprise = enterprises.get(position - 2);
                enterpriseNameView.setText(enterprise.actorAccount);
                ImageLoader.getInstance().displayImage(enterprise.getHeadPath(), logoView, companyOptions);
                EnterpriseInfo.setTextAutherizad(versityView, enterprise.certificationStatus);
                // The model is stored under transmit_model so the shared click listener can read
                // which enterprise the row shows.
                enterpriseLayout.setTag(R.id.transmit_model, enterprise);
                enterpriseLayout.setOnClickListener(clickListener);
            }
        }
    }

    class SpaceHolder extends RecyclerView.ViewHolder {
        SpaceHolder(View itemView) {
            super(itemView);
        }

        public void bindSpace(int position) {
        }
    }

    class RecentHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView portraitView;
        LinearLayout recentLayout;

        RecentHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_header);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            portraitView = (TextView) itemView.findViewById(R.id.tv_portrait_name);
            recentLayout = (LinearLayout) itemView.findViewById(R.id.ll_recently);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_header);
        }

        public void bindRecent(final int position) {
            // Recents start after the header, the enterprise block and the recent title: offset 3
            // + E when E enterprises exist, else 2. Example: E = 2 maps position 5 to index 0; E =
            // 0 maps position 2 to index 0.
            int index = position - ((enterprises.size() > 0 ? 3 : 2) + enterprises.size());
            if (index < recentContacts.size() && index >= 0) {
                RecentContact recent = recentContacts.get(index);
                // Gives the text portrait an oval background on every bind.
                BitmapUtils.setBackgroundCompat(portraitView, new ShapeDrawable(new OvalShape()));
                if (recent != null) {
                    // Falls back to the mobile number when the name is empty.
                    nameView.setText(TextUtils.isEmpty(recent.name) ? recent.mobile : recent.name);
                    // A certified contact without a head image gets a text portrait coloured from
                    // the mobile number; anyone else gets a loaded photo. Both branches set the
                    // visibility of both views because a recycled holder may still show the other
                    // state.
                    if (TextUtils.equals(recent.certificationStatus, "CERTIFICATED")
                            && TextUtils.isEmpty(recent.head_img)) {
                        avatarView.setVisibility(View.GONE);
                        portraitView.setVisibility(View.VISIBLE);
                        portraitView.setText(StringUtils.getPortraitName(recent.name));
                        ContractAdapter.setAvatarColor(portraitView, recent.mobile);
                    } else {
                        portraitView.setVisibility(View.GONE);
                        avatarView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(recent.getHeadPath(), avatarView, photoOptions);
                    }
                    recentLayout.setTag(R.id.transmit_model, recent);
                    recentLayout.setOnClickListener(clickListener);
                }
            }
        }
    }
}
