/*
 * Shows a vertical list of mis-cut reasons fetched from the server, and when one is tapped opens a
 * full-screen device search tagged with that reason. onViewCreated finds the views, shows the
 * progress bar and starts MyAPI.requestStringItemArray with MIS_CUT. The callback either installs
 * a StringItemVerticalListAdapter whose row clicks come back to OnItemClick, or shows an error
 * alert. Visibility changes to the progress bar are posted to the main looper, so they run on the
 * UI thread whichever thread calls them.
 */
package com.telbevel.isod.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.adapter.StringItemVerticalListAdapter;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.StatusBarItem;
import com.telbevel.isod.models.StringItem;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;

import java.util.ArrayList;

public class MisCutFragment extends TabFragment implements IOnItemClick<StringItem> {

    RecyclerView recyclerView;
    View searchBaseView;
    View progressBar;

    /**
     * Needs progressBar to be assigned in onViewCreated first; the posted lambda reads the field
     * when it runs, not when it is posted.
     */
    void progressBar(int i) {
        new Handler(Looper.getMainLooper()).post(() -> progressBar.setVisibility(i));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mis_cut, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Returning here also skips super.onViewCreated at the end.
        if (getActivity() == null)
            return;

        progressBar = view.findViewById(R.id.progressBar);

        recyclerView = view.findViewById(R.id.recyclerView_mis_cut);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        searchBaseView = view.findViewById(R.id.inner_fragment_framelayout);
        // Clickable views consume touches, so once this frame is made visible it absorbs taps
        // instead of passing them to the list below.
        searchBaseView.setClickable(true);
        searchBaseView.setVisibility(View.GONE);

        progressBar(View.VISIBLE);

        MyAPI.requestStringItemArray(getActivity(), MyAPI.MIS_CUT, new I_MyAPI() {
            @Override
            public void OnStringDataLoad(ArrayList<StringItem> miscutArrayList) {
                // Hidden before the null checks so the spinner never stays up when the fragment
                // has detached or no list came back.
                progressBar(View.GONE);

                // A null list leaves the RecyclerView with no adapter, so the screen stays empty.
                if (getActivity() == null || miscutArrayList == null)
                    return;

                StringItemVerticalListAdapter stringItemVerticalListAdapter = new StringItemVerticalListAdapter(getActivity(), miscutArrayList, MisCutFragment.this::OnItemClick);
                recyclerView.setAdapter(stringItemVerticalListAdapter);

            }

            @Override
            public void onError(String msg) {
                progressBar(View.GONE);
                if (getActivity() == null)
                    return;

                // The alert appears only while this fragment's tab is selected, so a failure on a
                // tab the user isn't viewing raises no dialog.
                if (FixturesTabs.getCurrentTabPosition() == MisCutFragment.this.getTabIndex()) {
                    Utils.errorAlert(getActivity(), R.string.miscut, msg);
                }
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }



    @Override
    public void OnItemClick(StringItem stringItem) {
        if (getActivity() == null)
            return;

        // The StatusBarItem carries the MIS_CUT usage type, the item's id and a message built by
        // inserting the item text into mis_cut_pre_message. The cast assumes the host activity is
        // MainActivity.
        StatusBarItem statusBarItem = new StatusBarItem(StatusBarItem.USAGETYPE.MIS_CUT, stringItem.getId(), String.format(getString(R.string.mis_cut_pre_message), stringItem.getText()));
        ((MainActivity) getActivity()).setUpFragmentFullScreen(SearchDeviceFragment.getInstance(null, statusBarItem, getString(R.string.miscut)), true);
    }
}
