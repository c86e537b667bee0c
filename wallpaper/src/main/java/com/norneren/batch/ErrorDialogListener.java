/*
 * Handles the button of the error dialog shown after a failed identify check: it dismisses the
 * dialog and finishes the category activity, whose onCreate returned early.
 */
package com.norneren.batch;

import android.content.DialogInterface;

final class ErrorDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    ErrorDialogListener(CategoryActivity categoryactivity)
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
