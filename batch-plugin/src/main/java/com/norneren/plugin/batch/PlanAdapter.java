/*
 * Backs the single-choice plan list from three parallel resource arrays (names, photo counts and
 * coin prices), all indexed by list position. It keeps the selected position and draws a checked
 * radio button only on that row. Callers read the selected plan's photo count and price through
 * the getters.
 */
package com.norneren.plugin.batch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

public class PlanAdapter extends BaseAdapter {

    private Context context;
    private int selectedIndex;
    private String[] planNames;
    private int[] photoCounts;
    private int[] coinCounts;

    public PlanAdapter(Context mContext) {
        context = mContext;
        // The first plan is selected by default, so exchanging without tapping a row uses index 0.
        selectedIndex = 0;
        planNames = context.getResources().getStringArray(R.array.plans_list);
        photoCounts = context.getResources().getIntArray(R.array.photo_counts);
        coinCounts = context.getResources().getIntArray(R.array.coin_counts);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
    }

    public int getPhotoCount(int pos) {
        return photoCounts[pos];
    }

    public int getCoinCount(int pos) {
        return coinCounts[pos];
    }

    @Override
    public int getCount() {
        // The row count follows planNames only, so photo_counts and coin_counts need at least as
        // many entries or the getters throw.
        return planNames.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_single_choice, null);
        }
        ((TextView) view.findViewById(R.id.label)).setText(planNames[i]);
        ((RadioButton) view.findViewById(R.id.radio)).setChecked(i == selectedIndex);
        return view;
    }
}
