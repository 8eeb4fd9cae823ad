package com.telbevel.isod.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.models.VimeoVideoModel;

import java.util.ArrayList;

/**
 * The tutorial videos as a grid of thumbnails with their titles; a tap hands the video on.
 */
public class VimeoListRVAdapter extends RecyclerView.Adapter<VimeoListRVAdapter.ViewHolder> {

    private final Activity context;
    private final ArrayList<VimeoVideoModel> videos;
    private final IOnItemClick<VimeoVideoModel> iOnItemClick;

    public VimeoListRVAdapter(Activity context, ArrayList<VimeoVideoModel> videos, IOnItemClick<VimeoVideoModel> iOnItemClick) {
        this.context = context;
        this.videos = videos;
        this.iOnItemClick = iOnItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vimeo_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VimeoVideoModel video = videos.get(position);
        holder.title.setText(video.title);
        // A video without a thumbnail (null URL) or whose image fails to load shows the placeholder.
        Glide.with(context)
                .load(video.thumbnail)
                .placeholder(R.drawable.video_placeholder)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.thumbnail);
        holder.itemView.setOnClickListener(v -> iOnItemClick.OnItemClick(video));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.videoThumbnail);
            title = itemView.findViewById(R.id.videoTitle);
        }
    }
}
