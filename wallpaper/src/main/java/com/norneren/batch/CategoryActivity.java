/*
 * Lets the user pick photo categories for a batch of a given size and then starts the download
 * service. onCreate compares the passed identify value with the one saved in default preferences;
 * on a mismatch it shows an error dialog and stops. A count of -3 turns ads off and finishes
 * instead of showing the screen. Otherwise it shows the count, fills the list from CategoryAdapter
 * and, if no wallpaper list is loaded yet, posts a RefreshRunnable to load one. Back and the close
 * button both go through the cancel dialog.
 */
package com.norneren.batch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norneren.photos.AppSettings;
import com.norneren.photos.SettingsManager;
import com.norneren.photos.WallpaperList;
import com.norneren.wallpaper.R;

public class CategoryActivity extends Activity {
	private Handler handler ;
	/**
	 * Records whether a wallpaper list existed at creation; if this activity had to load one,
	 * onDestroy resets it.
	 */
	private boolean categoriesCached = false;
	int photoCount;
	CategoryAdapter adapter;
	private final int errorDialogId = 10;
	final int cancelDialogId = 11;
	private int coinsCost;
	private final int removeAdsCode = -3 ;

	@Override
	public void onBackPressed() {
		showDialog(cancelDialogId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		photoCount = intent.getIntExtra("photos_count", -1);
		coinsCost = intent.getIntExtra("coins_cost", -1);
		long identify = intent.getLongExtra("identify", -1);
		SharedPreferences prefs = PreferenceManager
		.getDefaultSharedPreferences(this);
		// The defaults differ (-2 against -1), so a missing saved value never matches a missing
		// extra.
		if(prefs.getLong("identify", -2) != identify) {
			showDialog(errorDialogId);
			return;
		}
		if(photoCount == removeAdsCode) {
			SettingsManager settings = SettingsManager.getInstance(this);
			settings.disableAds();
			AppSettings.enabled = false;
			finish();
			return;
		}
		setContentView(R.layout.choose_category);
		handler = new Handler() ;
		categoriesCached = WallpaperList.getCurrentList() != null;
		if(!categoriesCached) {
			// Posted rather than run directly, so loading happens on the main thread after
			// onCreate returns, once the adapter below exists to be reloaded.
			handler.post(new RefreshRunnable(this));
		}
		ImageButton close = (ImageButton)findViewById(R.id.close);
		close.setOnClickListener(new CancelClickListener(this));
		TextView tv = (TextView)findViewById(R.id.download_amount);
		String amountStr = getResources().getString(R.string.download_amount);
		tv.setText(amountStr+photoCount);
		ListView list = (ListView)findViewById(R.id.list);
		View empty = findViewById(R.id.loading);
		// The loading view shows while the adapter has no categories.
		list.setEmptyView(empty);
		adapter = new CategoryAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ItemClickListener(this));
		Button button = (Button)findViewById(R.id.start);
		button.setOnClickListener(new StartClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if(id == errorDialogId) {
			return new AlertDialog.Builder(this).setTitle(R.string.error).
					setMessage(R.string.illegal_identify).
					setNegativeButton(R.string.cancel, new ErrorDialogListener(this)).create();
		}else if(id == cancelDialogId) {
			return new AlertDialog.Builder(this).setTitle(R.string.alert).
					setMessage(R.string.cancel_category_confirm).
					setPositiveButton(R.string.confirm, new CancelConfirmListener(this)).
					setNegativeButton(R.string.cancel, null).create();
		}else{
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
		if(!categoriesCached) {
			WallpaperList.reset();
		}
	}
}
