/*
 * Hosts two contact tabs, ColleagueFragment and DepartmentFragment, in a ViewPager joined to a
 * SmartTabLayout, opening on the tab given by the position extra. The companyId, IM.ACTION, option
 * and contact-list extras are stored. A tap on the search box forwards them unchanged to
 * SearchEnterpriseContactActivity. The right title button is shown only when IM.ACTION is 3, and
 * it calls whatever RightClickListener was registered under key 0 through setRightListener.
 * Messages 1001 and 2004 both close the screen.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import app.base.BaseActivity;
import app.contract.list.ColleagueFragment;
import app.contract.list.DepartmentFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import app.util.ActivityNavigator;

public class EnterpriseMailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab indexes used to pick the fragment class in initView.
     */
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;

    private TextView leftView;
    private TextView rightView;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private FragmentPagerItemAdapter pagerAdapter;
    private int position = 0;

    private HashMap<Integer, RightClickListener> rightListeners = new HashMap<>();
    private FrameLayout searchLayout;

    private DisplayMetrics metrics = new DisplayMetrics();

    private List<ContactsInfo> contacts;

    private long companyId;
    private int action;
    private int option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_mail);
        // Missing extras fall back to -1 for companyId, IM.ACTION and option, and the contact list
        // stays null.
        companyId = getIntent().getLongExtra("companyId", -1);
        action = getIntent().getIntExtra("IM.ACTION", -1);
        option = getIntent().getIntExtra("option", -1);
        contacts = (List<ContactsInfo>) getIntent().getSerializableExtra("IM.ACTION.param");
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        initView();
    }

    @Override
    public void initView() {
        //标题栏
        leftView = (TextView) findViewById(R.id.tv_left);
        leftView.setOnClickListener(this);
        rightView = (TextView) findViewById(R.id.tv_right);
        rightView.setOnClickListener(this);
        rightView.setVisibility(action == 3 ? View.VISIBLE : View.GONE);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tab_layout);
        String array[] = getResources().getStringArray(R.array.enterprise_contract);

        FragmentPagerItems.Creator itemsBuilder = FragmentPagerItems.with(this);
        // Only indexes 0 and 1 get a fragment, each with an empty Bundle; further titles in the
        // array are skipped, so a three-entry array still yields two tabs.
        for (int i = 0; i < array.length; i++) {
            Bundle bundle = new Bundle();
            Class clazz = null;
            if (i == TAB_FIRST) {
                clazz = ColleagueFragment.class;
            } else if (i == TAB_SECOND) {
                clazz = DepartmentFragment.class;
            }
            if (clazz != null) {
                itemsBuilder.add(array[i], clazz, bundle);
            }
        }

        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), itemsBuilder.create());
        viewPager.setAdapter(pagerAdapter);
        // The tab layout builds its tabs from the pager's adapter, so the adapter is attached
        // first.
        tabLayout.setViewPager(viewPager);
        position = getIntent().getIntExtra("position", 0);
        // ViewPager clamps an out-of-range position to its page range.
        viewPager.setCurrentItem(position);

        searchLayout = (FrameLayout) findViewById(R.id.fl_search);
        searchLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void handleCallback(int what, Object data) {
        if (what == 1001) {
            onBackPressed();
        } else if (what == 2004) {
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left: {
                finish();
                break;
            }
            case R.id.fl_search: {
                Intent intent = new Intent(EnterpriseMailActivity.this, SearchEnterpriseContactActivity.class);
                // The list is forwarded only if one arrived; the Serializable cast selects that
                // putExtra overload.
                if (contacts != null) {
                    intent.putExtra("IM.ACTION.param", (Serializable) contacts);
                }
                intent.putExtra("companyId", companyId);
                intent.putExtra("IM.ACTION", action);
                intent.putExtra("option", option);
                ActivityNavigator.startActivity(this, intent);
                break;
            }
            case R.id.tv_right: {
                // The lookup always uses key 0, whichever tab is showing; with nothing registered
                // the tap does nothing.
                RightClickListener rightClickListener = rightListeners.get(0);
                if (rightClickListener != null) rightClickListener.onRightClick();
                break;
            }
        }
    }

    public TextView getRightView() {
        return rightView;
    }

    public interface RightClickListener {
        void onRightClick();
    }

    /**
     * A second call with the same index replaces the earlier listener.
     */
    public void setRightListener(Integer index, RightClickListener l) {
        rightListeners.put(index, l);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
