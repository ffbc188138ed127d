/*
 * Robolectric tests of the Counter list screen against a real CounterDbAdapter database. The setup
 * method stores two counters. Each test then starts the activity, drives rows, dialogs, menus or
 * volume keys, and checks both what the list shows and what a separate adapter reads back. Rows
 * are found by the item key kept as the name label's tag, not by list position, because rows shift
 * and views are recycled. The main looper is idled after actions so that posted work and list
 * refreshes finish before views or the database are read.
 */
package com.fentalor.Counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CounterTest {
	/**
	 * Adapter opened before each test; tests also use it to change rows behind the activity's
	 * back.
	 */
	private CounterDbAdapter db;
	/**
	 * Keys returned by createItem; they identify rows through the list tags and through stored.
	 */
	private long apples;
	private long pears;

	@Before
	public void fillDatabase() {
		db = new CounterDbAdapter(RuntimeEnvironment.getApplication()).open();
		apples = db.createItem("Apples", 3);
		pears = db.createItem("Pears", 0);
		// Marks the release notes as seen, so the other tests start without that dialog becoming
		// the latest alert dialog.
		CounterHelper.setReleaseNotesShown(RuntimeEnvironment.getApplication(), true);
	}

	private Counter start() {
		Counter counter = Robolectric.buildActivity(Counter.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return counter;
	}

	/** The row that shows the counter with this key. */
	private View row(Counter counter, long key) {
		ListView list = counter.getListView();
		// Lets delayed posted work run before children are read. Only rows on screen are children,
		// so a scrolled-off or deleted row gives null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < list.getChildCount(); i++) {
			// The tag has to be a Long to match, because equals on a Long never matches an Integer
			// of the same value.
			if (Long.valueOf(key).equals(list.getChildAt(i).findViewById(R.id.lblItemName).getTag())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private String shown(Counter counter, long key, int viewId) {
		// Throws if the row is not on screen; callers use it only for visible rows.
		return ((TextView)row(counter, key).findViewById(viewId)).getText().toString();
	}

	/** What a fresh adapter reads from the database: name and count. */
	private String stored(long key) {
		// A separate adapter shows what was actually written, not anything the activity or the
		// test adapter holds.
		CounterDbAdapter fresh = new CounterDbAdapter(RuntimeEnvironment.getApplication()).open();
		Cursor c = fresh.fetchItem(key);
		String value = null;
		// A missing row gives null, which the delete tests assert on.
		if (c.getCount() > 0) {
			Item item = new Item(c);
			// Formatted as name=count, for example "Apples=3".
			value = item.get_name() + "=" + item.get_count();
		}
		c.close();
		fresh.close();
		return value;
	}

	private void pickContextItem(Counter counter, long key, String title) {
		// A long click on the name label opens the context menu, which Robolectric shows as an
		// alert dialog. The assertTrue checks that the click was handled.
		assertTrue(row(counter, key).findViewById(R.id.lblItemName).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.getListView().getCount(); i++) {
			titles.add(menu.getListView().getItemAtPosition(i).toString());
		}
		// The item is picked by title rather than by fixed index, so menu order does not matter.
		shadowOf(menu).clickOnItem(titles.indexOf(title));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void typeAndOk(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText)dialog.findViewById(R.id.txtItemName)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensOnSavedCounters() {
		Counter counter = start();
		assertEquals("Apples", shown(counter, apples, R.id.lblItemName));
		assertEquals("3", shown(counter, apples, R.id.lblItemCount));
		assertEquals("Pears", shown(counter, pears, R.id.lblItemName));
		assertEquals("0", shown(counter, pears, R.id.lblItemCount));
		assertEquals(View.GONE, counter.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void emptyListShowsNoItemsText() {
		db.deleteItem(apples);
		db.deleteItem(pears);
		TextView empty = (TextView)start().findViewById(android.R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_items), empty.getText().toString());
	}

	@Test
	public void addButtonStoresNewCounterAtZero() {
		Counter counter = start();
		counter.findViewById(R.id.btnAddItem).performClick();
		typeAndOk("Plums");
		// Adding gives the test no key, so the new key is read back as the last updated key.
		long plums = CounterHelper.getLastUpdatedItemKey(counter);
		assertEquals("Plums=0", stored(plums));
		assertEquals("Plums", shown(counter, plums, R.id.lblItemName));
		assertEquals("0", shown(counter, plums, R.id.lblItemCount));
	}

	@Test
	public void rowButtonsCountUpAndDownAndDelete() {
		Counter counter = start();
		row(counter, apples).findViewById(R.id.btnItemUp).performClick();
		// Each button press updates the screen, the database and the last updated key together;
		// for example, 3 becomes 4.
		assertEquals("4", shown(counter, apples, R.id.lblItemCount));
		assertEquals("Apples=4", stored(apples));
		assertEquals(apples, CounterHelper.getLastUpdatedItemKey(counter));

		row(counter, pears).findViewById(R.id.btnItemDown).performClick();
		// Counting down from 0 gives -1, so counts are not held at zero.
		assertEquals("-1", shown(counter, pears, R.id.lblItemCount));
		assertEquals("Pears=-1", stored(pears));
		assertEquals(pears, CounterHelper.getLastUpdatedItemKey(counter));

		row(counter, apples).findViewById(R.id.btnItemDelete).performClick();
		// The extra idle lets the list refresh after the delete before the row is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(row(counter, apples));
		assertNull(stored(apples));
		assertEquals("Pears=-1", stored(pears));
	}

	@Test
	public void contextMenuRenamesAndResetsOneRow() {
		Counter counter = start();
		pickContextItem(counter, apples, "Rename");
		typeAndOk("Oranges");
		assertEquals("Oranges", shown(counter, apples, R.id.lblItemName));
		// Renaming keeps the count: 3 stays 3 under the new name.
		assertEquals("Oranges=3", stored(apples));

		// Pears is changed to 5 through the test adapter, and a new activity is started that reads
		// it. This shows that Reset zeroes only the chosen row.
		db.updateItem(pears, "Pears", 5);
		counter = start();
		pickContextItem(counter, apples, "Reset");
		assertEquals("0", shown(counter, apples, R.id.lblItemCount));
		assertEquals("Oranges=0", stored(apples));
		assertEquals("Pears=5", stored(pears));
	}

	@Test
	public void resetAllZeroesEveryRowAndKeepsNames() {
		// Pears gets a nonzero count so that Reset All has something to change in both rows
		// (Apples 3, Pears 7).
		db.updateItem(pears, "Pears", 7);
		Counter counter = start();
		Menu menu = shadowOf(counter).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			if ("Reset All".equals(menu.getItem(i).getTitle().toString())) {
				counter.onOptionsItemSelected(menu.getItem(i));
			}
		}
		assertEquals("0", shown(counter, apples, R.id.lblItemCount));
		assertEquals("0", shown(counter, pears, R.id.lblItemCount));
		assertEquals("Apples=0", stored(apples));
		assertEquals("Pears=0", stored(pears));
	}

	@Test
	public void volumeKeysStepLastTouchedCounter() {
		CounterHelper.setLastUpdatedItemKey(RuntimeEnvironment.getApplication(), apples);
		Counter counter = start();
		// Each key is sent as a down and an up event, and both must be consumed. Two ups and one
		// down take Apples from 3 to 4 while Pears is untouched.
		for (int key : new int[] { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN }) {
			assertTrue(counter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			assertTrue(counter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key)));
		}
		assertEquals("4", shown(counter, apples, R.id.lblItemCount));
		assertEquals("Apples=4", stored(apples));
		assertEquals("Pears=0", stored(pears));
	}

	@Test
	public void volumeKeysAfterLastTouchedRowIsDeletedChangeNothing() {
		Counter counter = start();
		row(counter, apples).findViewById(R.id.btnItemUp).performClick();
		row(counter, apples).findViewById(R.id.btnItemDelete).performClick();
		// Apples was the last touched counter and is now deleted, so a volume-up event must still
		// be consumed but change no other row.
		assertTrue(counter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals("0", shown(counter, pears, R.id.lblItemCount));
		assertEquals("Pears=0", stored(pears));
	}

	@Test
	public void countsStayRightWhenRowsScrollOffAndBack() {
		// Thirty extra rows make the list long enough that Apples can scroll off screen.
		for (int i = 0; i < 30; i++) {
			db.createItem("Plum " + i, 0);
		}
		Counter counter = start();
		ListView list = counter.getListView();
		// This press takes Apples from 3 to 4 and makes it the last touched counter.
		row(counter, apples).findViewById(R.id.btnItemUp).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 10; i++) {
			list.scrollListBy(100);
		}
		assertNull(row(counter, apples));
		// Volume up steps Apples from 4 to 5 while it is off screen. Every visible row must still
		// show 0, which shows that recycled row views do not carry Apples' count.
		assertTrue(counter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
		for (int i = 0; i < list.getChildCount(); i++) {
			assertEquals("0", ((TextView)list.getChildAt(i).findViewById(R.id.lblItemCount)).getText().toString());
		}
		list.setSelection(0);
		assertEquals("5", shown(counter, apples, R.id.lblItemCount));
		// After scrolling back the row shows 5, and one more press stores 6.
		row(counter, apples).findViewById(R.id.btnItemUp).performClick();
		assertEquals("Apples=6", stored(apples));
	}

	@Test
	public void releaseNotesShowOnFirstFocusOnly() {
		CounterHelper.setReleaseNotesShown(RuntimeEnvironment.getApplication(), false);
		// The first window focus with the flag cleared shows the notes dialog.
		ActivityController<Counter> controller = Robolectric.buildActivity(Counter.class).setup().windowFocusChanged(true);
		AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notes.isShowing());
		ViewGroup root = (ViewGroup)notes.findViewById(R.id.svRelease_Notes_Layout_Root);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.release_notes),
				((TextView)root.getChildAt(0)).getText().toString());
		notes.dismiss();
		// Focusing the same activity again and starting a new activity must not show the notes a
		// second time. assertSame proves that no newer alert dialog was created.
		controller.windowFocusChanged(false).windowFocusChanged(true);
		Robolectric.buildActivity(Counter.class).setup().windowFocusChanged(true);
		assertSame(notes, ShadowAlertDialog.getLatestAlertDialog());
	}
}
