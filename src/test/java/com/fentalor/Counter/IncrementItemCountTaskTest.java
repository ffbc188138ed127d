/*
 * Runs IncrementItemCountTask for one of two stored counters and reads both counts back through
 * the same adapter, so only the given key's count may change.
 */
package com.fentalor.Counter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IncrementItemCountTaskTest {
	private long count(CounterDbAdapter db, long key) {
		Cursor c = db.fetchItem(key);
		long count = new Item(c).get_count();
		c.close();
		return count;
	}

	@Test
	public void executeAddsOneToEachGivenCounter() throws Exception {
		CounterDbAdapter db = new CounterDbAdapter(RuntimeEnvironment.getApplication()).open();
		long apples = db.createItem("Apples", 3);
		long pears = db.createItem("Pears", 5);
		// get blocks until the background work is done, and the idle then runs any completion work
		// posted to the main thread. Apples should go from 3 to 4 while Pears stays at 5.
		new IncrementItemCountTask(RuntimeEnvironment.getApplication()).execute(apples).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, count(db, apples));
		assertEquals(5, count(db, pears));
		db.close();
	}
}
