/*
 * onCreate builds the screen, then starts two jobs side by side: ActivityInitThread runs
 * initialize off the main thread while HomeLoadTask loads the list. The static helpers take the
 * activity as an argument. Together with the package-private fields such as pager, uiHandler,
 * toolsVisible, idleSeconds and running, they form the state shared with the handlers, listeners
 * and tasks that onCreate builds around it. onResume restarts the tick chain and, once ready,
 * sends message 10. onPause stops the count and posts a notification that reopens this screen, and
 * the next onResume cancels it.
 */
package com.norneren.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.domob.android.ads.DomobAdView;

import com.mobclick.android.MobclickAgent;
import com.norneren.network.AppDownloader;
import com.norneren.network.DownloadDispatcher;
import com.norneren.photos.AppSettings;
import com.norneren.photos.NotificationHelper;
import com.norneren.photos.SettingsManager;
import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperCache;
import com.norneren.photos.WallpaperList;
import com.norneren.views.MySwitcher;
import com.norneren.views.SlidingDoorView;

import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher screen: the current list in pages of six thumbnails, the latest / hot / random tabs,
 * the page counter, the tools panel and the ads. A sliding door covers it until the list is loaded.
 */
public class HomeActivity extends Activity {

	/** The selected tab: the list mode 0 to 2, 3 for an album, 4 after leaving for favourites. */
	static int currentTab;
	static AlertDialog loadFailedDialog;

	MySwitcher pager;
	Handler uiHandler;
	/**
	 * True between onResume and onPause.
	 */
	boolean resumed;
	/** Set once the list has been loaded. */
	boolean ready;
	View toolsLayout;
	/**
	 * Set before the show animation starts and cleared before the hide animation starts, so it
	 * tells where the panel is heading, not whether it is on screen now.
	 */
	boolean toolsVisible;
	DomobAdView adView;
	ImageButton removeAdsButton;
	/** While running, CounterHandler ticks every 500 ms and idleSeconds counts up. */
	boolean running;
	/**
	 * Reset by showTools. updateCounter counts it up and hides the tools only on the step to
	 * exactly 5, so it keeps counting past 5 without hiding again.
	 */
	int idleSeconds;
	private CounterHandler counterHandler;
	private SlidingDoorView slidingDoor;
	private ImageButton toggleButton;
	/**
	 * The page to open once the list is loaded, taken from the intent's toPage extra; -1 when the
	 * extra is absent means no jump.
	 */
	private int toPage;

	// Runs on ActivityInitThread: favourites, the update service, the rating prompt and the
	// recommended apps (kept online parameters push_package1/2) that UpdateService offers later.
	static void initialize(HomeActivity activity) {
		WallpaperCache.getInstance(activity).loadFavourites();
		activity.startService(new Intent(activity, UpdateService.class));
		// Tested with ==, so the message is sent only on the fifth launch of this version, not on
		// later ones.
		if (AppSettings.getVersionLaunchTimes(activity) == 5) {
			// This runs off the UI thread, so the work is handed to uiHandler as message 90.
			activity.uiHandler.sendEmptyMessage(90);
		}
		String[] keys = { "push_package1", "push_package2" };
		for (int k = 0; k < keys.length; k++) {
			try {
				// Each parameter is a JSON array of objects with a name and an address. A
				// JSONException, whether from the whole value or from one entry, ends the loop for
				// that key only.
				JSONArray apps = new JSONArray(MobclickAgent.getConfigParams(activity, keys[k]));
				for (int i = 0; i < apps.length(); i++) {
					JSONObject app = apps.getJSONObject(i);
					String name = app.getString("name");
					// An app already recorded as downloaded under its name is not fetched again;
					// NetworkResultCallback receives the name with the result.
					if (!AppSettings.isDownloaded(activity, name)) {
						new AppDownloader(activity).startDownload(app.getString("address"),
								StorageDirs.getDownloadDir(), name, new NetworkResultCallback(activity, name));
					}
				}
			} catch (JSONException e) {
				// missing or "off"
			}
		}
	}

