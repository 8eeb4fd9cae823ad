package com.telbevel.isod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Spinner adapter that shows each item by the name that nameOf gives, in the spinner and in its
 * drop-down.
 */
abstract class NameArrayAdapter<T> extends ArrayAdapter<T> {

    NameArrayAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
    }

    abstract String nameOf(T item);

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return setText(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return setText(super.getDropDownView(position, convertView, parent), position);
    }

    private View setText(View view, int position) {
        ((TextView) view).setText(nameOf(getItem(position)));
        return view;
    }
}
