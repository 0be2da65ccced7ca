/*
 * Shows the signed-in user's profile header (avatar or initials circle, display name and
 * certification status) above menu rows whose taps go to MineClickListener. Views are bound once
 * in onCreateView. The header is then redrawn from AccountSession's stored user info on every
 * onResume, and again when the host MainActivity delivers event 1008 to this fragment as a
 * registered tab listener. When no user info is stored nothing is redrawn, so the views keep their
 * previous content.
 */
package app.contract.list;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.AccountSession;
import app.base.BaseFragment;
import app.chat.ContractAdapter;
import app.util.BitmapUtils;
import app.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.ui.activity.MainActivity;

public class MineFragment extends BaseFragment implements MainActivity.MainEventListener {

    /**
     * Package-visible so MineClickListener can anchor its snackbar on it.
     */
    TextView nameView;
    private TextView certificationStatusView;

    private ImageView avatarView;
    private TextView portraitNameView;

    /**
     * Host activity, first assigned in initViews during onCreateView so tab registration can use
     * it, then assigned again in onActivityCreated. MineClickListener also reads it.
     */
    MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not resolved against the
        // container.
        return initViews(inflater.inflate(R.layout.fragment_home_mine, null));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = (MainActivity) getActivity();
        init();
    }

    private View initViews(View view) {
        activity = (MainActivity) getActivity();
        // Registers for the tab title at index 3; this registration is what routes onEvent calls
        // to this fragment.
        activity.registerTabListener(MainActivity.TAB_TITLES[3], this);

        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        // clickListener is a field initializer, so it already exists here even though it is
        // declared at the end of the class.
        avatarView.setOnClickListener(clickListener);

        portraitNameView = (TextView) view.findViewById(R.id.tv_portrait_name);
        portraitNameView.setOnClickListener(clickListener);
        // The initials view gets its oval background once here; each redraw then sets its text and
        // calls setAvatarColor for the current user.
        BitmapUtils.setBackgroundCompat(portraitNameView, new ShapeDrawable(new OvalShape()));

        nameView = (TextView) view.findViewById(R.id.tv_name);

        view.findViewById(R.id.rl_create_enterprise).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_bs_management).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_certification).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_signature_mgr).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_contract).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_u_cloud).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_u_site).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_setting).setOnClickListener(clickListener);

        certificationStatusView = (TextView) view.findViewById(R.id.tv_certification_status);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // Loads stored user info through the application context; null leaves the header
        // unchanged.
        UserInfo userInfo = AccountSession.getInstance().loadUserInfo(activity.getApplicationContext());
        if (userInfo != null) {
            // Exactly one of the two avatar views stays visible. A head picture path loads the
            // image, no path but a real name shows initials, and neither shows the default
            // picture.
            if (TextUtils.isEmpty(userInfo.getHeadPath())) {
                if (TextUtils.isEmpty(userInfo.realName)) {
                    avatarView.setImageResource(R.mipmap.photo_one);
                    avatarView.setVisibility(View.VISIBLE);
                    portraitNameView.setVisibility(View.GONE);
                } else {
                    // No head picture: show the name on a colored circle instead
                    avatarView.setVisibility(View.GONE);
                    portraitNameView.setVisibility(View.VISIBLE);
                    portraitNameView.setText(StringUtils.getPortraitName(userInfo.realName));
                    // The colour call is given the account, not the name used for the initials.
                    ContractAdapter.setAvatarColor(portraitNameView, userInfo.actorAccount);
                }
            } else {
                portraitNameView.setVisibility(View.GONE);
                avatarView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(userInfo.getHeadPath(), avatarView, AccountSession.photoOptions);
            }

            nameView.setText(userInfo.getName());
            UserInfo.setTextAutherizad(certificationStatusView, userInfo.certificationStatus);
        }
    }

    private void init() {

    }

    @Override
    public void onEvent(int event, Object msg) {
        switch (event) {
            // Event 1008 repeats refreshUserInfo's drawing, except that it loads user info with
            // the activity rather than the application context; keep both copies in step when
            // changing either.
            case 1008:
                UserInfo userInfo = AccountSession.getInstance().loadUserInfo(activity);
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.getHeadPath())) {
                        if (TextUtils.isEmpty(userInfo.realName)) {
                            avatarView.setImageResource(R.mipmap.photo_one);
                            avatarView.setVisibility(View.VISIBLE);
                            portraitNameView.setVisibility(View.GONE);
                        } else {
                            avatarView.setVisibility(View.GONE);
                            portraitNameView.setVisibility(View.VISIBLE);
                            portraitNameView.setText(StringUtils.getPortraitName(userInfo.realName));
                            ContractAdapter.setAvatarColor(portraitNameView, userInfo.actorAccount);
                        }
                    } else {
                        portraitNameView.setVisibility(View.GONE);
                        avatarView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(userInfo.getHeadPath(), avatarView, AccountSession.photoOptions);
                    }

                    UserInfo.setTextAutherizad(certificationStatusView, userInfo.certificationStatus);
                    nameView.setText(userInfo.getName());
                }

                break;
        }
    }

    @Override
    public boolean onViewEvent(View v) {
        return false;
    }

    /**
     * Created when the fragment is constructed, so one listener instance serves every row and the
     * avatar.
     */
    private View.OnClickListener clickListener = new MineClickListener(this);

}
