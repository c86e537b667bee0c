/*
 * Displays the saved favourites in a grid and owns the app's exit path. onCreate loads favourites
 * into the cache, resets WallpaperList to an empty list and switches it to mode 4, then wires a
 * FavouriteAdapter that reports back through an OfflineViewHandler. The back key needs two
 * presses, and a Timer task resets the press count after 5000 ms. onPause posts an app
 * notification that relaunches this activity's intent, and onResume removes it. The options menu
 * opens an asset-based help dialog, an about dialog, the settings screen, or exits.
 */
package com.norneren.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norneren.adapter.FavouriteAdapter;
import com.norneren.photos.NotificationHelper;
import com.norneren.photos.WallpaperCache;
import com.norneren.photos.WallpaperList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;

public class OfflineActivity extends Activity {

	/**
	 * Kept as a field so onDestroy and onResume can reach the FavouriteAdapter through
	 * getAdapter().
	 */
	GridView gridView;
	/**
	 * Package-visible so helper classes can set it; onResume turns a value of 1 back into 0 and
	 * pushes it to the adapter.
	 */
	int manageMode;
	private Handler handler;
	/**
	 * Holds the WallpaperList mode from before onCreate forces mode 4.
	 */
	private int currentMode;
	/**
	 * In the shown code this is only 0 or 1: a first back press raises it to 1, and the second
	 * exits and zeroes it.
	 */
	int backPressCount = 0;
	private Timer backTimer;

