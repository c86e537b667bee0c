/*
 * Finishes the activity when the dialog button is pressed; MainActivity uses it when the wallpaper
 * package cannot be found.
 */
package com.norneren.plugin.batch;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
