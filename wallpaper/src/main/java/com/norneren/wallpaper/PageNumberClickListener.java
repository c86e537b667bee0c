/*
 * Opens a dialog with a number picker so the user can jump to a page, and the confirm listener
 * reads the picker back when the dialog is accepted.
 */
package com.norneren.wallpaper;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.norneren.views.NumberPicker;

final class PageNumberClickListener implements View.OnClickListener {
	
	/*default*/ final HomeActivity activity;
	
	/*default*/ PageNumberClickListener (HomeActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final int maxNumber = activity.pager.getCountLimit();
		LayoutInflater factory = LayoutInflater.from(activity);
		final View textEntryView = factory.inflate(
				R.layout.number_picker_pref, null);
		final NumberPicker picker = (NumberPicker) textEntryView
				.findViewById(R.id.pref_num_picker);
		picker.setRange(1, maxNumber);
		// The picker counts from 1 while the pager pointer counts from 0, so pointer 0 shows as 1,
		// and the range top is the pager's count limit.
		picker.setCurrent(activity.pager.getPagePointer() + 1);
		new AlertDialog.Builder(activity)
				.setView(textEntryView)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.dialog_set_number)
				.setPositiveButton(R.string.confirm, new PageNumberConfirmListener(this, picker))
				.setNegativeButton(R.string.cancel, new PageNumberCancelListener(this)).show();
	}
}
