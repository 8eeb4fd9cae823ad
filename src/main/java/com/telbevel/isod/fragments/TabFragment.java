package com.telbevel.isod.fragments;

import androidx.fragment.app.Fragment;

/**
 * A screen that can sit in a Home tab (FixturesTabs). The tab index is the fragment's position
 * among the tabs, set when the tabs build it; a copy opened outside the tabs keeps -1.
 */
public class TabFragment extends Fragment {

    private int tabIndex = -1;

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
