/*
 * Binds a letter-sectioned list of CompanyStaff records to recycled item_colleague rows,
 * optionally with checkboxes for picking several people. getView uses getSectionForPosition and
 * getPositionForSection to show a letter header only on a group's first row, so the list should be
 * ordered by sortLetters to get one header per group. Row and checkbox clicks all go to one shared
 * listener, which recovers the row's holder and staff record from view tags. In select mode 3,
 * staff already in the fragment's selection show as chosen and cannot be clicked.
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

import app.base.BaseActivity;
import app.contract.list.ColleagueFragment;
import app.util.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.NetworkUtils;
import app.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompanyStaffAdapter extends BaseAdapter implements SectionIndexer {
    private List<CompanyStaff> staffList;
    /**
     * Shared by every row and checkbox; it reads the ViewHolder from the view_holder tag and the
     * CompanyStaff from the transmit_model tag.
     */
    private View.OnClickListener clickListener;
    private BaseActivity context;
    /**
     * Only 3 shows checkboxes; any other value hides them.
     */
    private int selectMode;
    /**
     * Public, so callers can reuse these options; loading, empty-URI and failed loads all show the
     * same mipmap, results are cached in memory and on disk, and each load waits 100 ms.
     */
    public DisplayImageOptions imageOptions;
    /**
     * Source of already-selected contacts, matched to staff by comparing each contact's phone with
     * the staff member's actorAccount.
     */
    private ColleagueFragment contactSource;

    public CompanyStaffAdapter(BaseActivity context, ColleagueFragment contactSource, int selectMode, List<CompanyStaff> list, View.OnClickListener onClickListener) {
        this.imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.photo_one)
                .showImageForEmptyUri(R.mipmap.photo_one)
                .showImageOnFail(R.mipmap.photo_one)
                .delayBeforeLoading(100)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();

        this.contactSource = contactSource;
        this.clickListener = onClickListener;
        this.context = context;
        // The caller's list is kept by reference; setStaffs replaces it.
        this.staffList = list;
        this.selectMode = selectMode;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        CompanyStaff staff = this.staffList.get(i);

        if (view == null) {
            viewHolder = new ViewHolder();
            // Only a fresh row inflates the layout and looks up its children; the holder is stored
            // as the view's tag for reuse.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_colleague, null);
            viewHolder.letterView = (TextView) view.findViewById(R.id.tv_letter);
            viewHolder.staffLayout = (LinearLayout) view.findViewById(R.id.ll_company_staff);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.bossView = (TextView) view.findViewById(R.id.tv_boss);
            viewHolder.adminView = (TextView) view.findViewById(R.id.tv_admin);
            viewHolder.portraitView = (TextView) view.findViewById(R.id.tv_portrait_name);
            BitmapUtils.setBackgroundCompat(viewHolder.portraitView, new ShapeDrawable(new OvalShape()));
            viewHolder.versityView = (ImageView) view.findViewById(R.id.iv_versity);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.ck_choose);
            viewHolder.headerView = (ImageView) view.findViewById(R.id.iv_header);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A header shows only on the first row of its section.
        int section = getSectionForPosition(i);
        // Example: with sortLetters A, A, B, row 1 gives section 'A' whose first row is 0, so its
        // header hides; row 2 gives 'B', first found at 2, so it shows.
        if (i == getPositionForSection(section)) {
            viewHolder.letterView.setVisibility(View.VISIBLE);
            viewHolder.letterView.setText(staff.sortLetters);
        } else {
            viewHolder.letterView.setVisibility(View.GONE);
        }

        viewHolder.nameView.setText(staff.getName());
        CompanyStaff.setTextRole(viewHolder.bossView, viewHolder.adminView, staff.boss, staff.admin);

        // The initials badge is used only for certificated staff who have no actor head image and
        // whose name NetworkUtils.isInvalidName does not flag. Every other row loads the head image.
        if(TextUtils.equals(staff.certificationStatus, "CERTIFICATED") && TextUtils.isEmpty(staff.actorHeadPath) && !NetworkUtils.isInvalidName(staff.getName()))
        {
            // Both branches set both views' visibility, because a recycled row may still show the
            // other one.
            viewHolder.headerView.setVisibility(View.GONE);
            viewHolder.portraitView.setVisibility(View.VISIBLE);
            viewHolder.portraitView.setText(StringUtils.getPortraitName(staff.getName()));
            ContractAdapter.setAvatarColor(viewHolder.portraitView, staff.actorAccount);
        }
        else
        {
            viewHolder.portraitView.setVisibility(View.GONE);
            viewHolder.headerView.setVisibility(View.VISIBLE);
            // The shared options show the fallback mipmap while loading and when getHeadPath is
            // empty or fails.
            ImageLoader.getInstance().displayImage(staff.getHeadPath(), viewHolder.headerView, imageOptions);
        }

        CompanyStaff.setTextAutherizad(viewHolder.versityView, staff.certificationStatus);
        // These tags let the shared click listener recover the holder and staff record from the
        // clicked view.
        viewHolder.staffLayout.setTag(R.id.view_holder, viewHolder);
        viewHolder.staffLayout.setTag(R.id.transmit_model, staff);
        viewHolder.staffLayout.setOnClickListener(clickListener);

        //多选
        if(selectMode == 3)
        {
            // Read on every bind, so redrawn rows follow the fragment's current selection; null
            // means nothing is marked.
            List<ContactsInfo> selectedList = contactSource.getSelectedContacts();

            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(staff.isChecked);
            viewHolder.checkBox.setTag(R.id.view_holder, viewHolder);
            viewHolder.checkBox.setTag(R.id.transmit_model,staff);
            viewHolder.checkBox.setOnClickListener(clickListener);
            // Checkbox and row are first reset to enabled, clickable defaults, since a recycled
            // view may still be locked from a chosen contact.
            viewHolder.checkBox.setEnabled(true);
            viewHolder.checkBox.setBackgroundResource(R.drawable.selector_checkbox_choose);

            viewHolder.staffLayout.setEnabled(true);
            viewHolder.staffLayout.setBackgroundResource(R.drawable.state_pressed_solid1_5);

            if(selectedList != null)
            {
                for(int j = 0;j< selectedList.size();j++)
                {
                    // A match marks the row chosen: the checkbox shows ic_chosen and is disabled,
                    // the row loses its listener and gets a flat background, and the scan stops at
                    // the first match.
                    if(TextUtils.equals(selectedList.get(j).phone, staff.actorAccount))
                    {
                        viewHolder.checkBox.setBackgroundResource(R.mipmap.ic_chosen);
                        viewHolder.checkBox.setEnabled(false);

                        viewHolder.staffLayout.setEnabled(false);
                        viewHolder.staffLayout.setOnClickListener(null);
                        viewHolder.staffLayout.setBackgroundResource(R.color.eleven_color);
                        break;
                    }
                }
            }
        }
        else
        {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        return view;
    }

    public void setStaffs(List<CompanyStaff> list) {
        if (list == null) {
            // A null list becomes an empty one, so getCount and the section lookups never see
            // null; the list is then redrawn.
            this.staffList = new ArrayList();
        } else {
            this.staffList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.staffList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.staffList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public int getSectionForPosition(int i) {
        // The section code is the first character of sortLetters upper-cased under Chinese locale
        // rules, as an int; e.g. "li" gives 'L', 76. sortLetters must be non-null and non-empty,
        // or this throws.
        return this.staffList.get(i).sortLetters.toUpperCase(Locale.CHINESE).charAt(0);
    }

    public int getPositionForSection(int i) {
        // Linear scan for the first row with the same upper-cased initial, returning -1 when none
        // matches; it runs for every bound row, so cost grows with list size.
        for (int j = 0; j < getCount(); j++) {
            if (this.staffList.get(j).sortLetters.toUpperCase(Locale.CHINESE).charAt(0) == i) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; headers are drawn in getView from sortLetters instead.
        return null;
    }

    /**
     * Child views of one row, looked up once at inflation and kept as the row's tag.
     */
    public static class ViewHolder {
        public TextView bossView;
        public TextView adminView;
        public TextView letterView;
        public TextView nameView;
        public TextView portraitView;
        public LinearLayout staffLayout;
        public ImageView versityView;
        public ImageView headerView;
        public CheckBox checkBox;
    }
}
