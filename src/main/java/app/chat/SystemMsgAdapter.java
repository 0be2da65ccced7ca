/*
 * Adapter that lists system notifications in a RecyclerView, with an optional load-more footer as
 * the last row (view type 0) that is never bound. Each message row shows a timestamp, a time
 * header when enough time has passed since the previous message, and the content. It also shows a
 * type label, icon and title chosen by the message module. Binding attaches a click listener that
 * opens details and a long-click listener that offers deletion. Both reach back into this adapter
 * through the holder's adapter field, using its activity and messages list.
 */
package app.chat;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.SystemMsg;
import com.pelmetia.contract.http.model.SystemMsgData;

import app.sort.LoadMoreHolder;
import app.util.DateUtils;

import java.util.List;

public class SystemMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible because the listeners read the activity and remove entries from this list
     * directly.
     */
    List<SystemMsg> messages;
    Activity activity;
    private Drawable contractIcon = null;
    private Drawable enterpriseIcon = null;
    private Drawable certificateIcon = null;
    private boolean hasFooter = false;


    public SystemMsgAdapter(Activity activity, List<SystemMsg> messages){
        this.activity = activity;
        this.messages = messages;

        // Each icon is loaded once and shared by every row that shows it, so bind only resets its
        // bounds rather than reloading it.
        contractIcon = activity.getResources().getDrawable(R.mipmap.ic_contract_notice);
        enterpriseIcon = activity.getResources().getDrawable(R.mipmap.ic_enterprise_notice);
        certificateIcon = activity.getResources().getDrawable(R.mipmap.ic_certificate_notice);


    }

    @Override
    public int getItemViewType(int position)
    {
        if(hasFooter && position == getItemCount() - 1){
            return 0;
        }

        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        if(viewType == 0){
            return new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_load_more_margin_lrtb, parent, false));
        } else {
            SystemMsgHolder holder = new SystemMsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message, parent, false));
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if(type == 1){
            ((SystemMsgHolder) holder).bind(position);
        }
    }

    /**
     * Toggling the footer changes getItemCount by one and redraws every row.
     */
    public void setShowFooter(boolean show) {
        hasFooter = show;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position){
        // Ids are just positions, so they change when a message above a row is removed.
        return position;
    }

    @Override
    public int getItemCount()
    {
        int count = 0;
        if(messages != null)
            count = messages.size();

        return hasFooter ? count + 1 : count;
    }


    public class SystemMsgHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so listeners built from this holder can reach the adapter's fields.
         */
        final SystemMsgAdapter adapter = SystemMsgAdapter.this;
        public TextView sendTimeText;
        public TextView typeText;
        public TextView titleText;
        public TextView timeText;
        public TextView contentText;
        public TextView viewDetailText;
        public LinearLayout detailLayout;


        SystemMsgHolder(View paramView) {
            super(paramView);

            sendTimeText = (TextView)paramView.findViewById(R.id.tv_sendtime);
            typeText = (TextView)paramView.findViewById(R.id.tv_notice_type);
            titleText = (TextView)paramView.findViewById(R.id.tv_notice_title);
            timeText = (TextView)paramView.findViewById(R.id.tv_notice_time);
            contentText = (TextView)paramView.findViewById(R.id.tv_notice_content);
            viewDetailText = (TextView)paramView.findViewById(R.id.tv_view_detail);
            detailLayout = (LinearLayout)paramView.findViewById(R.id.ll_detail);
        }

        public void bind(int position) {
            final SystemMsg message = messages.get(position);

            SystemMsgData systemMsgData = message.systemMsgData;

            timeText.setText(DateUtils.formatMonthDaySeconds(message.time));

            // The header appears on the first message and whenever DateUtils judges the gap from
            // the previous message's time as exceeded. Otherwise it is hidden, so a recycled row
            // does not keep an old header.
            if(position == 0){
                sendTimeText.setText(DateUtils.formatMinuteSeconds(message.time));
                sendTimeText.setVisibility(View.VISIBLE);
            } else if(DateUtils.isIntervalExceeded(messages.get(position-1).time,message.time)){
                sendTimeText.setText(DateUtils.formatMinuteSeconds(message.time));
                sendTimeText.setVisibility(View.VISIBLE);
            } else {
                sendTimeText.setVisibility(View.GONE);
            }

            // Missing payload data shows empty content and, for modules 2 and 3, an empty title.
            contentText.setText(systemMsgData == null ? "" : systemMsgData.message);

            // Enterprise notices hide the view-detail text, matching the click listener, which
            // does nothing for module 3.
            viewDetailText.setVisibility(message.module == 3 ? View.GONE : View.VISIBLE);

            // Modules: 1 certificate, 2 contract, 3 enterprise
            switch (message.module){
                case 1:
                    // setCompoundDrawables draws nothing for a drawable without bounds, so they
                    // are set to its minimum size first.
                    certificateIcon.setBounds(0, 0, certificateIcon.getMinimumWidth(), certificateIcon.getMinimumHeight());
                    typeText.setCompoundDrawables(certificateIcon, null, null, null);
                    typeText.setText(activity.getResources().getString(R.string.certificate_notice));
                    // Certificate types other than 1 and 2 leave the title as the recycled row had
                    // it.
                    if(message.type == 1){
                        titleText.setText(activity.getResources().getString(R.string.personal_certificate));
                    } else if(message.type == 2){
                        titleText.setText(activity.getResources().getString(R.string.enterprise_certificate));
                    }
                    break;
                case 2:
                    contractIcon.setBounds(0, 0, contractIcon.getMinimumWidth(), contractIcon.getMinimumHeight());
                    typeText.setCompoundDrawables(contractIcon, null, null, null);
                    typeText.setText(activity.getResources().getString(R.string.contract_notice));
                    titleText.setText(systemMsgData == null ? "" : systemMsgData.title);
                    break;
                case 3:
                    enterpriseIcon.setBounds(0, 0, enterpriseIcon.getMinimumWidth(), enterpriseIcon.getMinimumHeight());
                    typeText.setCompoundDrawables(enterpriseIcon, null, null, null);
                    typeText.setText(activity.getResources().getString(R.string.enterprise_notice));
                    titleText.setText(systemMsgData == null ? "" : systemMsgData.title);
                    break;

            }
            // New listeners are made on each bind. The long-click one captures this position,
            // which is the index it removes on confirm.
            detailLayout.setOnClickListener(new SystemMsgClickListener(this,message,systemMsgData));
            detailLayout.setOnLongClickListener(new SystemMsgLongClickListener(this,message,position));
        }
    }

}