	static void hideLoadingIndicator(HomeActivity activity) {
		activity.findViewById(R.id.home_loading).setVisibility(View.GONE);
	}

	// After a load: with photos to show, go to the page asked for and open the door.
	static void resetLoadingState(HomeActivity activity) {
		// ready is set even when the list is empty, but the door opens only when there are photos,
		// so an empty load leaves it closed.
		activity.ready = true;
		if (activity.pager.getCountLimit() > 0) {
			if (activity.toPage >= 0) {
				activity.pager.gotoPageAt(activity.toPage);
			}
			activity.slidingDoor.startOpen();
		}
	}

	// A page move (message 0) starts the idle count again.
	static void resetIdleCount(HomeActivity activity) {
		// A new Timer with delay 0 runs ResetCounterTask on that timer's own thread; every call
		// creates another Timer.
		new Timer().schedule(new ResetCounterTask(activity), 0);
	}

	// Two ticks make a second. After five idle seconds the tools hide if the settings ask so.
	static void updateCounter(HomeActivity activity, int tickCount) {
		// Because && short-circuits, idleSeconds rises only on even ticks, which is once a second
		// at 500 ms per tick. Starting from 0, ticks 2, 4, 6, 8 and 10 bring it to 5, and the
		// tools hide at tick 10 if they are showing and auto-hide is on.
		if (tickCount % 2 == 0 && ++activity.idleSeconds == 5 && activity.toolsVisible
				&& SettingsManager.getInstance(activity).isAutoHideTools()) {
			hideTools(activity);
		}
	}

	static void showMessage(HomeActivity activity, String text) {
		((TextView) activity.findViewById(R.id.home_counter)).setText(text);
	}

	static void refreshContent(HomeActivity activity) {
		activity.pager.refresh();
	}

	final void reloadPages() {
		pager.setList(true);
	}

	final void showTools() {
		// The idle count starts over, so the panel stays at least five seconds before it can hide
		// by itself.
		toolsVisible = true;
		idleSeconds = 0;
		toolsLayout.setVisibility(View.VISIBLE);
		// Slides up from one panel height below its place into position over 250 ms.
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		in.setDuration(250);
		toolsLayout.startAnimation(in);
	}

	// Slides the tools out; AnimationVisibilityListener hides them at the end.
	static void hideTools(HomeActivity activity) {
		// Cleared at once, while the panel stays on screen for the 250 ms slide down.
		activity.toolsVisible = false;
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		out.setDuration(250);
		out.setAnimationListener(new AnimationVisibilityListener(activity));
		activity.toolsLayout.startAnimation(out);
	}

	// The toggle offers to show the tools again (also when they hide by themselves).
	static void onToolsHiding(HomeActivity activity) {
		activity.toggleButton.setImageResource(android.R.drawable.arrow_up_float);
	}

