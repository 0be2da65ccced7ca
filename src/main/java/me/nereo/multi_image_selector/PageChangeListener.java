/*
 * Refreshes the preview activity's counter and check mark when the pager selects a new page.
 * Scroll progress and scroll-state changes are ignored.
 */
package me.nereo.multi_image_selector;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MultiImagePreviewActivity activity;
    PageChangeListener(MultiImagePreviewActivity ac) {
        activity = ac;
    }
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        activity.updatePageInfo(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
