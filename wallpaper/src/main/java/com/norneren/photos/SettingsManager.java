/*
 * Reads user settings from the default shared preferences through a lazily created, process-wide
 * instance, and schedules the wallpaper-change alarms. Getters fall back to fixed defaults when a
 * key is absent. The two write methods commit at once through one editor kept for the instance's
 * lifetime. The alarm helpers are static and need only a context. Each cancels the matching
 * pending broadcast before registering a repeating one, so calling it again replaces the earlier
 * schedule instead of adding another.
 */
package com.norneren.photos;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.norneren.receiver.ByDurationReceiver;
import com.norneren.receiver.ByTimeReceiver;

import java.util.Calendar;
import java.util.Date;

public final class SettingsManager
{
	private static SettingsManager instance = null;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;	
	
	private SettingsManager(Context context) {
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.editor = this.preferences.edit();
	}
	
	/**
	 * Keeps the preferences of the first context passed; later contexts are ignored until
	 * resetInstance clears the instance.
	 */
	public static SettingsManager getInstance(Context context)
	{
		if (null == instance) {
			instance = new SettingsManager(context);
		}
		return instance;
	}

	public final int getDefaultMode()
	{		
		int mode = 0;
		// Maps the stored choice to a number: mode_latest gives 0, mode_hot gives 1, and anything
		// else, including the default mode_random, gives 2.
		final String setting = this.preferences.getString("setting_default_mode", "mode_random");
		
		if (setting.equals("mode_latest"))
			mode = 0;
		else if (setting.equals("mode_hot"))
			mode = 1;
		else
			mode = 2;
		
		return mode;
	}
	
	public final boolean isPowerUp()
	{
		return this.preferences.getBoolean("setting_power_up", false);
	}	
			
	public static void setAlarmByTime(Context ctx, String strTime)
	{
		// Expects hours and minutes split by a colon; a missing colon or a non-number throws.
		// Example: 07:30 requested at 08:00 lies in the past, so the first alarm moves to 07:30
		// tomorrow and then repeats daily.
		String[] strArr = strTime.split(":");		
		int hour = Integer.parseInt(strArr[0]);
		int minute = Integer.parseInt(strArr[1]);
		Calendar cd = Calendar.getInstance();
		cd.set(Calendar.YEAR, cd.get(Calendar.YEAR));
		cd.set(Calendar.MONTH, cd.get(Calendar.MONTH));
		cd.set(Calendar.DAY_OF_MONTH, cd.get(Calendar.DAY_OF_MONTH));
		cd.set(Calendar.HOUR_OF_DAY, hour);
		cd.set(Calendar.MINUTE, minute);
		cd.set(Calendar.SECOND, 0);
		
		long firstTime;
		if (cd.getTimeInMillis() <= System.currentTimeMillis()) {
			cd.add(Calendar.DAY_OF_MONTH, 1);
		}
		
		Intent intent = new Intent(ctx, ByTimeReceiver.class);
		intent.setAction("com.norneren.set_wallpaper_by_time");
		firstTime = cd.getTimeInMillis();
		// Request code 0 with an equal intent yields the same PendingIntent, which is what lets
		// cancel remove the earlier alarm.
		PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, intent, 0);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, AlarmManager.INTERVAL_DAY, sender);
	}
	
	public static void setAlarmByDuration(Context ctx, String strDuration)
	{
		Intent intent;
		long firstTime;
		PendingIntent sender;
		// The interval is in milliseconds: 3600000 first fires one hour from now and then every
		// hour.
		int interval = Integer.parseInt(strDuration);
		intent = new Intent(ctx, ByDurationReceiver.class);
		intent.setAction("com.norneren.set_wallpaper_by_duration");
		firstTime = new Date().getTime() + interval;
		sender = PendingIntent.getBroadcast(ctx, 0, intent, 0);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, interval, sender);
	}
	
	public final String getTime() {
		return this.preferences.getString("setting_time", null);
	}
	
	public final String getDuration() {
		return this.preferences.getString("setting_duration", null);
	}
	
	public final int getThumbShape()
	{
		// Stored as a string, so a non-numeric value makes parseInt throw.
		final String currentChoice = this.preferences.getString("setting_thumb_shapes", "1");
		return Integer.parseInt(currentChoice);
	}
	
	public final boolean isThumbBorder()
	{
		return this.preferences.getBoolean("setting_thumb_border", true);
	}		
	
	/**
	 * Makes the next getInstance call build a fresh instance.
	 */
	public static void resetInstance() {
		instance = null;
	}
	
	public final boolean isNewPhotos() {
		return this.preferences.getBoolean("setting_new_photos", true);
	}
	
	public final int getBorderColor() {
		return this.preferences.getInt("setting_border_color", Color.WHITE);
	}
	
	public final void enableNewPhotos()
	{
		this.editor.putBoolean("setting_new_photos", true);
		this.editor.commit();
	}
	
	public final boolean isAutoHideTools()
	{
		return this.preferences.getBoolean("setting_auto_hide_tools", false);
	}		
	
	public final boolean isLockScreen() {
		return this.preferences.getBoolean("setting_lock_screen", false);
	}
	
	public final boolean isUnlockScreen()
	{
		return this.preferences.getBoolean("setting_unlock_screen", false);
	}
	
	public final void disableAds()
	{
		this.editor.putBoolean("ads_enabled", false);
		this.editor.commit();	
	}
	
	public final boolean isAdsEnabled()
	{
		return this.preferences.getBoolean("ads_enabled", true);
	}	
}
