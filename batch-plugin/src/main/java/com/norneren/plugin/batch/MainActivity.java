/*
 * Shows a list of plans with a coins balance and hands a paid plan to the com.norneren.wallpaper
 * package. onCreate loads PointsStore, passes itself to com.waps.b, builds the views and opens a
 * context on the wallpaper package; if that package is missing, it shows a dialog whose only
 * button exits. The callback a(String, int) stores the new balance. A drop from the stored value
 * counts as a purchase: it is recorded in PointsStore and launches the exchange for the selected
 * plan, and a refresh of the points label is then posted to the handler.
 */
package com.norneren.plugin.batch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity implements com.waps.d {

	PlanAdapter adapter;
	PointsStore pointsStore;
	private Handler handler = new Handler();
	private Context packageContext;
	private TextView pointsText;

	private void initViews() {
		pointsText = (TextView) findViewById(R.id.total_points);
		((Button) findViewById(R.id.free)).setOnClickListener(new OffersClickListener(this));
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new PlanAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlanSelectListener(this));
		((Button) findViewById(R.id.next)).setOnClickListener(new ExchangeClickListener(this));
	}

	private void launchExchange(int photosCount, int coinsCost) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(packageContext);
		// Read from the wallpaper package's default preferences through packageContext; the value
		// is -1 when the key is absent.
		long identify = prefs.getLong("identify", -1);

		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setAction("com.norneren.wallpaper.action.EXCHANGE");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setPackage("com.norneren.wallpaper");
		intent.putExtra("photos_count", photosCount);
		intent.putExtra("coins_cost", coinsCost);
		intent.putExtra("identify", identify);
		startActivity(intent);
		// The activity finishes once the exchange intent is sent, so it does not stay on the back
		// stack behind the wallpaper screen.
		finish();
	}

	final void openOffers() {
		com.waps.b.a(pointsStore.getWapsAppKey(), this).f(this);
	}

	final void refreshPoints() {
		int points = pointsStore.getCurrentPoints();
		String description = getResources().getString(R.string.coins_count);
		// The label is the coins_count string followed directly by the number, with no separator
		// added.
		pointsText.setText(description + points);
	}

	@Override
	public void a(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(String s, int i) {
		// A drop in the reported points means the exchange was paid for
		int costed = pointsStore.getCurrentPoints();
		pointsStore.setCurrentPoints(i);
		// Example: a stored 100 and a reported 70 give costed 30, which counts as spent; a report
		// of 120 gives -20 and launches nothing.
		costed -= i;
		if (costed > 0) {
			pointsStore.incrementExpandTimes();
			pointsStore.addSpentPoints(costed);

			int pos = adapter.getSelectedIndex();
			int photosCount = adapter.getPhotoCount(pos);
			int coinsCost = adapter.getCoinCount(pos);

			launchExchange(photosCount, coinsCost);
		}

		// handler is cleared in onDestroy, so a callback that arrives after destruction posts no
		// refresh.
		if (handler != null) {
			handler.post(new RefreshPointsTask(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		pointsStore = PointsStore.getInstance(this);
		com.waps.b.a(pointsStore.getWapsAppKey(), this).a(this);
		com.waps.b.a(pointsStore.getWapsAppKey(), this).a(false);
		initViews();

		try {
			packageContext = createPackageContext("com.norneren.wallpaper", Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			new AlertDialog.Builder(this)
					.setTitle(R.string.error)
					.setMessage(R.string.app_not_found)
					.setCancelable(false)
					.setPositiveButton(R.string.exit, new ExitListener(this)).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
	}
}
