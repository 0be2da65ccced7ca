/*
 * Serves ViewPager pages from FragmentPagerItems, creating each page's fragment from its
 * FragmentPagerItem and taking the title from the same item. Fragments are also recorded as weak
 * references keyed by position, from instantiateItem until destroyItem, so getCachedFragment can
 * hand back a live page without keeping it alive.
 */
package app.chat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import android.support.v4.util.SparseArrayCompat;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final FragmentPagerItems tabs;
    private final SparseArrayCompat<WeakReference<Fragment>> fragmentCache;

    public TabPagerAdapter(FragmentManager fm, FragmentPagerItems tabs) {
        super(fm);
        this.tabs = tabs;
        this.fragmentCache = new SparseArrayCompat<>(tabs.size());
    }

    // page count
    @Override
    public int getCount() {
        return tabs.size();
    }

    // creates the fragment of a page
    @Override
    public Fragment getItem(int position) {
        return getTabItem(position).instantiate(tabs.getContext(), position);
    }

    // keeps a weak reference to every instantiated fragment
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment the FragmentManager already holds instead of
        // calling getItem, so caching here covers both new and restored pages.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof Fragment) {
            fragmentCache.put(position, new WeakReference<>((Fragment) fragment));
        }

        return fragment;
    }

    // drops the page from the cache before it is destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        return getTabItem(position).getTitle();
    }

    // page width
    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> ref = fragmentCache.get(position);
        // Null when the position was never instantiated, has been destroyed, or its fragment was
        // garbage-collected.
        return ref != null ? ref.get() : null;
    }

    protected FragmentPagerItem getTabItem(int position) {
        return tabs.get(position);
    }

}
