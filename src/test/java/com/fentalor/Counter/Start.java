/*
 * Seeds the database from the counters system property, starts the Counter screen under
 * Robolectric and prints its visible view tree, one view per line with two spaces of indent per
 * level.
 */
package com.fentalor.Counter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would, with Robolectric as the phone: Counter opens on the
 * counters saved in its database (given as -Dcounters=Name=count,...) and what its screen shows
 * is printed. Not part of the tests; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void counterScreen() {
		CounterDbAdapter db = new CounterDbAdapter(RuntimeEnvironment.getApplication()).open();
		// With the property unset, the default "" splits into a single empty entry, which is
		// skipped. "Apples=3,Pears" stores Apples at 3 and Pears at 0. A count that is not a
		// number throws NumberFormatException, and any text after a second '=' is ignored.
		for (String saved : System.getProperty("counters", "").split(",")) {
			if (!saved.isEmpty()) {
				String[] nameCount = saved.split("=");
				db.createItem(nameCount[0], nameCount.length > 1 ? Integer.parseInt(nameCount[1]) : 0);
			}
		}
		Counter counter = Robolectric.buildActivity(Counter.class).setup().get();
		// Lets the list load before the tree is printed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		print(counter.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextView is tested first, so buttons and text fields print their text. An ImageButton
		// has no text, so it is printed by its resource entry name. Other leaf views print
		// nothing.
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView)view).getText());
		}
		else if (view instanceof ImageButton) {
			System.out.println(indent + "ImageButton: " + view.getResources().getResourceEntryName(view.getId()));
		}
		else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				print(((ViewGroup)view).getChildAt(i), indent + "  ");
			}
		}
	}
}
