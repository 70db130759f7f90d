package com.garsaro.wonderapp.BPIHUB;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.login.LoginActivity;
import com.garsaro.wonderapp.BPIHUB.login.MainActivity;
import com.garsaro.wonderapp.BPIHUB.login.SegmentationActivity;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The start: brings the backend stand-in up, opens MainActivity and goes through the screens it
 * starts as a user would (event list, the login type's screen, the menu). Each screen's title and
 * shown texts are printed and its picture saved under <build dir>/screens/.
 * Inputs: -Devent=<id_event> -Demail=<email> -Dpassword=<password>.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

	/** The build directory is where the build put the backend's key store. */
	private final File screens = new File(new File(System.getProperty("backend.keystore", "target/x")).getParentFile(), "screens");
	private int count;

	private static String input(String name, String otherwise) {
		String value = System.getProperty(name);
		return value == null || value.isEmpty() || value.startsWith("${") ? otherwise : value;
	}

	@Test
	public void start() throws Exception {
		String event = input("event", "2");
		Backend.start();

		Activity screen = show(Robolectric.setupActivity(MainActivity.class));
		screen = show(Robolectric.buildActivity(MultiEventListActivity.class, Session.next(screen)).setup().get());
		ListView events = (ListView) screen.findViewById(R.id.multiEventListView);
		for (int i = 0; i < events.getAdapter().getCount(); i++) {
			if (((MultiEvent) events.getAdapter().getItem(i)).getIdEvent().equals(event)) {
				events.performItemClick(events.getChildAt(i), i, 0);
			}
		}
		screen = open(Session.next(show(Robolectric.buildActivity(MainActivity.class, Session.next(screen)).setup().get())));
		if (screen instanceof FirstActivity) {
			menu((FirstActivity) screen);
			return;
		}
		show(screen);
		if (screen instanceof LoginActivity) {
			((EditText) screen.findViewById(R.id.email)).setText(input("email", "claire.martin@example.com"));
			((EditText) screen.findViewById(R.id.password)).setText(input("password", "hub2027"));
		} else if (screen instanceof SegmentationActivity) {
			((CheckBox) ((ListView) screen.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.check)).setChecked(true);
		} else {
			return;
		}
		screen.findViewById(R.id.wonderButton1).performClick();
		final Activity from = screen;
		Wait.until("the next screen", () -> ShadowToast.getLatestToast() != null || shadowOf(from).peekNextStartedActivity() != null);
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		} else {
			menu((FirstActivity) open(Session.next(screen)));
		}
	}

	/** Shows the menu screen once its home has the news, then with its slide-out menu open. */
	private void menu(FirstActivity first) throws Exception {
		Screens.home(first);
		show(first);
		Screens.openMenu(first);
		show(first, "FirstActivity-menu");
	}

	/** Opens the screen of the intent; the database update MainActivity started has run by then. */
	private Activity open(Intent intent) throws Exception {
		if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null) {
			Session.update();
		}
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** Prints the screen's title and shown texts and saves its picture. */
	private Activity show(Activity activity) throws Exception {
		return show(activity, activity.getClass().getSimpleName());
	}

	private Activity show(Activity activity, String name) throws Exception {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("== " + name + ": " + activity.getTitle());
		View decor = activity.getWindow().getDecorView();
		texts(decor);
		Bitmap picture = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		screens.mkdirs();
		File file = new File(screens, ++count + "-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   (" + file + ")");
		return activity;
	}

	private void texts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
