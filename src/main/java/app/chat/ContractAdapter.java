/*
 * Feeds the RecyclerView of ongoing contracts. Position 0 is a fixed header row with pending
 * counts and a search entry, followed by one row per contract, then an optional empty placeholder
 * or load-more spinner. The row layout, flags and index shift match CompletedContractAdapter:
 * contracts[i] sits at position i + 1, and loading and showEmpty each add one row. Its static
 * helpers are also called from the other adapters: setStatusStyle by CompletedContractAdapter, and
 * setAvatarColor by CompletedContractAdapter and GroupMemberAdapter. Changes to either helper
 * therefore affect every one of those lists. All clicks from the header and the rows go to the
 * single listener passed in.
 */
package app.chat;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.pelmetia.contract.http.model.ContractNumber;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import app.account.AccountSession;
import app.sort.EmptyHolder;
import app.sort.LoadMoreHolder;
import app.util.BitmapUtils;
import app.util.DateUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ContractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private ArrayList<ContractMgrInfo> contracts;
    private View.OnClickListener clickListener;
    private boolean loading = false;
    private boolean showEmpty = false;
    /**
     * Reference time for relative timestamps, refreshed only when setLoadingState is called with
     * reloading true.
     */
    private GregorianCalendar nowCalendar = new GregorianCalendar();
    /**
     * Scratch calendar shared by all row binds to hold each contract's update time.
     */
    private GregorianCalendar updateCalendar = new GregorianCalendar();

    public ContractAdapter(ArrayList<ContractMgrInfo> contracts, View.OnClickListener clickListener) {
        this.contracts = contracts;
        this.clickListener = clickListener;
    }

    public ArrayList<ContractMgrInfo> getContracts() {
        return contracts;
    }

    /**
     * The empty placeholder shows only with an empty or null list and no load in progress.
     * notifyDataSetChanged redraws everything because the row count can change by one.
     */
    public void setLoadingState(boolean loading, boolean reloading) {
        if (reloading) {
            nowCalendar.setTimeInMillis(System.currentTimeMillis());
        }
        this.loading = loading;
        this.showEmpty = (contracts == null ? 0 : contracts.size()) == 0 && !loading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters here: the load-more test comes first, then the header at 0, then the empty
        // row at 1, and anything else is a contract row. Example: an empty list with showEmpty set
        // gives a count of 2, and position 1 is type 3.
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
        // Counts one for the header row, plus the contracts, plus one each for the empty and
        // load-more rows.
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
        // Returns contracts[position - 1], or null for the header row and for any row past the
        // list.
        return position - 1 >= 0 && contracts != null && contracts.size() > position - 1 ? contracts.get(position - 1) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0
                ? new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_load_more_margin_lrtb, parent, false))
                : viewType == 1
                ? new SearchHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_contract_search, parent, false))
                : viewType == 3
                ? new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_empty_data_contract, parent, false))
                : new ContractHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_contract_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty and load-more rows carry no data, so only types 2 and 1 are bound.
        int type = getItemViewType(position);
        if (type == 2) {
            ((ContractHolder) holder).bind(position);
        } else if (type == 1) {
            ((SearchHeaderHolder) holder).bind();
        }
    }

    /**
     * Picks a background tint for an initials avatar from the last character of hex, so the same
     * string always gets the same tint. The view's background must already be a ShapeDrawable, and
     * each holder that calls this sets one up. A null or empty hex leaves the current tint
     * unchanged.
     */
    public static void setAvatarColor(TextView view, String hex) {
        if (!TextUtils.isEmpty(hex)) {
            String value = "#82C1E5";
            // Character.digit returns 0 to 9 for a decimal digit and -1 for anything else, and -1
            // falls through to default, which keeps the starting value. Example: a string ending
            // in '7' selects case 7.
            int n = Character.digit(hex.charAt(hex.length() - 1), 10);
            switch (n) {
                case 0:
                    value = "#89C49F";
                    break;
                case 1:
                    value = "#7683D1";
                    break;
                case 2:
                    value = "#DF7C88";
                    break;
                case 3:
                    value = "#BD84EF";
                    break;
                case 4:
                    value = "#76D1C8";
                    break;
                case 5:
                    value = "#F5C982";
                    break;
                case 6:
                    value = "#DD8976";
                    break;
                case 7:
                    value = "#EB8AE6";
                    break;
                case 8:
                    value = "#A7D465";
                    break;
                case 9:
                    value = "#82C1E5";
                    break;
                default:
                    break;
            }
            ShapeDrawable drawable = (ShapeDrawable) view.getBackground();
            drawable.getPaint().setColor(Color.parseColor(value));
        }
    }

    /**
     * Sets a status badge's text and tint from a status code. SELF and CREATED share one style, as
     * do CANCEL and DEL. An unknown code leaves tip at 0 and color null, so the view keeps its
     * current text and tint.
     */
    public static void setStatusStyle(TextView view, String status) {
        int tip = 0;
        // The cast accepts only a GradientDrawable or no background. With no background or an
        // empty status, nothing is changed.
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        if (drawable != null && !TextUtils.isEmpty(status)) {
            String color = null;
            switch (status) {
                case "SELF":
                case "CREATED":
                    color = "#F5A623";
                    tip = R.string.pending_sign_mine;
                    break;
                case "DRAFT":
                    color = "#FF0B29";
                    tip = R.string.status_continue;
                    break;
                case "OTHER":
                    color = "#4A90E2";
                    tip = R.string.pending_sign_other;
                    break;
                case "RELAY":
                    color = "#9978B0";
                    tip = R.string.status_forward;
                    break;
                case "SIGNED":
                    color = "#FF5000";
                    tip = R.string.status_confirm_sign;
                    break;
                case "COPY":
                    color = "#9978B0";
                    tip = R.string.status_copy_to;
                    break;
                case "COMPLETE":
                    color = "#7ED321";
                    tip = R.string.status_completed;
                    break;
                case "REFUSE":
                    color = "#C4C4C4";
                    tip = R.string.refused;
                    break;
                case "WAITACK":
                    color = "#F4562F";
                    tip = R.string.status_sign_confirm;
                    break;
                case "CONFIRM":
                    color = "#7ED321";
                    tip = R.string.status_confirm;
                    break;
                case "CANCEL":
                    color = "#C4C4C4";
                    tip = R.string.status_undone;
                    break;
                case "DEL":
                    color = "#C4C4C4";
                    tip = R.string.status_undone;
                    break;
            }
            // tip 0 and color null mark that no case matched, so text and tint are applied
            // independently.
            if (tip != 0) {
                view.setText(tip);
            }
            if (color != null) {
                drawable.setColor(Color.parseColor(color));
            }
        }
    }

    @Override
    public long getHeaderId(int position) {
        return position == 0 || position == 1 && showEmpty || position == getItemCount() - 1 && loading ? -1 : 999;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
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

    class SearchHeaderHolder extends RecyclerView.ViewHolder {

        TextView pendingNumView;
        TextView otherPendingNumView;

        SearchHeaderHolder(View view) {
            super(view);
            pendingNumView = (TextView) view.findViewById(R.id.tv_wait_process_num);
            otherPendingNumView = (TextView) view.findViewById(R.id.tv_wait_process_other_num);
            // The two pending sections and the search area all send clicks to the shared listener,
            // which must tell them apart by view id.
            view.findViewById(R.id.ll_waiting_process).setOnClickListener(clickListener);
            view.findViewById(R.id.ll_waiting_other_process).setOnClickListener(clickListener);
            view.findViewById(R.id.fl_search).setOnClickListener(clickListener);
        }

        public void bind() {
            // The counts come from the session's cached ContractNumber rather than the adapter's
            // list, and both show 0 when nothing is cached. They change on screen only when this
            // row is rebound, for example through setLoadingState.
            ContractNumber contractNumber = AccountSession.getInstance().getContractNumber();
            if (contractNumber != null) {
                pendingNumView.setText(Integer.toString(contractNumber.self));
                otherPendingNumView.setText(Integer.toString(contractNumber.other));
            } else {
                pendingNumView.setText(Integer.toString(0));
                otherPendingNumView.setText(Integer.toString(0));
            }
        }
    }

    class ContractHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView portraitNameView;
        TextView contractNameView;
        TextView remindView;
        TextView statusView;
        TextView initiatorNameView;
        TextView initiatorTimeView;

        ContractHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.iv_contract_img);
            portraitNameView = (TextView) view.findViewById(R.id.tv_portrait_name);
            contractNameView = (TextView) view.findViewById(R.id.tv_contract_name);
            remindView = (TextView) view.findViewById(R.id.tv_contract_remind);
            statusView = (TextView) view.findViewById(R.id.tv_contract_status);
            initiatorNameView = (TextView) view.findViewById(R.id.tv_initiator_name);
            initiatorTimeView = (TextView) view.findViewById(R.id.tv_initiator_time);
            // This oval ShapeDrawable is the background that setAvatarColor casts and tints.
            BitmapUtils.setBackgroundCompat(portraitNameView, new ShapeDrawable(new OvalShape()));
        }

        public void bind(int position) {
            ContractMgrInfo info = getContract(position);
            if (info != null) {
                // The id and the position tag let the shared listener recognise a contract row and
                // find which index was tapped.
                itemView.setId(R.id.rl_item_contract);
                itemView.setTag(R.id.rl_item_contract, position);
                itemView.setOnClickListener(clickListener);
                // Uses the same three avatar cases as the completed list. Both views' visibility
                // is set in every branch because holders are recycled.
                if (TextUtils.isEmpty(info.userHeadPath)) {
                    if (TextUtils.isEmpty(info.userName)) {
                        avatarView.setImageResource(R.mipmap.photo_one);
                        avatarView.setVisibility(View.VISIBLE);
                        portraitNameView.setVisibility(View.GONE);
                    } else {
                        avatarView.setVisibility(View.INVISIBLE);
                        portraitNameView.setVisibility(View.VISIBLE);
                        portraitNameView.setText(StringUtils.getPortraitName(info.userName));
                        setAvatarColor(portraitNameView, info.userMobile);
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
                setStatusStyle(statusView, info.contractPersonStatus);
                // The remind marker is the only field this row adds over the completed row; GONE
                // removes its space when there is nothing to show.
                remindView.setVisibility(info.isRemind() ? View.VISIBLE : View.GONE);
                initiatorNameView.setText(
                        initiatorNameView.getResources().getString(R.string.format_initiator_name, info.getUserName())
                );
                // updateTime is treated as epoch milliseconds and formatted relative to
                // nowCalendar.
                updateCalendar.setTimeInMillis(info.updateTime);
                initiatorTimeView.setText(DateUtils.formatRelativeTime(nowCalendar, updateCalendar));
            }
        }
    }

}
