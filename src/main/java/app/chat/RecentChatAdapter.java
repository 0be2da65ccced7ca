package app.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.kongnannan.circularavatar.CircularImageView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.model.RecentEntity;
import com.pelmetia.contract.http.model.SystemMsgData;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMTextElem;

import common.ApiUrls;
import app.contract.list.RecentConversationFragment;
import app.util.BitmapUtils;
import app.util.DateUtils;
import app.util.EmojiManager;
import app.util.JsonUtils;
import app.util.SessionManager;
import app.util.StringUtils;
import app.util.ChatManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ListView adapter over the recent conversations. The list is kept by reference, so the caller's
 * changes show after notifyDataSetChanged.
 */
public class RecentChatAdapter extends BaseAdapter {

    private List<RecentEntity> recentList;
    private LayoutInflater inflater;
    /*每个用户的头像(姓名，头像地址)*/
    RecentConversationFragment avatarCache;
    /*群聊默认头像*/
    private Bitmap groupAvatar;
    /**
     * Package-visible because AvatarLoadListener2 and GroupAvatarLoadListener fall back to this
     * bitmap when no bitmap is delivered.
     */
    Bitmap defaultAvatar;
    private Activity activity;
    public RecentChatAdapter(Activity activity, RecentConversationFragment avatarCache, List<RecentEntity> recents){
        // Both fallback bitmaps are decoded once here and shared by every row, instead of on each
        // getView call.
        defaultAvatar = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.photo_one);
        groupAvatar = BitmapFactory.decodeResource(activity.getResources(),R.mipmap.photo_group);
        this.inflater =  LayoutInflater.from(activity);
        this.avatarCache = avatarCache;
        this.recentList = recents;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return recentList.size();
    }

    @Override
    public Object getItem(int position) {
        return recentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentViewHolder viewHolder;
        // Rows are recycled. Every avatar branch below must set the visibility and image again, or
        // a previous row's avatar shows through.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_recent_chat, null);
            viewHolder = new RecentViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.recent_name);//发信人姓名
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.recent_time);//最近一条信息的时间
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.recent_msg);//最近一条信息的内容
            viewHolder.unreadView = (TextView) convertView.findViewById(R.id.recent_unread_num);//未读信息数量
            viewHolder.portraitNameView = (TextView) convertView.findViewById(R.id.tv_portrait_name);
            // The oval background is set once at inflate time because it is the same for every row
            // reusing this view.
            BitmapUtils.setBackgroundCompat(viewHolder.portraitNameView,new ShapeDrawable(new OvalShape()));
            viewHolder.avatarView = (CircularImageView) convertView.findViewById(R.id.img_circular);//发信人头像
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (RecentViewHolder) convertView.getTag();
        }

        // Each entity must carry a message: getMessage() is used below without a null check, for
        // the time and the summary.
        final RecentEntity recent = recentList.get(position);

        //文本填充
        viewHolder.nameView.setText(recent.getNick() != null && !recent.getNick().trim().equals("")?recent.getNick():recent.getName());
        viewHolder.timeView.setText(DateUtils.formatMonthDaySeconds(recent.getMessage().timestamp()));

        String msg = getMessageSummary(recent.getMessage());
        SpannableString spannableString = EmojiManager.getInstance().toSpannable(activity,msg);
        viewHolder.messageView.setText(spannableString);

        //消息接收数量
        if(recent.getCount() > 0){
            viewHolder.unreadView.setVisibility(View.VISIBLE);
            // Counts above 99 collapse to a fixed label. For example, 150 shows "99+" and 42 shows
            // "42".
            viewHolder.unreadView.setText(recent.getCount() > 99?"99+":String.valueOf(recent.getCount()));
            viewHolder.unreadView.setTextColor(Color.WHITE);
        }else {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not it has
            // unread messages.
            viewHolder.unreadView.setVisibility(View.INVISIBLE);
        }


        // These are the defaults for recycled rows. Only the certificated branch without a header
        // switches to the initials view.
        viewHolder.avatarView.setVisibility(View.VISIBLE);
        viewHolder.portraitNameView.setVisibility(View.GONE);
        // The tag names the group URL list the avatar now belongs to, so a late member load for
        // another conversation leaves it alone.
        viewHolder.avatarView.setTag(R.id.transmit_model, null);
        if(recent.isbGroupMsg()) {
            // This must run before the lists are read. It builds them once per entity from the
            // session's group and does nothing once a URL list exists.
            fillGroupMembers(recent);
            List<String> urls = recent.getUrlList();
            List<Bitmap> bitmaps = recent.getBitmapList();
            viewHolder.avatarView.setTag(R.id.transmit_model, urls);
            if(urls != null&&urls.size() > 0) {
                // When URLs exist, the member text bitmaps are put in front of them inside
                // loadGroupAvatars.
                loadGroupAvatars(bitmaps, urls, viewHolder.avatarView);
            }else if(bitmaps != null &&bitmaps.size() > 0){
                ArrayList<Bitmap> bitmapsNew = new ArrayList<>();
                // A copy is passed, so the view never holds the entity's own list.
                bitmapsNew.addAll(bitmaps);
                viewHolder.avatarView.setImageBitmaps(bitmapsNew);
            } else{//群聊，群列表没有群头像与群成员，显示默认图片
                ArrayList<Bitmap> bitmaps1 = new ArrayList<>();
                bitmaps1.add(groupAvatar);
                viewHolder.avatarView.setImageBitmaps(bitmaps1);
            }
        }else if(TextUtils.equals(recent.getName(),"新的朋友")){
            ArrayList<Bitmap> bitmaps1 = new ArrayList<>();
            bitmaps1.add(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_friend_n));
            viewHolder.avatarView.setImageBitmaps(bitmaps1);
        }else if(TextUtils.equals(recent.getName(),"pelmetia_root")){
            // The system account shows a localized title instead of its raw name.
            viewHolder.nameView.setText(activity.getResources().getString(R.string.system_msg));
            ArrayList<Bitmap> bitmaps1 = new ArrayList<>();
            bitmaps1.add(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_login_sign_top));
            viewHolder.avatarView.setImageBitmaps(bitmaps1);
        }else{

            // Friend data from the session takes precedence over the header stored on the
            // conversation.
            FriendInfo friendInfo = SessionManager.getInstance().getFriends().get(recent.getName());
            if(friendInfo != null && !TextUtils.isEmpty(friendInfo.getFaceUrl())){
                viewHolder.avatarView.setVisibility(View.VISIBLE);
                viewHolder.portraitNameView.setVisibility(View.GONE);
                loadAvatar(friendInfo.getHeadPath(),viewHolder.avatarView);
            }else if(!TextUtils.isEmpty(recent.getHeader())){
                viewHolder.avatarView.setVisibility(View.VISIBLE);
                viewHolder.portraitNameView.setVisibility(View.GONE);
                loadAvatar(recent.getHeadPath(),viewHolder.avatarView);
            }else if(TextUtils.equals(recent.getCertificationStatus(),"CERTIFICATED")) {
                viewHolder.avatarView.setVisibility(View.INVISIBLE);
                viewHolder.portraitNameView.setVisibility(View.VISIBLE);
                viewHolder.portraitNameView.setText(StringUtils.getPortraitName(recent.getNick()));
                ContractAdapter.setAvatarColor(viewHolder.portraitNameView,recent.getMobile());
            }else{
                viewHolder.avatarView.setVisibility(View.VISIBLE);
                viewHolder.portraitNameView.setVisibility(View.GONE);
                ArrayList<Bitmap> bitmaps3 = new ArrayList<>();
                bitmaps3.add(defaultAvatar);
                viewHolder.avatarView.setImageBitmaps(bitmaps3);
            }
        }
        return convertView;
    }
    /**
     * Options shared by every single-avatar and group-member load in this adapter. All three
     * resource arguments name the default photo.
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.photo_one)
            .showImageForEmptyUri(R.mipmap.photo_one)
            .showImageOnFail(R.mipmap.photo_one)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .build();

    /**
     * In both callbacks that deliver a result, the listener shows the default avatar when no
     * bitmap arrives.
     */
    private void loadAvatar(String url,CircularImageView view){
        ImageLoader.getInstance().loadImage(url, options, new AvatarLoadListener2(this,view));
    }
    /**
     * Collects at most five member avatars per group, once per entity. Members with a head image
     * contribute their URL, and status-2 members without one contribute a text bitmap. All other
     * members are skipped.
     */
    private void fillGroupMembers(RecentEntity recent){
        GroupInfo group = SessionManager.getInstance().getGroups().get(recent.getName());
        if(group == null){
            return;
        }
        // A non-null URL list marks the entity as already filled, even when that list is empty.
        if(recent.getUrlList() != null){
            return;
        }
        Map<String,GroupMember> mapUserAvatar = group == null? null: group.getMapGroupMember();
        if(mapUserAvatar == null){
            return;
        }
        List<String> urlList = new ArrayList<>();
        List<Bitmap> bitmaps = new ArrayList<>();
        for(Map.Entry<String,GroupMember> entry: mapUserAvatar.entrySet()){
            GroupMember user = entry.getValue();
            // The cap counts URLs and bitmaps together. For example, 3 URLs plus 2 bitmaps ends
            // the loop.
            if(urlList.size()+bitmaps.size()>= 5){
                break;
            }
            if(!TextUtils.isEmpty(user.head_img)){
                urlList.add(user.head_img);
            }else if(user.status == 2&& TextUtils.isEmpty(user.head_img)) {
                Bitmap groupMemBitmap = null;
                // Text bitmaps are cached by member name, so later binds reuse them instead of
                // drawing them again.
                groupMemBitmap = avatarCache.getBitmap(user.name);
                if (groupMemBitmap != null) {
                    bitmaps.add(groupMemBitmap);
                } else {
                    // The colour comes from the phone number, so the same member gets the same
                    // colour every time.
                    groupMemBitmap = BitmapUtils.createTextBitmap(Color.parseColor(ChatManager.getAvatarColor(user.phone)), 40, StringUtils.getPortraitName(user.nicName));
                    if(groupMemBitmap != null){
                        avatarCache.putBitmap(user.name,groupMemBitmap);
                        bitmaps.add(groupMemBitmap);
                    }
                }
            }
        }
        // Both lists are stored even when empty, so the group is not scanned again. Two empty
        // lists show the default group image.
        recent.setBitmapList(bitmaps);
        recent.setUrlList(urlList);
    }

    /**
     * Starts from the member text bitmaps and appends one image per URL. Cache hits are added at
     * once. Misses are added later by GroupAvatarLoadListener into the same list.
     */
    private void loadGroupAvatars(List<Bitmap> bitmaps,List<String> urls,CircularImageView view){
        ArrayList<Bitmap> bitmapsNew = new ArrayList<>();
        if(bitmaps != null){
            bitmapsNew.addAll(bitmaps);
        }
        Bitmap bitmap = null;
        for(int i= 0;i<urls.size();i++){

            // The cache key is the built URL, the same string GroupAvatarLoadListener stores the
            // bitmap under.
            String url = ApiUrls.buildUserUrl(urls.get(i));
            bitmap = avatarCache.getBitmap(url);
            if(bitmap != null){
                bitmapsNew.add(bitmap);
                // Only the last index pushes the list to the view, so the composite is set once
                // and not once per member.
                if(urls.size() == i+1){
                    view.setImageBitmaps(bitmapsNew);
                }
            }else if(!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().loadImage(url, options, new GroupAvatarLoadListener(this, bitmapsNew, url, urls, i, view));
            }
        }
    }
    private static class RecentViewHolder{
        TextView nameView;//发信人姓名
        TextView timeView;//最近一条信息的时间
        TextView messageView;//最近一条信息的内容
        TextView unreadView;//未读信息数量
        CircularImageView avatarView;//发信人头像
        TextView portraitNameView;
    }

    /**
     *
     * @param msg 一条最近消息记录
     */
    private String getMessageSummary(TIMMessage msg){
        String summary = new String();
        // Only the first element is summarised. A message with no element or with deleted status
        // gives an empty string.
        TIMElem elem = msg.getElement(0);
        if(elem == null || msg.status() == TIMMessageStatus.HasDeleted){
            summary = "";
        }else {
            // System-account messages hold JSON text whose "data" field carries the shown message.
            // Any cast or parse exception gives an empty summary instead of propagating.
            if(TextUtils.equals(msg.getConversation().getPeer(),"pelmetia_root")){
                try {
                    TIMTextElem textElem = (TIMTextElem) elem;
                    String content = textElem.getText();
                    JSONObject jsonObject = new JSONObject(content);
                    String data = jsonObject.optString("data");
                    if(TextUtils.isEmpty(data)){
                        summary = "";
                    }else {
                        SystemMsgData systemMsgData = JsonUtils.fromJson(data,SystemMsgData.class);
                        summary = systemMsgData != null?systemMsgData.message:summary;
                    }
                }catch (Exception e){
                    summary = "";
                }
                // Returning here keeps system messages out of the element-type checks below.
                return summary;
            }
            if(elem.getType() == TIMElemType.Text){
                TIMTextElem textElem = (TIMTextElem) elem;
                summary = textElem.getText();
            }else if(elem.getType() == TIMElemType.Image){
                summary = activity.getResources().getString(R.string.im_image);
            }
            else if(elem.getType() == TIMElemType.File){
                summary = activity.getResources().getString(R.string.im_file);
            }else if(elem.getType() == TIMElemType.Sound){
                summary = activity.getResources().getString(R.string.im_sound);
            }else if(elem.getType() == TIMElemType.GroupTips){
                summary = activity.getResources().getString(R.string.im_group_tips);
            }else if(elem.getType() == TIMElemType.Video){
                summary = activity.getResources().getString(R.string.im_video);
            }else if(elem.getType() == TIMElemType.Location){
                summary = activity.getResources().getString(R.string.im_location);
            }else if(elem.getType() == TIMElemType.Custom){
                TIMCustomElem customElem = (TIMCustomElem) elem;
                // Keys are checked in the order CARD, TEMPLATE, CONTRACT, CREATE, and the first
                // non-empty one wins. Only CREATE shows its own value. Any other payload leaves
                // the summary empty.
                Map<String, Object> map = JsonUtils.fromJson(new String(customElem.getData()), Map.class);
                if (map != null) {
                    if (map.get("CARD") != null && !TextUtils.isEmpty(String.valueOf(map.get("CARD")))) {
                        summary = activity.getResources().getString(R.string.im_card);
                    } else if (map.get("TEMPLATE") != null && !TextUtils.isEmpty(String.valueOf(map.get("TEMPLATE")))) {
                        summary = activity.getResources().getString(R.string.im_contact_templete);
                    } else if (map.get("CONTRACT") != null && !TextUtils.isEmpty(String.valueOf(map.get("CONTRACT")))) {
                        summary = activity.getResources().getString(R.string.im_contact);
                    }else if (map.get("CREATE") != null && !TextUtils.isEmpty(String.valueOf(map.get("CREATE")))) {
                        summary = String.valueOf(map.get("CREATE"));
                    }
                }
            }else if(elem.getType() == TIMElemType.SNSTips){
                //好友相关资讯
                TIMSNSSystemElem systemElem = (TIMSNSSystemElem) elem;
                // Only add-friend notices produce text. Other SNS tips show nothing.
                if(systemElem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND) {
                    summary = activity.getResources().getString(R.string.im_alread_friend);
                }
            }else {
                summary = "";
            }
        }
        return summary;
    }
}
