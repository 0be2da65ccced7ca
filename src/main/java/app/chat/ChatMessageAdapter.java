/*
 * Turns a list of ChatEntity messages into chat rows for a list view, picking one of sixteen
 * layouts from each message's element type, custom type and whether the current user sent it.
 * getView builds or reuses a ViewHolder, decides whether to show a time header, and fills in the
 * sender's avatar or initials from group members, friends, cached bitmaps or a user fetch. It then
 * hands the element to one bind method per type, which sets content, send progress and click and
 * long-press listeners. Voice playback state (playing, playingPosition, playingIcon,
 * playingAnimation) is shared between bindSoundElem and stopSound. The context passed in must be a
 * ChatActivity.
 */
package app.chat;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.popup.CouponPopup;
import app.util.ChatManager;
import app.util.DateUtils;
import app.util.EmojiManager;
import app.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.SessionManager;
import app.util.StringUtils;
import app.util.BitmapUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ChatEntity;
import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.ui.activity.ChatActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsElemGroupInfo;
import com.tencent.TIMGroupTipsGroupInfoType;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMLocationElem;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ChatMessageAdapter extends BaseAdapter {

    /**
     * View type ids must stay contiguous from 0 up to VIEW_TYPE_COUNT - 1, because BaseAdapter
     * recycling only accepts types in the range [0, getViewTypeCount()); right and left variants
     * separate messages sent by the current user from received ones.
     */
    public final static int TYPE_TEXT_RIGHT =           0;
    public final static int TYPE_TEXT_LEFT =            1;
    public final static int TYPE_PIC_RIGHT =            2;
    public final static int TYPE_PIC_LEFT =             3;
    public final static int TYPE_CARD_RIGHT =           4;
    public final static int TYPE_CARD_LEFT =            5;
    public final static int TYPE_PTT_RIGHT =            6;
    public final static int TYPE_PTT_LEFT =             7;
    public final static int TYPE_GROUP_TIPS =           8;
    public final static int TYPE_LOCATION_RIGHT =       9;
    public final static int TYPE_LOCATION_LEFT =        10;
    public final static int TYPE_TEMPLATE_RIGHT =       11;
    public final static int TYPE_TEMPLATE_LEFT =        12;
    public final static int TYPE_CONTRACT_RIGHT =       13;
    public final static int TYPE_CONTRACT_LEFT =        14;
    public final static int TYPE_CREATE_GROUP_TIPS =    15;
    /**
     * Equals the number of TYPE_ constants (0 through 15); adding a new row type means raising
     * this count as well.
     */
    private final static int VIEW_TYPE_COUNT =			16;

    ChatActivity activity;

    private LayoutInflater inflater;

    private String groupId;

    ProgressDialog progressDialog;

    /**
     * Holds the subviews of one row so recycled rows skip findViewById; getView fills only the
     * fields its layout has, so fields for other message types stay null.
     */
    static class ViewHolder {
		public ImageView cardHeader;
		public TextView sendTime;
        public TextView userName;
        public TextView content;
		public ImageView contentImage;
        public ImageView avatar;
        public ImageView msgStatus;
        public TextView fileSize;
        public RelativeLayout soundLayout;
        public RelativeLayout fileLayout;
        public ProgressBar progress;
        public RelativeLayout picLayout;
        public ImageView privateIcon;
        public LinearLayout contentLayout;
        public TextView sendState;
        public TextView portraitName;
        public TextView cardPortraitName;

    }

    // 用于缓存用户名称信息
    Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();

    CouponPopup mediaHelper;

    ClipboardManager clipboard;

    List<ChatEntity> messages = null;

    private AnimationDrawable leftSoundAnim = null;

    private AnimationDrawable rightSoundAnim = null;

    DisplayMetrics metrics = null;

    /**
     * Same placeholder image while loading, for an empty URI and on failure; images load after 100
     * ms, are cached in memory and on disk, and are drawn with a 360 pixel corner radius.
     */
    public DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.photo_one)
            .showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one)
            .delayBeforeLoading(100)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(360)).build();

    /**
     * The cast means the context has to be a ChatActivity, otherwise construction fails with
     * ClassCastException; the list is kept by reference, not copied.
     */
    public ChatMessageAdapter(Context context, List<ChatEntity> messages, String groupId) {

        this.messages = messages;
        activity = (ChatActivity)context;
        inflater = LayoutInflater.from(context);
        this.groupId = groupId;

		// Both sound animations are loaded once and shared by every voice row, so only one row can
		// show a running animation at a time.
		leftSoundAnim = (AnimationDrawable) activity.getResources().getDrawable(R.anim.play_sound_left);
		rightSoundAnim = (AnimationDrawable) activity.getResources().getDrawable(R.anim.play_sound_right);

		// Display metrics are kept for converting thumbnail sizes from dp to pixels in
		// bindImageElem.
		metrics = activity.getResources().getDisplayMetrics();


	}

    /**
     * Builds or reuses a row in three stages: holder setup, the time header and sender identity,
     * then a per-element bind method.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ChatEntity entity = messages.get(position);
        // The element type read here decides both which holder fields are looked up and which bind
        // method runs below.
        TIMElem elem = entity.getElem();
        final ViewHolder holder;
        // A recycled convertView always has the same view type as this position, so its holder
        // already has the right fields for this element type and sender side.
        if (convertView == null) {
            // The layout comes from getItemViewType, so holder lookups below must match the ids
            // each of those layouts contains.
            View view = createItemView(position);


            holder = new ViewHolder();

            holder.sendTime = (TextView) view.findViewById(R.id.tv_sendtime);

            // Group tip rows carry only the time and a content text, so no avatar, name or status
            // views are looked up for them.
            if(elem.getType() == TIMElemType.GroupTips){
                holder.content = (TextView) view.findViewById(R.id.tv_msg_content);
            } else {

			holder.avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.portraitName=(TextView)view.findViewById(R.id.tv_portrait_name);
            // The oval background makes the initials view render as a circle behind the initials
            // text.
            BitmapUtils.setBackgroundCompat(holder.portraitName, new ShapeDrawable(new OvalShape()));

            holder.userName = (TextView) view.findViewById(R.id.tv_username);
            // Fixed width in pixels so long names are cut with an ellipsis at the end instead of
            // pushing the layout.
            holder.userName.setWidth(350);
            holder.userName.setEllipsize(TextUtils.TruncateAt.END);
			holder.progress = (ProgressBar) view.findViewById(R.id.pb_status);
			holder.privateIcon = (ImageView) view.findViewById(R.id.iv_sec);


			// Only layouts for the current user's own messages carry the failure icon, so
			// msgStatus stays null for received rows.
			if (entity.getIsSelf()) {
                holder.msgStatus = (ImageView) view.findViewById(R.id.iv_msg_status);
            }

		if(elem.getType() == TIMElemType.Text){
			holder.content = (TextView) view.findViewById(R.id.tv_chatcontent);
        }else if (elem.getType() == TIMElemType.Image) {
			holder.contentImage = (ImageView) view.findViewById(R.id.iv_chat_item_content);
			holder.picLayout = (RelativeLayout)view.findViewById(R.id.rl_pic_new_content);
        }else if(elem.getType() == TIMElemType.SNSTips){
			holder.content = (TextView) view.findViewById(R.id.tv_chatcontent);
		}else if (elem.getType() == TIMElemType.File){
			// File elements read their name and size views here.
			holder.content = (TextView) view.findViewById(R.id.tv_file_name);
			holder.fileSize = (TextView) view.findViewById(R.id.tv_file_size);
			holder.fileLayout = (RelativeLayout) view.findViewById(R.id.rl_chat_item_content);
		}else if(elem.getType() == TIMElemType.Sound){
			holder.content = (TextView) view.findViewById(R.id.tv_total_time);
			holder.contentImage = (ImageView)view.findViewById(R.id.iv_chat_item_content);
			holder.soundLayout = (RelativeLayout) view.findViewById(R.id.rl_chat_item_content);
		}else if(elem.getType() == TIMElemType.Location){
			holder.content = (TextView) view.findViewById(R.id.tv_chatcontent);
		}else if(elem.getType() == TIMElemType.Custom){
			// 业务卡片消息
			if (TextUtils.equals(entity.getCustomType(), "CARD")) {
				// Card rows also get a header image and an oval initials view for the card owner.
				holder.content = (TextView) view.findViewById(R.id.tv_chatcontent);
				holder.cardHeader = (ImageView)view.findViewById(R.id.iv_card_header);
				holder.contentLayout = (LinearLayout)view.findViewById(R.id.ll_content);
                holder.cardPortraitName=(TextView)view.findViewById(R.id.tv_card_portrait_name);
                BitmapUtils.setBackgroundCompat(holder.cardPortraitName, new ShapeDrawable(new OvalShape()));
			}else if(TextUtils.equals(entity.getCustomType(),"TEMPLATE")){
				holder.content = (TextView) view.findViewById(R.id.tv_chatcontent);
				holder.contentLayout = (LinearLayout)view.findViewById(R.id.ll_content);
				holder.sendState=(TextView)view.findViewById(R.id.tv_is_send);
			}else if(TextUtils.equals(entity.getCustomType(),"CONTRACT")){
				holder.content = (TextView) view.findViewById(R.id.tv_chatcontent);
				holder.contentLayout = (LinearLayout)view.findViewById(R.id.ll_content);
				holder.sendState=(TextView)view.findViewById(R.id.tv_is_send);
			}else if(TextUtils.equals(entity.getCustomType(),"CREATE")){
				// A group-creation notice uses the tip layout, so it reads the same content id as
				// group tips.
				holder.content = (TextView) view.findViewById(R.id.tv_msg_content);
			}
		}
            }
                // The holder is stored as the view's tag so a later call with this convertView can
                // recover it.
                convertView = view;
                convertView.setTag(holder);
            } else {
			holder = (ViewHolder)convertView.getTag();
		}

        // The first row always shows its time; each later row shows a time only when
        // DateUtils.isIntervalExceeded says enough time passed since the previous message,
        // otherwise the header is hidden so a reused row drops its old time.
        if (position == 0) {
			holder.sendTime.setText(DateUtils.formatMonthDayMinute(entity.getMessage().timestamp()));
			holder.sendTime.setVisibility(View.VISIBLE);
		} else {
            // 判断消息时间
            if (DateUtils.isIntervalExceeded(entity.getTime(), messages.get(position-1).getTime())) {
				holder.sendTime.setText(DateUtils.formatMonthDayMinute(entity.getTime()));
				holder.sendTime.setVisibility(View.VISIBLE);
			} else {
				holder.sendTime.setVisibility(View.GONE);
            }
		}

        // Everything from here to the listener setup deals with the sender, so it is skipped for
        // group tips, which have no avatar views.
        if(elem.getType() != TIMElemType.GroupTips){

            if(entity.getType() == TIMConversationType.Group){

                // The private-message icon only applies in one-to-one chats.
                holder.privateIcon.setVisibility(View.GONE);

            	final String senderName = entity.getSenderName();
                final boolean isCreate = TextUtils.equals(entity.getCustomType(), "CREATE");

                // Own messages keep the name's space but hide it, other members' names are shown.
                holder.userName.setVisibility(entity.getIsSelf() ? View.INVISIBLE : View.VISIBLE);

                // 显示时从群组内取得用户数据
                GroupInfo group = SessionManager.getInstance().getGroups().get(groupId);
                Map<String, GroupMember> mapGroupMember = null;
                // Both the group and its member map may be missing, so each step is null-checked
                // before looking up the sender by sender name.
                if(group != null){
                    mapGroupMember = group.getMapGroupMember();
                }
                GroupMember groupMember = null;
                if(mapGroupMember != null){
                    groupMember = mapGroupMember.get(entity.getSenderName());
                }

                if(groupMember != null){
                    // An empty nickname falls back to the raw sender name.
                    holder.userName.setText(TextUtils.isEmpty(groupMember.nicName) ? senderName : groupMember.nicName);

                    // A member with status 2 and no head image is shown as coloured initials keyed
                    // on the phone number; everyone else gets an image avatar.
                    if(groupMember.status == 2 && TextUtils.isEmpty(groupMember.head_img)){
                        // For a group-creation notice both avatar and initials collapse entirely,
                        // since that row is a tip rather than a member message.
                        holder.avatar.setVisibility(isCreate ? View.GONE : View.INVISIBLE);

                        holder.portraitName.setVisibility(isCreate ? View.GONE : View.VISIBLE);
                        holder.portraitName.setText(StringUtils.getPortraitName(groupMember.nicName));

                        ContractAdapter.setAvatarColor(holder.portraitName,groupMember.phone);
                    }else{
                        holder.portraitName.setVisibility(View.GONE);
                        holder.avatar.setVisibility(isCreate ? View.GONE : View.VISIBLE);
                        // An empty head path is passed as an empty string, which avatarOptions
                        // shows as the photo_one placeholder.
                        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(groupMember.getHeadPath()) ? "" : groupMember.getHeadPath(), holder.avatar,avatarOptions);
                    }
                }else{
                    // 该群组成员未取得时获取用户信息
                    List<String> senderNames = new ArrayList<>();
                    // With no member record, the sender is fetched through SessionManager and
                    // ContactInfoBindCallback receives this holder and the isCreate flag to fill
                    // the avatar and name.
                    senderNames.add(entity.getSenderName());

                    SessionManager.getInstance().fetchUsers(activity,senderNames, new ContactInfoBindCallback(this, holder, isCreate));
                }
            }else{
                // 私聊时显示
                holder.privateIcon.setVisibility(entity.isPrivate() ? View.VISIBLE : View.GONE);

                // 发送者是好友时按好友信息显示头像
                FriendInfo friend = SessionManager.getInstance().getFriends().get(entity.getSenderName());
                // A friend who is certificated but has no face URL gets initials coloured by
                // mobile number; any other friend gets the image at their head path.
                if(friend != null){
                    if(TextUtils.equals(friend.getCertificationStatus(), "CERTIFICATED")
                            && TextUtils.isEmpty(friend.getFaceUrl())){
                        holder.avatar.setVisibility(View.INVISIBLE);
                        holder.portraitName.setVisibility(View.VISIBLE);
                        holder.portraitName.setText(StringUtils.getPortraitName(friend.getNickName()));

                        ContractAdapter.setAvatarColor(holder.portraitName,friend.getMobile());
                    }else{
                        holder.portraitName.setVisibility(View.GONE);
                        holder.avatar.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(friend.getHeadPath(), holder.avatar,avatarOptions);
                    }
                }else{
                // For non-friends the order is: a bitmap cached by the activity, then initials
                // from userInfoCache, then a fetch whose ContactInfoCacheCallback gets this
                // holder; getView itself only reads userInfoCache.
                Bitmap bitmap = activity.getCachedBitmap(entity.getSenderName());
                UserInfo info = userInfoCache.get(entity.getSenderName());
                if(bitmap != null){
                    holder.portraitName.setVisibility(View.GONE);
                    holder.avatar.setVisibility(View.VISIBLE);
                    holder.avatar.setImageBitmap(bitmap);
                }else if(info != null){
                    holder.avatar.setVisibility(View.INVISIBLE);
                    holder.portraitName.setVisibility(View.VISIBLE);
                    holder.portraitName.setText(StringUtils.getPortraitName(info.getName()));

                    ContractAdapter.setAvatarColor(holder.portraitName,info.actorAccount);
                }else{
                    final List<String> senderName = new ArrayList<>();
                    senderName.add(entity.getSenderName());

                    SessionManager.getInstance().fetchUsers(activity,senderName, new ContactInfoCacheCallback(this, holder));
                }
                }
                // In one-to-one chats the sender name is never shown, only the avatar or initials.
                holder.userName.setVisibility(View.INVISIBLE);
            }

            final TextView tvName=holder.userName;
            // Initials and avatar both open the sender's details, each through its own listener
            // that gets the name view and the entity.
            holder.portraitName.setOnClickListener(new OpenContactInfoListener(this,tvName,entity));

            holder.avatar.setOnClickListener(new OpenPersonInfoListener(this,tvName,entity));

        }

            // The failure icon shows only for SendFail and is hidden in every other state so a
            // reused row does not keep it; the null check covers received rows, which have no such
            // view.
            if( holder.msgStatus != null && entity.getStatus() == TIMMessageStatus.SendFail){
                holder.msgStatus.setVisibility(View.VISIBLE);
            }else if( holder.msgStatus != null){
                holder.msgStatus.setVisibility(View.GONE);
            }

			// File elements match no branch here, so their content is not bound.
			if(elem.getType() == TIMElemType.Text){
				bindTextElem( elem,  holder, position,entity.getStatus());
		}else if(elem.getType() == TIMElemType.Image){
				bindImageElem(elem, entity.getIsSelf(),  entity.getStatus(), holder, position);
		}else if(elem.getType() == TIMElemType.Sound){
				bindSoundElem(elem, entity.getIsSelf(), holder, position, entity.getStatus());
		}else if(elem.getType() == TIMElemType.GroupTips){
				bindGroupTips(elem, holder, position);
		}else if(elem.getType() == TIMElemType.SNSTips){
			bindSnsTips(elem, holder, position);
		}else if(elem.getType() == TIMElemType.Location){
			bindLocationElem(elem, holder, position,entity.getStatus());
		}else if(elem.getType() == TIMElemType.Custom){
			bindCustomElem(elem, holder, position,entity.getStatus());
		}

        return convertView;
    }


    /**
     * Maps the view type to a layout; any type without a case, including -1 from getItemViewType,
     * falls back to the own-text layout.
     */
    private View createItemView(int position) {
        int layoutRes;
        switch (getItemViewType(position)) {
            case TYPE_TEXT_RIGHT:
                layoutRes = R.layout.chat_item_text_right;
                break;
            case TYPE_TEXT_LEFT:
                layoutRes = R.layout.chat_item_text_left;
                break;
            case TYPE_PIC_RIGHT:
                layoutRes = R.layout.chat_item_pic_right;
                break;
            case TYPE_PIC_LEFT:
                layoutRes = R.layout.chat_item_pic_left;
                break;
            case TYPE_CARD_RIGHT:
                layoutRes = R.layout.chat_item_card_right;
                break;
             case TYPE_CARD_LEFT:
                layoutRes = R.layout.chat_item_card_left;
                break;
            case TYPE_PTT_RIGHT:
                layoutRes = R.layout.chat_item_ptt_right;
                break;
            case TYPE_PTT_LEFT:
                layoutRes = R.layout.chat_item_ptt_left;
                break;
            case TYPE_GROUP_TIPS:
                layoutRes = R.layout.item_chat_group_tips;
                break;
            case TYPE_LOCATION_RIGHT:
                layoutRes = R.layout.chat_item_location_right;
                break;
            case TYPE_LOCATION_LEFT:
                layoutRes = R.layout.chat_item_location_left;
                break;

            case TYPE_TEMPLATE_RIGHT:
                layoutRes=R.layout.chat_item_contract_template_right;
                break;
            case TYPE_TEMPLATE_LEFT:
                layoutRes=R.layout.chat_item_contract_template_left;
                break;
            case TYPE_CONTRACT_RIGHT:
                layoutRes=R.layout.chat_item_contract_right;
                break;
            case TYPE_CONTRACT_LEFT:
                layoutRes=R.layout.chat_item_contract_left;
                break;
            case TYPE_CREATE_GROUP_TIPS:
                layoutRes=R.layout.item_chat_create_group_tips;
                break;
            default:
                layoutRes = R.layout.chat_item_text_right;
                break;
        }
        // The row is inflated without a parent.
        return inflater.inflate(layoutRes, null);
    }

    @Override
    public int getItemViewType(int position) {
        ChatEntity entity = messages.get(position);
        // SNS system tips share the text layouts because they are shown as plain text in
        // tv_chatcontent.
        if (entity.getElem().getType() == TIMElemType.Text || entity.getElem().getType() == TIMElemType.SNSTips) {
            if (entity.getIsSelf())
                return TYPE_TEXT_RIGHT;
            return TYPE_TEXT_LEFT;
        } else if (entity.getElem().getType() == TIMElemType.Image) {
            if (entity.getIsSelf())
                return TYPE_PIC_RIGHT;
            return TYPE_PIC_LEFT;
        } else if (entity.getElem().getType() == TIMElemType.GroupTips) {
            return TYPE_GROUP_TIPS;
        }else if (entity.getElem().getType() == TIMElemType.Sound){
            if (entity.getIsSelf())
                return TYPE_PTT_RIGHT;
            return TYPE_PTT_LEFT;
        }else if (entity.getElem().getType() == TIMElemType.Location){
            if (entity.getIsSelf())
                return TYPE_LOCATION_RIGHT;
            return TYPE_LOCATION_LEFT;
        }else if (entity.getElem().getType() == TIMElemType.Custom){
            // 业务卡片消息
            if (TextUtils.equals(entity.getCustomType(), "CARD")) {
                if (entity.getIsSelf())
                    return TYPE_CARD_RIGHT;
                return TYPE_CARD_LEFT;
            }else if(TextUtils.equals(entity.getCustomType(),"TEMPLATE")){
                if(entity.getIsSelf())
                    return TYPE_TEMPLATE_RIGHT;
                return TYPE_TEMPLATE_LEFT;
            }else if(TextUtils.equals(entity.getCustomType(),"CONTRACT")){
                if(entity.getIsSelf())
                    return TYPE_CONTRACT_RIGHT;
                return TYPE_CONTRACT_LEFT;
            }else if(TextUtils.equals(entity.getCustomType(),"CREATE")){
                    return TYPE_CREATE_GROUP_TIPS;
            }
        }
        // Reached for element types with no layout here and for custom types other than CARD,
        // TEMPLATE, CONTRACT and CREATE.
        return -1;
    }

    @Override
    public int getCount() {
        // A null list counts as empty so the list view shows no rows.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return messages != null ? messages.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so ids follow list order and are not stable across
        // inserts.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least one more than the largest id getItemViewType returns.
        return VIEW_TYPE_COUNT;
    }

    // 给SNS事件绑定内容
    private void bindSnsTips(TIMElem elem, ViewHolder holder, int position){
        // The element is assumed to be an SNS system element; getView only calls this for SNSTips.
        TIMSNSSystemElem snsSystemElem = (TIMSNSSystemElem)elem;
        String snsText;
        // Only the add-friend subtype sets any text. Other subtypes clear the content.
        if( snsSystemElem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND){
            snsText = activity.getResources().getString(R.string.im_through_friend_request);
            holder.content.setText(snsText);
        } else {
            holder.content.setText("");
        }
    }


    // 给 文本元素绑定内容
    private void bindTextElem(TIMElem elem, ViewHolder holder, int position, TIMMessageStatus status) {
        TIMTextElem textElem = (TIMTextElem)elem;
        // Text is run through EmojiManager so emoji codes in the message become spans.
        SpannableString spannableString = EmojiManager.getInstance().toSpannable(activity, textElem.getText());
        holder.content.setText(spannableString);
        // While a text is still sending only the progress bar shows; the long-press menu is
        // attached only once sending has ended.
        if ( status == TIMMessageStatus.Sending) {
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.GONE);
            // 长按
            holder.content.setOnLongClickListener(new ChatLongClickListener(this, position, holder));
        }
    }

    // 给 地理位置元素绑定内容
    private void bindLocationElem(TIMElem elem, ViewHolder holder, int position, TIMMessageStatus status) {
        // Location rows show the element's description as their text.
        TIMLocationElem locationElem = (TIMLocationElem)elem;
        holder.content.setText(locationElem.getDesc());
        // Tap to open the map and long-press to revoke are wired only after sending ends, so an
        // unsent location cannot be opened or revoked.
        if ( status == TIMMessageStatus.Sending) {
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.GONE);
            // 点击
            holder.content.setOnClickListener(new OpenMapListener(this,locationElem));
            // 长按
            holder.content.setOnLongClickListener(new RevokeLongClickListener(this, position, holder));
        }
    }

    // 给 自定义元素绑定内容
    private void bindCustomElem(TIMElem elem, ViewHolder holder, final int position, TIMMessageStatus status) {
        // Reads the message's custom map through the entity rather than parsing the custom element
        // directly.
        TIMCustomElem customElem = (TIMCustomElem)elem;
        final ChatEntity entity = messages.get(position);
		Map map = entity.getCustomMap();
		// With no custom map the method returns before the long-press and progress updates at its
		// end.
		if(map == null){
			return;
		}
		// 业务卡片消息
        if (TextUtils.equals(entity.getCustomType(), "CARD")) {
            List<String> accountList = new ArrayList<>();
            // The account comes from the CARD key; String.valueOf turns a missing value into the
            // text "null", which is then passed to fetchUsers.
            accountList.add(String.valueOf(map.get("CARD")));
            SessionManager.getInstance().fetchUsers(activity,accountList, new UserInfoCallback(this,holder));
            // 查看业务卡片
            if (holder.contentLayout != null) {
                holder.contentLayout.setOnClickListener(new OpenCardListener(this, map));
            }
        }else if(TextUtils.equals(entity.getCustomType(),"TEMPLATE")){
            //替换模板卡片消息
            if ( status == TIMMessageStatus.Sending) {
                // The status line picks one of four texts: sending, failed, sent by me, or
                // received, checked in that order.
                holder.sendState.setText(activity.getResources().getString(R.string.im_sending));
            } else if ( status == TIMMessageStatus.SendFail) {
                holder.sendState.setText(activity.getResources().getString(R.string.im_send_fail));
            } else if(entity.getIsSelf()){
                holder.sendState.setText(activity.getResources().getString(R.string.im_send_success));
            }else{
                holder.sendState.setText(activity.getResources().getString(R.string.im_send_recive));
            }
            // The id entry must be a String holding a decimal number, for example "42" gives 42L;
            // any other value throws.
            long id=Long.valueOf((String) map.get("id"));
            holder.content.setText(String.valueOf(map.get("name")));
            holder.contentLayout.setOnClickListener(new ChatUserClickListener(this,id,entity));
        }else if(TextUtils.equals(entity.getCustomType(),"CONTRACT")){
            //合同卡片消息
            if ( status == TIMMessageStatus.Sending) {
                holder.sendState.setText(activity.getResources().getString(R.string.im_sending));
            } else if ( status == TIMMessageStatus.SendFail) {
                holder.sendState.setText(activity.getResources().getString(R.string.im_send_fail));
            } else if(entity.getIsSelf()){
                holder.sendState.setText(activity.getResources().getString(R.string.im_send_success));
            }else{
                holder.sendState.setText(activity.getResources().getString(R.string.im_send_recive));
            }
            // Contract cards follow the same id rule as templates, but the tap handler also
            // receives the whole map.
            long id=Long.valueOf((String) map.get("id"));
            holder.content.setText(String.valueOf(map.get("name")));
            holder.contentLayout.setOnClickListener(new MemberIdsClickListener(this, map, id));
        }else if (TextUtils.equals(entity.getCustomType(), "CREATE")) {
            //群聊创建后提示
            holder.userName.setVisibility(View.GONE);
			// The notice text is the CREATE entry of the map, shown in place of a sender name.
			holder.content.setText(String.valueOf(map.get("CREATE")));
        }



        // 长按
        if (holder.contentLayout != null) {
            // Only card, template and contract rows have a content layout, so only they get the
            // message menu on long-press.
            holder.contentLayout.setOnLongClickListener(new ChatMessageMenuListener(this, entity, holder, position));
        }
        // 判断是否正在发送
        if ( status == TIMMessageStatus.Sending) {
            // Progress visibility is reset here for every custom type, so a reused row loses an
            // earlier spinner.
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.GONE);
        }
    }

    private void bindImageElem(TIMElem elem, boolean isSelf, TIMMessageStatus status, ViewHolder holder, int position) {
        // The image element holds several image sizes; only the thumbnail is shown inline.
        TIMImageElem imageElem  = (TIMImageElem)elem;

		// 长按
		holder.contentImage.setOnLongClickListener(new ChatEntryLongClickListener(this, position, holder));

        // The image is hidden and its tap handler cleared first so a reused row never shows the
        // previous message's picture or opens it while this one is sending or failed.
        holder.contentImage.setVisibility(View.GONE);
        holder.contentImage.setOnClickListener(null);
        // 判断是否正在发送
        if ( status == TIMMessageStatus.Sending) {
            // While sending, only progress shows and the image stays hidden.
            holder.progress.setVisibility(View.VISIBLE);
        } else if ( status == TIMMessageStatus.SendFail) {
            // A failed send shows the empty-image placeholder without a tap handler.
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.contentImage.setImageResource(R.mipmap.ic_empty_img);
            holder.progress.setVisibility(View.GONE);
        } else {
            holder.progress.setVisibility(View.GONE);

			// 显示缩略图
			for (TIMImage image : imageElem.getImageList()) {
				// Every size other than the thumbnail is skipped; the break below stops after the
				// first thumbnail found.
				if (image.getType() != TIMImageType.Thumb)
					continue;
				// Thumbnails are stored in a TH_IMG folder under the app's private files
				// directory, named by image UUID with a .jpg suffix.
				String path = activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/TH_IMG/";
				final String thumbPath =  path +  image.getUuid() + ".jpg";
				File f = new File(thumbPath);

                // The current layout params are read here so they can be resized now or by the
                // loader callback later.
                ViewGroup.LayoutParams lp = holder.contentImage.getLayoutParams();
				// 检查图片缩略图是否存在
				if (f.exists()) {
                    holder.contentImage.setVisibility(View.VISIBLE);
                    Bitmap bitmap = ImageUtils.decodeFileRotated(thumbPath);
                    // 压缩图
                    long newWidth = bitmap.getWidth() / 3;
                    // Each side is a third of the bitmap, taken as dp and converted to pixels; for
                    // a 300x600 bitmap at density 2.0 that is 100x200 dp, set as 200x400 px.
                    int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            (long)(bitmap.getHeight()/3), metrics);
                    int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, newWidth, metrics);
                    lp.height = height;
                    lp.width = width;
                    holder.contentImage.setLayoutParams(lp);
                    // The bitmap is shown with its corners rounded by 18.
                    holder.contentImage.setImageBitmap(BitmapUtils.roundCorners(bitmap,18));
				} else {//缩略图不存在
                    // With no thumbnail on disk, progress shows and ThumbnailLoadCallback gets the
                    // target path, holder and layout params to fill the image later.
                    holder.progress.setVisibility(View.VISIBLE);
					holder.contentImage.setVisibility(View.GONE);
					// 获取缩略图
					image.getImage(new   ThumbnailLoadCallback(this, thumbPath, holder,lp));
				}
				// Stops after the first thumbnail, so any later thumbnail entries are ignored.
				break;
			}

			// Tapping opens the full image through the listener that holds the whole element.
			holder.contentImage.setClickable(true);
			holder.contentImage.setOnClickListener(new OrgImageClickListener(this,imageElem));
        }
    }
    // 正在播放的语音消息位置
    int playingPosition = 0;
    /**
     * True while a voice message plays; together with playingPosition it tells bindSoundElem which
     * row should animate.
     */
    boolean playing = false;
    /**
     * Icon of the row bound as the playing row, kept for whoever stops playback.
     */
    ImageView playingIcon;
    /**
     * Animation started on the playing row; stopSound stops it, so it must be set before stopSound
     * runs.
     */
    AnimationDrawable playingAnimation;
    /**
     * 给 语音消息绑定内容
     * @param elem
     * @param holder
     */
    private void bindSoundElem(TIMElem elem, boolean isSelf, ViewHolder holder, int position, TIMMessageStatus status) {
        // The element is assumed to be a sound element; getView only calls this for Sound.
        final TIMSoundElem soundElem = (TIMSoundElem)elem;

        // The duration is shown with a trailing apostrophe, for example 5 gives "5'".
        holder.content.setText(soundElem.getDuration() + "'");
        final ImageView soundIcon = holder.contentImage;

        // The row at playingPosition restarts the shared animation on its current icon whenever it
        // is rebound while playing; own messages use leftSoundAnim and received ones
        // rightSoundAnim.
        if(position == playingPosition && playing) {
            playingIcon = soundIcon;
            playingAnimation = null;
            if (isSelf) {
                soundIcon.setImageDrawable(leftSoundAnim);
                leftSoundAnim.start();
                playingAnimation = leftSoundAnim;

            } else {
                soundIcon.setImageDrawable(rightSoundAnim);
                rightSoundAnim.start();
                playingAnimation = rightSoundAnim;
            }
        }

        // SoundClickListener gets the icon, element, sender side and position so it can start or
        // stop playback for this row.
        holder.soundLayout.setOnClickListener(new SoundClickListener(this,soundIcon,soundElem,isSelf,position));
        // 长按
        holder.soundLayout.setOnLongClickListener(new ChatItemLongClickListener(this, position, holder));
        // The progress bar shows only while the voice message is sending.
        if (status == TIMMessageStatus.Sending) {
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.GONE);
        }
    }

    // 给群事件绑定内容
    private void bindGroupTips(TIMElem elem, ViewHolder holder, int position) {

        // The element is assumed to be a group tips element; getView only calls this for
        // GroupTips.
        TIMGroupTipsElem grouptipElem = (TIMGroupTipsElem)elem;


        //显示系统消息
        String opUser = grouptipElem.getOpUserInfo().getNickName(); //操作人

        // The operator's nickname is the name placed in the tip text.
        setGroupTipsText(holder, grouptipElem, opUser);
    }

    // 设置群事件内容
    private void setGroupTipsText(ViewHolder holder, TIMGroupTipsElem grouptipElem, String opUser) {
        // Starts empty so tip types without a branch below clear a reused row's text.
        String text = new String();
        if (grouptipElem.getTipsType() == TIMGroupTipsType.Join) {
            // Join text is operator, invitation text, the joined names, then the join suffix.
            String names = opUser + activity.getResources().getString(R.string.invitation);
            Map<String, TIMUserProfile> users = grouptipElem.getChangedUserInfo();
            int index = 0;
            for (Map.Entry<String, TIMUserProfile> me : users.entrySet()){
                TIMUserProfile user = me.getValue();
                if (!TextUtils.isEmpty(user.getNickName())) {
                    names += user.getNickName();
                } else {
                    names += user.getIdentifier();
                }
                // Commas go between names only, for example two users A and B give "A,B".
                if (index != users.size() - 1) names += ",";
                index++;
            }
            // A user with no nickname is listed by identifier instead.
            text = names + activity.getResources().getString(R.string.im_join_group);
        } else if (grouptipElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
            // Info changes start with the operator, then each change adds its label followed by
            // its new content.
            text = opUser;
            for (int i = 0; i < grouptipElem.getGroupInfoList().size(); ++i){
                TIMGroupTipsElemGroupInfo info = grouptipElem.getGroupInfoList().get(i);
                if (info.getType() == TIMGroupTipsGroupInfoType.ModifyName) {
                    text += activity.getResources().getString(R.string.im_modify_group_name);
                } else if (info.getType() == TIMGroupTipsGroupInfoType.ModifyIntroduction) {
                    text += activity.getResources().getString(R.string.im_modify_group_introduction);
                } else if (info.getType() == TIMGroupTipsGroupInfoType.ModifyNotification) {
                    text += activity.getResources().getString(R.string.im_modify_group_announcement);
                } else {
                    text += activity.getResources().getString(R.string.im_modify_group_data);
                }
                text += info.getContent();
            }
        } else if (grouptipElem.getTipsType() == TIMGroupTipsType.Quit) {
            // Quit text names only the operator.
            text = opUser + activity.getResources().getString(R.string.im_quit_group);
        } else if (grouptipElem.getTipsType() == TIMGroupTipsType.Kick) {
            // Kick text lists the removed users with the same comma rule as Join but without the
            // operator name.
            String names = new String();
            Map<String, TIMUserProfile> users = grouptipElem.getChangedUserInfo();
            int index = 0;
            for (Map.Entry<String, TIMUserProfile> me : users.entrySet()) {
                TIMUserProfile user = me.getValue();
                if (!TextUtils.isEmpty(user.getNickName())) {
                    names += user.getNickName();
                } else {
                    names += user.getIdentifier();
                }
                if (index != users.size() - 1) names += ",";
                index ++;
            }
            text = names + activity.getResources().getString(R.string.im_kick_group);
        }
        // Set for every tip type, including those that leave the text empty.
        holder.content.setText(text);
    }

    /**
     * 结束播放
     */
    final void stopSound() {
        // Stops the voice through ChatManager before resetting the animation and flag.
        ChatManager.getInstance().stopVoice();

        // Requires playingAnimation to have been set by bindSoundElem for a playing row; before
        // that it is null.
        playingAnimation.stop();
        // Leaves the stopped animation showing its frame at index 2.
        playingAnimation.selectDrawable(2);
        // Clearing the flag means the next bind of playingPosition no longer restarts the
        // animation.
        playing = false;
    }

}
