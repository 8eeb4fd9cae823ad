package com.telbevel.isod.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.models.Campaign;

import java.util.ArrayList;

/**
 * The campaigns to pick from on the cut screen; a tap hands the campaign on.
 */
public class CampaignRVAdapter extends RecyclerView.Adapter<CampaignRVAdapter.ViewHolder> {

    private final Activity context;
    private final ArrayList<Campaign> campaigns;
    private final IOnItemClick<Campaign> iOnItemClick;

    public CampaignRVAdapter(Activity context, ArrayList<Campaign> campaigns, IOnItemClick<Campaign> iOnItemClick) {
        this.context = context;
        this.campaigns = campaigns == null ? new ArrayList<>() : campaigns;
        this.iOnItemClick = iOnItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_campaign, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Campaign campaign = campaigns.get(position);
        holder.title.setText(campaign.title);
        holder.dates.setText(context.getString(R.string.campaign_dates, campaign.startDate, campaign.endDate));
        holder.code.setText(campaign.code);
        holder.itemView.setOnClickListener(v -> {
            if (iOnItemClick != null) iOnItemClick.OnItemClick(campaign);
        });
    }

    @Override
    public int getItemCount() {
        return campaigns.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, dates, code;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.campaignTitle);
            dates = itemView.findViewById(R.id.campaignDates);
            code = itemView.findViewById(R.id.campaignCode);
        }
    }
}
