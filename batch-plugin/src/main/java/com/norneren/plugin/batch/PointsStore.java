/*
 * Keeps the plugin's counters in the default shared preferences: the current points balance, total
 * points spent, the count of successful exchanges and a chosen app key. One shared instance is
 * created on the first getInstance call. Each update reads the stored value, changes it and
 * commits at once.
 */
package com.norneren.plugin.batch;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Random;

public class PointsStore {
    private static PointsStore instance = null;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public PointsStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    public static PointsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PointsStore(context);
        }
        return instance;
    }

    public void incrementExpandTimes() {
        int expandTimes = getExpandTimes();
        expandTimes++;
        editor.putInt("expand_success_times", expandTimes);
        // commit runs after every change, so later reads through prefs already see the new count.
        editor.commit();
    }

    /**
     * Accumulates: after spends of 30 and 20 starting from zero, points_spended holds 50.
     */
    public void addSpentPoints(int spentPoints) {
        int points = getSpentPoints();
        points += spentPoints;
        editor.putInt("points_spended", points);
        editor.commit();
    }

    public int getExpandTimes() {
        return prefs.getInt("expand_success_times", 0);
    }

    public void setCurrentPoints(int points) {
        editor.putInt("current_points", points);
        editor.commit();
    }

    public int getSpentPoints() {
        return prefs.getInt("points_spended", 0);
    }

    public int getCurrentPoints() {
        return prefs.getInt("current_points", 0);
    }

    public String getWapsAppKey() {
        String appkey = prefs.getString("waps_appkey", null);
        // Later calls return the stored key, so every com.waps.b call in MainActivity and
        // ExchangeClickListener gets the same value.
        if (appkey == null) {
            // Pick one of two app keys at random and keep it for later runs
            Random random = new Random();
            switch (random.nextInt(2)) {
                case 0:
                    appkey = "YOUR_WAPS_APP_KEY_1";
                    break;
                case 1:
                default:
                    appkey = "YOUR_WAPS_APP_KEY_2";
                    break;
            }
            editor.putString("waps_appkey", appkey);
            editor.commit();
        }
        return appkey;
    }
}
