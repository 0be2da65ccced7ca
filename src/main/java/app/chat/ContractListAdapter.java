/*
 * Shows a contract list in a RecyclerView, with an optional empty-state row in front and an
 * optional load-more row at the end. setLoadState and resetLoadState flip the two flags, and those
 * flags drive getItemCount and getItemViewType; onCreateViewHolder then inflates a load-more,
 * empty or contract row for each type. Only contract rows are bound with data. The status given to
 * the constructor decides, for every row, whether avatars appear, and currentTime is the reference
 * point for each row's relative update time.
 */
package app.chat;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractMgrInfo;

import app.sort.EmptyHolder;
import app.sort.LoadMoreHolder;
import app.account.AccountSession;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.BitmapUtils;
import app.util.DateUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * 合同列表数据适配器
 */
public class ContractListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compared only against "DRAFT"; in that status contract rows show no avatar area at all.
     */
    private String status;
    private ArrayList<ContractMgrInfo> contracts;
    private View.OnClickListener clickListener;
    private boolean loadingMore = false;
    private boolean showEmpty = false;

    /**
     * Reference "now" for the relative time labels; it is reset only on a pull-down in
     * setLoadState, so labels stay relative to the last pull-down or to adapter creation.
     */
    private GregorianCalendar currentTime = new GregorianCalendar();
    /**
     * Scratch calendar reused by every bind instead of allocating one per row.
     */
    private GregorianCalendar updateTime = new GregorianCalendar();

    public ContractListAdapter(String status, ArrayList<ContractMgrInfo> contracts, View.OnClickListener clickListener) {
        this.status = status;
        this.contracts = contracts;
        this.clickListener = clickListener;
    }

    public ArrayList<ContractMgrInfo> getContracts() {
        return contracts;
    }

    /**
     * showEmpty is only ever set to true here and is cleared only by resetLoadState. Example: with
     * no contracts and isLoading false, showEmpty becomes true, getItemCount returns 1 and
     * position 0 gets the empty type.
     */
    public void setLoadState(boolean isLoading, boolean isPullDown){
        if (isPullDown) {
            currentTime.setTimeInMillis(System.currentTimeMillis());
        }

        this.loadingMore = isLoading;
        int count = this.contracts != null ? this.contracts.size() : 0;
        if (count == 0 && !isLoading){
            showEmpty = true;
        }

        this.notifyDataSetChanged();
    }

    public void resetLoadState(){
        loadingMore = false;
        showEmpty = false;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Types: 0 is load-more, 3 is empty, 1 is a contract. Load-more is checked first, so it
        // owns the last position. Example: 5 contracts while loading gives 6 items, and position 5
        // is type 0.
        return loadingMore && position == getItemCount() - 1 ?
                0:showEmpty && position == 0 ? 3 :1;
    }

    @Override
    public int getItemCount() {
        // The empty row and the load-more row each add one to the contract count.
        int count = contracts == null ? 0 : contracts.size();
        if (showEmpty) count ++;
        return loadingMore ? count + 1 : count;
    }

    /**
     * Returns null for out-of-range positions, which covers the extra empty and load-more rows.
     */
    public ContractMgrInfo getContract(int pos){
        if (pos >= 0 && contracts != null && contracts.size() > pos)
            return contracts.get(pos);
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ? new LoadMoreHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_load_more_margin_lrtb, parent, false)):
                viewType == 3 ? new EmptyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_empty_data_contract, parent, false)):
                new ContractViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_main_contract_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The load-more and empty holders carry no data, so only contract rows are bound.
        if (getItemViewType(position) == 1){
            ((ContractViewHolder)holder).bind(position);
        }
    }

    class ContractViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView portraitName;
        TextView contractName;
        TextView statusView;
        TextView remindView;
        TextView initiatorName;
        TextView initiatorTime;

        ContractViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.iv_contract_img);
            portraitName = (TextView) view.findViewById(R.id.tv_portrait_name);
            contractName = (TextView) view.findViewById(R.id.tv_contract_name);
            remindView = (TextView) view.findViewById(R.id.tv_contract_remind);
            statusView = (TextView) view.findViewById(R.id.tv_contract_status);
            initiatorName = (TextView) view.findViewById(R.id.tv_initiator_name);
            initiatorTime = (TextView) view.findViewById(R.id.tv_initiator_time);

            // Decided once per holder from the adapter-wide status: the initials view gets an oval
            // background, or in DRAFT the avatar's parent container is hidden.
            if(!"DRAFT".equals(status)){
                BitmapUtils.setBackgroundCompat(portraitName,new ShapeDrawable(new OvalShape()));
            }else {
                ((View) avatar.getParent()).setVisibility(View.GONE);
            }
        }

        public void bind(int pos){
            ContractMgrInfo contract = getContract(pos);
            if (contract != null) {
                // The fixed id and the position tag let the single shared clickListener tell which
                // contract row was tapped.
                this.itemView.setId(R.id.rl_item_contract);
                this.itemView.setTag(R.id.rl_item_contract, Integer.valueOf(pos));
                this.itemView.setOnClickListener(clickListener);
                if (!"DRAFT".equals(status)) {
                    // Avatar order: the image at the head path first; with no path, initials from
                    // userName coloured by userMobile; with neither, the default photo.
                    if(TextUtils.isEmpty(contract.userHeadPath)){
                        if(TextUtils.isEmpty(contract.userName)){
                            avatar.setImageResource(R.mipmap.photo_one);
                            avatar.setVisibility(View.VISIBLE);
                            portraitName.setVisibility(View.GONE);
                        }else {
                            avatar.setVisibility(View.GONE);
                            portraitName.setVisibility(View.VISIBLE);
                            portraitName.setText(StringUtils.getPortraitName(contract.userName));
                            ContractAdapter.setAvatarColor(portraitName,contract.userMobile);
                        }
                    }else {
                        portraitName.setVisibility(View.GONE);
                        avatar.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(contract.getHeadPath(), avatar,
                                AccountSession.photoOptions);
                    }
                }
                contractName.setText(contract.name);
                ContractAdapter.setStatusStyle(statusView, contract.contractPersonStatus);
                // The reminder label appears only when remind is exactly "REMIND".
                remindView.setVisibility((!TextUtils.isEmpty(contract.remind) && "REMIND".equals(contract.remind)) ?
                        View.VISIBLE : View.GONE);
                initiatorName.setText(initiatorName.getResources().getString(R.string.format_initiator_name, contract.getUserName()));
                // The time label is formatted from the contract's updateTime measured against
                // currentTime.
                updateTime.setTimeInMillis(contract.updateTime);
                initiatorTime.setText(DateUtils.formatRelativeTime(currentTime, updateTime));
            }
        }
    }
}
