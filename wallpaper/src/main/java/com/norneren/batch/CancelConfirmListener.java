/*
 * Handles the confirm button of the cancel dialog: it dismisses the dialog and then finishes the
 * category activity, so no download is started.
 */
package com.norneren.batch;

import android.content.DialogInterface;

final class CancelConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    CancelConfirmListener(CategoryActivity categoryactivity)
    {
        activity = categoryactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        activity.finish();
    }

    final CategoryActivity activity;
}
