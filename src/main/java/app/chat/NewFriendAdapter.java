/*
 * Lists users on a new-friends screen with two row types, chosen by whether the user list is
 * empty. With no users, getCount reports one type-0 row inflated from item_new_friend_list, whose
 * container click goes to NewFriendClickListener; otherwise every row is type 1 and shows one
 * user's name with an add action. A user found in the session's friend map is shown as already
 * added, others get an add button, and the name area's click goes to ContactClickListener.
 */
package app.chat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserInfo;

import app.util.SessionManager;

import java.util.List;

public class NewFriendAdapter extends BaseAdapter {
    private List<UserInfo> users;
    Activity activity;

    public NewFriendAdapter(Activity activity, List<UserInfo> list) {
        this.activity = activity;

        this.users = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Each type inflates its own layout and fills its own holder fields; getViewTypeCount
            // of 2 keeps the list from reusing one type's view for the other.
            convertView = (getItemViewType(position) == 0 ? LayoutInflater.from(activity).inflate(R.layout.item_new_friend_list, null) : LayoutInflater.from(activity).inflate(R.layout.item_add_new_friend, null));
            if(getItemViewType(position) == 0)
            {
                holder.newFriendView = (LinearLayout)convertView.findViewById(R.id.ll_new_friend);
            }
            else
            {
                holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
                holder.operationView = (TextView)convertView.findViewById(R.id.tv_operation);
                holder.nameLayout = (LinearLayout)convertView.findViewById(R.id.ll_name);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(getItemViewType(position) == 0 && holder.newFriendView != null)
        {
            holder.newFriendView.setOnClickListener(new NewFriendClickListener(this));
        }
        else
        {
            UserInfo userInfo = users.get(position);
            String name = userInfo.getName();

            holder.nameView.setText(name);

            // A non-null entry for this tencentIdentifier in the session's friend map means the
            // user is already a friend.
            if(SessionManager.getInstance().getFriends().get(userInfo.tencentIdentifier) != null)
            {
                holder.operationView.setTextColor(activity.getResources().getColor(R.color.five_color));
                holder.operationView.setText(activity.getResources().getString(R.string.already_added));
                holder.operationView.setBackgroundResource(R.color.transparence);
                // Added rows are made unclickable; the add branch calls setOnClickListener, which
                // makes a recycled view clickable again.
                holder.operationView.setClickable(false);
            }
            else
            {
                holder.operationView.setTextColor(activity.getResources().getColor(R.color.one_color));
                holder.operationView.setText(activity.getResources().getString(R.string.add));
                holder.operationView.setBackgroundResource(R.drawable.selector_8to4);
                holder.operationView.setOnClickListener(new AddFriendClickListener2(this, userInfo));
            }
            holder.nameLayout.setOnClickListener(new ContactClickListener(this, userInfo));
        }

        return convertView;
    }

    public int getItemViewType(int position)
    {
        // Every row gets the same type: 0 when there are no users, 1 otherwise.
        return users.size() == 0 ? 0 : 1;
    }

    public int getViewTypeCount()
    {
        return 2;
    }
    @Override
    public int getCount() {
        // An empty list still yields one row so the type-0 row can be drawn; e.g. 0 users give 1,
        // 3 users give 3.
        return users.size() == 0 ?  1 : users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public static class ViewHolder {
        public TextView operationView;
        public LinearLayout nameLayout;
        public TextView nameView;
        public LinearLayout newFriendView;
    }
}
