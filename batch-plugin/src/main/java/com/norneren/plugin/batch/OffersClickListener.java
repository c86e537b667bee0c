/*
 * Click handler for the free-coins button; it forwards straight to MainActivity.openOffers with no
 * checks of its own.
 */
package com.norneren.plugin.batch;

import android.view.View;

class OffersClickListener implements View.OnClickListener {

    final MainActivity activity;

    OffersClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        activity.openOffers();
    }
}
