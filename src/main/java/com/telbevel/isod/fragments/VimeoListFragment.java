/*
 * Requests the video list for the current machine's name prefix and shows it in a two-column grid.
 * Tapping an item asks MainActivity to play that item's url. The progress bar stays visible until
 * the request succeeds or fails.
 */
package com.telbevel.isod.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.isod.MyApplication;
import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.adapter.VimeoListRVAdapter;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.VimeoVideoModel;
import com.telbevel.isod.network.MyAPI;

import java.util.ArrayList;

public class VimeoListFragment extends Fragment implements IOnItemClick<VimeoVideoModel> {

    RecyclerView brandRecyclerView;
    VimeoListRVAdapter vimeoListRVAdapter;
    View progressBar;
    public static final String STAFF_PICKS_VIDEO_URI = "https://api.vimeo.com/albums/5472516/videos";

    /**
     * Shows or hides the loading indicator with the given View visibility constant.
     */
    void progressBar(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vimeo_device_list, container,
                false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getActivity() == null)
            return;
        brandRecyclerView = view.findViewById(R.id.brandRecyclerView);
        if (getActivity() == null)
            return;

        progressBar = view.findViewById(R.id.progressBar);
        progressBar(View.VISIBLE);
        // The machine name prefix limits the request to videos for the current cutter.
        MyAPI.getVimeoVideoList(getActivity(), MyApplication.currentMachineNamePrefix(), new I_MyAPI() {
            @Override
            public <T> void onResult(T response) {
                ArrayList<VimeoVideoModel> vimeoVideoModels = (ArrayList<VimeoVideoModel>) response;
                Log.d("VIMEO", "" + vimeoVideoModels.size());
                ArrayList<VimeoVideoModel> videoIntroductionModels = new ArrayList<>();

                // Copies every returned item into a new list for the adapter, logging each url.
                for (VimeoVideoModel vimeoVideoModel : vimeoVideoModels) {
                    Log.e("VIMEO", vimeoVideoModel.url);
                    videoIntroductionModels.add(vimeoVideoModel);
                }
                vimeoListRVAdapter = new VimeoListRVAdapter(getActivity(), videoIntroductionModels, VimeoListFragment.this);
                // The adapter and grid are set only once results arrive, so the list stays empty
                // until then.
                brandRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                brandRecyclerView.setAdapter(vimeoListRVAdapter);
                progressBar(View.GONE);
            }

            @Override
            public void onError(String msg) {
                // On failure the error is only logged and the spinner hidden, so the grid stays
                // empty.
                Log.e("VIMEO", msg);
                progressBar(View.GONE);
            }
        });

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void OnItemClick(VimeoVideoModel vimeoVideoModel) {
        // Ignores taps after the fragment is detached, since the player is opened through the host
        // activity.
        if (getActivity() == null)
            return;
        ((MainActivity) getActivity()).showVideo(vimeoVideoModel.url);
    }
}
