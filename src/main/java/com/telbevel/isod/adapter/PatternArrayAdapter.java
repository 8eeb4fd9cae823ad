package com.telbevel.isod.adapter;

import android.content.Context;

import com.telbevel.isod.models.offline.PatternData;

import java.util.ArrayList;

/**
 * Spinner adapter showing each pattern by its design name. It reads arrayList on every call, so a
 * caller can point it at another material's patterns and call notifyDataSetChanged.
 */
public class PatternArrayAdapter extends NameArrayAdapter<PatternData> {

    public ArrayList<PatternData> arrayList;

    public PatternArrayAdapter(Context context, int resource, ArrayList<PatternData> patterns) {
        super(context, resource, patterns);
        this.arrayList = patterns;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public PatternData getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    String nameOf(PatternData item) {
        return item.designName;
    }
}
