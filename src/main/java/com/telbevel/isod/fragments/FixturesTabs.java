package com.telbevel.isod.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.BladeReminder;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Home: the device search tab, then one tab for each cut reason the server allows (miscut,
 * warranty, install error; each on unless its flag is "0").
 */
public class FixturesTabs extends Fragment {

    /**
     * The tab in view, so that tabs loading in the background keep their errors to themselves.
     */
    private static int currentTabPosition = 0;

    /** The main screen that shows, or showed, a country screen that was not answered. */
    private static WeakReference<MainActivity> countryAskedOn = new WeakReference<>(null);

    public static int getCurrentTabPosition() {
        return currentTabPosition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fixtures_tabs, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).SetTitle(getString(R.string.home));

        List<TabFragment> tabs = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        tabs.add(new SearchDeviceFragment());
        titles.add(getString(R.string.device));
        if (Utils.getString("miscut", "1").equals("1")) {
            tabs.add(new MisCutFragment());
            titles.add(getString(R.string.miscut));
        }
        if (Utils.getString("warranty", "1").equals("1")) {
            tabs.add(new WarrantyFragment());
            titles.add(getString(R.string.warranty));
        }
        if (Utils.getString("installError", "1").equals("1")) {
            tabs.add(new CutTypeListFragment("installError"));
            titles.add(getString(R.string.install_error));
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTabIndex(i);
        }

        currentTabPosition = 0;
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTabPosition = position;
            }
        });

        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Home is where the app comes back to after a cut: the drawer learns the cutter's firmware,
     * a due blade reminder shows, and online the cuts kept offline go up and the country is
     * checked.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) return;
        mainActivity.showMachineInfo();
        mainActivity.showBladeExpiresAlert();
        if (!MyAPI.IsOfflineMode()) {
            mainActivity.usageHistoryOffline();
            checkCountry(mainActivity);
        }
    }

    /**
     * When the blade reminder says the country is due (first time, then every third cut), asks
     * the server whether the store's country is known and, if not, opens the country screen.
     */
    private void checkCountry(MainActivity mainActivity) {
        if (!BladeReminder.getObject().doShowCountryUpdate()) return;
        // Home again on the main screen whose country screen was closed without a country: asked
        // again after three more cuts. (One that went with a restarted main screen doesn't count.)
        if (countryAskedOn.get() == mainActivity) {
            countryAskedOn.clear();
            BladeReminder.getObject().initializeCutCount();
            return;
        }
        MyAPI.checkCountryUpdated(mainActivity, new I_MyAPI() {
            @Override
            public void onResult(String verified) {
                if (verified.equals("1")) {
                    BladeReminder.getObject().countryUpdated();
                    return;
                }
                if (!isAdded() || mainActivity.isFinishing()) return;
                countryAskedOn = new WeakReference<>(mainActivity);
                mainActivity.setUpFragment(SelectCountryFragment.getFragment(
                        done -> mainActivity.getSupportFragmentManager().popBackStack()), true);
            }
        });
    }
}
