/*
 * Shows a server-supplied list of items for one of three cut categories ("miscut", "warranty" or
 * "installError") and opens a full-screen device search when an item is tapped. The cut type must
 * be set through the constructor or setCutType before the view is created. onViewCreated maps it,
 * through setCutTypeValues, to a title resource, usage type, message format and endpoint, then
 * requests the list. The loaded items go into a vertical list adapter whose taps come back to
 * OnItemClick, which builds a StatusBarItem from those stored values.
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

public class CutTypeListFragment extends TabFragment implements IOnItemClick<StringItem> {

    RecyclerView recyclerView;
    View progressBar, searchBaseView;
    /**
     * An unmatched cut type leaves api and preMessageFormat empty and leaves appTitleR and
     * usageType at -1.
     */
    String cutType = "", api="";
    int appTitleR = -1, usageType = -1;
    String preMessageFormat="";

    public CutTypeListFragment(){ }

    public CutTypeListFragment(String cutType){
        this.cutType = cutType;
    }

    public void setCutType(String cutType){
        this.cutType = cutType;
    }


    /**
     * Uses getString, so it needs an attached fragment; that is why it runs from onViewCreated.
     * For example, "warranty" gives the R.string.warranty title, the WARRANTY usage type, the
     * warranty pre-message and the MyAPI.WARRANTY endpoint.
     */
    private void setCutTypeValues(String cutType){
        switch (cutType) {
            case "miscut":
                appTitleR = R.string.miscut;
                usageType = StatusBarItem.USAGETYPE.MIS_CUT;
                preMessageFormat = getString(R.string.mis_cut_pre_message);
                api=MyAPI.MIS_CUT;
                break;
            case "warranty":
                appTitleR = R.string.warranty;
                usageType = StatusBarItem.USAGETYPE.WARRANTY;
                preMessageFormat = getString(R.string.warranty_pre_message);
                api=MyAPI.WARRANTY;
                break;
            case "installError":
                appTitleR = R.string.install_error;
                usageType = StatusBarItem.USAGETYPE.INSTALL_ERROR;
                // The other two formats come from string resources, but this one is built from the
                // title plus " >> %s". An item with text "X" therefore becomes "<install error
                // title> >> X".
                preMessageFormat = getString(R.string.install_error)+ " >> %s";
                api=MyAPI.INSTALL_ERROR;
                break;
        }
    }

    /**
     * Posting to the main looper lets network callbacks on any thread change the visibility;
     * display is a View visibility constant.
     */
    void progressBar(int display) {
        new Handler(Looper.getMainLooper()).post(() -> progressBar.setVisibility(display));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mis_cut, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // When detached it returns before super.onViewCreated and before any view is bound.
        if (getActivity()==null) return;
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_mis_cut);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        searchBaseView = view.findViewById(R.id.inner_fragment_framelayout);
        searchBaseView.setClickable(true);
        searchBaseView.setVisibility(View.GONE);

        // Must run before the request, because it sets api.
        setCutTypeValues(cutType);

        progressBar(View.VISIBLE);

        if (getActivity()==null) return;

        MyAPI.requestStringItemArray(getActivity(), api, new I_MyAPI() {


            @Override
            public void OnStringDataLoad(ArrayList<StringItem> cutTypeArrayList) {
                // The progress bar is hidden even when the list turns out to be null.
                progressBar(View.GONE);

                // A null list leaves the adapter that is already set, if any, in place.
                if(getActivity()==null || cutTypeArrayList==null)
                    return;

                StringItemVerticalListAdapter stringItemVerticalListAdapter = new StringItemVerticalListAdapter(getActivity(), cutTypeArrayList, CutTypeListFragment.this::OnItemClick);
                recyclerView.setAdapter(stringItemVerticalListAdapter);
            }


            @Override
            public void onError(String error) {
                if(getActivity()==null) return;
                // The alert shows only when this fragment's tab is the current one and the
                // fragment is added, so tabs in the background fail silently. The progress bar is
                // hidden either way.
                if(FixturesTabs.getCurrentTabPosition()==getTabIndex() && isAdded()) {
                        Utils.errorAlert(getActivity(), appTitleR, error);
                }
                progressBar(View.GONE);
            }

        });

        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void OnItemClick(StringItem Item) {
        if(getActivity()==null)
            return;

        // Puts the tapped item's text into the %s of the format chosen in setCutTypeValues.
        String preMessage = String.format(preMessageFormat,Item.getText());
        // The last flag is true only for "installError". The search fragment gets this item
        // together with the resolved title string.
        StatusBarItem statusBarItem = new StatusBarItem(usageType, Item.getId(), preMessage, "installError".equals(cutType));
        ((MainActivity)getActivity()).setUpFragmentFullScreen(SearchDeviceFragment.getInstance(null, statusBarItem,getString(appTitleR)),true);
        return;
    }

}
