/*
 * Checks the splash screen's start-up paths against the replacement service: the sports load, the
 * delayed 18+ question, both answers, a failing service, back during the delay, and the update
 * marker. Ekran starts the service once for the class and drives the looper. reset() clears the
 * service fields that tests change, and setting() writes preferences before the activity starts.
 */
package com.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.application.mainmenu.AppData;
import com.application.stubserver.StubServer;
import com.application.update.Update;
import com.valvovel.android.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@BeforeClass
	public static void server() {
		Ekran.server();
	}

	@After
	public void reset() {
		// The service state is static and shared by every test, so a marker or failure left set
		// would change how the next test starts.
		StubServer.state().updateError = null;
		StubServer.state().kvar = 0;
	}

	private static void setting(String key, String value) {
		// commit() writes synchronously, so the value is in place before the splash screen reads
		// it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString(key, value).commit();
	}

	private static AlertDialog ageQuestion() {
		// If no alert shows within 10 s, the dialog returned may be null or hidden.
		Ekran.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void sportsSyncThenSplashForTheStoredInterval() {
		SplashScreen splash = Ekran.start(SplashScreen.class, new Intent());
		assertTrue(Ekran.waitFor(AppData::isSportState));
		assertEquals("Fudbal", AppData.getArrayListSport().get(0).getSport());
		assertEquals(3, AppData.getArrayListSport().size());
		// the splash layout shows for the default 2000 ms before the 18+ question
		ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(splash.getString(R.string.app_name), ((TextView) layout.getChildAt(0)).getText().toString());
		long loaded = System.currentTimeMillis();
		assertTrue(ageQuestion().isShowing());
		// Timing starts after the sports load; the bound checked is 1500 ms, below the 2000 ms
		// default delay.
		assertTrue(System.currentTimeMillis() - loaded >= 1500);
	}

	@Test
	public void daStoresTheAnswerAndOpensMainMenuNextTimeStraightAway() {
		// An interval of 10 shortens the wait before the question, as the 1000 in the back test
		// lengthens it.
		setting("interval", "10");
		SplashScreen splash = Ekran.start(SplashScreen.class, new Intent());
		ageQuestion().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ekran.settle(100);
		// getNextStartedActivity consumes the intent; the stored "da" is what lets the second
		// start skip the question.
		assertEquals("com.application.mainmenu.MainMenu", shadowOf(splash).getNextStartedActivity().getAction());
		assertEquals("da", PreferenceManager.getDefaultSharedPreferences(splash).getString("age18", ""));

		// Clears the last alert so that the null check below sees only a dialog from the second
		// start.
		ShadowAlertDialog.reset();
		SplashScreen again = Ekran.start(SplashScreen.class, new Intent());
		// peek leaves the intent queued for the next line to read.
		assertTrue(Ekran.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
		assertEquals("com.application.mainmenu.MainMenu", shadowOf(again).getNextStartedActivity().getAction());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void neShowsTheAgeMessageAndCloses() {
		setting("interval", "10");
		SplashScreen splash = Ekran.start(SplashScreen.class, new Intent());
		ageQuestion().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Ekran.settle(100);
		assertEquals(splash.getString(R.string.ageErr), ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void unreachableServiceShowsTheConnectionErrorAndCloses() {
		// A kvar of 503 is the condition this test expects to end in the connection-error toast
		// and a finish; reset() puts it back to 0.
		StubServer.state().kvar = 503;
		SplashScreen splash = Ekran.start(SplashScreen.class, new Intent());
		assertTrue(Ekran.waitFor(splash::isFinishing));
		assertEquals(splash.getString(R.string.internet_connection_err), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backDuringTheSplashDelayOpensNothing() {
		setting("interval", "1000");
		SplashScreen splash = Ekran.start(SplashScreen.class, new Intent());
		assertTrue(Ekran.waitFor(AppData::isSportState));
		splash.onBackPressed();
		// 1500 ms passes the 1000 ms delay, so a question or a MainMenu start would have appeared
		// had back not stopped it.
		Ekran.settle(1500);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void updateMarkerOpensTheUpdateScreenWithTheServiceText() {
		StubServer.state().updateError = "Instalirajte novu verziju";
		SplashScreen splash = Ekran.start(SplashScreen.class, new Intent());
		assertTrue(Ekran.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
		Intent open = shadowOf(splash).getNextStartedActivity();
		assertEquals("com.application.update.Update", open.getAction());
		// With the update marker, AppData's sport state stays false.
		assertFalse(AppData.isSportState());
		Update update = Ekran.start(Update.class, open);
		assertEquals("Instalirajte novu verziju", ((TextView) update.findViewById(R.id.txt_error)).getText().toString());
	}
}
