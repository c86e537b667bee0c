/*
 * Positive button of the not-enough-coins dialog: it reaches MainActivity through the
 * ExchangeClickListener that built the dialog, calls openOffers, then dismisses the dialog.
 */
package com.norneren.plugin.batch;

import android.content.DialogInterface;

class GetCoinsListener implements DialogInterface.OnClickListener {

    final ExchangeClickListener exchangeListener;

    GetCoinsListener(ExchangeClickListener exchangeClickListener) {
        exchangeListener = exchangeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        exchangeListener.activity.openOffers();
        dialogInterface.dismiss();
    }
}
