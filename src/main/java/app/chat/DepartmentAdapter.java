/*
 * Backs a ListView of departments grouped under letter headings. It implements SectionIndexer,
 * where a section is the char code of the upper-cased first character of a department's
 * sortLetters. getView shows a row's letter only when that row is the first with its section,
 * which it finds by scanning with getPositionForSection. setDepartments swaps the list and
 * redraws. Clicks on a row's container reach the shared listener with the Department stored as a
 * tag.
 */
package app.chat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.Department;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DepartmentAdapter extends BaseAdapter implements SectionIndexer {

    private View.OnClickListener clickListener;
    private Activity activity;
    private List<Department> departments;

    public DepartmentAdapter(Activity activity, List<Department> list, View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        this.activity = activity;
        this.departments = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final Department info = departments.get(position);
        DepartmentHolder holder;
        if (convertView == null) {
            holder = new DepartmentHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_department, null);
            holder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_department);
            convertView.setTag(holder);
        } else {
            holder = (DepartmentHolder) convertView.getTag();
        }
        // A heading appears only on the first row of each section, so rows sharing a first letter
        // must sit next to each other for each group to get one heading. Example: sortLetters "b",
        // "B", "c" give headings on rows 0 and 2 only.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(info.sortLetters);
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        holder.nameView.setText(info.departmentName);
        // Shows the employee count followed by a fixed suffix character.
        holder.numberView.setText(info.employeeNum + "\u4eba");
        // The click listener reads the row's Department from this tag.
        holder.container.setTag(R.id.transmit_model, info);
        holder.container.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * A null list is replaced by an empty one, so getCount and getView never dereference null.
     */
    public void setDepartments(List<Department> list) {
        if (list != null) {
            this.departments = list;
        } else {
            this.departments = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public static class DepartmentHolder {
        public TextView letterView;
        public TextView nameView;
        public TextView numberView;
        public LinearLayout container;
    }

    public int getSectionForPosition(int position) {
        // Returns a char code rather than an index, and getPositionForSection compares rows
        // against that code.
        return departments.get(position).sortLetters.toUpperCase(Locale.CHINESE).charAt(0);
    }

    /**
     * Linear scan on every call, so the cost grows with list length per bound row. The first
     * character is upper-cased before comparing. Returns -1 when no row matches.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = departments.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getCount() {
        return this.departments.size();
    }

    @Override
    public Object getItem(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
