/*
 * Stores the counter value, a long item key and a release-notes flag in the app's default
 * SharedPreferences, and redraws every instance of the home-screen widget. updateAllWidgets finds
 * every widget id bound to CounterAppWidgetProvider and hands them to updateWidgetViews. For each
 * widget, updateWidgetViews builds fresh views, can bind the up and down buttons to their
 * broadcast receivers, and shows the stored count. The setters use commit, which writes before it
 * returns, so a read right after a write sees the new value.
 */
package com.fentalor.Counter;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

public abstract class CounterHelper {
	/**
	 * Pass false to leave out the button click intents. Each update replaces the widget's views, so
	 * its buttons then stop responding.
	 */
	public static void updateAllWidgets(Context ctx, boolean assignClickEvents) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
		
		// With no widgets placed on the home screen the array is empty, and the update loop does
		// nothing.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(ctx, CounterAppWidgetProvider.class));
						
		updateWidgetViews(ctx, appWidgetManager, allWidgetIds, assignClickEvents);
	}

	public static void updateWidgetViews(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean assignClickEvents) {
		for(int appWidgetId : appWidgetIds){
			// Each widget gets its own RemoteViews built from the same layout.
			RemoteViews v = new RemoteViews(ctx.getPackageName(), R.layout.counter_widget_layout);
			
			if (assignClickEvents) {
				//attach an on-click listener to the 'up' and 'down' buttons 
		        Intent intentUpButton = new Intent(ctx, WidgetUpBroadcastReceiver.class);
		        // Request code 0 and an intent with no extras make every widget share one
		        // PendingIntent, so any widget's press changes the single shared count.
		        PendingIntent pendingUpButton = PendingIntent.getBroadcast(ctx, 0, intentUpButton, 0);
		        v.setOnClickPendingIntent(R.id.btnWidgetUp, pendingUpButton);
				
		        Intent intentDownButton = new Intent(ctx, WidgetDownBroadcastReceiver.class);
		        PendingIntent pendingDownButton = PendingIntent.getBroadcast(ctx, 0, intentDownButton, 0);
		        v.setOnClickPendingIntent(R.id.btnWidgetDown, pendingDownButton);		        
			}
			
			// The text is set by calling setText on lblCount by name. Every widget shows the same
			// stored value.
			v.setCharSequence(R.id.lblCount, "setText", String.valueOf(getCount(ctx)));				
			
			appWidgetManager.updateAppWidget(appWidgetId, v);	
		}
	}

	public static int getCount(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns 0 until setCount has stored a value.
        int count = settings.getInt("CounterCount", 0);
        return count;
	}

	public static void setCount(Context ctx, int newCount) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putInt("CounterCount", newCount);
        // commit writes synchronously, so the receivers' updateAllWidgets call right after this
        // reads the new count.
        settingsEditor.commit();	
	}
			
	public static long getLastUpdatedItemKey(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns 0 when nothing has been stored yet.
        return settings.getLong("LastUpdatedItemKeyKey", 0);
	}

	public static void setLastUpdatedItemKey(Context ctx, long lastUpdatedItemKey) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putLong("LastUpdatedItemKeyKey", lastUpdatedItemKey);
        settingsEditor.commit();	
	}	
	
	public static boolean getReleaseNotesShown(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Stays false until setReleaseNotesShown(ctx, true) is stored.
        return settings.getBoolean("release_notes_shown", false);
	}

	public static void setReleaseNotesShown(Context ctx, boolean isShown) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.putBoolean("release_notes_shown", isShown);
        settingsEditor.commit();	
	}		
}
