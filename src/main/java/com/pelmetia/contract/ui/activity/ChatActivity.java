/*
 * Runs one instant-messaging conversation screen, either one-to-one (C2C) or group, on top of the
 * Tencent IM SDK. onCreate sets the layout and calls initView, which reads the intent extras into
 * chatType and chatTarget, opens the matching TIMConversation, wires the input bar, emoji pager
 * and list listeners, and registers a message listener. Group chats then fetch the signed-in
 * user's own member info, while C2C chats load history at once. Each outgoing text, image, voice,
 * location, card, template or contract message is built as a TIMMessage and passed to sendMessage,
 * which checks network and membership, sends, and reloads the newest history page. Results from
 * other screens arrive through onActivityResult and handleCallback, and the lifecycle methods keep
 * a shared preference naming the visible chat and release the bitmap cache and the listener.
 */
package com.pelmetia.contract.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.account.AccountSession;
import app.account.UserInfoStore;
import app.contact.api.ContactApi;
import app.contact.api.ContractApi;
import app.base.BaseActivity;
import app.chat.ChatMessageAdapter;
import app.chat.FaceAdapter;
import app.chat.ImagePagerAdapter;
import contract.sign.ContractInfo;
import app.popup.ContractMenuPopup;
import app.util.ActivityNavigator;
import app.util.ChatManager;
import app.util.ChatNotifier;
import app.util.ChatStateStore;
import app.util.EmojiManager;
import app.util.EventBus;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.PreferenceUtils;
import app.util.SessionManager;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ChatEntity;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.ContractTemplateInfo;
import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.PersonnalContactsInfo;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.http.respone.IContractSendRes;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMImageElem;
import com.tencent.TIMLocationElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;
import retrofit2.Call;

