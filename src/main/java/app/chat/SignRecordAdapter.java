/*
 * Adapter that shows a list of signing records in a RecyclerView, one row per record. Each row has
 * a name, a formatted time, and an operation status with an icon. getRecord is the bounds-checked
 * lookup used while binding and by callers, because each row stores its position as a tag for the
 * shared click listener. Row position also decides which edge children of the row layout are
 * visible, and the last row depends on the list's current size.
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
import com.pelmetia.contract.http.model.SignRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SignRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View.OnClickListener clickListener;
    private ArrayList<SignRecord> records;
    /**
     * The formatter and the Date below are reused by every bind instead of being allocated per
     * row. SimpleDateFormat is not thread-safe, so this only holds while binding happens on the UI
     * thread alone. The pattern gives year-month-day followed by 24-hour hours and minutes.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Date date = new Date();

    public SignRecordAdapter(ArrayList<SignRecord> records, View.OnClickListener onCli){
        this.records = records;
        this.clickListener = onCli;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes reach the adapter once it is
     * notified.
     */
    public ArrayList<SignRecord> getRecords(){
        return records;
    }

    @Override
    public int getItemCount(){
        return records == null ? 0 : records.size();
    }

    /**
     * Returns null for a negative position, a null list, or a position at or past the size, e.g.
     * position 3 of a 3-element list.
     */
    public SignRecord getRecord(int position){
        if(position < 0){
            return null;
        }

        if(records == null || records.size() <= position){
            return null;
        }

        return records.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = new SignRecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_record_content, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((SignRecordHolder)holder).bind(position);
    }

    class SignRecordHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView statusText;
        ImageView statusIcon;
        RelativeLayout layout;
        SignRecordHolder(View paramView) {
            super(paramView);
            layout = (RelativeLayout)paramView.findViewById(R.id.relativeLayout);
            statusIcon = (ImageView)paramView.findViewById(R.id.iv_status);
            nameText = (TextView)paramView.findViewById(R.id.tv_name);
            timeText = (TextView)paramView.findViewById(R.id.tv_time);
            statusText = (TextView)paramView.findViewById(R.id.tv_contract_status);
        }

        void bind(int position){
            SignRecord record = getRecord(position);
            if(record != null){

                // The first row hides the layout's first child, the last row its third child
                if(position == 0){
                    layout.getChildAt(0).setVisibility(View.GONE);
                } else {
                    layout.getChildAt(0).setVisibility(View.VISIBLE);
                }

                // With a single record, position 0 is both first and last, so both children are
                // hidden.
                if(position == records.size() - 1){
                    layout.getChildAt(2).setVisibility(View.GONE);
                } else {
                    layout.getChildAt(2).setVisibility(View.VISIBLE);
                }

                // The click listener reads the row index back from this tag key; the id lets it
                // recognize the row view.
                itemView.setId(R.id.rl_item_contract);
                itemView.setTag(R.id.rl_item_contract, position);
                itemView.setOnClickListener(clickListener);

                // The name falls back from company name to user name to account when the earlier
                // ones are null or empty.
                if(!TextUtils.isEmpty(record.companyName)){
                    nameText.setText(record.companyName);
                } else if(!TextUtils.isEmpty(record.userName)){
                    nameText.setText(record.userName);
                } else {
                    nameText.setText(record.userAccount);
                }

                // record.date is taken as epoch milliseconds, which is what Date.setTime expects.
                date.setTime(record.date);

                timeText.setText(dateFormat.format(date));

                String prefix = "";
                int resId = 0;
                // Operation types: 1 create, 2 send, 5 refuse, 8 sign, 6 signing finished
                switch (record.operationType){
                    case 1:
                        prefix = statusText.getResources().getString(R.string.create_conrtact);
                        resId = R.mipmap.ic_record_create;
                        break;
                    case 2:
                        // Send rows name the receiver by name, or by account when the name is
                        // empty, inside the send_conrtact_to format string.
                        if(!TextUtils.isEmpty(record.receiverName)){
                            prefix = statusText.getResources().getString(R.string.send_conrtact_to,record.receiverName);
                        } else {
                            prefix = statusText.getResources().getString(R.string.send_conrtact_to,record.receiverAccount);
                        }
                        resId = R.mipmap.ic_record_send;
                        break;
                    case 5:
                        prefix = statusText.getResources().getString(R.string.desc_refuse_sign);
                        resId = R.mipmap.ic_record_refuse;
                        break;
                    case 8:
                        prefix = statusText.getResources().getString(R.string.conrtact_sign);
                        resId = R.mipmap.ic_record_sign;
                        break;
                    case 6:
                        prefix = statusText.getResources().getString(R.string.conrtact_sign_finish);
                        resId = R.mipmap.ic_record_complete;
                        break;
                }

                // Types outside the switch leave prefix empty and resId 0. The status text is then
                // cleared, but the icon is not replaced and keeps its previous image.
                if(resId != 0){
                    statusIcon.setImageResource(resId);
                }

                // For the finished type, the status line is blanked and the prefix text replaces
                // the party name in nameText.
                if(record.operationType == 6){
                    statusText.setText("");
                    nameText.setText(prefix);
                } else {
                    statusText.setText(prefix);
                }
            }
        }
    }

}