	// Ads show while both ads switches hold and a network is there.
	static void loadAds(HomeActivity activity) {
		// All three conditions must hold; otherwise no ad view is made, and adView and
		// removeAdsButton stay null.
		if (SettingsManager.getInstance(activity).isAdsEnabled() && AppSettings.enabled
				&& DownloadDispatcher.isNetworkAvailable(activity)) {
			activity.adView = new DomobAdView(activity, "YOUR_DOMOB_PUBLISHER_ID", "YOUR_DOMOB_PLACEMENT_ID");
			((LinearLayout) activity.findViewById(R.id.ads_container)).addView(activity.adView,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, activity
							.getResources().getDimensionPixelSize(R.dimen.sogou_ad_height)));
			activity.removeAdsButton = (ImageButton) activity.findViewById(R.id.ads_remove);
			activity.removeAdsButton.setOnClickListener(new AdClickListener(activity, activity.adView));
			activity.findViewById(R.id.ads_layout).setVisibility(View.VISIBLE);
		}
	}

	// Six seconds after the door opens: the online notice, else the flash-shot shortcut prompt
	// (once), else, once, the offer to turn new-photo notices back on.
	static void showNotice(HomeActivity activity) {
		// The call comes after a delay, so it does nothing once the activity is finishing.
		if (activity.isFinishing()) {
			return;
		}
		String notice = MobclickAgent.getConfigParams(activity, "notice");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setIcon(R.drawable.icon);
		// An empty notice falls through to the next offers, so each call shows at most one dialog.
		if (notice.length() > 0) {
			builder.setTitle(R.string.alert).setMessage(notice)
					.setPositiveButton(R.string.confirm, new NoticeDismissListener(activity)).show();
		} else if (!AppSettings.isFlashShot(activity)) {
			// On confirm, HomeShortcutListener calls AppSettings.setFlashShot.
			builder.setTitle(R.string.fast_short).setMessage(R.string.add_short_cut_flash_shot)
					.setPositiveButton(R.string.confirm, new HomeShortcutListener(activity))
					.setNegativeButton(R.string.cancel, new HomeDismissListener(activity)).show();
		} else if (!SettingsManager.getInstance(activity).isNewPhotos()
				&& AppSettings.incrementNewPhotoCount(activity) == 0) {
			// Reached only when new photos are off and the two branches above did not apply; only
			// then is the count bumped, and the offer shows only when the bump returns 0.
			builder.setTitle(R.string.alert).setMessage(R.string.home_new_photos_off)
					.setPositiveButton(R.string.confirm, new EnableNewPhotosListener(activity))
					.setNegativeButton(R.string.cancel, new DismissAndRefreshListener(activity)).show();
		}
	}

	final void showRatingDialog() {
		new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(R.string.app_name)
				.setMessage(R.string.home_rating)
				.setPositiveButton(R.string.confirm, new RatingDismissListener(this)).show();
	}

	// The quiet check: its answer is shown only when there is a new version.
	static void checkUpdate(HomeActivity activity) {
		MobclickAgent.setUpdateListener(new UpdateResponseListener(activity, false));
		MobclickAgent.update(activity);
	}

	private void confirmExit() {
		AlertDialog dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon)
				.setTitle(R.string.exit).setMessage(R.string.home_exit_confirm)
				.setNegativeButton(R.string.cancel, new ExitDismissListener(this)).create();
		// Exit sends message 100, on which HomeMessageHandler finishes the app.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.exit),
				uiHandler.obtainMessage(100));
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turned back on each time the screen is created; the settings menu and the batch launch
		// turn it off before leaving.
		NotificationHelper.enabled = true;
		setContentView(R.layout.layout_home);
		AppSettings.measureScreen(this);
		// The first list is the one the settings name; an album chosen in AlbumsActivity stays.
		if (WallpaperList.getMode() != 3) {
			WallpaperList.setMode(SettingsManager.getInstance(this).getDefaultMode());
		}
		// currentTab follows the mode actually chosen, so the highlight set below matches the list
		// that loads.
		currentTab = WallpaperList.getMode();
		toPage = getIntent().getIntExtra("toPage", -1);
		// The plug-in passes this value back to CategoryActivity, which checks it.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (!prefs.contains("identify")) {
			// Masking with Long.MAX_VALUE clears the sign bit, so the id is never negative; it is
			// written only once and kept across launches.
			prefs.edit().putLong("identify", new Random().nextLong() & Long.MAX_VALUE).commit();
		}

		// Both handlers exist before the pager receives uiHandler and before the jobs at the end
		// of onCreate start.
		uiHandler = new HomeMessageHandler(this);
		counterHandler = new CounterHandler(this);
		pager = (MySwitcher) findViewById(R.id.home_pager);
		pager.setHandler(uiHandler);

		Resources res = getResources();
		Drawable normal = res.getDrawable(android.R.drawable.radiobutton_off_background);
		Drawable selected = res.getDrawable(android.R.drawable.radiobutton_on_background);
		// Tab order matches list modes 0 to 2, so the index equal to currentTab gets the selected
		// drawable.
		ImageButton[] tabs = { (ImageButton) findViewById(R.id.home_tab_latest),
				(ImageButton) findViewById(R.id.home_tab_hot),
				(ImageButton) findViewById(R.id.home_tab_random) };
		TextView[] labels = { (TextView) findViewById(R.id.home_text_latest),
				(TextView) findViewById(R.id.home_text_hot),
				(TextView) findViewById(R.id.home_text_random) };
		ImageButton albums = (ImageButton) findViewById(R.id.home_albums);
		// One listener serves all tabs and labels; it receives both drawables and the albums
		// button so it can move the highlight.
		TabSelectListener tabListener = new TabSelectListener(this, tabs, normal, labels, selected, albums);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setImageDrawable(i == currentTab ? selected : normal);
			tabs[i].setOnClickListener(tabListener);
			labels[i].setOnClickListener(tabListener);
		}
		// Mode 3 highlights the albums button instead of a tab; any value outside 0..3 highlights
		// nothing.
		albums.setImageDrawable(currentTab == 3 ? selected : normal);
		albums.setOnClickListener(new AlbumsClickListener(this));
		findViewById(R.id.home_text_albums).setOnClickListener(new AlbumsClickListener(this));

		toolsLayout = findViewById(R.id.home_tools);
		// Setting a click listener makes the panel clickable, so touches on its empty area stop
		// there instead of reaching the views behind it.
		toolsLayout.setOnClickListener(new NoOpClickListener(this));
		toggleButton = (ImageButton) findViewById(R.id.home_toggle);
		toggleButton.setImageResource(android.R.drawable.arrow_up_float);
		// The toggle receives both arrows so it can switch between them.
		toggleButton.setOnClickListener(new ToggleClickListener(this, toggleButton,
				res.getDrawable(android.R.drawable.arrow_up_float),
				res.getDrawable(android.R.drawable.arrow_down_float)));
		findViewById(R.id.home_favourite).setOnClickListener(new FavouriteClickListener(this));
		findViewById(R.id.home_auto_change).setOnClickListener(new ACSettingClickListener(this));
		findViewById(R.id.home_batch).setOnClickListener(new BatchDownloadClickListener(this));
		findViewById(R.id.home_counter).setOnClickListener(new PageNumberClickListener(this));

		slidingDoor = (SlidingDoorView) findViewById(R.id.home_door);
		slidingDoor.setOnSlidingDoorListener(new SlidingDoorOpenListener(this, slidingDoor));

		// initialize, run on this thread, sends to uiHandler, so the thread is started only after
		// uiHandler exists.
		new ActivityInitThread(this).start();
		new HomeLoadTask(this, this).execute();
		// The check shown at start; when it finds nothing or fails, checkUpdate asks once more.
		MobclickAgent.setUpdateListener(new UpdateResponseListener(this, true));
		MobclickAgent.update(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids are Menu.FIRST plus an offset, and onOptionsItemSelected matches the same sums.
		menu.add(Menu.NONE, Menu.FIRST + 5, 0, R.string.settings).setIcon(R.drawable.ic_menu_setting);
		menu.add(Menu.NONE, Menu.FIRST + 3, 0, R.string.exit).setIcon(R.drawable.ic_menu_exit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Menu.FIRST + 5) {
			// Turned off before opening settings, as the batch launch does.
			NotificationHelper.enabled = false;
			startActivity(new Intent(this, SettingActivity.class));
		} else if (item.getItemId() == Menu.FIRST + 3) {
			confirmExit();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never closes the screen directly; it always asks first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		running = false;
		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same intent, so the
		// notification reopens this screen with the current intent and its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, getIntent(),
				PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationHelper.getInstance(this).showAppNotification(pendingIntent);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		running = true;
		NotificationHelper.getInstance(this).cancelNotification();
		MobclickAgent.onResume(this);
		// Removing queued ticks first keeps a resume from starting a second tick chain alongside
		// one that is still pending.
		counterHandler.removeMessages(0);
		counterHandler.sendEmptyMessage(0);
		if (ready) {
			// Sent only after a load has finished and set ready.
			uiHandler.sendEmptyMessage(10);
		}
		// Ads switched off meanwhile (the plug-in's remove-ads exchange) go away.
		if (!AppSettings.enabled || !SettingsManager.getInstance(this).isAdsEnabled()) {
			uiHandler.post(new HideAdsRunnable(this));
		}
	}
}
