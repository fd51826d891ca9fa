/*
 * Abstract base fragment that keeps a TabHost and a ViewPager in step. onViewCreated finds both in
 * the fragment_tab_content layout, sets up the TabHost, lets the subclass add its tabs in
 * initialiseTabHost, and only then registers itself for tab changes. Picking a tab moves the pager
 * to the page whose index is the tab's tag, and pager scroll callbacks move the selected tab back
 * to the pager's current page. The divider style is reapplied after each tab is added and on each
 * switch.
 */
package org.brirelia.presentation.ui.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.brirelia.R;

public abstract class BaseTabFragment extends Fragment implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    protected TabHost mTabHost;
    protected ViewPager mViewPager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewPager = getView().findViewById(R.id.pager);

        mTabHost = getView().findViewById(android.R.id.tabhost);

        // setup() has to run before any tab is added or the divider is styled.
        mTabHost.setup();
        mTabHost.setBackgroundResource(R.drawable.tab_indicator_ab_holo);
        setDivider();

        // Tabs are added before the tab-change listener is set, so the subclass builds its tabs
        // without this fragment reacting to them.
        initialiseTabHost();

        mTabHost.setOnTabChangedListener(this);
    }

    /**
     * Builds an indicator with title and icon from tab_item, makes the tab show the caller's view
     * as its content, and returns the indicator so the caller can change it later.
     */
    protected View setupTab(final View view, final String tag, String title, int iconId) {
        View tabview = createTabView(mTabHost.getContext(), title, iconId);
        setDivider();

        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return view;
            }
        });
        mTabHost.addTab(tabSpec);
        return tabview;
    }

    /**
     * Same as the icon version but uses the activities_tab_item layout, which has a title only.
     */
    protected View setupTab(final View view, final String tag, String title) {
        View tabview = createTabView(mTabHost.getContext(), title);
        setDivider();

        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return view;
            }
        });
        mTabHost.addTab(tabSpec);
        return tabview;
    }

    protected View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.activities_tab_item, null);
        TextView tv = view.findViewById(R.id.tvTitle);
        tv.setText(text);
        return view;
    }

    protected View createTabView(final Context context, final String text, int iconId) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
        TextView tv = view.findViewById(R.id.tvTitle);
        tv.setText(text);
        ImageView iv = view.findViewById(R.id.ivIcon);
        iv.setImageResource(iconId);
        return view;
    }

    /**
     * Gives the spec an empty zero-size placeholder as content, so the tab itself shows nothing
     * when selected.
     */
    protected void addTab(TabHost.TabSpec spec) {
        spec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View fakeView = new View(getActivity());
                fakeView.setMinimumWidth(0);
                fakeView.setMinimumHeight(0);
                return fakeView;
            }
        });
        setDivider();
        mTabHost.addTab(spec);
    }

    /**
     * Styles the tab widget with dividers only between tabs.
     */
    private void setDivider() {
        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_devider);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_content, null);
    }

    /**
     * Initialise the Tab Host
     */
    protected abstract void initialiseTabHost();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll callback and selects the tab at the pager's current page.
        int selectedItem = mViewPager.getCurrentItem();
        mTabHost.setCurrentTab(selectedItem);
        setDivider();
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab tags must be integer strings: tag "2" shows page 2 without smooth scrolling, while a
        // non-numeric tag makes parseInt throw NumberFormatException.
        int pos = Integer.parseInt(tabId);
        mViewPager.setCurrentItem(pos, false);
        setDivider();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Does nothing here; subclasses may override it to rename a tab.
     */
    public void updateTabNameByChildName(Fragment childFragment, String name){
        // implement in subclasses
    }
}