/**
 * 聊天类
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key for a pending recipients selection in ChatStateStore; it is removed on create, when the
     * send menu is dismissed or a contract is sent, and on destroy.
     */
    public static final String RECIPIENTS_KEY = "send.contract.recipients";
    /**
     * Request code whose result branch opens the photo preview for cameraPhotoPath; the preview's
     * own answer comes back under REQUEST_PHOTO_RESULT.
     */
    public static final int REQUEST_PHOTO_PREVIEW = 0x1;
    public static final int REQUEST_PHOTO_RESULT = 0x2;
    /**
     * Result of MapActivity, carrying latitude, longitude and address extras that become a
     * location element.
     */
    public static final int REQUEST_LOCATION = 0x3;
    public static final int REQUEST_CARD = 0x4;
    public static final int REQUEST_LOCATION_PERMISSION = 0x4;
    public static boolean pendingFlag = false;
    public static final int CHAT_TYPE_C2C = 0;
    public static final int CHAT_TYPE_GROUP = 1;
    /**
     * Messages requested per history page; a null anchor fetches the newest page, an existing
     * message fetches the page before it.
     */
    public static final int HISTORY_PAGE_SIZE = 20;

    /*UI*/
    private ImageView personInfoButton, voiceButton, textButton;
    ImageView micImage;
    private ImageButton emojiButton;
    ImageButton mediaPlusButton, voiceArrowButton;
    Button sendButton;
    TextView soundTextView, chatNameView;
    private TextView selectPhotoView, startCameraView, sendContractView, templateView, cardView,
            locationView, privateChatView;
    EditText msgInput;
    LinearLayout mediaLayout, emojiLayout;
    private LinearLayout bottomBar;
    private RelativeLayout topBar, contentLayout;
    RelativeLayout recordingContainer;
    ListView msgListView;
    BSwipeRefreshLayout swipeRefreshLayout;
    ViewPager emojiPager;

    ChatMessageAdapter msgAdapter;

    /*data*/
    int chatType;
    String groupName;
    /**
     * Peer identifier in C2C mode or group ID in group mode; it keys the conversation, the
     * chatStatus and chatShow preferences and the SessionManager lookups.
     */
    String chatTarget;
    private String cameraPhotoPath;
    /**
     * Holds the start timestamp in milliseconds while recording, then the elapsed milliseconds,
     * and finally whole seconds once stopRecording accepts the clip; sendMediaFile reads it for
     * sound elements.
     */
    private long recordDuration;
    double recordVolume;
    /**
     * Non-null while a contract-info request is outstanding; showContractChooser starts a new
     * request only while it is null.
     */
    Call contractCall;
    /**
     * Same role as contractCall for template requests made by openTemplateById.
     */
    Call templateCall;
    List<ChatEntity> chatEntities;
    private PreferenceUtils chatPrefs;

    // 缓存
    private final int memoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * One eighth of the heap limit in kilobytes: a 256 MB limit gives memoryKb 262144 and a cache
     * size of 32768.
     */
    private final int cacheSize = memoryKb / 8;
    /**
     * Java runs field initializers in textual order, so memoryKb and cacheSize are already set
     * when the cache is constructed.
     */
    private LruCache<String, Bitmap> bitmapCache = new BitmapLruCache(this, cacheSize);
    /**
     * Created lazily by startRecording and released and nulled by stopRecording, so each recording
     * gets a freshly prepared recorder.
     */
    MediaRecorder recorder = null;
    File recordFile;

    /**
     * Group members that buildContactsInfo turns into contract recipients.
     */
    ArrayList<UserInfo> groupUsers = new ArrayList<>();
    /**
     * Level passed to TIMImageElem: 0 when the photo preview returns pic_org true, otherwise 1.
     */
    private int imageQuality = 1;

    boolean isRecording = false;
    boolean hasMoreMessages = true;
    boolean isLoadingMore = false;

    /**
     * Flipped by togglePrivateChat; C2C message builders add an extra element when it is false.
     */
    boolean privateChatMode = false;
    /**
     * When true, sendMessage and the group info button start the IM service instead of acting.
     */
    boolean notGroupMember = false;
    /**
     * Set when the user taps send-contract; callback 1106 builds a contract message only while it
     * is set, and the back key clears it.
     */
    private boolean contractSendPending;
    /**
     * Set when the card picker opens; callback 1005 becomes a card message only if this is true.
     */
    private boolean cardSendPending;
    long pendingTime = 0L;
    int emojiPageIndex = 0;
    private List<List<String>> emojiGroups;
    ArrayList<View> emojiPages;
    List<FaceAdapter> emojiAdapters;
    PersonnalContactsInfo contactInfo;
    ContractMenuPopup sendMenu;
    boolean privateTipsEnabled = true;
    int pendingCount = 0;
    boolean recordCancelled = false;
    /**
     * Templates keyed by id; openTemplateById previews straight from here and skips the network
     * when an entry exists.
     */
    HashMap<Long, ContractTemplateInfo> templateCache = new HashMap<>();

    // 数据
    TIMConversation conversation;

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new ChatHandler(this);


    // 新消息监听
    private TIMMessageListener messageListener = new ChatMessageListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, which looks up every view and reads the intent
        // extras that decide the chat type.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // The preference helper must exist before initView, which writes the chatStatus entry into
        // it in C2C mode.
        chatPrefs = PreferenceUtils.getInstance(this);
        initView();

        // 群聊先获取自己的群成员信息
        if (chatType == CHAT_TYPE_GROUP) {
            // Group chats defer history until the member lookup runs; fetchPeerInfo itself loads
            // history only when the user has no Tencent identifier.
            fetchPeerInfo();
        } else {
            loadHistoryMessages(null);
        }
        // Drops any recipients selection left in the shared store by an earlier chat screen.
        ChatStateStore.getInstance(getApplicationContext()).remove(RECIPIENTS_KEY);
    }

    @Override
    protected void initView() {
        this.personInfoButton = (ImageView) findViewById(R.id.iv_chat_personinfo);
        this.personInfoButton.setOnClickListener(this);

        this.soundTextView = (TextView) findViewById(R.id.tv_sound);

        this.msgListView = (ListView) findViewById(R.id.lv_msg_items);
        this.swipeRefreshLayout = (BSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        this.emojiButton = (ImageButton) findViewById(R.id.btn_emoji);
        this.emojiButton.setOnClickListener(this);

        this.mediaPlusButton = (ImageButton) findViewById(R.id.btn_media_pls);
        this.mediaPlusButton.setOnClickListener(this);

        this.msgInput = (EditText) findViewById(R.id.et_msg_input);
        this.msgInput.setOnClickListener(this);

        this.voiceArrowButton = (ImageButton) findViewById(R.id.iv_voice_arrow);
        this.voiceArrowButton.setOnClickListener(this);

        this.sendButton = (Button) findViewById(R.id.btn_send_msg);
        this.sendButton.setOnClickListener(this);

        this.voiceButton = (ImageView) findViewById(R.id.btn_voice);
        this.textButton = (ImageView) findViewById(R.id.btn_text);
        this.voiceButton.setOnClickListener(this);
        this.textButton.setOnClickListener(this);

        this.topBar = (RelativeLayout) findViewById(R.id.top_bar);
        this.bottomBar = (LinearLayout) findViewById(R.id.bar_bottom);
        this.contentLayout = (RelativeLayout) findViewById(R.id.rl_content);

        this.micImage = (ImageView) findViewById(R.id.mic_image);

        this.recordingContainer = (RelativeLayout) findViewById(R.id.recording_container);
        this.mediaLayout = (LinearLayout) findViewById(R.id.ll_media);

        this.sendContractView = (TextView) findViewById(R.id.tv_send_contract);
        this.sendContractView.setOnClickListener(this);
        this.templateView = (TextView) findViewById(R.id.tv_template_comm);
        this.templateView.setOnClickListener(this);
        this.selectPhotoView = (TextView) findViewById(R.id.tv_select_photo);
        this.selectPhotoView.setOnClickListener(this);
        this.startCameraView = (TextView) findViewById(R.id.tv_start_camera);
        this.startCameraView.setOnClickListener(this);
        this.cardView = (TextView) findViewById(R.id.tv_card);
        this.cardView.setOnClickListener(this);
        this.locationView = (TextView) findViewById(R.id.tv_location);
        this.locationView.setOnClickListener(this);
        this.privateChatView = (TextView) findViewById(R.id.tv_talk_s_p);
        this.privateChatView.setOnClickListener(this);

        this.chatNameView = (TextView) findViewById(R.id.chat_name);

        this.emojiLayout = (LinearLayout) findViewById(R.id.ll_emojis);

        // Keeps the keyboard closed on entry so the message list and bottom bar show first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 读入上一界面传过来的参数
        chatType = getIntent().getIntExtra("chatType", CHAT_TYPE_C2C);
        if (chatType == CHAT_TYPE_C2C) {
            privateChatView.setVisibility(View.VISIBLE);
            personInfoButton.setImageResource(R.mipmap.detail_p);
            chatTarget = getIntent().getStringExtra("userName");
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
                    chatTarget);
            // The requested private flag is stored under chatStatus plus the peer id, then
            // togglePrivateChat flips the flag and rewrites that entry with the value it had
            // before the flip.
            privateChatMode = getIntent().getBooleanExtra("isPrivateChat", false);
            privateTipsEnabled = getIntent().getBooleanExtra("isPrivateTips", true);
            chatPrefs.putBoolean("chatStatus" + chatTarget, privateChatMode);
            loadContactInfo();
            // Because this flips privateChatMode, the mode afterwards is the inverse of the intent
            // extra: isPrivateChat true applies the darker theme and leaves the flag false.
            togglePrivateChat();
        } else {
            personInfoButton.setImageResource(R.mipmap.detail_g);
            privateChatView.setVisibility(View.INVISIBLE);
            chatTarget = getIntent().getStringExtra("groupID");
            groupName = getIntent().getStringExtra("groupName");
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group,
                    chatTarget);
            chatNameView.setText(groupName);
        }

        // 加入集合容器
        chatEntities = new ArrayList<ChatEntity>();

        // 初始化消息列表的适配器
        this.msgAdapter = new ChatMessageAdapter(this, chatEntities, chatTarget);
        msgListView.setAdapter(msgAdapter);
        // 滚动到最后一条消息
        if (this.msgListView.getCount() > 1) {
            msgListView.setSelection(msgListView.getCount() - 1);
        }

        // Added here and removed in onDestroy, so ChatMessageListener receives incoming messages
        // only while this activity exists.
        TIMManager.getInstance().addMessageListener(messageListener);

        initEmojiPager();

        // 设置聊天框的文本监听器
        msgInput.addTextChangedListener(new SearchTextWatcher5(this));
        // The keyboard's editor action is routed to SendOnEditorActionListener, alongside the send
        // button.
        msgInput.setOnEditorActionListener(new SendOnEditorActionListener(this));

        // The voice label's touch events go to VoiceRecordTouchListener, and touches on the list
        // go to HideInputTouchListener.
        soundTextView.setOnTouchListener(new VoiceRecordTouchListener(this));

        msgListView.setOnTouchListener(new HideInputTouchListener(this));


        // Pull-to-refresh on the message list is handled by LoadMoreMessagesListener.
        swipeRefreshLayout.setOnRefreshListener(new LoadMoreMessagesListener(this));
    }


    /**
     * Builds one seven-column transparent GridView per emoji group from EmojiManager and places
     * the grids between two blank padding pages. With three groups the pager holds five pages,
     * indices 1 to 3 being grids, which is why the current item starts at 1 rather than 0.
     */
    private void initEmojiPager() {

        EmojiManager.getInstance().init();
        this.emojiGroups = EmojiManager.getInstance().emojiLists;
        this.emojiPager = (ViewPager) findViewById(R.id.vPagerEmoji);
        this.emojiPages = new ArrayList<>();
        View paddingView = new View(getBaseContext());
        paddingView.setBackgroundColor(Color.TRANSPARENT);
        emojiPages.add(paddingView);
        this.emojiAdapters = new ArrayList<>();
        // Each grid gets its own FaceAdapter, stored in emojiAdapters in the same order as
        // emojiGroups, so pager page i+1 shows emojiAdapters.get(i).
        for (int i = 0; i < emojiGroups.size(); i++) {
            GridView gridView = new GridView(getBaseContext());
            FaceAdapter adapter = new FaceAdapter(getBaseContext(), emojiGroups.get(i));
            gridView.setAdapter(adapter);
            emojiAdapters.add(adapter);
            gridView.setOnItemClickListener(new EmojiItemClickListener(this));
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(Color.TRANSPARENT);
            gridView.setNumColumns(7);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            emojiPages.add(gridView);
        }
        View paddingView2 = new View(getBaseContext());
        paddingView2.setBackgroundColor(Color.TRANSPARENT);
        emojiPages.add(paddingView2);
        this.emojiPager.setAdapter(new ImagePagerAdapter(emojiPages));
        emojiPager.setCurrentItem(1);
        emojiPager.setOnPageChangeListener(new EmojiPageChangeListener(this));
    }

    /**
     * 加载消息
     */
    void loadHistoryMessages(TIMMessage lastMessage) {
        // Requests up to HISTORY_PAGE_SIZE messages before lastMessage, passing the same anchor to
        // MessageLoadCallback; nothing happens if no conversation was opened.
        if (null != conversation) {
            // 加载20条历史消息
            conversation
                    .getMessage(HISTORY_PAGE_SIZE, lastMessage, new MessageLoadCallback(this, lastMessage));
        }
    }

    /**
     * 群聊：获取自己的群成员信息
     */
    private void fetchPeerInfo() {
        // Without a network only a snackbar is shown, so on this path neither member info nor
        // history is loaded.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showSnackbar(soundTextView,
                    getResources().getString(R.string.imsdk_no_net));
        } else {
            // 联网加载用户
            showLoadingDialog();
            // Only the signed-in user is looked up, as a one-item identifier list; a missing user
            // or identifier skips the lookup and loads history directly.
            UserInfo userInfo = AccountSession.getInstance().loadUserInfo(this);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.tencentIdentifier)) {
                List<String> users = new ArrayList<>();
                users.add(userInfo.tencentIdentifier);
                // fetch using tencent sdk
                TIMGroupManager.getInstance()
                        .getGroupMembersInfo(chatTarget, users, new GroupMemberCallback2(this));
            } else {
                loadHistoryMessages(null);
            }
        }
    }

    /**
     * 发送消息
     */
    void sendMessage(TIMMessage message) {
        // 加入网络处理
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showSnackbar(soundTextView,
                    getResources().getString(R.string.imsdk_no_net));
        } else {
            // Non-members do not send: the IM service is started and the message is dropped.
            if (notGroupMember) {
                ChatManager.getInstance().startIMService(this);
                return;
            }
            // 本地没有该群信息
            if (chatType == CHAT_TYPE_GROUP) {
                // A group absent from the SessionManager cache is handled the same way, so a group
                // chat can send only once that cache holds the group.
                GroupInfo groupInfo = SessionManager.getInstance().getGroups().get(chatTarget);
                if (groupInfo == null) {
                    ChatManager.getInstance().startIMService(this);
                    return;
                }
            }
            // The send and the history reload start together; the reload uses a null anchor and so
            // fetches the newest page.
            conversation.sendMessage(message, new ChatSendCallback(this));
            // 更新历史消息
            loadHistoryMessages(null);
        }
    }

    /**
     * Empty text returns at once, and a non-zero addElement result drops the message without
     * notice.
     */
    void sendText(String text) {
        if (text.length() == 0) {
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        if (msg.addElement(elem) == 0) {
            if (chatType == CHAT_TYPE_C2C && !privateChatMode) {
                msg.addElement(elem);
            }
            sendMessage(msg);
        }
    }

    /**
     * Images are sent by path at the current imageQuality level; for sound the bytes read here
     * become the element data with recordDuration as its length.
     */
    void sendMediaFile(String path, TIMElemType type) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showSnackbar(soundTextView,
                    getResources().getString(R.string.imsdk_no_net));
            return;
        }
        // A null read ends the call without sending anything.
        byte[] bytes = FileUtils.readBytes(path);
        if (bytes == null) return;
        TIMMessage msg = new TIMMessage();
        if (type == TIMElemType.Image) {
            TIMImageElem elem = new TIMImageElem();
            elem.setLevel(imageQuality);
            elem.setPath(path);
            if (msg.addElement(elem) != 0) {
                return;
            }
            if (chatType == CHAT_TYPE_C2C && !privateChatMode) {
                TIMTextElem e2 = new TIMTextElem();
                e2.setText("");
                msg.addElement(e2);
            }
        } else if (type == TIMElemType.Sound) {
            TIMSoundElem elem = new TIMSoundElem();
            elem.setData(bytes);
            // recordDuration is in whole seconds here only after stopRecording has returned true.
            elem.setDuration(recordDuration);
            if (msg.addElement(elem) != 0) {
                return;
            }
            if (chatType == CHAT_TYPE_C2C && !privateChatMode) {
                TIMTextElem e2 = new TIMTextElem();
                e2.setText("");
                msg.addElement(e2);
            }
        }
        sendMessage(msg);
    }

    // Recording begin
    final void startRecording() {
        // The recorder is configured only when none exists; since stopRecording releases and nulls
        // it, each recording builds a new recorder that writes to the new temp file.
        try {
            File dir = new File("record_tmp.mp3");
            if (dir.exists()) dir.delete();
            recordFile = File.createTempFile("record_tmp", ".mp3");
            if (recorder == null) {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setOutputFile(recordFile.getAbsolutePath());
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setPreviewDisplay(null);
                recorder.prepare();
            }
            // Start time in milliseconds; stopRecording subtracts it from the stop time.
            recordDuration = System.currentTimeMillis();
            recorder.setOnErrorListener(new ChatRecorderErrorListener(this));
            recorder.start();

            // AmplitudeSampler runs on its own thread once recording has started.
            new Thread(new AmplitudeSampler(this)).start();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 停止录音
    final boolean stopRecording() {
        // The recording overlay is hidden first, so it disappears even when stopping fails.
        recordingContainer.setVisibility(View.GONE);
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            try {
                // MediaRecorder.stop throws when nothing valid was captured or the recorder is in
                // the wrong state; the recorder is then released and the clip rejected with false.
                recorder.stop();
            } catch (IllegalStateException e) {
                recorder.release();
                recorder = null;
                return false;
            } catch (Exception e) {
                recorder.release();
                recorder = null;
                return false;
            }
            recorder.release();
            recorder = null;
        }
        // Elapsed milliseconds: a start at 1000000 and a stop at 1004500 give 4500.
        recordDuration = System.currentTimeMillis() - recordDuration;

        // Clips under one second or over sixty seconds are rejected with a toast, a cancelled clip
        // is rejected silently, and only an accepted clip returns true.
        if (recordDuration < 1000) {
            Toast.makeText(this, getResources().getString(R.string.imsdk_sound_too_short),
                    Toast.LENGTH_SHORT).show();
        } else if (recordDuration > 1 * 60 * 1000) {
            Toast.makeText(this, getResources().getString(R.string.imsdk_sound_too_length),
                    Toast.LENGTH_SHORT).show();
        } else if (!recordCancelled) {
            // Integer division truncates, so 4500 ms becomes 4 s.
            recordDuration /= 1000; // 转毫秒为秒
            return true;
        }
        return false;
    }


    /*私聊模式 start*/
    final void togglePrivateChat() {
        // When privateChatMode is true the darker theme is applied and the flag becomes false;
        // otherwise the normal theme is applied and the flag becomes true. The chatStatus entry
        // receives the value the flag had before this flip.
        if (privateChatMode) {
            topBar.setBackgroundResource(R.color.twelve_color);
            bottomBar.setBackgroundResource(R.color.twelve_color);
            msgInput.setBackgroundResource(R.drawable.shape_solid13_corners6);
            contentLayout.setBackgroundResource(R.color.thirteen_color);
            msgInput.setTextColor(getResources().getColor(R.color.one_color));
            privateChatView.setText(getResources().getString(R.string.im_quick_private_chat));
            soundTextView.setBackgroundResource(R.drawable.shape_solid13_corners6);
            privateChatMode = false;
            chatPrefs.putBoolean("chatStatus" + chatTarget, true);
            // The tips dialog is requested only on the switch into the darker theme, with
            // privateTipsEnabled passed to ChatManager.
            ChatManager.getInstance().showPrivateTipsDialog(this, privateTipsEnabled);
        } else {
            topBar.setBackgroundResource(R.color.six_color);
            bottomBar.setBackgroundResource(R.color.fourteen_color);
            msgInput.setBackgroundResource(R.drawable.skin_aio_input_bg);
            msgInput.setTextColor(getResources().getColor(R.color.two_color));
            contentLayout.setBackgroundResource(R.color.ten_color);
            privateChatView.setText(getResources().getString(R.string.im_enter_private_chat));
            soundTextView
                    .setBackgroundResource(R.drawable.selector_send_msg_text_content);
            privateChatMode = true;
            chatPrefs.putBoolean("chatStatus" + chatTarget, false);
        }
        // The title uses the cached friend's nickname, wrapped in the private-chat format string
        // when the flag is now false; with no cached nickname the user is fetched and
        // ChatUserInfoCallback handles the result.
        FriendInfo fi = SessionManager.getInstance().getFriends().get(chatTarget);
        if (fi != null && !TextUtils.isEmpty(fi.getNickName())) {
            chatNameView.setText(!privateChatMode ? String.format(
                    getResources().getString(R.string.im_private_chat), fi.getNickName()) : fi.getNickName());
        } else {
            List<String> users = new ArrayList<>();
            users.add(chatTarget);
            SessionManager.getInstance().fetchUsers(this, users, new ChatUserInfoCallback(this));
        }
    }

    /*私聊模式 end*/
    /*拍照 图片选择*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The camera result is not read from data: the path saved by takePhoto is checked on
            // disk and handed to the preview screen, whose answer returns as REQUEST_PHOTO_RESULT.
            case REQUEST_PHOTO_PREVIEW:
                if (cameraPhotoPath != null && cameraPhotoPath.length() != 0) {
                    File photoFile = new File(cameraPhotoPath);
                    if (photoFile != null && photoFile.exists()) {
                        Intent photoComm = new Intent(ChatActivity.this, PhotoPreviewActivity.class);
                        photoComm.putExtra("photo_url", cameraPhotoPath);
                        startActivityForResult(photoComm, REQUEST_PHOTO_RESULT);
                    }
                }
                break;
            case REQUEST_PHOTO_RESULT:
                if (data != null) {
                    boolean isOriginalPic = data.getBooleanExtra("pic_org", false);
                    String filePath = data.getStringExtra("filePath");
                    if (filePath != null) {
                        imageQuality = isOriginalPic ? 0 : 1;
                        sendMediaFile(filePath, TIMElemType.Image);
                    }
                }
                break;
            case REQUEST_LOCATION:
                if (data != null) {
                    // Missing extras default to coordinates 0.0.
                    double latitude = data.getDoubleExtra("latitude", 0.0);
                    double longitude = data.getDoubleExtra("longitude", 0.0);
                    String address = data.getStringExtra("address");

                    TIMMessage locMessage = new TIMMessage();
                    TIMLocationElem elem = new TIMLocationElem();
                    elem.setLatitude(latitude);
                    elem.setLongitude(longitude);
                    elem.setDesc(address);
                    if (locMessage.addElement(elem) == 0) {
                        if (chatType == CHAT_TYPE_C2C && !privateChatMode) {
                            locMessage.addElement(elem);
                        }
                        sendMessage(locMessage);
                    }
                }
                break;
            // Request 6 matches the multi-image selector started from onClick with up to nine
            // images; each path becomes its own image message, in list order.
            case 6:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    if (paths != null) {
                        for (int i = 0; i < paths.size(); i++) {
                            sendMediaFile(paths.get(i), TIMElemType.Image);
                        }
                    }
                }
                break;
            // 选择模板回调
            case 50:
                // The template picker is opened with request 50 and answers with result code 999.
                if (resultCode == 999 && data != null) {
                    ContractTemplateInfo returnItem = (ContractTemplateInfo) data
                            .getSerializableExtra("template.result");
                    if (returnItem != null) {
                        TIMMessage msg = new TIMMessage();
                        TIMCustomElem elemCustom = new TIMCustomElem();
                        HashMap<String, String> maps = new HashMap<>();
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("id", String.valueOf(returnItem.uid));
                        map1.put("name", returnItem.name);
                        // The inner map is serialized to a string first, so the payload nests JSON
                        // in JSON: uid 12 named Lease gives
                        // {"TEMPLATE":"{\"id\":\"12\",\"name\":\"Lease\"}"}, with key order not
                        // fixed.
                        maps.put("TEMPLATE", JsonUtils.toJson(map1));
                        elemCustom.setData(JsonUtils.toJson(maps).getBytes());
                        if (msg.addElement(elemCustom) == 0) {
                            if (chatType == CHAT_TYPE_C2C && !privateChatMode) {
                                msg.addElement(elemCustom);
                            }
                            sendMessage(msg);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(final View view) {
        // Every click hides the send button first; only the text, input and emoji branches show it
        // again, and only when the input holds text.
        sendButton.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.iv_chat_personinfo:
                hideInputMethodManager(view);
                if (chatType == CHAT_TYPE_C2C) {
                    Intent p2P = new Intent(this, PersonnalContactInfoActivity.class).putExtra("identifier", chatTarget).putExtra("isPerson", true);
                    ActivityNavigator.startActivity(this, p2P);
                } else {
                    // Non-members are sent to the IM service instead of the group settings.
                    if (notGroupMember) {
                        ChatManager.getInstance().startIMService(this);
                        return;
                    }

                    // The activity adds itself to GroupSettingActivity.openActivities before the
                    // settings screen opens.
                    GroupSettingActivity.openActivities.add(this);
                    Intent intent1 = new Intent(this, GroupSettingActivity.class)
                            .putExtra("groupID", chatTarget);
                    ActivityNavigator.startActivity(this, intent1);
                }
                break;
            case R.id.btn_voice:
                hideInputMethodManager(view);
                textButton.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.GONE);
                soundTextView.setVisibility(View.VISIBLE);
                msgInput.setVisibility(View.GONE);
                mediaLayout.setVisibility(View.GONE);
                emojiLayout.setVisibility(View.GONE);
                mediaPlusButton.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_text:
                // Send and plus buttons are shown in turn: empty input shows plus, any text shows
                // send.
                sendButton.setVisibility(TextUtils.isEmpty(msgInput.getText().toString()) ? View.GONE : View.VISIBLE);
                mediaPlusButton.setVisibility(TextUtils.isEmpty(msgInput.getText().toString()) ? View.VISIBLE : View.GONE);
                textButton.setVisibility(View.GONE);
                voiceButton.setVisibility(View.VISIBLE);
                soundTextView.setVisibility(View.GONE);
                msgInput.setVisibility(View.VISIBLE);
                mediaLayout.setVisibility(View.GONE);
                break;
            case R.id.et_msg_input:
                sendButton.setVisibility(TextUtils.isEmpty(msgInput.getText().toString()) ? View.GONE : View.VISIBLE);
                msgInput.setVisibility(View.VISIBLE);
                emojiLayout.setVisibility(View.GONE);
                mediaLayout.setVisibility(View.GONE);
                voiceArrowButton.setVisibility(View.GONE);
                break;
            case R.id.btn_emoji:
                hideInputMethodManager(view);
                emojiLayout.setVisibility(emojiLayout.getVisibility() == View.GONE ? View.VISIBLE
                        : View.GONE);
                sendButton.setVisibility(TextUtils.isEmpty(msgInput.getText().toString()) ? View.GONE : View.VISIBLE);
                mediaPlusButton.setVisibility(TextUtils.isEmpty(msgInput.getText().toString()) ? View.VISIBLE : View.GONE);
                mediaLayout.setVisibility(View.GONE);
                voiceArrowButton.setVisibility(View.GONE);
                textButton.setVisibility(View.GONE);
                voiceButton.setVisibility(View.VISIBLE);
                soundTextView.setVisibility(View.GONE);
                msgInput.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_send_msg:
                mediaLayout.setVisibility(View.GONE);
                voiceArrowButton.setVisibility(View.GONE);
                // The input is cleared even when sendText drops the text or sendMessage finds no
                // network.
                sendText(msgInput.getText().toString());
                msgInput.setText("");
                break;
            case R.id.btn_media_pls:
                hideInputMethodManager(view);
                mediaLayout.setVisibility(mediaLayout.getVisibility() == View.GONE ? View.VISIBLE
                        : View.GONE);
                voiceArrowButton.setVisibility(View.GONE);
                emojiLayout.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                break;
            case R.id.tv_send_contract:
                // The flag is set before the contactInfo check, so it stays set when C2C returns
                // early; C2C shows the menu from contactInfo, while group chats first load member
                // user info.
                contractSendPending = true;
                if (chatType == CHAT_TYPE_C2C) {
                    if (contactInfo == null) {
                        return;
                    }
                    showSendMenu();
                } else {
                    loadGroupContractList();
                }
                break;
            //选择模板
            case R.id.tv_template_comm:
                Bundle bundle = new Bundle();
                bundle.putBoolean("template.opt.single", true);
                // Opens the template list in single-choice mode; the choice returns under request
                // 50.
                openActivity(UCloudActivity.class, bundle, true, 50);
                break;
            case R.id.tv_select_photo:
                MultiImageSelector selector = MultiImageSelector.create();
                selector.showCamera(true);
                selector.showPreview(true);
                // Up to nine images, returned under request 6.
                selector.count(9);
                selector.multi();
                selector.start(this, 6);
                break;

            case R.id.tv_start_camera:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Without camera permission, a request with code 110 is made and this tap
                    // takes no photo.
                    int res = android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    if (res != PackageManager.PERMISSION_GRANTED) {
                        requestPermissionWithRationale(Manifest.permission.CAMERA,
                                getString(R.string.permission_open_camera),
                                110);
                        break;
                    }
                }
                // The returned path is kept so the REQUEST_PHOTO_PREVIEW branch can find the file.
                cameraPhotoPath = ChatManager.getInstance().takePhoto(this);
                break;
            case R.id.tv_card:
                // The chosen contact comes back not through onActivityResult but as callback 1005,
                // which is accepted only while this flag is set.
                cardSendPending = true;
                Intent iCard = new Intent(this, Contacts2Activity.class);
                iCard.putExtra("IM.ACTION", 4);
                ActivityNavigator.startActivity(this, iCard);
                break;
            case R.id.tv_location:
                boolean flag = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    int res = android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (res != PackageManager.PERMISSION_GRANTED) {
                        flag = true;
                    }
                }
                if (flag) {
                    requestPermissionWithRationale(Manifest.permission.ACCESS_FINE_LOCATION,
                            getString(R.string.permission_read_location_rationale),
                            REQUEST_LOCATION_PERMISSION);
                } else {
                    startActivityForResult(new Intent(this, MapActivity.class), REQUEST_LOCATION);
                }
                break;
            case R.id.tv_talk_s_p:
                // Tapping the toggle re-enables the tips before switching.
                privateTipsEnabled = true;
                togglePrivateChat();
                break;
            default:
                break;
        }

    }

    /**
     * The popup is created once and reused; RecipientsPickedListener receives its callback.
     */
    final void showSendMenu() {
        if (sendMenu == null) {
            sendMenu = new ContractMenuPopup(this);
            sendMenu.setCallback(new RecipientsPickedListener(this));
        }
        sendMenu.showAt(getWindow().getDecorView());
    }

    /**
     * Builds contract recipients. In C2C the list holds at most the one contact, named by name or
     * by account when the name is empty. In a group, members without an account or with the
     * signed-in user's account are skipped, so five members including oneself yield at most four.
     */
    final ArrayList<ContactsInfo> buildContactsInfo() {
        ArrayList<ContactsInfo> recipients = new ArrayList<>();
        if (chatType == CHAT_TYPE_C2C) {
            if (contactInfo != null) {
                ContactsInfo info = new ContactsInfo();
                info.name = TextUtils.isEmpty(contactInfo.name) ? contactInfo.actorAccount
                        : contactInfo.name;
                info.head = contactInfo.actorHeadPath;
                info.phone = contactInfo.actorAccount;
                info.status = ImUserInfo.getStatus(contactInfo.certificationStatus);
                recipients.add(info);
            }
        } else {
            if (groupUsers != null) {
                // The signed-in user is read once before the loop for the self check.
                UserInfo user = UserInfoStore.loadUserInfo(this);
                for (int i = 0; i < groupUsers.size(); i++) {
                    UserInfo item = groupUsers.get(i);
                    ContactsInfo info = new ContactsInfo();
                    info.name = item.getName();
                    info.head = item.actorHeadPath;
                    info.phone = item.actorAccount;
                    info.status = ImUserInfo.getStatus(item.certificationStatus);
                    if (!TextUtils.isEmpty(item.actorAccount)
                            && !TextUtils.equals(user.actorAccount, item.actorAccount)) {
                        recipients.add(info);
                    }
                }
            }
        }
        return recipients;
    }

    /**
     * 联系人信息
     */
    private void loadContactInfo() {
        // The result goes to ContactInfoCallback; in C2C the send-contract button does nothing
        // while contactInfo is still null.
        ContactApi.getContactByTencentId(this, chatTarget, new ContactInfoCallback(this));
    }

    @Override
    protected void initData() {
    }

    /**
     * 群聊模式下,加载群成员的用户信息
     */
    public void loadGroupContractList() {
        // The loading dialog appears before the request, and UserInfoListCallback2 receives the
        // result.
        showLoadingDialog();

        // Identifiers are the keys of the cached group's member map, joined with commas; with no
        // cached group an empty string is still sent.
        GroupInfo groupInfo = SessionManager.getInstance().getGroups().get(chatTarget);
        Map<String, GroupMember> groupMembers =
                groupInfo == null ? null : groupInfo.getMapGroupMember();

        List<String> identifiers = new ArrayList<String>();
        if (groupMembers != null) {
            for (Map.Entry<String, GroupMember> entry : groupMembers.entrySet()) {
                identifiers.add(entry.getKey());
            }
        }
        ContactApi
                .getUserListByTencentIds(this, StringUtils.join(identifiers, ","), new UserInfoListCallback2(this));
    }

    public void showContractChooser(long id, ArrayList<IContractSendRes.IContractMap> list) {
        // One contract request at a time, and none once the activity is finishing. If the list has
        // an entry for the signed-in actor, its contractId replaces the given id: id 7 with
        // entries userId 3 to 40 and userId 5 to 41, and own id 5, fetches contract 41.
        if (contractCall == null && !isFinishing()) {
            long accountId = AccountSession.getInstance().getActorId(this);// 自己的ActorId
            if (list != null) {
                for (int i = 0, size = list.size(); i < size; i++) {
                    if (accountId == list.get(i).userId) {
                        id = list.get(i).contractId;
                        break;
                    }
                }
            }
            showLoadingDialog().setOnDismissListener(new RequestDismissListener(this));
            contractCall = ContractApi.getContractInfo(this, id, new ContractInfoCallback2(this));
        }
    }

    /**
     * A cached template previews at once; otherwise a single request goes out through
     * templateCall, with isPreview carried into ContractTemplateCallback.
     */
    public void openTemplateById(long id, boolean isPreview) {
        ContractTemplateInfo info = templateCache.get(id);
        if (info != null) {
            previewTemplate(info, isPreview);
        } else if (templateCall == null && !isFinishing()) {
            showLoadingDialog().setOnDismissListener(new PendingDismissListener(this));
            templateCall = ContractApi
                    .getTemplateInfo(this, id, new ContractTemplateCallback(this, isPreview));
        }
    }

    /**
     * Builds a template-sourced ContractInfo and posts it on EventBus with code 41 before opening
     * the PDF preview. The template uid travels in sentTime and its PDF path in remark;
     * affiliation 0 gives pageIndex 0 and any other value gives 1.
     */
    void previewTemplate(ContractTemplateInfo info, boolean isTemplate) {
        ContractInfo contract = ContractInfo.create(1, -1L);
        contract.personStatus = "CLIENT_USE_SAVA";
        contract.contractName = info.name;
        contract.remark = info.pdfPath;
        contract.source = "TEMPLATE";
        contract.sentTime = info.uid;
        contract.pageIndex = info.affiliation == 0 ? 0 : 1;
        // The signed-in actor is set as userId only when isTemplate is true.
        if (isTemplate) {
            contract.userId = AccountSession.getInstance().getActorId(getApplicationContext());
        }
        EventBus.post(41, contract);
        openActivity(PDFContractPreviewActivity.class);
    }

    @Override
    protected void handleCallback(int type, Object obj) {
        // Codes from other screens: 1005 sends a card, 1100, 1104 and 1105 close the send menu,
        // 1106 sends a contract, 2002 and 2009 reload history, and 1006 and 2004 leave the screen.
        switch (type) {
            // 发送名片
            case 1005:
                if (cardSendPending && obj != null) {
                    String identifier = (String) obj;
                    TIMMessage tMsg = new TIMMessage();
                    TIMCustomElem elemCustom = new TIMCustomElem();
                    HashMap<String, String> map = new HashMap<>();
                    // The card payload is the one-level JSON object {"CARD":"identifier"}.
                    map.put("CARD", identifier);
                    elemCustom.setData(JsonUtils.toJson(map).getBytes());
                    if (tMsg.addElement(elemCustom) == 0) {
                        if (chatType == CHAT_TYPE_C2C && !privateChatMode) {
                            tMsg.addElement(elemCustom);
                        }
                        sendMessage(tMsg);
                    }
                }
                break;
            case 1006:
                if (chatType == CHAT_TYPE_C2C) {
                    onBackPressed();
                }
                break;
            case 1100:
                // 1100 closes the menu only while a contract send is pending; 1104 closes it
                // unconditionally and 1105 also leaves the screen.
                if (contractSendPending) {
                    ChatStateStore.getInstance(getApplicationContext()).remove(RECIPIENTS_KEY);
                    setSendMenuVisible(false);
                }
                break;
            case 1104:
                ChatStateStore.getInstance(getApplicationContext()).remove(RECIPIENTS_KEY);
                setSendMenuVisible(false);
                break;
            case 1105:
                ChatStateStore.getInstance(getApplicationContext()).remove(RECIPIENTS_KEY);
                setSendMenuVisible(false);
                onBackPressed();
                break;
            // 发送合同
            case 1106:
                // Without a pending contract, a group chat ignores the event and a C2C chat
                // closes.
                if (!contractSendPending && chatType == CHAT_TYPE_GROUP) {
                    break;
                }
                if (!contractSendPending && chatType == CHAT_TYPE_C2C) {
                    onBackPressed();
                    break;
                }
                // The flag is cleared before the payload is checked, so a later 1106 is not
                // treated as pending even when this one carried no ContractMessage.
                contractSendPending = false;
                ChatStateStore.getInstance(getApplicationContext()).remove(RECIPIENTS_KEY);
                setSendMenuVisible(false);
                if (obj != null && obj instanceof ContractInfo.ContractMessage) {
                    ContractInfo.ContractMessage msg = (ContractInfo.ContractMessage) obj;
                    TIMMessage tMsg = new TIMMessage();
                    TIMCustomElem elemCustom = new TIMCustomElem();
                    HashMap<String, String> map = new HashMap<>();
                    HashMap<String, String> map1 = new HashMap<>();
                    // User 9 with note Deal and two contract maps gives
                    // {"CONTRACT":"{\"id\":\"9\",\"name\":\"Deal\",\"ids\":\"[...]\"}"}; ids is
                    // left out when the list is null or empty, and key order is not fixed.
                    map1.put("id", String.valueOf(msg.getUserId()));
                    map1.put("name", msg.getNote());
                    Gson gson = new Gson();
                    ArrayList<IContractSendRes.IContractMap> list = msg.getContractMaps();
                    if (list != null && list.size() > 0) {
                        map1.put("ids", gson.toJson(list));
                    }
                    map.put("CONTRACT", gson.toJson(map1));
                    elemCustom.setData(gson.toJson(map).getBytes());
                    if (tMsg.addElement(elemCustom) == 0) {
                        if (chatType == CHAT_TYPE_C2C && !privateChatMode) {
                            tMsg.addElement(elemCustom);
                        }
                        sendMessage(tMsg);
                    }
                }
                break;
            case 2002:
                loadHistoryMessages(null);
                break;
            case 2004:
                onBackPressed();
                break;
            case 2009:
                loadHistoryMessages(null);
                break;
            default:
                break;
        }
    }


    // Event事件
    public void onBack(final View view) {
        // Broadcasts action 2004 before leaving, the same broadcast the back key sends when no
        // menu is showing.
        sendBroadcast(new Intent("com.pelmetia.contract.global.message.callback").putExtra("msg.action",
                2004));
        onBackPressed();
    }


    /***************************
     * Activity生命周期
     */

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notifications are cleared and the visible chat is recorded under chatShow; onPause
        // blanks it, so chatShow names a chat only while its screen is in the foreground.
        ChatNotifier.cancelNotification(this);
        ChatNotifier.resetNotifyCount();
        chatPrefs.putString("chatShow", chatTarget);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Voice playback stops whenever the screen leaves the foreground.
        ChatManager.getInstance().stopVoice();
        chatPrefs.putString("chatShow", "");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 返回键处理
     */

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always cancels a pending contract send. If the menu is showing it is passed
            // true and the method returns false without leaving; otherwise the 2004 broadcast goes
            // out, the activity closes and the super call still runs.
            contractSendPending = false;
            if (setSendMenuVisible(true)) {
                return false;
            } else {
                sendBroadcast(new Intent("com.pelmetia.contract.global.message.callback").putExtra("msg.action",
                        2004));
                onBackPressed();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 取消合同发送
     */
    private boolean setSendMenuVisible(boolean visible) {
        // Returns true only when the menu exists and is showing, after passing visible to it;
        // onKeyUp uses the result to decide whether back closes the screen.
        if (sendMenu != null && sendMenu.isShowing()) {
            sendMenu.setVisible(visible);
            return true;
        }
        return false;
    }

    // 触摸事件分发
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Same order as the default Activity dispatch: user interaction on a down event, then the
        // window's views, then onTouchEvent for anything unhandled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onUserInteraction();
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /*****************************
     * 内存管理
     */

    /**
     * 添加图片缓存
     */
    public synchronized void cacheBitmap(String key, Bitmap bitmap) {
        // An existing key is kept, so the first bitmap stored under a key wins; this and
        // getCachedBitmap both lock the activity.
        if (bitmap != null && key != null && bitmapCache != null) {
            Object value = bitmapCache.get(key);
            if (value != null) {
                return;
            }
            bitmapCache.put(key, bitmap);
        }
    }

    /**
     * 获取图片缓存
     */
    public synchronized Bitmap getCachedBitmap(String key) {
        // Returns null for a null key or after releaseBitmapCache has dropped the cache.
        if (bitmapCache != null && key != null) {
            return bitmapCache.get(key);
        }
        return null;
    }

    /**
     * 释放图片缓存
     */
    private void releaseBitmapCache() {
        if (bitmapCache != null) {
            // Entries are evicted and the cache dropped, so later puts are ignored and gets return
            // null.
            if (bitmapCache.size() > 0) {
                bitmapCache.evictAll();
            }
            bitmapCache = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseBitmapCache();
        // The recipients entry is cleared, and the listener removed from the shared TIMManager so
        // no messages reach this activity after destruction.
        ChatStateStore.getInstance(getApplicationContext()).remove(RECIPIENTS_KEY);
        if (messageListener != null) {
            TIMManager.getInstance().removeMessageListener(messageListener);
        }
    }
}
