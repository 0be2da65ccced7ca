/*
 * Shows SearchContacts results as checkable RecyclerView rows with an avatar or initials badge, a
 * name and a status icon. setContacts has to run before the list is displayed, since getItemCount
 * reads the list directly. The checkbox and the whole row share one click listener, which finds
 * the checkbox and the contact in view tags keyed view_holder and transmit_model. In mode 3 each
 * bind asks the activity for the contacts already selected and locks rows whose number matches one
 * of them.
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

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.SearchContacts;
import com.pelmetia.contract.ui.activity.RecipientActivity;

import app.util.BitmapUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class RecipientAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Loading, empty-URI and failed loads all show the default photo; the loaded image is drawn by
     * RoundedBitmapDisplayer with radius 360 and cached in memory and on disk.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading( R.mipmap.photo_one)
            .showImageForEmptyUri( R.mipmap.photo_one)
            .showImageOnFail( R.mipmap.photo_one)
            .delayBeforeLoading(100).cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    private List<SearchContacts> contacts;

    private View.OnClickListener clickListener;

    private RecipientActivity activity;

    /**
     * Only the value 3 changes behavior: it shows the checkbox and runs the selection lock; any
     * other value hides the checkbox.
     */
    private int mode;

    /**
     * The contact list starts unset and is supplied later through setContacts.
     */
    public RecipientAdapter2(RecipientActivity activity, int mode, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.activity = activity;
        this.mode=mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Inflating against the parent without attaching keeps the parent's layout params;
        // RecyclerView attaches the view itself.
        return new RecipientHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_recipient, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        ((RecipientHolder)holder).bind(position);
    }

    /**
     * A null list becomes an empty one so getItemCount and bind never see null; a non-null list is
     * kept as given.
     */
    public void setContacts(List<SearchContacts> contacts) {
        if (contacts == null) {
            this.contacts = new ArrayList<>();
        } else {
            this.contacts = contacts;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount(){
        return contacts.size();
    }

    class RecipientHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public TextView portraitText;
        public ImageView headerImage;
        public CheckBox checkBox;
        public ImageView versityIcon;
        public LinearLayout contactLayout;

        RecipientHolder(View view){
            super(view);
            nameText =(TextView) view.findViewById(R.id.tv_name);
            portraitText=(TextView) view.findViewById(R.id.tv_portrait_name);
            headerImage=(ImageView) view.findViewById(R.id.iv_header);
            checkBox=(CheckBox) view.findViewById(R.id.ck_choose);
            versityIcon=(ImageView) view.findViewById(R.id.iv_versity);
            contactLayout=(LinearLayout) view.findViewById(R.id.ll_contacts);
        }

        /**
         * Fills the holder from the contact at position i, resetting every view it touches because
         * the holder may be recycled.
         */
        public void bind(final int i){
            SearchContacts contacts = RecipientAdapter2.this.contacts.get(i);
            // The oval background is set on every bind, since the holder is created without it.
            BitmapUtils.setBackgroundCompat(portraitText, new ShapeDrawable(new OvalShape()));
            ImUserInfo.setTextAutherizad(versityIcon, contacts.status);
            nameText.setText(contacts.name);
            // The initials badge appears only when status is 2 and there is no face URL; every
            // other case goes through the image loader, whose options fall back to the default
            // photo.
            if (contacts.status== 2 && TextUtils.isEmpty(contacts.faceUrl)) {
                headerImage.setVisibility(View.GONE);
                portraitText.setVisibility(View.VISIBLE);
                portraitText.setText(StringUtils.getPortraitName(contacts.getName()));
                ContractAdapter.setAvatarColor(portraitText,contacts.number);
            } else {
                portraitText.setVisibility(View.GONE);
                headerImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(contacts.getHeadPath(),headerImage, displayOptions);
            }
            // Check state comes from the model, so a recycled row never keeps another contact's
            // tick.
            checkBox.setChecked(contacts.isChecked);
            // Checkbox and row carry the same two tags, so the shared listener toggles the same
            // checkbox and reads the same contact whichever one was tapped.
            checkBox.setTag(R.id.view_holder,checkBox);
            checkBox.setTag(R.id.transmit_model, contacts);
            checkBox.setOnClickListener(clickListener);
            contactLayout.setTag(R.id.view_holder,checkBox);
            contactLayout.setTag(R.id.transmit_model, contacts);
            contactLayout.setOnClickListener(clickListener);
            // Mode 3 sets the checkbox up again and restores the enabled state and backgrounds,
            // because a recycled holder may have been locked by an earlier bind.
            if (mode == 3) {
                List<ContactsInfo> selectedContacts = activity.getSelectedContacts();
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(contacts.isChecked);
                checkBox.setTag(R.id.view_holder,checkBox);
                checkBox.setTag(R.id.transmit_model, contacts);
                checkBox.setOnClickListener(clickListener);
                checkBox.setEnabled(true);
                checkBox.setBackgroundResource(R.drawable.selector_checkbox_choose);
                contactLayout.setEnabled(true);
                contactLayout.setBackgroundResource(R.drawable.state_pressed_solid1_5);
                // A row whose number equals the phone of any selected ContactsInfo is locked:
                // chosen icon, checkbox and row disabled, row click removed, plain background.
                // E.g. selected phones [A, B] and this row's number B locks it on the second pass
                // and stops the loop.
                if (selectedContacts != null) {
                    for (int j = 0; j < selectedContacts.size(); j++) {
                        if (TextUtils.equals(selectedContacts.get(j).phone, contacts.number)) {
                            checkBox.setBackgroundResource(R.mipmap.ic_chosen);
                            checkBox.setEnabled(false);
                            contactLayout.setEnabled(false);
                            contactLayout.setOnClickListener(null);
                            contactLayout.setBackgroundResource(R.color.eleven_color);
                            break;
                        }
                    }
                }
            }else{
                // Outside mode 3 the checkbox is hidden, although the row keeps its click
                // listener.
                checkBox.setVisibility(View.GONE);
            }

        }
    }

}
