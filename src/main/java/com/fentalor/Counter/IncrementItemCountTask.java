/*
 * Adds one to the stored count of each item key passed to execute, on a background thread. The
 * constructor opens the database adapter and doInBackground closes it after the loop.
 */
package com.fentalor.Counter;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

public class IncrementItemCountTask extends AsyncTask<Long, Void, Void> {
	private Context _ctx;
	private CounterDbAdapter _dbAdapter;
	
	public IncrementItemCountTask(Context ctx) {
		_ctx = ctx;
		_dbAdapter = new CounterDbAdapter(_ctx);
		_dbAdapter.open();
	}
	
	@Override
	protected Void doInBackground(Long... params) {
		for (Long itemKey : params) {
			Cursor itemCursor = _dbAdapter.fetchItem(itemKey);
			// Reads the current count through Item, then writes count + 1, cast to int.
			_dbAdapter.updateItemCount(itemKey, (int)new Item(itemCursor).get_count() + 1);
			itemCursor.close();
		}
		_dbAdapter.close();
		return null;
	}
}
