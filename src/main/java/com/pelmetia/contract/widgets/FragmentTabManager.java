/*
 * Shows one fragment at a time in a single container, switching by tag. addTab registers a tag
 * with a fragment class and arguments, and it must run before setCurrentTab uses that tag, or
 * doTabChanged throws IllegalStateException. setCurrentTab has doTabChanged build one transaction
 * that detaches the current fragment and attaches or creates the new one. It then commits the
 * transaction and calls the tab change listener.
 */
package com.pelmetia.contract.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * Fragment的管理逻辑切换代码
 */
public class FragmentTabManager {
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	public String currentTag;
	private Context context;
	private FragmentManager fragmentManager;
	private int containerId;
	private TabInfo currentInfo;
	private TabHost.OnTabChangeListener tabChangeListener;

	public FragmentTabManager(Context context, FragmentManager fragmentManager,
			int containerId) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
	}

	/**
	 * 添加一个tab
	 */
	public void addTab(String tag, Class<?> clss, Bundle args) {
		TabInfo info = new TabInfo(tag, clss, args);
		// 该tag已有未分离的Fragment时，先提交事务将其撤下
		info.fragment = fragmentManager.findFragmentByTag(tag);
		if (info.fragment != null && !info.fragment.isDetached()) {
			FragmentTransaction trans = fragmentManager.beginTransaction();
			trans.detach(info.fragment);
			trans.commit();
		}

		tabs.add(info);
	}

	public Fragment findFragment(String tag) {
		return fragmentManager.findFragmentByTag(tag);
	}

	public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
		this.tabChangeListener = listener;
	}

	public String getCurrentTag() {
		return currentTag;
	}

	/**
	 * 切换tab
	 */
	public void setCurrentTab(String tag) {
		// Empty or unchanged tags return before any transaction, so the listener only hears about
		// real switches.
		if (TextUtils.isEmpty(tag) || tag.equals(currentTag)) {
			return;
		}

		currentTag = tag;
		FragmentTransaction ft = doTabChanged(tag, null);
		if (ft != null) {
			ft.commit();
		}

		if (tabChangeListener != null) {
			tabChangeListener.onTabChanged(tag);
		}
	}

	private FragmentTransaction doTabChanged(String tag, FragmentTransaction ft) {
		TabInfo newTab = null;
		// Linear search by tag; with duplicate tags, the first one added wins.
		for (int i = 0; i < tabs.size(); i++) {
			TabInfo tab = tabs.get(i);
			if (tab.tag.equals(tag)) {
				newTab = tab;
				break;
			}
		}
		if (newTab == null) {
			throw new IllegalStateException("No tab known for tag " + tag);
		}

		if (currentInfo != newTab) {
			if (ft == null) {
				ft = fragmentManager.beginTransaction();
			}
			if (currentInfo != null && currentInfo.fragment != null) {
				ft.detach(currentInfo.fragment);
			}

			if (newTab != null) {
				if (newTab.fragment == null) {
					// On the first visit, the fragment is built from the class name and arguments
					// and added under the tab's tag, so findFragment can return it. Later visits
					// reattach the same instance.
					newTab.fragment = Fragment.instantiate(context,
							newTab.clss.getName(), newTab.args);
					ft.add(containerId, newTab.fragment, newTab.tag);
				} else {
					ft.attach(newTab.fragment);
				}
			}

			currentInfo = newTab;
		}
		return ft;
	}

	static final class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		private Fragment fragment;

		TabInfo(String _tag, Class<?> _class, Bundle _args) {
			tag = _tag;
			clss = _class;
			args = _args;
		}
	}

	/**
	 * Clears the tabs, the current tab and the listener, but keeps currentTag and the fragments
	 * held by the FragmentManager. Calling setCurrentTab with the old currentTag then returns
	 * without doing anything.
	 */
	public void reset() {
		if (tabs != null)
			tabs.clear();
		currentInfo = null;
		tabChangeListener = null;
	}
}
