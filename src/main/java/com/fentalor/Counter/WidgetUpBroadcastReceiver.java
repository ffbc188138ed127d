/*
 * Each press of a widget's up button adds one to the stored count. All widgets are then redrawn
 * with their buttons bound again.
 */
package com.fentalor.Counter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WidgetUpBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
    	int count = CounterHelper.getCount(ctx);
    	count++;
    	CounterHelper.setCount(ctx, count);
    	CounterHelper.updateAllWidgets(ctx, true);
    }
}
