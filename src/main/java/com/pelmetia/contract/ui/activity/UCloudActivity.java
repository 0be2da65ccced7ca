/*
 * Hosts template list pages in a ViewPager with a SmartTabLayout. onCreate reads the start tab and
 * the preview and single-selection flags from the intent before initView builds the pages, so the
 * requested tab can be selected once the adapter is set. Pages read that state back through
 * isTabShowing, isPreviewMode and isSingle. onActivityResult passes one specific result up to the
 * caller and closes, and handleCallback closes the screen for a fixed set of api ids.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.base.BaseActivity;
import app.contract.list.TemplateListFragment;
import app.contract.list.TemplateListFragment2;

import com.pelmetia.contract.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class UCloudActivity extends BaseActivity {

    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;

    protected static final String TAB_INDEX_KEY = "tab_index";

    private ViewPager viewPager;
    private SmartTabLayout tabLayout;

    private FragmentPagerItemAdapter pagerAdapter;

    public final static String EXTRA_RESULT = "template.result";

    public final static String EXTRA_OPT_PREVIEW = "template.opt.preview";

    public final static String EXTRA_OPT_SINGLE = "template.opt.single";

    private int currentTab = TAB_FIRST;

    boolean previewMode;
    boolean singleMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_cloud);

        Bundle data = getIntent().getExtras();
        if (data != null) {

            // The start tab is read under the key "Act", not TAB_INDEX_KEY; without extras the
            // first tab is shown and both flags stay false.
            currentTab = data.getInt("Act", TAB_FIRST);

            previewMode = data.getBoolean(EXTRA_OPT_PREVIEW, false);

            singleMode = data.getBoolean(EXTRA_OPT_SINGLE, false);

        }

        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        findViewById(R.id.fl_search).setOnClickListener(clickListener);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tab_layout);

        // tab配置
        String[] templates = getResources().getStringArray(R.array.contract_template);

        FragmentPagerItems.Creator builder = FragmentPagerItems.with(this);
        Class fragment;
        Bundle bundle;
        // Titles come from the string array, but only indices TAB_FIRST and TAB_SECOND get a
        // fragment; with three titles the third is dropped and two pages are built. Each page
        // receives its own index in its arguments under TAB_INDEX_KEY.
        for (int i = 0; i < templates.length; i++) {
            bundle = new Bundle();
            bundle.putInt(TAB_INDEX_KEY, i);
            fragment = null;
            if (i == TAB_FIRST) fragment = TemplateListFragment.class;
            else if (i == TAB_SECOND) fragment = TemplateListFragment2.class;
            if (fragment != null) builder.add(templates[i], fragment, bundle);
        }

        pagerAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), builder.create());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Called after setAdapter so the pager already has pages to select.
        viewPager.setCurrentItem(currentTab);

    }

    @Override
    protected void initData() {
    }

    /**
     * A field initializer runs when the activity is constructed, before onCreate, so initView can
     * attach this listener.
     */
    private View.OnClickListener clickListener = new UCloudClickListener(this);

    public boolean isTabShowing(int tabIndex) {
        // Returns false before initView has created the pager.
        if (viewPager != null && viewPager.getCurrentItem() == tabIndex) {
            return true;
        }

        return false;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }


    public boolean isSingle() {
        return singleMode;
    }

    /**
     * 返回调用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 999 for request 50 with non-null data is forwarded: the data is copied
        // into a new intent, set as this activity's result with the same code, and the screen
        // closes.
        if (resultCode == 999 && requestCode == 50) {
            if (data != null) {
                setResult(resultCode, new Intent(data));
                onBackPressed();
            }
        }
    }

    /**
     * 处理接口回调
     *
     * @param apiId 接口ID
     * @param data  回调数据
     */
    @Override
    protected void handleCallback(int apiId, Object data) {
        if (1104 == apiId || 1103 == apiId
                || 1105 == apiId || 1100 == apiId
                || 1106 == apiId || 1101 == apiId) {
            onBackPressed();
        }
    }

}
