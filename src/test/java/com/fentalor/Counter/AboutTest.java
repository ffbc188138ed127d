/*
 * Robolectric tests that drive the Counter, About and FullVersion screens by clicking their views
 * and checking the intents those clicks start. The helpers chain together. click performs a click
 * and takes the next intent recorded by the activity's shadow. open asserts that the intent
 * targets the expected screen class and then builds that screen from it, so a test can walk from
 * one screen into the next. The last test turns on activity resolution so that store intents
 * nothing can handle end in a toast.
 */
package com.fentalor.Counter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	/** Clicks the view and returns the intent the activity then started. */
	private Intent click(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		// Each call takes the oldest recorded intent off the shadow's queue, so every click must
		// be followed by exactly one read. If the click started nothing, this returns null.
		return shadowOf(activity).getNextStartedActivity();
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		// The target is checked by component class name before the screen is built, so a wrong
		// destination fails here instead of opening the wrong screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private void assertView(String uri, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}

	@Test
	public void promoViewsOpenFullVersionAndItsStorePage() {
		Counter counter = Robolectric.buildActivity(Counter.class).setup().get();
		// Three different promo views on the counter screen must each lead to FullVersion.
		open(FullVersion.class, click(counter, R.id.lblFullVersionInfo));
		open(FullVersion.class, click(counter, R.id.llFullVersionInfo));
		FullVersion fullVersion = open(FullVersion.class, click(counter, R.id.lblAppName));
		assertView("market://details?id=com.fentalor.CounterPro", click(fullVersion, R.id.btnPurchaseFullVersion));
	}

	@Test
	public void aboutMenuOpensAboutWithItsLinks() {
		Counter counter = Robolectric.buildActivity(Counter.class).setup().get();
		Menu menu = shadowOf(counter).getOptionsMenu();
		// The item is found by its title. If no item has that title, nothing is selected and open
		// then fails on a null intent.
		for (int i = 0; i < menu.size(); i++) {
			if ("About".equals(menu.getItem(i).getTitle().toString())) {
				counter.onOptionsItemSelected(menu.getItem(i));
			}
		}
		About about = open(About.class, shadowOf(counter).getNextStartedActivity());
		open(FullVersion.class, click(about, R.id.btnFullVersion));

		Intent help = click(about, R.id.btnGetHelp);
		// The help button wraps its send intent in a chooser, so the mail intent is read from the
		// chooser's EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, help.getAction());
		Intent mail = help.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "app.help@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("The Counter Help Request", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// Tell-a-friend is also a chooser. Only its inner intent's text is checked, and only for
		// containing the store link.
		Intent tell = click(about, R.id.btnTellAFriend).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(tell.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("http://market.android.com/details?id=com.fentalor.Counter"));

		assertView("market://details?id=com.fentalor.Counter", click(about, R.id.btnRateApp));
	}

	@Test
	public void storeLinksWithNoStoreAppShowAMessage() {
		// With activity checking on, starting an intent that no activity resolves throws, so the
		// store buttons must catch that case and show the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (Activity screen : new Activity[] { Robolectric.buildActivity(About.class).setup().get(), Robolectric.buildActivity(FullVersion.class).setup().get() }) {
			// Cleared for each screen so the latest toast can only come from this screen's click.
			ShadowToast.reset();
			screen.findViewById(screen instanceof About ? R.id.btnRateApp : R.id.btnPurchaseFullVersion).performClick();
			assertEquals("No market app found", ShadowToast.getTextOfLatestToast());
		}
	}
}
