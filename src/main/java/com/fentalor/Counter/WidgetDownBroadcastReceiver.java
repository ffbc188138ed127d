package com.fentalor.Counter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WidgetDownBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
    	// No lower bound: from 0, a press stores -1. The full update rebinds the buttons.
    	int count = CounterHelper.getCount(ctx);
    	count--;
    	CounterHelper.setCount(ctx, count);
    	CounterHelper.updateAllWidgets(ctx, true);
    }
}
