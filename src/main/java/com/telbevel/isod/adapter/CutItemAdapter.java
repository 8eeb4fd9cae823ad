package com.telbevel.isod.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.models.StringItem;

import java.util.ArrayList;

/**
 * The reasons of one cut type on the cut type screen, picked one at a time: the tapped reason is
 * checked and handed on, and a new list clears the choice.
 */
public class CutItemAdapter extends RecyclerView.Adapter<CutItemAdapter.ViewHolder> {

    private ArrayList<StringItem> items;
    private IOnItemClick<StringItem> onItemClickListener;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public CutItemAdapter(ArrayList<StringItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(IOnItemClick<StringItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateList(ArrayList<StringItem> items) {
        this.items = items;
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cut_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StringItem item = items.get(position);
        holder.text.setText(item.getText());
        holder.text.setChecked(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            int previous = selectedPosition;
            selectedPosition = position;
            if (previous != RecyclerView.NO_POSITION)
                notifyItemChanged(previous);
            notifyItemChanged(position);
            if (onItemClickListener != null)
                onItemClickListener.OnItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.reasonText);
        }
    }
}
