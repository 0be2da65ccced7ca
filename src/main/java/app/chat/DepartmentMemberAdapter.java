/*
 * Binds company staff rows for DepartmentMemberActivity, grouping them under letter headers taken
 * from each staff member's sortLetters. The SectionIndexer methods turn the first character of
 * sortLetters into a section number, and getView shows the header only on the first row of that
 * section. Each row shows either an initials badge or a loaded avatar. The row container, and in
 * mode 3 a checkbox, carry the view holder and staff object as tags for the shared click listener.
 * In mode 3, staff whose actorAccount matches a preset contact's phone are shown as already chosen
 * and cannot be clicked.
 */
package app.chat;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.CompanyStaff;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.ui.activity.DepartmentMemberActivity;

import app.util.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.NetworkUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DepartmentMemberAdapter extends BaseAdapter implements SectionIndexer {

    private DepartmentMemberActivity activity;
    private List<CompanyStaff> staffList;
    private View.OnClickListener clickListener;

    // round avatar, photo_one as placeholder
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.photo_one)
            .showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one)
            .delayBeforeLoading(100)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();
    /**
     * Row mode; only the value 3 turns on the checkbox selection UI in getView, and every other
     * value hides the checkbox.
     */
    private int mode;

    public DepartmentMemberAdapter(DepartmentMemberActivity activity,int mode, List<CompanyStaff> staffList, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.staffList = staffList;
        this.mode = mode;
    }

    /**
     * Replaces the list and redraws; a null list becomes an empty one, so getCount returns 0
     * instead of failing.
     */
    public void setStaffList(List<CompanyStaff> staffList) {
        if (staffList == null) {
            this.staffList = new ArrayList<>();
        } else {
            this.staffList = staffList;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.staffList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.staffList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CompanyStaff element = staffList.get(position);

        StaffViewHolder holder;
        // Views are built only for a fresh row; recycled rows reuse the holder stored as the
        // view's tag, so every bind step below must set each view's state in both branches.
        if (convertView == null) {
            holder = new StaffViewHolder();

            convertView = LayoutInflater.from(activity).inflate(R.layout.item_colleague, null);
            holder.letterView = ((TextView) convertView.findViewById(R.id.tv_letter));
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_company_staff);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.bossView = (TextView) convertView.findViewById(R.id.tv_boss);
            holder.adminView = (TextView) convertView.findViewById(R.id.tv_admin);
            holder.portraitView = (TextView)convertView.findViewById(R.id.tv_portrait_name);
            // The oval background is set once here and survives recycling, so it is never set
            // again on rebind.
            BitmapUtils.setBackgroundCompat(holder.portraitView, new ShapeDrawable(new OvalShape()));
            holder.versityView = (ImageView) convertView.findViewById(R.id.iv_versity);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ck_choose);
            holder.headerView = (ImageView) convertView.findViewById(R.id.iv_header);

            convertView.setTag(holder);
        } else {
            holder = (StaffViewHolder) convertView.getTag();
        }

        // Section is the upper-cased first character of sortLetters as an int, and a row shows the
        // header only when it is the first index with that character. Example: sortLetters B, b, C
        // at rows 0 to 2 give sections 66, 66, 67; row 1 maps back to row 0 and hides its header,
        // while row 2 maps to itself and shows C. Each letter gets one header only if equal
        // letters are adjacent.
        int section = getSectionForPosition(position);

        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            // Shows the full sortLetters string as stored, not the upper-cased character used for
            // grouping.
            holder.letterView.setText(element.sortLetters);
        } else {
            holder.letterView.setVisibility(View.GONE);
        }

        holder.nameView.setText(element.getName());
        CompanyStaff.setTextRole(holder.bossView, holder.adminView, element.boss, element.admin);
        // The initials badge is used only for certificated staff with no head image path and a
        // name for which NetworkUtils.isInvalidName is false; every other case loads getHeadPath
        // with the photo_one placeholders.
        if (TextUtils.equals(element.certificationStatus, "CERTIFICATED") && TextUtils.isEmpty(element.actorHeadPath)
                && !NetworkUtils.isInvalidName(element.getName())) {
            holder.headerView.setVisibility(View.GONE);
            holder.portraitView.setVisibility(View.VISIBLE);
            holder.portraitView.setText(StringUtils.getPortraitName(element.getName()));
            ContractAdapter.setAvatarColor(holder.portraitView,element.actorAccount);
        } else {
            // Both branches set both visibilities because a recycled row may come from the other
            // branch.
            holder.portraitView.setVisibility(View.GONE);
            holder.headerView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(element.getHeadPath(), holder.headerView, imageOptions);
        }
        CompanyStaff.setTextAutherizad(holder.versityView, element.certificationStatus);
        // The shared clickListener reads these two tags to find the row's holder and staff object.
        holder.container.setTag(R.id.view_holder, holder);
        holder.container.setTag(R.id.transmit_model, element);
        holder.container.setOnClickListener(clickListener);

        // Mode 3 first restores the enabled, clickable look on every bind, since a recycled row
        // may have been disabled as already chosen; the loop below disables it again if needed.
        if (mode == 3){
            // Preset contacts are fetched from the activity on each bind; a null result leaves
            // every row selectable.
            List<ContactsInfo> resultItems = activity.getPresetContacts();
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(element.isChecked);
            holder.checkBox.setTag(R.id.view_holder, holder);
            holder.checkBox.setTag(R.id.transmit_model, element);
            holder.checkBox.setOnClickListener(clickListener);
            holder.checkBox.setEnabled(true);
            holder.checkBox.setBackgroundResource(R.drawable.selector_checkbox_choose);
            holder.container.setEnabled(true);
            holder.container.setBackgroundResource(R.drawable.state_pressed_solid1_5);
            if (resultItems != null) {
                // staff already chosen cannot be picked again
                for (int i = 0; i < resultItems.size(); i++) {
                    // Matching is by exact string equality of the contact's phone and the staff
                    // actorAccount; the first match disables the checkbox and the row, removes the
                    // row listener set above, and stops the scan.
                    if (TextUtils.equals(resultItems.get(i).phone, element.actorAccount)) {
                        holder.checkBox.setBackgroundResource(R.mipmap.ic_chosen);
                        holder.checkBox.setEnabled(false);
                        holder.container.setEnabled(false);
                        holder.container.setOnClickListener(null);
                        holder.container.setBackgroundResource(R.color.eleven_color);
                        break;
                    }
                }
            }
        } else {
            // Outside mode 3 the checkbox is only hidden, never wired.
            holder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose upper-cased first sortLetters character equals the
        // section code; getView calls this once per row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = this.staffList.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        // -1 means no row starts with that character.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Upper-cases with the Chinese locale and returns the first char widened to int, the same
        // key getPositionForSection compares against.
        return this.staffList.get(position).sortLetters.toUpperCase(Locale.CHINESE).charAt(0);
    }

    /**
     * Public and static so a click listener outside this adapter can cast the R.id.view_holder tag
     * back to it.
     */
    public static class StaffViewHolder {
        public TextView letterView;
        public LinearLayout container;
        public TextView nameView;
        public TextView bossView;
        public TextView adminView;
        public TextView portraitView;
        public ImageView headerView;
        public ImageView versityView;
        public CheckBox checkBox;
    }

}
