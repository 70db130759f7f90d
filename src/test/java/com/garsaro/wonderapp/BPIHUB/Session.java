package com.garsaro.wonderapp.BPIHUB;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.EditText;

import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.login.LoginActivity;
import com.garsaro.wonderapp.BPIHUB.login.MainActivity;
import com.garsaro.wonderapp.BPIHUB.utils.UpdateDBService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

/**
 * Brings the app where a test needs it the way its user does: through MainActivity, the login screen
 * and the database update that MainActivity starts. The backend stand-in answers.
 */
public final class Session {

	/**
	 * Opens the app on the event, as after picking it: MainActivity fetches the event's parameters
	 * (and customization) and starts the screen of its login type, whose intent is returned.
	 */
	public static Intent open(int event) {
		Backend.start();
		Configuration.getInstance().setEvent(event);
		return next(Robolectric.setupActivity(MainActivity.class));
	}

	/**
	 * Logs in on the login screen with the email (and the password, or null) and returns the intent
	 * of the screen it opens.
	 */
	public static Intent login(Intent loginScreen, String email, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginScreen).setup().get();
		((EditText) login.findViewById(R.id.email)).setText(email);
		if (password != null) {
			((EditText) login.findViewById(R.id.password)).setText(password);
		}
		login.findViewById(R.id.wonderButton1).performClick();
		return next(login);
	}

	/**
	 * Claire Martin (201, group Participants) logs in to event 2, where every module is on; returns the
	 * intent of the menu screen.
	 */
	public static Intent claire() {
		return login(open(2), "claire.martin@example.com", "hub2027");
	}

	/**
	 * Runs one round of the database update that MainActivity started, and waits for its end.
	 */
	public static void update() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		final boolean[] done = {false};
		started.putExtra("handler", new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				done[0] = true;
			}
		}));
		Robolectric.buildIntentService(UpdateDBService.class, started).create().handleIntent();
		Wait.until("the database update", () -> done[0]);
	}

	/**
	 * The intent of the next screen the activity starts.
	 */
	public static Intent next(Activity activity) {
		ShadowActivity shadow = shadowOf(activity);
		Wait.until("the next screen of " + activity.getClass().getSimpleName(), () -> shadow.peekNextStartedActivity() != null);
		return shadow.getNextStartedActivity();
	}
}
