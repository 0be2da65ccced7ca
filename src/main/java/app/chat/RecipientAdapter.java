/*
 * Lays out a recipient picker as one flat list. It starts with a fixed options row, then an
 * enterprise header and the enterprises when there are any, then a recent-contacts header and the
 * recent contacts when there are any. getItemViewType, getItemCount and the two content binders
 * each work out these section boundaries from the current list sizes, so a change to one must be
 * matched in the others. setData is the only place the lists change, and it redraws the whole
 * list.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.EnterpriseInfo;
import com.pelmetia.contract.http.model.RecentContact;
import com.pelmetia.contract.ui.activity.RecipientActivity;

import app.util.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class RecipientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /*企业logo*/
    public DisplayImageOptions headerOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.company_header)
            .showImageForEmptyUri(R.mipmap.company_header)
            .showImageOnFail(R.mipmap.company_header)
            .delayBeforeLoading(100)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();
    /*用户头像*/
    public DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.photo_one)
            .showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one)
            .delayBeforeLoading(100)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();
    /**
     * Number of enterprise and recent entries, not counting fixed rows; only setData assigns it.
     */
    private int itemCount = 0;
    private List<EnterpriseInfo> enterpriseList = new ArrayList<>();
    private List<RecentContact> recentList = new ArrayList<>();
    private View.OnClickListener clickListener;
    /**
     * Asked for the current selection when listType is 3, so that recent contacts already chosen
     * can be greyed out.
     */
    private RecipientActivity activity;

    private int listType;
    public RecipientAdapter(RecipientActivity activity,int listType,View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.activity = activity;
        this.listType = listType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 3 are header rows whose holders keep no views; any type other than 0 to 3
        // becomes a recent-contact row.
        return viewType == 0 ? new ContactsOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exist_contacts, parent, false)) :
                viewType == 1 ? new EnterpriseOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise_option2, parent, false)) :
                viewType == 2 ? new EnterpriseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise_content, parent, false)) :
                        viewType == 3 ? new RecentOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recently_option2, parent, false)) :
                                new RecentContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recently_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows (types 1 and 3) are skipped because their bind methods do nothing.
        int type = getItemViewType(position);
        if (type == 0) {
            ((ContactsOptionViewHolder) holder).bind(position);
        } else if (type == 2) {
            ((EnterpriseViewHolder) holder).bind(position);
        } else if (type == 4) {
            ((RecentContactViewHolder) holder).bind(position);
        }
    }

    public void setData(List<EnterpriseInfo> enterpriseList, ArrayList<RecentContact> recentList) {

        // Items are copied into the adapter's own lists, so later changes to the caller's lists
        // show up only after the next setData; a null argument empties that section.
        this.enterpriseList.clear();
        if (enterpriseList != null) {
            this.enterpriseList.addAll(enterpriseList);
        }
        this.recentList.clear();
        if (recentList != null) {
            this.recentList.addAll(recentList);
        }

        itemCount = this.enterpriseList.size() + this.recentList.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        /*0 固定选项(手机通讯录、好友) 1 固定头部 企业通讯录 2 企业列表数据 3 固定头部 最近联系人
                4 最近联系人内容*/

        int type = 0;
        // With E enterprises, position 1 is the enterprise header and positions 2 to E+1 are
        // enterprises, but only when E > 0. The recent header sits at E+2, or at 1 when E is 0,
        // and exists only if there are recent contacts. Example with 2 enterprises: 0 options, 1
        // header, 2 and 3 enterprises, 4 recent header, 5 onward recent contacts.
        if (position == 0)
            type = 0;
        else if (position == 1 && enterpriseList.size() > 0)
            type = 1;
        else if (position >= 2 && position <= enterpriseList.size() + 1 && enterpriseList.size() > 0)
            type = 2;
        else
            type = position == enterpriseList.size() + (enterpriseList.size() > 0 ? 2 : 1) && recentList.size() > 0 ? 3 : 4;
        return type;
    }

    @Override
    public int getItemCount() {
        // The count is one fixed row plus one header per non-empty section. That gives 1 when both
        // lists are empty, items + 2 when one is, and items + 3 when both have items; 2
        // enterprises and 3 recent contacts give 5 + 3 = 8 rows.
        int size = 1;
        if (recentList.size() <= 0 && enterpriseList.size() > 0 || recentList.size() > 0 && enterpriseList.size() <= 0) {
            size = itemCount == 0 ? 1 : itemCount + 2;
        } else if (recentList.size() > 0 && enterpriseList.size() > 0) {
            size = itemCount == 0 ? 1 : itemCount + 3;
        }
        return size;
    }

    /*固定的选项*/
    class ContactsOptionViewHolder extends RecyclerView.ViewHolder {

        /*手机通讯录*/
        LinearLayout mobileContactsLayout;
        LinearLayout friendLayout;

        ContactsOptionViewHolder(View convertView) {
            super(convertView);
            mobileContactsLayout = (LinearLayout) convertView.findViewById(R.id.ll_mobile_contacts);
            friendLayout = (LinearLayout) convertView.findViewById(R.id.ll_usign_friend);

        }

        public void bind(int position) {
            // Set again on every bind; both layouts report to the same listener as the content
            // rows.
            mobileContactsLayout.setOnClickListener(clickListener);
            friendLayout.setOnClickListener(clickListener);
        }
    }

    /*固定的企业通讯录选项*/
    class EnterpriseOptionViewHolder extends RecyclerView.ViewHolder {

        EnterpriseOptionViewHolder(View convertView) {
            super(convertView);
        }

        public void bind(int position) {

        }
    }

    /*企业通讯录*/
    class EnterpriseViewHolder extends RecyclerView.ViewHolder {

        /*企业通讯录选*/
        LinearLayout container;
        /*企业名称*/
        TextView nameView;
        /*企业logo*/
        ImageView logoView;
        /*企业认证标志*/
        ImageView versityView;

        EnterpriseViewHolder(View convertView) {
            super(convertView);
            container = (LinearLayout) convertView.findViewById(R.id.ll_enterprise);
            nameView = (TextView) convertView.findViewById(R.id.tv_enterprise_name);
            logoView = (ImageView) convertView.findViewById(R.id.iv_company_logo);
            versityView = (ImageView) convertView.findViewById(R.id.iv_versity);
        }

        public void bind(int position) {
            // Enterprises come after the options row and the enterprise header, hence the offset
            // of 2; a position outside the list leaves the row as it was.
            int index = position - 2;
            if (index >= enterpriseList.size() || index < 0) {
                return;
            }
            EnterpriseInfo enterprise = enterpriseList.get(position - 2);
            nameView.setText(enterprise.actorAccount);
            ImageLoader.getInstance().displayImage(enterprise.getHeadPath(), logoView, headerOptions);
            EnterpriseInfo.setTextAutherizad(versityView, enterprise.certificationStatus);
            // Stores the enterprise on the clicked container so the shared listener can read it
            // back from the view.
            container.setTag(R.id.transmit_model, enterprise);

            container.setOnClickListener(clickListener);

        }

    }

    /*固定的最近联系人选项*/
    class RecentOptionViewHolder extends RecyclerView.ViewHolder {

        RecentOptionViewHolder(View convertView) {
            super(convertView);
        }

        public void bind(int position) {

        }
    }

    /*最近联系人*/
    class RecentContactViewHolder extends RecyclerView.ViewHolder {

        /*整个item的容器 */
        LinearLayout container;
        /*用户头像*/
        ImageView avatarView;
        /*用户姓名*/
        TextView nameView;
        TextView portraitNameView;

        RecentContactViewHolder(View convertView) {
            super(convertView);
            avatarView = (ImageView) convertView.findViewById(R.id.iv_header);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            portraitNameView = (TextView) convertView.findViewById(R.id.tv_portrait_name);
            container = (LinearLayout) convertView.findViewById(R.id.ll_recently);
            avatarView = (ImageView) convertView.findViewById(R.id.iv_header);
        }

        public void bind(int position) {

            // The fixed rows before recent contacts are the options row and the recent header,
            // plus the enterprise header when enterprises exist: 3 or 2, plus E. With 2
            // enterprises, position 5 gives index 5 - (3 + 2) = 0.
            int index = position - ((enterpriseList.size() > 0 ? 3 : 2) + enterpriseList.size());
            if (index >= recentList.size() || index < 0) {
                return;
            }
            RecentContact contact = recentList.get(index);
            BitmapUtils.setBackgroundCompat(portraitNameView,new ShapeDrawable(new OvalShape()));
            if (contact != null) {
                // Shows the mobile number when the contact has no name.
                nameView.setText(TextUtils.isEmpty(contact.name) ? contact.mobile : contact.name);

                // Only a certificated contact without a head image gets the initials bubble,
                // coloured from the mobile number. Every other contact goes through the image
                // loader, whose placeholder covers an empty path.
                if(TextUtils.equals(contact.certificationStatus,"CERTIFICATED") && TextUtils.isEmpty(contact.head_img)){
                    avatarView.setVisibility(View.GONE);
                    portraitNameView.setVisibility(View.VISIBLE);
                    portraitNameView.setText(StringUtils.getPortraitName(contact.name));
                    ContractAdapter.setAvatarColor(portraitNameView,contact.mobile);
                }else {
                    portraitNameView.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(contact.getHeadPath(), avatarView, photoOptions);
                }
                // The listener is set on every bind, before the selection check, so a row disabled
                // earlier gets it back when it is rebound to an unselected contact.
                container.setTag(R.id.transmit_model, contact);
                container.setOnClickListener(clickListener);

                if(listType == 3){
                    List<ContactsInfo> selectedList = activity.getSelectedContacts();
                    // Enabled state and pressed background are reset first because the holder may
                    // be recycled from a disabled row.
                    container.setEnabled(true);
                    container.setBackgroundResource(R.drawable.state_pressed_solid1_5);
                    if(selectedList != null){
                        for(int i=0;i < selectedList.size(); i++){
                            // A recent contact whose mobile equals the phone of any selected
                            // contact is disabled, loses its click listener and turns grey; the
                            // loop stops at the first match.
                            if(TextUtils.equals(selectedList.get(i).phone,contact.mobile)){
                                container.setEnabled(false);
                                container.setOnClickListener(null);
                                container.setBackgroundResource(R.color.eleven_color);
                                break;
                            }
                        }
                    }
                }

            }
        }
    }
}
