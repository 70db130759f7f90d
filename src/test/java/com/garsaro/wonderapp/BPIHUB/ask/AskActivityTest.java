/*
 * Checks the survey screen's two states with no login and no backend: the intro with its begin
 * button, and the questions fragment that the button reveals. The second test recreates the
 * activity after begin, then checks that the questions are still shown and that back returns to
 * the intro.
 */
package com.garsaro.wonderapp.BPIHUB.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.garsaro.wonderapp.BPIHUB.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AskActivityTest {

	@Test
	public void theSurveyOpensOnItsIntroAndBeginShowsTheQuestions() {
		// The intent uses the application as context and is resolved through the package manager
		// first, so a missing manifest entry fails with a clear message before the build.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskActivity.class);
		assertTrue("declared in the manifest",
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
		AskActivity ask = Robolectric.buildActivity(AskActivity.class, intent).setup().get();
		// On first setup the questions fragment already exists but is hidden, and only the begin
		// button shows.
		assertTrue(ask.mAskFragment.isHidden());
		assertTrue(ask.findViewById(R.id.beginAsk).isShown());

		ask.findViewById(R.id.beginAsk).performClick();
		// Idling the main looper lets the fragment transaction queued by the click run before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.mAskFragment.isHidden());
		assertTrue(ask.mAskFragment.getView().findViewById(R.id.listContainer).isShown());
		assertFalse(ask.findViewById(R.id.beginAsk).isShown());
	}

	@Test
	public void aRecreatedSurveyKeepsItsQuestionsAndBackShowsTheIntro() {
		// Keeping the controller makes it possible to call recreate on the same activity later.
		ActivityController<AskActivity> controller = Robolectric.buildActivity(AskActivity.class, new Intent()).setup();
		controller.get().findViewById(R.id.beginAsk).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		AskActivity ask = controller.recreate().get();
		// After recreate the frame must still hold exactly two children with the begin button
		// hidden, so the restored state is the questions, not the intro.
		assertEquals(2, ((ViewGroup) ask.findViewById(R.id.content_frame)).getChildCount());
		assertFalse(ask.findViewById(R.id.beginAsk).isShown());
		// Back on the questions returns to the intro rather than leaving the activity, and the
		// idle lets the hiding transaction run.
		ask.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ask.findViewById(R.id.beginAsk).isShown());
		assertTrue(ask.mAskFragment.isHidden());
	}
}
