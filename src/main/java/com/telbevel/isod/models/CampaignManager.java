/*
 * Decides which server-listed campaigns the user should see, fetches their details and shows them
 * one dialog at a time, persisting state through ObjectDataManager. updateCampaignIDs must run
 * first: it fills showCampaignIDs and parks the incoming list in newCampaignIDs. getCampaigns then
 * loads campaigns and starts showCampaign at index 0. showCampaign walks the list through dialog
 * callbacks and, once past the last item, promotes newCampaignIDs to campaignIDs.
 */
package com.telbevel.isod.models;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.isod.R;
import com.telbevel.isod.adapter.CampaignRVAdapter;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.interfaces.ObjectDataManager;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;

import java.util.ArrayList;

public class CampaignManager implements ObjectDataManager {


    public static final String KEY = "CampaignManager";


    /**
     * newCampaignIDs holds the latest server list until every campaign has been walked;
     * campaignIDs is the list already shown, used as the baseline for comparison.
     */
    public ArrayList<CampaignCheckInfo> newCampaignIDs;
    public ArrayList<CampaignCheckInfo> campaignIDs;
    public ArrayList<Campaign> campaigns;

    private ArrayList<String> showCampaignIDs;


    public static CampaignManager getObject() {
        return (CampaignManager) ObjectDataManager.getObject(KEY, CampaignManager.class, false);
    }


    @Override
    public String getKey() {
        return KEY;
    }


    /*-----------------------------------------------
        - updates the campaign IDs
        - removes saved campaigns that are no longer listed
     ------------------------------------------------*/
    public boolean updateCampaignIDs(ArrayList<CampaignCheckInfo> _campaignIDs)
    {
        if (_campaignIDs == null)
            return false;


        if (campaigns != null && campaigns.size() > 0) {
            // Iterates over a clone so that removing from campaigns inside the loop cannot throw
            // ConcurrentModificationException.
            ArrayList<Campaign> campaignsTemp = (ArrayList) campaigns.clone();
            for (Campaign cmp : campaignsTemp) {
                boolean notFound = true;

                for (CampaignCheckInfo _cci : _campaignIDs)
                    if (cmp.id.equals(_cci.id)) {
                        notFound = false;
                        break;
                    }

                if (notFound)
                    campaigns.remove(cmp);
            }
            saveObject();
        }


        if (_campaignIDs.size() > 0) {
            showCampaignIDs = new ArrayList<>();
            // With no baseline yet, every incoming id is shown.
            if (campaignIDs == null) {
                for (CampaignCheckInfo cci : _campaignIDs)
                    showCampaignIDs.add(cci.id);
            } else {
                for (CampaignCheckInfo _cci : _campaignIDs) {
                    boolean notFound = true;
                    for (CampaignCheckInfo cci : campaignIDs) {
                        if (_cci.id.equals(cci.id)) {
                            notFound = false;
                            // Known ids are shown again only when updatedAt differs.
                            if (!_cci.updatedAt.equals(cci.updatedAt))
                                showCampaignIDs.add(_cci.id);

                            break;
                        }
                    }
                    if (notFound)
                        showCampaignIDs.add(_cci.id);
                }
            }

            newCampaignIDs = _campaignIDs;
            saveObject();

            // Example: baseline [a@t1, b@t1] and incoming [a@t2, b@t1, c@t1] give showCampaignIDs
            // [a, c] and return true; an empty incoming list returns false without touching
            // showCampaignIDs.
            return (showCampaignIDs.size() > 0);
        } else
            return false;
    }


    public void getCampaigns(Activity context) {

        AlertDialog alertDialog = Utils.showProgressDialog(context, context.getString(R.string.new_campaign_available));
        alertDialog.show();

        MyAPI.getCampaigns(context, new I_MyAPI() {
            @Override
            public void onError(String error) {
                // On error only the progress dialog closes; campaigns and both ID lists stay as
                // they were.
                alertDialog.dismiss();
            }

            @Override
            public <T> void onResult(T t) {
                alertDialog.dismiss();

                // Assumes the API result is an ArrayList of Campaign; the cast is unchecked.
                campaigns = (ArrayList<Campaign>) t;

                saveObject();
                showCampaign(context, 0);
            }
        });

    }

    public void setCampaignList(Activity context, View view, IOnItemClick<Campaign> iOnItemClick) {

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView_campaign);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        CampaignRVAdapter campaignRVAdapter = new CampaignRVAdapter(context, campaigns, iOnItemClick);
        recyclerView.setAdapter(campaignRVAdapter);

    }


    /**
     * Needs campaigns and showCampaignIDs to be set. Campaigns not in showCampaignIDs are skipped
     * by direct recursion. Shown ones advance only when the dialog's callback fires, so the
     * baseline is replaced only once the walk reaches the end.
     */
    public void showCampaign(Activity context, int index) {

        if (campaigns.size() <= index) {
            campaignIDs = newCampaignIDs;
            saveObject();
            return;
        }

        Campaign cam = campaigns.get(index);
        if (showCampaignIDs.contains(cam.id)) {

            String title = cam.title;
            String startDate = cam.startDate;
            String endDate = cam.endDate;
            String code = cam.code;
            String detail = cam.detail;
            IOnItemClick<String> iOnItemClick = (p) -> {
                showCampaign(context, index + 1);
            };
            Utils.showCampaignDialog(context, title, startDate, endDate, code, detail, iOnItemClick);

        } else {
            showCampaign(context, index + 1);
        }
    }
}
