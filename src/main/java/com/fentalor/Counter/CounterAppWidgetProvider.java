/*
 * Handles the home-screen widget's update broadcast by passing the context, manager and widget ids
 * to CounterHelper.updateWidgetViews with a flag of true.
 */
package com.fentalor.Counter;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public class CounterAppWidgetProvider extends AppWidgetProvider {
	// Our typical broadcasted update method
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		CounterHelper.updateWidgetViews(context, appWidgetManager, appWidgetIds, true);
	}
}
