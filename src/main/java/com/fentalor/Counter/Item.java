/*
 * Holds one item row read from a cursor: its id, name and count, each found by CounterDbAdapter
 * column name. The cursor must already sit on a row. The setters change only this object.
 */
package com.fentalor.Counter;

import android.database.Cursor;

public class Item {
	private long _id;
	private String _name;
	private long _count;
	

	public Item(Cursor item) {
		_id = item.getLong(item.getColumnIndex(CounterDbAdapter.KEY_ITEMKEY));
		_name = item.getString(item.getColumnIndex(CounterDbAdapter.KEY_NAME));
		_count = item.getLong(item.getColumnIndex(CounterDbAdapter.KEY_COUNT));
	}
	
	public long get_id() {
		return _id;
	}
	
	public void set_name(String _name) {
		this._name = _name;
	}

	public String get_name() {
		return _name;
	}
	
	public void set_count(long _count) {
		this._count = _count;
	}
	
	public long get_count() {
		return _count;
	}
}
