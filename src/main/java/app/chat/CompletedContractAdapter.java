/*
 * Feeds a RecyclerView list of finished contracts that sits under a fixed search row and can end
 * in a load-more spinner or an empty placeholder. Adapter position 0 is always the search row, and
 * positions 1 to n map to contracts[0..n-1]. The flags loading and showEmpty each add one trailing
 * row, and getItemCount, getItemViewType, getHeaderId and getContract all rely on that same
 * layout. Callers change the flags through setLoadingState or reset, and the keyword through
 * setKeyword; each redraws the whole list. Contract rows reuse ContractAdapter's static avatar and
 * status helpers and share one click listener with the search box and the clear button.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractMgrInfo;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import app.account.AccountSession;
import app.sort.EmptyHolder;
import app.sort.LoadMoreHolder;
import app.util.BitmapUtils;
import app.util.DateUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CompletedContractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private ArrayList<ContractMgrInfo> contracts;
    private View.OnClickListener clickListener;
    private boolean loading = false;
    private boolean showEmpty = false;
    /**
     * Reference time for the relative timestamps. It moves only when setLoadingState is called
     * with reloading true, so every row is measured against the last reload rather than the moment
     * it is bound.
     */
    private GregorianCalendar nowCalendar = new GregorianCalendar();
    /**
     * Scratch calendar reused by every contract row bind to hold that row's update time before
     * formatting.
     */
    private GregorianCalendar updateCalendar = new GregorianCalendar();
    private String keyword;

    public CompletedContractAdapter(ArrayList<ContractMgrInfo> contracts, View.OnClickListener clickListener) {
        this.contracts = contracts;
        this.clickListener = clickListener;
    }

    public ArrayList<ContractMgrInfo> getContracts() {
        return contracts;
    }

    /**
     * showEmpty is true only when there are no contracts and nothing is loading, so the empty row
     * and the load-more row never appear together. Example: an empty list with loading false gives
     * showEmpty true and an item count of 2.
     */
    public void setLoadingState(boolean loading, boolean reloading) {
        if (reloading) {
            nowCalendar.setTimeInMillis(System.currentTimeMillis());
        }
        this.loading = loading;
        this.showEmpty = (contracts == null ? 0 : contracts.size()) == 0 && !loading;
        notifyDataSetChanged();
    }

    /**
     * Clears both flags without touching the list or the reference time, which leaves only the
     * search row and any contracts.
     */
    public void reset() {
        this.loading = false;
        this.showEmpty = false;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The loading test runs first, so while loading the last row is the spinner even when the
        // list is empty. Types are 0 load-more, 1 search, 2 contract and 3 empty. Example: 3
        // contracts while loading give a count of 5; position 4 is type 0, position 0 is type 1,
        // and positions 1 to 3 are type 2.
        return loading && position == getItemCount() - 1
                ? 0
                : position == 0
                ? 1
                : (showEmpty && position == 1)
                ? 3
                : 2;
    }

    @Override
    public int getItemCount() {
        // Starts at 1 for the search row, which is present even when contracts is null.
        int n = 1;
        if (contracts != null) {
            n += contracts.size();
        }
        if (showEmpty) {
            n += 1;
        }
        if (loading) {
            n += 1;
        }
        return n;
    }

    public ContractMgrInfo getContract(int position) {
        // Shifts the position by one to skip the search row. It returns null for position 0 and
        // for any position past the list, such as the load-more or empty row.
        return position - 1 >= 0 && contracts != null && contracts.size() > position - 1 ? contracts.get(position - 1) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type from getItemViewType maps to its own layout and holder; type 2 is the
        // fallback branch, so any other value also builds a contract row.
        return viewType == 0
                ? new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_load_more_margin_lrtb, parent, false))
                : viewType == 1
                ? new SearchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_contract_search_completed, parent, false))
                : viewType == 3
                ? new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_empty_data_contract, parent, false))
                : new CompletedContractHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_contract_content_completed, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only contract and search rows need data; the load-more and empty rows are complete from
        // their layouts alone.
        int type = getItemViewType(position);
        if (type == 2) {
            ((CompletedContractHolder) holder).bind(position);
        } else if (type == 1) {
            ((SearchHolder) holder).bind();
        }
    }

    /**
     * The month is shifted by one because Calendar months start at zero, and no part is
     * zero-padded. Example: month index 2 and day 7 give a string ending in "-3-7".
     */
    public static String formatDate(GregorianCalendar calendar) {
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder builder = new StringBuilder(10);
        builder.append(y).append("-").append(m).append("-").append(d);
        return builder.toString();
    }

    @Override
    public long getHeaderId(int position) {
        // The search, empty and load-more rows get -1, which the sticky header library treats as
        // having no header. Every contract row shares id 999, so a single option header sticks
        // above the whole contract block.
        return position == 0 || position == 1 && showEmpty || position == getItemCount() - 1 && loading ? -1 : 999;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header layout is static, which is why onBindHeaderViewHolder has nothing to bind.
        return new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_contract_option, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // do nothing;
    }

    class OptionHolder extends RecyclerView.ViewHolder {

        public OptionHolder(View itemView) {
            super(itemView);
        }

    }

    class SearchHolder extends RecyclerView.ViewHolder {

        RelativeLayout searchBox;
        TextView keywordView;
        ImageView clearButton;

        SearchHolder(View view) {
            super(view);
            // The search box and the clear button both report to the adapter's shared listener,
            // which has to tell them apart by view.
            searchBox = (RelativeLayout) view.findViewById(R.id.rl_search);
            searchBox.setOnClickListener(clickListener);
            keywordView = (TextView) view.findViewById(R.id.tv_search);
            clearButton = (ImageView) view.findViewById(R.id.iv_clear);
            clearButton.setOnClickListener(clickListener);
        }

        public void bind() {
            keywordView.setText(keyword);
            // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
            // keyword.
            clearButton.setVisibility(TextUtils.isEmpty(keyword) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    class CompletedContractHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView portraitNameView;
        TextView contractNameView;
        TextView statusView;
        TextView initiatorNameView;
        TextView initiatorTimeView;

        CompletedContractHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.iv_contract_img);
            portraitNameView = (TextView) view.findViewById(R.id.tv_portrait_name);
            contractNameView = (TextView) view.findViewById(R.id.tv_contract_name);
            statusView = (TextView) view.findViewById(R.id.tv_contract_status);
            initiatorNameView = (TextView) view.findViewById(R.id.tv_initiator_name);
            initiatorTimeView = (TextView) view.findViewById(R.id.tv_initiator_time);
            // This oval ShapeDrawable background is required, because
            // ContractAdapter.setAvatarColor casts the background to ShapeDrawable in order to
            // tint it.
            BitmapUtils.setBackgroundCompat(portraitNameView, new ShapeDrawable(new OvalShape()));
        }

        public void bind(int position) {
            ContractMgrInfo info = getContract(position);
            if (info != null) {
                // The id and the position tag let the shared click listener recognise a contract
                // row and find which index was tapped.
                itemView.setId(R.id.rl_item_contract);
                itemView.setTag(R.id.rl_item_contract, position);
                itemView.setOnClickListener(clickListener);
                // There are three avatar cases. With no head path and no name, the default picture
                // shows. With a name but no picture, initials show on an oval tinted from the
                // mobile number. With a head path, the image is loaded. Each branch sets both
                // views' visibility because holders are recycled.
                if (TextUtils.isEmpty(info.userHeadPath)) {
                    if (TextUtils.isEmpty(info.userName)) {
                        avatarView.setImageResource(R.mipmap.photo_one);
                        avatarView.setVisibility(View.VISIBLE);
                        portraitNameView.setVisibility(View.GONE);
                    } else {
                        avatarView.setVisibility(View.INVISIBLE);
                        portraitNameView.setVisibility(View.VISIBLE);
                        portraitNameView.setText(StringUtils.getPortraitName(info.userName));
                        ContractAdapter.setAvatarColor(portraitNameView, info.userMobile);
                    }
                } else {
                    portraitNameView.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(info.getHeadPath(),
                            avatarView,
                            AccountSession.photoOptions
                    );
                }
                contractNameView.setText(info.name);
                ContractAdapter.setStatusStyle(statusView, info.contractPersonStatus);
                initiatorNameView.setText(
                        initiatorNameView.getResources().getString(R.string.format_initiator_name, info.getUserName())
                );
                // updateTime is taken as epoch milliseconds and compared against nowCalendar.
                updateCalendar.setTimeInMillis(info.updateTime);
                initiatorTimeView.setText(DateUtils.formatRelativeTime(nowCalendar, updateCalendar));
            }
        }
    }

}
