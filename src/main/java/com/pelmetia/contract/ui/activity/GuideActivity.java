/*
 * Shows four guide images as swipeable pages with a row of dot indicators. initData reads the
 * first-run flag from the "first_pref" preferences and immediately stores false, and initView then
 * uses the flag. A first run shows the skip button; later runs show a header with a back button.
 * onPageSelected moves the dot marker and changes the skip label on the last page, and tapping a
 * dot jumps to that page. Skip opens the login screen and finishes this one.
 */
package com.pelmetia.contract.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.chat.ImagePagerAdapter;

import com.pelmetia.contract.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The array's order is the page order, and its length sets the page count, the dot count and
     * the last-page check.
     */
    private final static int GUIDE_IMAGES[] = new int[]{
            R.mipmap.guide1,
            R.mipmap.guide2,
            R.mipmap.guide3,
            R.mipmap.guide4};
    private ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    private ImageView[] dotViews;
    /**
     * Index of the dot currently shown disabled, which marks the selected page.
     */
    private int currentIndex;
    private TextView skipView;
    private TextView backView;
    private RelativeLayout headLayout;
    private List<View> pages = new ArrayList<View>();
    private boolean isFirstIn = false;

    @Override
    protected void handleCallback(int what, Object data) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // initData must run first, because initView reads isFirstIn to choose which controls to
        // show.
        initData();
        initView();
    }

    @Override
    protected void initView() {
        skipView = (TextView) findViewById(R.id.tv_skip);
        skipView.setOnClickListener(this);

        backView = (TextView) findViewById(R.id.tv_back);
        backView.setOnClickListener(this);

        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        if (isFirstIn) {
            headLayout.setVisibility(View.GONE);
            skipView.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.GONE);
        }

        // One LayoutParams instance is shared by all four page views.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            ImageView page = new ImageView(this);
            page.setLayoutParams(lp);
            page.setImageResource(GUIDE_IMAGES[i]);
            pages.add(page);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new ImagePagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        initDots();
    }

    @Override
    protected void initData() {
        // remembers whether the guide is opened for the first time
        SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
        // The default true makes a missing key count as the first run, and writing false at once
        // means every later launch reads false.
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        editor.commit();
    }

    private void initDots() {
        // The first four children of this container are used as the dots, so the layout must hold
        // at least that many ImageViews. Each dot's tag is its index, which onClick reads back.
        LinearLayout tips = (LinearLayout) findViewById(R.id.ll);
        dotViews = new ImageView[GUIDE_IMAGES.length];

        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            dotViews[i] = (ImageView) tips.getChildAt(i);
            dotViews[i].setEnabled(true);
            dotViews[i].setOnClickListener(this);
            dotViews[i].setTag(i);
        }

        currentIndex = 0;
        dotViews[currentIndex].setEnabled(false);
    }

    private void showPage(int position) {
        // Positions outside 0 to 3 are ignored.
        if (position >= 0 && position < GUIDE_IMAGES.length) {
            viewPager.setCurrentItem(position);
        }
    }

    private void selectDot(int position) {
        // Example: moving from 0 to 2 disables dot 2, re-enables dot 0 and sets currentIndex to 2.
        // Asking for the current position changes nothing.
        if (position >= 0 && position <= GUIDE_IMAGES.length - 1 && currentIndex != position) {
            dotViews[position].setEnabled(false);
            dotViews[currentIndex].setEnabled(true);
            currentIndex = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        selectDot(position);
        // Pages 0 to 2 show the skip label; the last page, index 3, switches to the other label
        // and colour.
        if (position < GUIDE_IMAGES.length - 1) {
            skipView.setTextColor(getResources().getColor(R.color.four_color));
            skipView.setText(getString(R.string.skip));
        } else {
            skipView.setTextColor(getResources().getColor(R.color.six_color));
            skipView.setText(getString(R.string.into_usign));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_skip) {
            openActivity(UserLoginActivity.class);
            finish();
        } else if (v.getId() == R.id.tv_back) {
            onBackPressed();
        } else {
            // Any other clicked view is a dot whose tag is its index. The guard in selectDot makes
            // a repeat update harmless if the page listener has already moved the marker.
            int position = (Integer) v.getTag();
            showPage(position);
            selectDot(position);
        }
    }
}