	/**
	 * One listener instance serves all four buttons and receives the whole array in left, up,
	 * down, right order.
	 */
	private void setupDirectionButtons() {
		ImageButton[] buttons = new ImageButton[] {
				(ImageButton) findViewById(R.id.left_offline),
				(ImageButton) findViewById(R.id.up_offline),
				(ImageButton) findViewById(R.id.down_offline),
				(ImageButton) findViewById(R.id.right_offline) };
		ImageButtonClickListener imageListener = new ImageButtonClickListener(
				this, buttons);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOnClickListener(imageListener);
		}
	}

	/**
	 * The static notification flag is cleared before finishing.
	 */
	private void exitApp() {
		NotificationHelper.enabled = false;
		finish();
	}

	/**
	 * Builds one text from every file under the "functions" asset folder and shows it in a dialog;
	 * show() is inside the try, so an IOException means no dialog appears.
	 */
	private void showFunctions() {
		View dialog = LayoutInflater.from(this).inflate(
				R.layout.function_dialog, null);
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.container_func);

		try {
			AssetManager am = getResources().getAssets();
			String path = "functions";
			String[] files = am.list(path);

			String result = "";
			// The listing is walked backwards: files [a, b, c] give the text of c, then b, then a.
			for (int i = files.length - 1; i >= 0; --i) {
				String file = files[i];
				InputStream fis = am.open(path + "/" + file);
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(isr);
				StringBuilder buffer = new StringBuilder();
				// Lines are read only while the reader reports ready, and each one is stored with
				// a trailing "\n".
				while (br.ready()) {
					String line = br.readLine();
					buffer.append(line + "\n");
				}
				br.close();
				fis.close();

				// The extra "\n" leaves a blank line between one file's text and the next.
				result += buffer.toString() + "\n";
			}

			((TextView) layout.findViewById(R.id.text_func))
					.setText(result);
			
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(R.string.functions)
			.setView(dialog)
			.setPositiveButton(R.string.confirm,
					new OfflineDialogCloseListener(this)).show();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// Fades the tools panel in and hides the tools container
	static void showTools(OfflineActivity activity) {
		FrameLayout tools = (FrameLayout) activity.findViewById(R.id.tools_offline);
		tools.setVisibility(View.VISIBLE);
		LinearLayout container = (LinearLayout) activity
				.findViewById(R.id.tools_container_offline);
		container.setVisibility(View.GONE);
		TextView text = (TextView) activity.findViewById(R.id.text_offline);
		text.setVisibility(View.VISIBLE);
		// Fades alpha from 0.0 to 1.0 over 500 ms on the tools frame after it has been made
		// visible.
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(500);
		tools.setAnimation(fadeIn);
		fadeIn.start();
	}

	// Fades the tools panel out
	static void hideTools(OfflineActivity activity) {
		FrameLayout tools = (FrameLayout) activity.findViewById(R.id.tools_offline);
		// The frame becomes GONE before the 500 ms fade-out starts.
		tools.setVisibility(View.GONE);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(500);
		tools.setAnimation(fadeOut);
		fadeOut.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_offline);

		// Favourites go into the cache before the list is reset and the mode is switched.
		WallpaperCache.getInstance(this).loadFavourites();
		WallpaperList.init(new ArrayList<String>());

		currentMode = WallpaperList.getMode();
		// In mode 4 PhotoActivity reads the saved list instead of the current list.
		WallpaperList.setMode(4);
		manageMode = 0;
		handler = new OfflineViewHandler(this);
		gridView = (GridView) findViewById(R.id.gridview_offline);
		final FavouriteAdapter adapter = new FavouriteAdapter(this);
		adapter.setHandler(handler);
		gridView.setAdapter(adapter);
		// The adapter handles item clicks too, using the handler it was given just above.
		gridView.setOnItemClickListener(adapter);

		Button manageButton = (Button) findViewById(R.id.manage_offline);
		manageButton.setOnClickListener(new ManageToggleClickListener(this));

		Button moreButton = (Button) findViewById(R.id.more_offline);
		moreButton.setOnClickListener(new OfflineHomeClickListener(this));

		setupDirectionButtons();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item;
		// The IDs FIRST+1, +5, +2 and +3 must match the cases in onOptionsItemSelected; every item
		// has order 0.
		item = menu.add(Menu.NONE, Menu.FIRST + 1, 0, R.string.functions);
		item.setIcon(R.drawable.ic_menu_seal);

		item = menu.add(Menu.NONE, Menu.FIRST + 5, 0, R.string.settings);
		item.setIcon(R.drawable.ic_menu_setting);

		item = menu.add(Menu.NONE, Menu.FIRST + 2, 0, R.string.we);
		item.setIcon(R.drawable.ic_menu_info_details);
		item = menu.add(Menu.NONE, Menu.FIRST + 3, 0, R.string.exit);
		item.setIcon(R.drawable.ic_menu_exit);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops a pending reset task from running after the activity is gone.
		if (backTimer != null)
			backTimer.cancel();

		FavouriteAdapter adapter = (FavouriteAdapter) gridView.getAdapter();
		if (adapter != null) {
			adapter.clearCache();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A press that arrives while the count is still 1, before the 5000 ms reset, exits the
			// app.
			if (backPressCount == 1) {
				NotificationHelper.enabled = false;
				exitApp();
				backPressCount = 0;
			} else {
				Toast.makeText(this, R.string.back_confirm,
						Toast.LENGTH_LONG).show();
				backPressCount += 1;
				// One timer thread at a time; the previous one has run its reset.
				if (backTimer != null)
					backTimer.cancel();
				backTimer = new Timer();
				backTimer.schedule(new ResetTimerTask(this), 5000);
			}
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case Menu.FIRST + 1:
			showFunctions();

			break;
		case Menu.FIRST + 2:
			// If the package lookup throws, version is null and that is what the about dialog's
			// version field is given.
			String version;
			try {
				PackageManager manager = this.getPackageManager();
				PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
				version = info.versionName;
			} catch (Exception e) {
				e.printStackTrace();
				version = null;
			}

			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.about, null);
			((TextView) layout.findViewById(R.id.version)).setText(version);

			new AlertDialog.Builder(this)
					.setView(layout)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.aboutus)
					.setPositiveButton(R.string.sure,
							new OfflineDialogDismissListener(this)).show();

			break;
		case Menu.FIRST + 3:
			exitApp();
			break;

		case Menu.FIRST + 5:
			Intent intent = new Intent(this, SettingActivity.class);
			NotificationHelper.enabled = false;
			startActivity(intent);
			break;
		}
		// Every selection is also passed to the superclass after it is handled.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 before the
		// notification is posted.
		Intent intent = getIntent();
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationHelper.getInstance(this).showAppNotification(pendingIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Removes the notification that onPause posted.
		NotificationHelper.getInstance(this).cancelNotification();

		FavouriteAdapter adapter = (FavouriteAdapter) gridView
				.getAdapter();
		// A manageMode of 1 returns the adapter to mode 0 and clears the flag. Otherwise the grid
		// is only redrawn from current data.
		if (manageMode == 1) {
			manageMode = 0;
			if (adapter != null) {
				adapter.setMode(manageMode);
			}
		} else {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
