/*
 * Creates two counter widgets with ShadowAppWidgetManager and clicks the buttons on one of them.
 * It checks that a single count kept by CounterHelper changes and that every widget shows it.
 */
package com.fentalor.Counter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	@Test
	public void buttonsChangeSharedCountOnEveryWidget() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		int[] ids = widgets.createWidgets(CounterAppWidgetProvider.class, R.layout.counter_widget_layout, 2);
		View first = widgets.getViewFor(ids[0]);
		// Up, up, down is a net step of one, so from a fresh count of 0 the stored count reads 1.
		for (int button : new int[] { R.id.btnWidgetUp, R.id.btnWidgetUp, R.id.btnWidgetDown }) {
			first.findViewById(button).performClick();
			// Idling after each click lets the update finish before the next click.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, CounterHelper.getCount(RuntimeEnvironment.getApplication()));
		for (int id : ids) {
			// The widget that was never clicked must show 1 as well, so each update reaches every
			// widget id.
			assertEquals("1", ((TextView)widgets.getViewFor(id).findViewById(R.id.lblCount)).getText().toString());
		}
		// The view is rebuilt as after a rotation, so the next click proves that the click
		// handlers survive re-inflation and take the count from 1 to 2.
		widgets.reconstructWidgetViewAsIfPhoneWasRotated(ids[0]);
		widgets.getViewFor(ids[0]).findViewById(R.id.btnWidgetUp).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, CounterHelper.getCount(RuntimeEnvironment.getApplication()));
	}
}
