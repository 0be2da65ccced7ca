package app.chat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.bc_2;
import android.view.ViewGroup;

import ab.p_2;
import dv.b_2;
import dv.d_2;

import java.lang.ref.WeakReference;

/**
 * Fragment pager over tabs. It holds weak references to instantiated fragments by position, so
 * lookups do not keep them alive.
 */
public class TabPagerAdapter extends bc_2 {

    private final d_2 tabs;
    private final p_2<WeakReference<Fragment>> fragmentCache;

    public TabPagerAdapter(FragmentManager fm, d_2 tabs) {
        super(fm);
        this.tabs = tabs;
        this.fragmentCache = new p_2<>(tabs.size());
    }

    // page count
    @Override
    public int b() {
        return tabs.size();
    }

    // creates the fragment of a page
    @Override
    public Fragment a(int position) {
        return getTabItem(position).a(tabs.a(), position);
    }

    // keeps a weak reference to every instantiated fragment
    @Override
    public Object a(ViewGroup container, int position) {
        // Only Fragment results are remembered; other objects are returned without being tracked.
        Object fragment = super.a(container, position);
        if (fragment instanceof Fragment) {
            fragmentCache.b(position, new WeakReference<>((Fragment) fragment));
        }

        return fragment;
    }

    // drops the page from the cache before it is destroyed
    @Override
    public void a(ViewGroup container, int position, Object object) {
        // This runs before super, so getCachedFragment stops returning the page before its
        // fragment is torn down.
        fragmentCache.c(position);
        super.a(container, position, object);
    }

    // page title
    @Override
    public CharSequence c(int position) {
        return getTabItem(position).a();
    }

    // page width
    @Override
    public float d(int position) {
        return super.d(position);
    }

    /**
     * Returns null when no reference is held for the position or the fragment has already been
     * collected.
     */
    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> ref = fragmentCache.a(position);
        return ref != null ? ref.get() : null;
    }

    protected b_2 getTabItem(int position) {
        return tabs.get(position);
    }

}
