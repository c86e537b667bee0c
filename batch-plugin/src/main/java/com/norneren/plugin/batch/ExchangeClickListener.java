/*
 * Handles the exchange button. It compares the selected plan's coin price with the locally stored
 * points balance. If the balance is short, it shows a failure dialog that offers free coins;
 * otherwise it passes the price on to com.waps.b.
 */
package com.norneren.plugin.batch;

import android.app.AlertDialog;
import android.view.View;

class ExchangeClickListener implements View.OnClickListener {
    final MainActivity activity;

    ExchangeClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        int pos = activity.adapter.getSelectedIndex();
        final int numCoins = activity.adapter.getCoinCount(pos);
        int points = activity.pointsStore.getCurrentPoints();
        // Example: with 30 stored points and a plan costing 50, the dialog opens; at exactly 50
        // points the exchange goes ahead.
        if (points < numCoins) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.waps_exchange_failed)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.waps_exchange_not_enough)
                    .setPositiveButton(R.string.get_free_coins, new GetCoinsListener(this))
                    .setNegativeButton(R.string.cancel, new CancelListener(this))
                    .show();
        } else {
            com.waps.b.a(activity.pointsStore.getWapsAppKey(), activity).a(numCoins, activity);
        }
    }
}
