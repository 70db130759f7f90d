/*
 * Starts the entry activity with no active network and checks the outcome with and without
 * parameters saved by an earlier online start. Each test sets or saves what it needs first and
 * only then cuts the network. The event set on Configuration decides whose saved parameters are
 * looked up.
 */
package com.garsaro.wonderapp.BPIHUB.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityOfflineTest {

	@Test
	public void offlineWithNoSavedParametersSaysSoAndCloses() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow ConnectivityManager reports the device as
		// offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		Configuration.getInstance().setEvent(2);

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		assertEquals(app.getString(R.string.toast_no_connection), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlineWithSavedParametersGoesOnFromThem() {
		// Both events are opened while the network is still up, so their parameters are saved
		// before going offline.
		Session.open(2);
		Session.open(4);
		// Event 4 opens with no login: only event 2's saved parameters bring its login screen back.
		Configuration.getInstance().setEvent(2);
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		// Session.next returns the intent the started activity fired, here the saved login screen
		// of event 2.
		Intent next = Session.next(Robolectric.setupActivity(MainActivity.class));

		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
