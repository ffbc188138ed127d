package com.fentalor.Counter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WidgetDownBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
    	// No lower bound: from 0, a press stores -1. Buttons are not rebound.
    	int count = CounterHelper.getCount(ctx);
    	count--;
    	CounterHelper.setCount(ctx, count);
    	CounterHelper.updateAllWidgets(ctx, false);
    }
}
