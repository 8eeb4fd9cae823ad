package com.telbevel.isod.adapter;

import android.content.Context;

import com.telbevel.isod.models.MaterialAndPattern;

import java.util.ArrayList;

/**
 * Spinner adapter showing each material (blank) by its name. It keeps the caller's list, so
 * changes to that list show after notifyDataSetChanged.
 */
public class BlankArrayAdapter extends NameArrayAdapter<MaterialAndPattern> {

    public BlankArrayAdapter(Context context, int resource, ArrayList<MaterialAndPattern> materials) {
        super(context, resource, materials);
    }

    @Override
    String nameOf(MaterialAndPattern item) {
        return item.name;
    }
}
