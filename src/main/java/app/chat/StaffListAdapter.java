/*
 * Lists a company's staff members first and its departments after them in one RecyclerView,
 * choosing the row type by comparing the position with the staff count. Both lists are held by
 * reference and swapped together in updateData, followed by a full refresh. Staff rows show either
 * a loaded photo or a coloured text portrait, and in mode 3 add a checkbox whose state lives on
 * the staff model; contacts already preset in the hosting activity are shown as chosen and cannot
 * be clicked. Every row hands its model to the shared click listener through view tags.
 */
package app.chat;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.NetworkUtils;
import app.util.StringUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.CompanyStaff;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.Department;
import com.pelmetia.contract.ui.activity.SearchEnterpriseContactActivity;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class StaffListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CompanyStaff> staffList = new ArrayList<>();
    private List<Department> departments;
    private View.OnClickListener clickListener;
    /**
     * Set only in the constructor; the value 3 switches staff rows into checkbox selection.
     */
    private int mode;
    public DisplayImageOptions photoOptions;
    private SearchEnterpriseContactActivity activity;

    public StaffListAdapter(SearchEnterpriseContactActivity activity, List<CompanyStaff> staffList, List<Department> departments, int mode, View.OnClickListener listener) {
        this.activity = activity;
        this.clickListener = listener;
        this.staffList = staffList;
        this.departments = departments;
        this.mode = mode;

        // Photo loading uses one placeholder for loading, empty URI and failure, a 100 ms delay,
        // memory and disk caching, and a 360-pixel corner radius that draws the photo round.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return 0 == viewType ? new StaffHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_colleague, viewGroup, false))
                : new DepartmentHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_department, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        if (0 == type) {
            ((StaffHolder) viewHolder).bindStaff(position);
        } else if (1 == type) {
            ((DepartmentHolder) viewHolder).bindDepartment(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Staff occupy positions 0 to size - 1, departments the rest. Example: 3 staff and 2
        // departments make positions 0-2 staff and 3-4 departments; with no staff every position
        // is a department.
        if (staffList.size() > 0 && position <= staffList.size() - 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // Plain sum of both lists, with no header or title rows.
        return staffList.size() + departments.size();
    }

    public void updateData(List<CompanyStaff> staffList, List<Department> departments) {
        // A null staff list clears both lists, ignoring any departments passed alongside;
        // otherwise both lists are taken as given, not copied.
        if (null == staffList) {
            this.staffList = new ArrayList<>();
            this.departments = new ArrayList<>();
        } else {
            this.staffList = staffList;
            this.departments = departments;
        }
        notifyDataSetChanged();
    }

    public class StaffHolder extends RecyclerView.ViewHolder {
        public LinearLayout staffLayout;
        public TextView nameView;
        public ImageView versityView;
        public ImageView headerView;
        public TextView bossView;
        public TextView adminView;
        public TextView portraitView;
        public CheckBox chooseBox;

        public StaffHolder(View itemView) {
            super(itemView);
            staffLayout = (LinearLayout) itemView.findViewById(R.id.ll_company_staff);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            versityView = (ImageView) itemView.findViewById(R.id.iv_versity);
            headerView = (ImageView) itemView.findViewById(R.id.iv_header);
            bossView = (TextView) itemView.findViewById(R.id.tv_boss);
            adminView = (TextView) itemView.findViewById(R.id.tv_admin);
            portraitView = (TextView) itemView.findViewById(R.id.tv_portrait_name);//头像占位专用
            BitmapUtils.setBackgroundCompat(portraitView, new ShapeDrawable(new OvalShape()));//圆形背景
            chooseBox = (CheckBox) itemView.findViewById(R.id.ck_choose);

        }

        public void bindStaff(final int position) {
            // The position is the staff index itself because staff rows come first.
            final CompanyStaff staff = staffList.get(position);
            nameView.setText(staff.getName());
            CompanyStaff.setTextRole(bossView, adminView, staff.boss, staff.admin);
            //  满足条件时显示文字头像，否则加载头像图片
            if (TextUtils.equals(staff.certificationStatus, "CERTIFICATED") && TextUtils.isEmpty(staff.actorHeadPath)
                    && !NetworkUtils.isInvalidName(staff.getName())) {
                // Names that NetworkUtils.isInvalidName rejects go to the photo branch instead;
                // each branch sets both views' visibility because holders are recycled.
                headerView.setVisibility(View.GONE);
                portraitView.setVisibility(View.VISIBLE);
                portraitView.setText(StringUtils.getPortraitName(staff.getName()));
                ContractAdapter.setAvatarColor(portraitView, staff.actorAccount);
            } else {
                portraitView.setVisibility(View.GONE);
                headerView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(staff.getHeadPath(), headerView, photoOptions);
            }
            CompanyStaff.setTextAutherizad(versityView, staff.certificationStatus);
            // The checkbox and the model are tagged on the row, and on the box in mode 3, so the
            // listener can toggle the box and read the staff member whichever of the two is
            // clicked.
            staffLayout.setTag(R.id.view_holder, chooseBox);
            staffLayout.setTag(R.id.transmit_model, staff);
            staffLayout.setOnClickListener(clickListener);
            //选择模式下，已选过的联系人不可再次选择
            List<ContactsInfo> contactsInfoList;
            // In selection mode every bind first restores the enabled state, listener and default
            // backgrounds, since a recycled holder may still carry the disabled look of a preset
            // contact.
            if (mode == 3) {
                contactsInfoList = activity.getPresetContacts();
                chooseBox.setVisibility(View.VISIBLE);
                // The checked state comes from the model rather than the view, so a recycled
                // checkbox shows this row's state.
                chooseBox.setChecked(staff.isChecked);
                chooseBox.setTag(R.id.view_holder, chooseBox);
                chooseBox.setTag(R.id.transmit_model, staff);
                chooseBox.setOnClickListener(clickListener);
                chooseBox.setEnabled(true);
                chooseBox.setBackgroundResource(R.drawable.selector_checkbox_choose);
                staffLayout.setEnabled(true);
                staffLayout.setBackgroundResource(R.drawable.state_pressed_solid1_5);
                // A staff member whose account equals a preset contact's phone is shown as already
                // chosen: box and row are disabled, the row loses its click listener and gets the
                // eleven_color background. The loop stops at the first match.
                if (contactsInfoList != null) {
                    for (int i = 0; i < contactsInfoList.size(); i++) {
                        if (TextUtils.equals(contactsInfoList.get(i).phone, staff.actorAccount)) {
                            chooseBox.setBackgroundResource(R.mipmap.ic_chosen);
                            chooseBox.setEnabled(false);
                            staffLayout.setEnabled(false);
                            staffLayout.setOnClickListener(null);
                            staffLayout.setBackgroundResource(R.color.eleven_color);
                            break;
                        }
                    }
                }
            } else {
                // Outside mode 3 the box is hidden and the row keeps the listener set above.
                chooseBox.setVisibility(View.GONE);
            }
        }
    }

    public class DepartmentHolder extends RecyclerView.ViewHolder {
        public TextView letterView;
        public TextView nameView;
        public TextView numberView;
        public LinearLayout departmentLayout;

        public DepartmentHolder(View itemView) {
            super(itemView);
            letterView = (TextView) itemView.findViewById(R.id.tv_letter);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            numberView = (TextView) itemView.findViewById(R.id.tv_number);
            departmentLayout = (LinearLayout) itemView.findViewById(R.id.ll_department);
        }

        public void bindDepartment(final int position) {
            // Departments follow the staff rows, so the staff count is subtracted. Example: with 3
            // staff, position 3 is department 0.
            int index = position - staffList.size();
            Department department = departments.get(index);
            // The letter view is shown only on the first department row and only when staff rows
            // precede it; with no staff it stays hidden on every row.
            if (index == 0 && staffList.size() > 0) {
                letterView.setVisibility(View.VISIBLE);
            } else {
                letterView.setVisibility(View.GONE);
            }
            nameView.setText(department.departmentName);
            // Appends a unit suffix to the employee count.
            numberView.setText(department.employeeNum + "人");
            departmentLayout.setTag(R.id.transmit_model, department);
            departmentLayout.setOnClickListener(clickListener);
        }
    }
}
