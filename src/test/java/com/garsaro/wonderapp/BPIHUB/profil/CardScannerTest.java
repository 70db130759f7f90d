/*
 * Robolectric test of the scanner page of CarteVisiteActivity. It gives the preview SurfaceView a
 * fake surface, reaches the Camera the ScannerFragment opened through reflection, and feeds it
 * NV21 preview frames on which frame() has drawn a QR code. After each decoded vCard, scanned()
 * reads Claire's rows of the local scanned_contacts table. The latest AlertDialog's buttons are
 * pressed to scan again or to open ContactsActivity. surface() runs before camera(), and after a
 * pause and resume both run again because the camera is opened anew.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.profil.qr.ScannerFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The business card's scanner page: the camera's preview frames are read for a vCard QR code, the
 * contact is kept for the user and a dialog offers to scan again or to see the contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class CardScannerTest {

	/**
	 * The same size is given to the surface and to every frame buffer.
	 */
	private static final int W = 640, H = 480;
	/**
	 * One row as scanned() prints it: first name, last name, function, company, email, phone,
	 * website. N "Moreau;Paul" gives first name Paul and last name Moreau.
	 */
	private static final String PAUL = "Paul|Moreau|Directeur commercial|Robotix|paul.moreau@example.com|+33 6 10 00 02 06|www.robotix.example\n";

	@Test
	public void aScannedCardIsKeptAndTheDialogScansAgainOrOpensTheContacts() throws Exception {
		Session.claire();
		Session.update();
		ActivityController<CarteVisiteActivity> controller = Robolectric.buildActivity(CarteVisiteActivity.class, new Intent()).setup();
		CarteVisiteActivity card = controller.get();
		shadowOf(Looper.getMainLooper()).idle();

		surface(card);
		Camera camera = camera(card);
		assertTrue(shadowOf(camera).isPreviewing());

		// A frame without a code changes nothing
		Dialog before = ShadowAlertDialog.getLatestDialog();
		shadowOf(camera).invokePreviewCallback(frame(null));
		assertSame(before, ShadowAlertDialog.getLatestDialog());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals("", scanned());

		shadowOf(camera).invokePreviewCallback(frame("BEGIN:VCARD\nVERSION:3.0\nFN:Moreau Paul\nN:Moreau;Paul"
				+ "\nORG:Robotix\nTITLE:Directeur commercial\nEMAIL:paul.moreau@example.com\nTEL:+33 6 10 00 02 06"
				+ "\nURL:www.robotix.example\nPHOTO;VALUE=URL;TYPE=JPEG:http://backend.example/img/paul.png\nEND:VCARD"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(card.getString(R.string.dialog_visit_card), shadowOf(dialog).getMessage().toString());
		assertEquals(PAUL, scanned());

		// Scan again: the preview reads frames again
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals("Scanning...", Screens.text(card, R.id.scanText));
		// This card has no TEL or URL: those columns come back null, and StringBuilder.append
		// writes them as "null".
		shadowOf(camera).invokePreviewCallback(frame("BEGIN:VCARD\nVERSION:3.0\nN:Dubois;Marc\nORG:GreenData"
				+ "\nTITLE:CEO\nEMAIL:marc.dubois@example.com\nEND:VCARD"));
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(PAUL + "Marc|Dubois|CEO|GreenData|marc.dubois@example.com|null|null\n", scanned());

		// A card with a single name
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With a single N part the first name is stored empty and Cher becomes the last name.
		// endsWith is used because earlier rows come first, and the leading newline makes the
		// match start a line.
		shadowOf(camera).invokePreviewCallback(frame("BEGIN:VCARD\nVERSION:3.0\nN:Cher\nEND:VCARD"));
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(scanned().endsWith("\n|Cher|null|null|null|null|null\n"));

		// See the contacts
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ContactsActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());

		// Back after a pause, the scanner previews with a camera opened again
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		surface(card);
		assertTrue(shadowOf(camera(card)).isPreviewing());
	}

	/** The system gives the scanner's preview its surface. */
	private static void surface(CarteVisiteActivity card) {
		// The SurfaceView is taken as the first child of cameraPreview.
		SurfaceView preview = (SurfaceView) ((ViewGroup) card.findViewById(R.id.cameraPreview)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// surfaceCreated goes to every registered callback before the size change, in the order
		// the system uses.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.RGB_565, W, H);
	}

	/** The camera the scanner opened. */
	private static Camera camera(CarteVisiteActivity card) throws Exception {
		// Page 1 of the card's pager is the scanner; mAdapter and mPager are read directly from
		// the same package.
		ScannerFragment scanner = (ScannerFragment) card.mAdapter.instantiateItem(card.mPager, 1);
		// mCamera is private, so reflection with setAccessible reads it.
		Field camera = ScannerFragment.class.getDeclaredField("mCamera");
		camera.setAccessible(true);
		return (Camera) camera.get(scanner);
	}

	/** A preview frame (NV21: the Y800 plane, then the colour plane) holding the text as a QR code, or blank. */
	private static byte[] frame(String text) throws Exception {
		// W*H luma bytes plus W*H/2 colour bytes: 640*480*3/2 = 460800.
		byte[] nv21 = new byte[W * H * 3 / 2];
		// Luma 255 is white and chroma 128 is neutral, so a frame with no text is a plain white
		// image.
		Arrays.fill(nv21, (byte) 255);
		Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
		if (text == null) return nv21;
		// The 400x400 matrix includes ZXing's quiet zone around the code.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		for (int y = 0; y < 400; y++)
			for (int x = 0; x < 400; x++)
				if (qr.get(x, y)) nv21[(y + 40) * W + x + 120] = 0;
		return nv21;
	}

	/** The contacts Claire (201) has scanned, a line each. */
	private static String scanned() {
		// ORDER BY id lists the scans in the order they were stored, earliest first.
		Cursor c = WonderApp.get("SELECT firstname, lastname, function, company, email, phone_number, website"
				+ " FROM scanned_contacts WHERE user_id = ? ORDER BY id", new String[] {"201"});
		StringBuilder b = new StringBuilder();
		for (boolean more = c.moveToFirst(); more; more = c.moveToNext())
			for (int i = 0; i < 7; i++) b.append(c.getString(i)).append(i < 6 ? "|" : "\n");
		c.close();
		return b.toString();
	}
}
