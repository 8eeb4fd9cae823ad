package com.telbevel.isod.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.models.ProductModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The device models of the search grid. The filter keeps the models whose name, brand or tag
 * contains the typed text (any case) and reports how many matched; a tap hands the model on.
 */
public class ProductsRVAdapter extends RecyclerView.Adapter<ProductsRVAdapter.ViewHolder> implements Filterable {

    private final Activity context;
    private final ArrayList<ProductModel> products;
    private ArrayList<ProductModel> filtered;
    private final IOnItemClick<ProductModel> iOnItemClick;

    public ProductsRVAdapter(Activity context, ArrayList<ProductModel> products, IOnItemClick<ProductModel> iOnItemClick) {
        this.context = context;
        this.products = new ArrayList<>(products);
        this.filtered = this.products;
        this.iOnItemClick = iOnItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductModel productModel = filtered.get(position);
        holder.name.setText(productModel.name);
        Glide.with(context)
                .load(productModel.modelThumbnail)
                .placeholder(R.drawable.splash_logo)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            if (iOnItemClick != null) iOnItemClick.OnItemClick(productModel);
        });
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    /**
     * One filter per adapter, so a new text cancels a filtering still pending. Filtering runs on
     * the filter's worker thread over the full list; the result replaces the shown list on the UI
     * thread. An empty text shows every model.
     */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
            ArrayList<ProductModel> matches = new ArrayList<>();
            for (ProductModel productModel : products) {
                // Brand and name together, so "brand model" matches as well as either part.
                String fullName = productModel.brandName == null ? productModel.name
                        : productModel.brandName + " " + productModel.name;
                if (text.isEmpty() || contains(fullName, text) || contains(productModel.tag, text)) {
                    matches.add(productModel);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filtered = (ArrayList<ProductModel>) results.values;
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.productImageView);
            name = itemView.findViewById(R.id.productNameTextView);
        }
    }
}
