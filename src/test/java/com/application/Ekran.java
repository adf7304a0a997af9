package com.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.application.myprofile.LogIn;
import com.application.myprofile.UserData;
import com.application.myprofile.UserParams;
import com.application.stubserver.StubServer;
import com.valvovel.android.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helper: the replacement service, the main looper, and the app's own log-in screen. */
public final class Ekran {

	private Ekran() {
	}

	/** Starts the replacement service once per JVM (before the app reads Ogranicenje). */
	public static String server() {
		return StubServer.start();
	}

	/**
	 * Runs the main looper (and so AsyncTask results) until the condition holds, at most 10 s;
	 * the looper's clock moves on with the time that passes, so delayed posts run too.
	 */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// idleFor moves the looper's clock 50 ms, so delayed posts come due and run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				// A real pause gives AsyncTask background threads time to finish, which idling the
				// looper alone does not.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set for the caller and reports the condition as not
				// reached.
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** Lets the background tasks started so far finish and delivers their results. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The condition only holds once real time has passed, so this always waits the full time;
		// anything above 10000 ms is cut to waitFor's cap.
		waitFor(() -> System.currentTimeMillis() >= end);
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs what setup() posted to the main looper before the caller looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Logs in through the LogIn screen as a user would; returns the screen. */
	public static LogIn login(String user, String password) {
		server();
		LogIn screen = start(LogIn.class, new Intent("com.application.myprofile.LogIn"));
		((EditText) screen.findViewById(R.id.log_in_username)).setText(user);
		((EditText) screen.findViewById(R.id.log_in_password)).setText(password);
		((Button) screen.findViewById(R.id.log_in_btn)).performClick();
		// The result is not checked: a log-in that never completes still returns the screen, after
		// 10 s.
		waitFor(() -> UserData.getLogedUserData() != null && UserParams.getUserParams() != null);
		// Gives the tasks started after log-in another 500 ms to finish.
		settle(500);
		return screen;
	}
}
