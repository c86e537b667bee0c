/*
 * Opens the activity's cancel-confirmation dialog when the close button is clicked, using the id
 * that onCreateDialog builds.
 */
package com.norneren.batch;

import android.view.View;

final class CancelClickListener
    implements android.view.View.OnClickListener
{

    CancelClickListener(CategoryActivity categoryactivity)
    {
        activity = categoryactivity;
    }

    public final void onClick(View view)
    {
    	activity.showDialog(activity.cancelDialogId);
    }

    final CategoryActivity activity;
}
