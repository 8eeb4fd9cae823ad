package com.telbevel.isod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.models.StringItem;

import java.util.ArrayList;

/**
 * A vertical list of reasons (miscut, warranty, install error) on the Home reason tabs; a tap
 * hands the reason on.
 */
public class StringItemVerticalListAdapter extends RecyclerView.Adapter<StringItemVerticalListAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<StringItem> items;
    private final IOnItemClick<StringItem> iOnItemClick;

    public StringItemVerticalListAdapter(Context context, ArrayList<StringItem> items, IOnItemClick<StringItem> iOnItemClick) {
        this.context = context;
        this.items = items;
        this.iOnItemClick = iOnItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_string_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StringItem item = items.get(position);
        holder.text.setText(item.getText());
        holder.itemView.setOnClickListener(v -> iOnItemClick.OnItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.itemText);
        }
    }
}
