/*
 * Records the tapped row as the selected plan, then calls notifyDataSetChanged so every visible
 * row redraws its radio button against the new selection.
 */
package com.norneren.plugin.batch;

import android.view.View;
import android.widget.AdapterView;

class PlanSelectListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    PlanSelectListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.adapter.setSelectedIndex(position);
        activity.adapter.notifyDataSetChanged();
    }
}
