/*
 * Shows one wallpaper full screen, taken from the saved list in mode 4 or from the current list
 * otherwise, starting at the "position" int in the intent's "extra" bundle. The static
 * currentPosition is the shared cursor: refreshPhoto resolves it to photoPath and favourite state,
 * then updates the label, disables the buttons, shows any weakly cached preview, runs the full
 * load and redraws the favourite button. loadImage either gets a bitmap at once or leaves the
 * cover up while the PhotoMessageHandler tracks progress. Many static helpers take the activity as
 * a parameter so the listener and handler classes can drive it. onPause posts a relaunch
 * notification and onResume cancels it, alongside analytics pause and resume calls.
 */
package com.norneren.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.domob.android.ads.DomobAdView;

import com.norneren.network.DownloadDispatcher;
import com.norneren.photos.AppSettings;
import com.norneren.photos.BitmapCache;
import com.norneren.photos.NotificationHelper;
import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperList;
import com.norneren.views.MyImageView;
import com.mobclick.android.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class PhotoActivity extends Activity {
	/**
	 * Its toolsHandler is set to this activity's handler in loadImage and cleared in onDestroy.
	 */
	private MyImageView imageView;

	private Handler handler;
	RelativeLayout coverLayout;
	RelativeLayout topTools;
	RelativeLayout bottomTools;
	TextView statusText;
	LinearLayout adsContainer;
	/**
	 * The bitmap loadImage last showed. It is recycled when replaced or in onDestroy, and
	 * saveCurrentBitmap writes it out.
	 */
	Bitmap currentBitmap;
	/**
	 * Also used as the file name appended to the favourite directory when saving or deleting.
	 */
	String photoPath;
	private TextView positionBoard = null;
	boolean favourited;
	boolean toolsShown;
	boolean adReady;
	boolean photoLoaded;
	ImageButton adRemoveButton;
	/**
	 * Static, so it is shared by every instance; it indexes the saved list in mode 4 and the
	 * current list otherwise.
	 */
	static int currentPosition;

	/**
	 * Scales to the target height keeping the aspect ratio, then centre-crops the width if it is
	 * wider. For 1600x1200 to 480x800: scaledWidth = 1600*800/1200 = 1066, offset = 533 - 240 =
	 * 293, and columns 293 to 772 are kept. A bitmap already at the target height comes back
	 * unchanged even if too wide, a narrower result is not padded, and any exception gives null.
	 */
	public static Bitmap scaleCrop(Bitmap bitmap, int targetWidth,
			int targetHeight) {
		if (bitmap == null) {
			return null;
		}

		Bitmap target = bitmap;
		if (target.getHeight() != targetHeight) {
			try {
				int scaledWidth = target.getWidth() * targetHeight
						/ target.getHeight();
				target = Bitmap.createScaledBitmap(target, scaledWidth,
						targetHeight, false);
				if (scaledWidth > targetWidth) {
					int offset = scaledWidth / 2 - targetWidth / 2;
					target = Bitmap.createBitmap(target, offset, 0, targetWidth,
							targetHeight);
				}
			} catch (Exception e) {
				e.printStackTrace();
				target = null;
			}
		}

		return target;
	}

	/**
	 * Compresses to JPEG at quality 100 in memory and returns a stream over those bytes, or null
	 * on IOException.
	 */
	static InputStream bitmapToStream(Bitmap bmp) {
		InputStream input = null;
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
			byte[] bytes = output.toByteArray();
			input = new ByteArrayInputStream(bytes);
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return input;
	}

	final void updatePosition() {
		if (positionBoard == null) {
			positionBoard = (TextView) findViewById(R.id.position_board);
		}

		int count;
		if (WallpaperList.getMode() == 4) {
			count = WallpaperList.getSavedList().size();
		} else {
			count = WallpaperList.getCurrentList().size();
		}

		// Shown 1-based: position 2 in a list of 10 reads "3/10".
		String info = (currentPosition + 1) + "/" + count;
		positionBoard.setText(info);
	}

	static void markAdReady(PhotoActivity activity) {
		activity.adReady = true;
	}

	final boolean isFavourite() {
		// Membership is decided by WallpaperList.indexOfItem finding photoPath.
		return WallpaperList.indexOfItem(photoPath) != -1;
	}

	final void showCachedImage() {
		// The cache holds weak references, so the preview is skipped if the bitmap has already
		// been collected.
		WeakReference<Bitmap> cached = BitmapCache.getCachedRef(photoPath);
		if (cached == null || cached.get() == null) {
			return;
		}

		imageView.setImageBitmapReset(cached.get(), true);
	}

	final void loadImage() {
		imageView.toolsHandler = handler;
		// The cover and the waiting text stay up, and the buttons stay disabled, until a bitmap
		// arrives. In non-saved modes the handler is passed to loadOrFetch.
		coverLayout.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.VISIBLE);
		String text = getResources().getString(R.string.download_waiting);
		statusText.setText(text);

		Bitmap bmp = null;
		if (WallpaperList.getMode() == 4) {
			bmp = BitmapCache.loadFavourite(photoPath);
		} else {
			bmp = BitmapCache.loadOrFetch(photoPath, this, handler);
		}
		// Only records whether a bitmap was available right away; otherwise the cover stays up.
		photoLoaded = bmp != null;
		if (bmp != null) {
			coverLayout.setVisibility(View.INVISIBLE);
			statusText.setVisibility(View.INVISIBLE);
			imageView.setImageBitmapReset(bmp, 0, true);
			bottomTools.setVisibility(View.VISIBLE);
			ImageButton[] buttons = new ImageButton[] {
					(ImageButton) findViewById(R.id.bt_apply),
					(ImageButton) findViewById(R.id.bt_favourite),
					(ImageButton) findViewById(R.id.bt_save),
					(ImageButton) findViewById(R.id.bt_share) };
			for (int i = 0; i < buttons.length; ++i) {
				buttons[i].setEnabled(true);
			}
			// The field is nulled before recycle so it never points at a recycled bitmap, and the
			// old one is recycled only after the new one is shown.
			if (null != currentBitmap) {
				Bitmap temp = currentBitmap;
				currentBitmap = null;
				temp.recycle();
			}
			currentBitmap = bmp;
		}
	}

	/**
	 * Disables all four action buttons; loadImage enables them again once a bitmap is in hand.
	 */
	final void setButtonsEnabled() {
		ImageButton[] buttons = new ImageButton[] {
				(ImageButton) findViewById(R.id.bt_apply),
				(ImageButton) findViewById(R.id.bt_favourite),
				(ImageButton) findViewById(R.id.bt_save),
				(ImageButton) findViewById(R.id.bt_share) };
		for (int i = 0; i < buttons.length; ++i) {
			buttons[i].setEnabled(false);
		}
	}

	// Slides the bottom and top tool bars out of the screen
	static void hideTools(PhotoActivity activity) {
		// Each bar is made GONE and its running animation cleared before the slide-out starts; the
		// bottom bar moves down by its own height and the top bar moves up.
		activity.bottomTools.setVisibility(View.GONE);
		activity.bottomTools.clearAnimation();
		Animation bottomOut = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		bottomOut.setDuration(250);
		bottomOut.setInterpolator(new AccelerateInterpolator());
		activity.bottomTools.setAnimation(bottomOut);

		activity.topTools.setVisibility(View.GONE);
		activity.topTools.clearAnimation();
		Animation topOut = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		topOut.setDuration(250);
		topOut.setInterpolator(new AccelerateInterpolator());
		activity.topTools.setAnimation(topOut);
		// Only the top animation carries a listener, and toolsShown is left unchanged by this
		// method.
		topOut.setAnimationListener(new ControlsAnimationListener(activity));
		topOut.startNow();
		bottomOut.startNow();
	}

	final void setupFavouriteButton() {
		ImageButton button = (ImageButton) findViewById(R.id.bt_favourite);
		Drawable normal = getResources().getDrawable(R.drawable.tool_favourite);
		Drawable done = getResources().getDrawable(R.drawable.tool_favorite_set);
		if (favourited) {
			button.setImageDrawable(done);
		} else {
			button.setImageDrawable(normal);
		}
		// The listener gets both drawables so it can swap the icon when the state changes.
		button.setOnClickListener(new FavouriteToggleClickListener(this,
				normal, done));
	}

	// Slides the bottom and top tool bars into the screen
	static void showTools(PhotoActivity activity) {
		activity.bottomTools.setVisibility(View.VISIBLE);
		Animation bottomIn = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		bottomIn.setDuration(250);
		bottomIn.setInterpolator(new DecelerateInterpolator());
		activity.bottomTools.setAnimation(bottomIn);
		bottomIn.startNow();

		activity.topTools.setVisibility(View.VISIBLE);
		Animation topIn = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		topIn.setDuration(250);
		topIn.setInterpolator(new DecelerateInterpolator());
		activity.topTools.setAnimation(topIn);
		topIn.startNow();
		// Only showTools sets this flag to true.
		activity.toolsShown = true;
	}

	final void scheduleAdsRemoval() {
		RemoveAdsRunnable task = new RemoveAdsRunnable(this);
		// Runs the ad-removal task on the UI handler one second from now.
		handler.postDelayed(task, 1000);
	}

	// Reloads the photo at the current position of the active list
	static void refreshPhoto(PhotoActivity activity) {
		if (WallpaperList.getMode() == 4) {
			int size = WallpaperList.getSavedList().size();
			// Only mode 4 is clamped: with 3 saved items, position 3 becomes 2, and an empty list
			// gives -1, which closes the activity.
			if (currentPosition >= size) {
				currentPosition = size - 1;
			}
			if (currentPosition < 0) {
				NotificationHelper.enabled = false;
				activity.finish();
				return;
			}
			activity.photoPath = (String) WallpaperList.getSavedList().get(
					currentPosition);
			// Every entry in the saved list counts as a favourite.
			activity.favourited = true;
		} else {
			activity.photoPath = (String) WallpaperList.getCurrentList().get(
					currentPosition);
			activity.favourited = activity.isFavourite();
		}
		// Order matters: the buttons are disabled before loadImage, which turns them back on if a
		// bitmap is ready.
		activity.updatePosition();
		activity.setButtonsEnabled();
		activity.showCachedImage();
		activity.loadImage();
		activity.setupFavouriteButton();
	}

	static void showBatchDownloadDialog(PhotoActivity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.setting_batch_download)
				.setMessage(R.string.batch_dialog_message)
				.setPositiveButton(R.string.setting_batch_download,
						new BatchDownloadConfirmListener(activity))
				.setNegativeButton(R.string.cancel,
						new PhotoDialogDismissListener(activity)).show();
	}

	static void resetToolsShown(PhotoActivity activity) {
		activity.toolsShown = false;
	}

	// Message 90 (a tap on the photo): slides the tool bars in or out
	final void toggleControls() {
		if (toolsShown) {
			hideTools(this);
		} else {
			showTools(this);
		}
	}

	// Message 10: the cover goes once the photo is shown, otherwise the failure text shows
	static void onPhotoLoaded(PhotoActivity activity) {
		activity.coverLayout.setVisibility(View.INVISIBLE);
	}

	static void onPhotoLoadFailed(PhotoActivity activity) {
		activity.statusText.setText(R.string.download_failed);
	}

	static void deleteSavedFile(PhotoActivity activity) {
		// The directory string and the file name are joined directly, with no separator added.
		String path = StorageDirs.getFavouriteDir() + activity.photoPath;
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	// Writes the current bitmap as JPEG into the save directory
	static void saveCurrentBitmap(PhotoActivity activity) throws IOException {
		// The whole bitmap is compressed into memory first, and any existing file is replaced
		// before the bytes are copied.
		InputStream input = bitmapToStream(activity.currentBitmap);
		String path = StorageDirs.getFavouriteDir() + activity.photoPath;
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		FileOutputStream output = new FileOutputStream(file);
		try {
			// Copies in 1024-byte chunks; the finally block closes both streams even if a write
			// throws.
			byte[] buffer = new byte[1024];
			while (true) {
				int read = input.read(buffer);
				if (read == -1) {
					output.flush();
					return;
				}
				output.write(buffer, 0, read);
			}
		} finally {
			input.close();
			output.close();
		}
	}

	static void showWidgetGuide(PhotoActivity activity) {
		// The guide dialog appears only when consumeWidgetGuide returns false.
		if (!AppSettings.consumeWidgetGuide(activity)) {
			new AlertDialog.Builder(activity)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.widget_name)
					.setMessage(R.string.widget_guide)
					.setPositiveButton(R.string.widget_guide_confirm,
							new HomeLauncherClickListener(activity))
					.setNegativeButton(R.string.cancel,
							new PhotoDialogCloseListener(activity)).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Set at the start; every failure path in this try clears it again before finishing.
			NotificationHelper.enabled = true;

			setContentView(R.layout.layout_photo);
			Intent intent = getIntent();
			// Requires the "extra" bundle; if it is missing, the resulting exception is caught
			// below and the activity finishes.
			Bundle bundle = intent.getBundleExtra("extra");
			int position;
			position = bundle.getInt("position");
			int mode = WallpaperList.getMode();
			if (mode == 4) {
				photoPath = (String) WallpaperList.getSavedList().get(position);
			} else {
				photoPath = (String) WallpaperList.getCurrentList().get(position);
			}

			currentPosition = position;

			favourited = isFavourite();
			imageView = (MyImageView) findViewById(R.id.iv_show);
			statusText = (TextView) findViewById(R.id.tv_show);
			coverLayout = (RelativeLayout) findViewById(R.id.photo_cover);
			// The cover takes touches while the photo is still loading.
			coverLayout.setOnTouchListener(new PhotoTouchConsumer(this));

			currentBitmap = null;

			Resources res = getResources();
			String hintWait = res.getString(R.string.download_waiting);
			String hintProgress = res.getString(R.string.download_on);
			String hintFailed = res.getString(R.string.download_failed);
			// The handler gets the progress, waiting and failure strings so it can update
			// statusText.
			handler = new PhotoMessageHandler(this, hintProgress, hintWait,
					hintFailed);

			bottomTools = (RelativeLayout) findViewById(R.id.tools_bottom);
			bottomTools.setOnClickListener(new PhotoNoOpClickListener(this));
			ImageView bgBottom = (ImageView) findViewById(R.id.iv_bottom);
			// Alpha 40 of 255 leaves the bar backgrounds mostly transparent.
			bgBottom.setAlpha(40);

			topTools = (RelativeLayout) findViewById(R.id.tools_top);
			topTools.setOnClickListener(new PhotoPlaceholderClickListener(this));
			ImageView topBg = (ImageView) findViewById(R.id.iv_top);
			topBg.setAlpha(40);

			ImageButton preButton = (ImageButton) findViewById(R.id.bt_pre);
			preButton.setOnClickListener(new PreviousPhotoClickListener(this));
			ImageButton nextButton = (ImageButton) findViewById(R.id.bt_next);
			nextButton.setOnClickListener(new NextPhotoClickListener(this));

			ImageButton returnBtn = (ImageButton) findViewById(R.id.bt_return);
			returnBtn.setOnClickListener(new PhotoCloseClickListener(this));

			ImageButton shareBtn = (ImageButton) findViewById(R.id.bt_share);
			shareBtn.setOnClickListener(new PhotoShareClickListener(this));

			ImageButton saveBtn = (ImageButton) findViewById(R.id.bt_save);
			saveBtn.setOnClickListener(new PhotoSaveClickListener(this));

			ImageButton applyBtn = (ImageButton) findViewById(R.id.bt_apply);
			applyBtn.setOnClickListener(new SetWallpaperClickListener(this));

			setupFavouriteButton();
			// Same order as refreshPhoto: disable, set the label, show the cached preview, then
			// load.
			setButtonsEnabled();
			updatePosition();
			showCachedImage();
			loadImage();

		} catch (Exception e) {
			e.printStackTrace();
			NotificationHelper.enabled = false;
			this.finish();
		}

		// This runs even when the try failed and finish() was called.
		adReady = false;
		if (WallpaperList.getMode() != 4) {
			adsContainer = (LinearLayout) findViewById(R.id.ads_container);
			// The ad view is added only when AppSettings.enabled is set and the network is
			// available; otherwise the whole ad layout is hidden.
			if (AppSettings.enabled && DownloadDispatcher.isNetworkAvailable(this)) {
				DomobAdView ad = new DomobAdView(this,
						"YOUR_DOMOB_PUBLISHER_ID", "YOUR_DOMOB_PLACEMENT_ID");
				adsContainer.addView(ad, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, getResources()
								.getDimensionPixelSize(R.dimen.sogou_ad_height)));
				adRemoveButton = (ImageButton) findViewById(R.id.ads_remove);
				// The remove button starts hidden and is given its own touch listener.
				adRemoveButton.setVisibility(View.GONE);
				adRemoveButton.setOnTouchListener(new PhotoTouchListener(this));
			} else {
				RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.ads_layout);
				adsLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			if (imageView != null) {
				// Detaching the handler from the image view keeps it from posting to this
				// destroyed activity.
				imageView.toolsHandler = null;
			}

			handler = null;
			if (null != currentBitmap) {

				currentBitmap.recycle();
			}
			currentBitmap = null;

			// A collection is requested after the bitmap is recycled, and any exception during
			// cleanup is ignored.
			System.gc();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clears the notification flag and then lets the default back handling run.
			NotificationHelper.enabled = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		Intent intent = getIntent();
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_IMMUTABLE);
		NotificationHelper.getInstance(this).showAppNotification(pendingIntent);

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationHelper.getInstance(this).cancelNotification();
		MobclickAgent.onResume(this);

		// When AppSettings.enabled is false, every resume schedules the ad-removal task.
		if (!AppSettings.enabled) {
			scheduleAdsRemoval();
		}
	}
}
