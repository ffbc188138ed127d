/*
 * Stores counters in one SQLite table, Items, with an autoincrement _id, a Name and a Count.
 * Callers must call open() before any other method, since it sets _db, and should call close()
 * when done. Row ids are concatenated straight into each WHERE clause. Both update methods report
 * true only when at least one row changed, and they turn any exception into false. The nested
 * helper creates the table on first open and, on a version change, drops it and builds it again.
 */
package com.fentalor.Counter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database access helper for the counter items. Defines the basic CRUD
 * operations, and gives the ability to list all items as well as retrieve
 * or modify a specific item.
 */
public class CounterDbAdapter {

	/**********************
	 * STATIC CONSTRUCTs *
	 **********************/
	public static final String KEY_ITEMKEY = "_id";
	public static final String KEY_NAME = "Name";
	public static final String KEY_COUNT = "Count";

	private static final String TAG = "CounterDbAdapter";
	private DatabaseHelper _dbHelper;
	private SQLiteDatabase _db;

	/**************************
	 * DATABASE CREATE METHOD *
	 **************************/
	private static final String DATABASE_CREATE = "create table Items (_id integer primary key autoincrement, "
			+ "Name text not null, Count integer not null);";
	private static final String DATABASE_NAME = "Counters";
	private static final String DATABASE_TABLE = "Items";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which deletes every stored
	 * counter.
	 */
	private static final int DATABASE_VERSION = 2;

	/***************
	 * CONTRUCTOR *
	 ***************/
	private final Context _ctx;

	public CounterDbAdapter(Context ctx) {
		this._ctx = ctx;
	}

	/**********
	 * OPENS *
	 **********/
	public CounterDbAdapter open() throws SQLException {
		_dbHelper = new DatabaseHelper(_ctx);
		// The first call creates the database file, or upgrades it, through the helper's onCreate
		// or onUpgrade.
		_db = _dbHelper.getWritableDatabase();
		return this;
	}

	/***********
	 * CLOSING *
	 ***********/
	public void close() {
		_dbHelper.close();
	}

	/************
	 * METHODS *
	 ************/

	/****************
	 * INSERT ITEM *
	 ****************/
	public long createItem(String name, int count) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_COUNT, count);

		// Returns the new row's _id, or -1 if the insert failed; Counter stores this value as the
		// last updated key.
		return _db.insert(DATABASE_TABLE, null, initialValues);
	}

	/****************
	 * DELETE ITEM *
	 ****************/
	public boolean deleteItem(long rowId) {
		// Deleting an id that does not exist removes nothing and returns false.
		return _db.delete(DATABASE_TABLE, KEY_ITEMKEY + "=" + rowId, null) > 0;
	}

	/****************
	 * FETCH ITEMS *
	 ****************/
	public Cursor fetchAllItems() {
		// The _id column is included because CursorAdapter needs a column by that name; with no
		// ORDER BY, row order is left to SQLite.
		return _db.query(DATABASE_TABLE, new String[] { KEY_ITEMKEY, KEY_NAME,
				KEY_COUNT }, null, null, null, null, null);
	}

	public Cursor fetchItem(long rowId) throws SQLException {

		Cursor mCursor =
				_db.query(true, DATABASE_TABLE, new String[] {
						KEY_ITEMKEY, KEY_NAME,
				KEY_COUNT }, KEY_ITEMKEY + "=" + rowId, null,
				null, null, null, null);
		if (mCursor != null) {
			// If no row matches, moveToFirst returns false and the cursor is empty, so callers
			// must check before reading.
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/****************
	 * UPDATE ITEM *
	 ****************/
	public boolean updateItem(long rowId, String name, int count) {
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		args.put(KEY_COUNT, count);

		boolean retVal;

		try {
			// update returns the number of rows changed; an unknown id gives 0 and so false.
			retVal =
					_db.update(DATABASE_TABLE, args, KEY_ITEMKEY + "="
							+ rowId, null) > 0;
		} catch (Exception e) {
			// A thrown error and a missing row both yield false, so callers cannot tell them
			// apart.
			retVal = false;
		}

		return retVal;
	}

	/**
	 * Changes only Count and leaves Name as stored.
	 */
	public boolean updateItemCount(long rowId, int count) {
		ContentValues args = new ContentValues();
		args.put(KEY_COUNT, count);

		boolean retVal;

		try {
			retVal =
					_db.update(DATABASE_TABLE, args, KEY_ITEMKEY + "="
							+ rowId, null) > 0;
		} catch (Exception e) {
			retVal = false;
		}

		return retVal;
	}

	/*************
	 * INTERNALs *
	 *************/
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// The helper compares DATABASE_VERSION with the version stored in the file to decide
			// between onCreate and onUpgrade.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/************
		 * ONCREATE *
		 ************/
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		/**************
		 * ONUPGRADE *
		 **************/
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// All existing rows are lost here; onCreate then rebuilds an empty table.
			db.execSQL("DROP TABLE IF EXISTS Items");
			onCreate(db);
		}
	}
}
