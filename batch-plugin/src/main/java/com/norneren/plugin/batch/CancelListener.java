/*
 * Negative button of the not-enough-coins dialog; it only dismisses the dialog, leaving the chosen
 * plan and the stored points untouched.
 */
package com.norneren.plugin.batch;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

    final ExchangeClickListener exchangeListener;

    CancelListener(ExchangeClickListener exchangeClickListener) {
        exchangeListener = exchangeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
