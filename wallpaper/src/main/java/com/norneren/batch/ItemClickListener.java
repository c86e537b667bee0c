/*
 * Toggles the tapped row's checked state in the adapter and then notifies it, so getView redraws
 * the checkbox from the adapter's selection array.
 */
package com.norneren.batch;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ItemClickListener(CategoryActivity categoryactivity)
    {
        activity = categoryactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.adapter.toggleSelection(i);
        activity.adapter.notifyDataSetChanged();
    }

    final CategoryActivity activity;
}
