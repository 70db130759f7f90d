/*
 * Robolectric tests of CarteVisiteActivity after login: the card's text and picture, the settings
 * icon, and the flips between the card face and a QR face. card() logs in, builds the activity,
 * keeps its controller in a static field so a test can recreate it, and idles the main looper
 * before returning. decode() reads the QR ImageView's bitmap back to text with ZXing, so the vCard
 * is checked as content rather than as pixels.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.Wait;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The user's business card (profile's btn_cv): the card, its settings icon and its QR code face.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardTest {

	/**
	 * Static and overwritten by every card() call, so a recreate acts on the test's latest card.
	 */
	private static ActivityController<CarteVisiteActivity> controller;

	private static CarteVisiteActivity card() {
		Session.claire();
		Session.update();
		controller = Robolectric.buildActivity(CarteVisiteActivity.class, new Intent()).setup();
		// Runs the work posted to the main thread so the views are filled before the tests read
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@Test
	public void showsTheUserAndItsSettingsIconOpensTheSettings() {
		CarteVisiteActivity card = card();
		assertEquals("Claire Martin", Screens.text(card, R.id.nomParticipant));
		assertEquals("Directrice innovation @ Nova Industries", Screens.text(card, R.id.posteParticipant));
		assertEquals("+33 6 10 00 02 01", Screens.text(card, R.id.numParticipant));
		assertEquals("claire.martin@example.com", Screens.text(card, R.id.mailParticipant));
		ImageView avatar = (ImageView) card.findViewById(R.id.avatarParticipant);
		// Waits until the avatar no longer comes from the menu_anonymous resource.
		Wait.until("the picture", () -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.menu_anonymous);
		// The backend's picture is 64 pixels wide.
		assertEquals(64, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
		card.findViewById(R.id.img_params).performClick();
		assertEquals(ParametersActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showQrShowsTheUsersVcardAndShowVcOrBackTurnsBack() throws Exception {
		CarteVisiteActivity card = card();
		// The label before the flip; after it the QR face offers visitCardAction instead.
		assertEquals("AFFICHER MON QR CODE", Screens.text(card, R.id.vcard_action));
		card.findViewById(R.id.vcard_action).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The expected vCard puts FN as last name then first name and N as "last;first", e.g.
		// "Martin Claire" and "Martin;Claire".
		assertEquals("BEGIN:VCARD\nVERSION:3.0\nFN:Martin Claire\nN:Martin;Claire\nORG:Nova Industries"
				+ "\nTITLE:Directrice innovation\nEMAIL:claire.martin@example.com\nTEL:+33 6 10 00 02 01"
				+ "\nURL:www.nova-industries.example\nPHOTO;VALUE=URL;TYPE=JPEG:http://backend.example/img/claire.png"
				+ "\nEND:VCARD", decode((ImageView) card.findViewById(R.id.qrCodeView)));

		// visitCardAction turns back to the card face, and so does the back key further down.
		card.findViewById(R.id.visitCardAction).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Claire Martin", Screens.text(card, R.id.nomParticipant));

		card.findViewById(R.id.vcard_action).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("AFFICHER MA CARTE", Screens.text(card, R.id.visitCardAction));
		card.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Claire Martin", Screens.text(card, R.id.nomParticipant));
		card.findViewById(R.id.vcard_action).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("AFFICHER MA CARTE", Screens.text(card, R.id.visitCardAction));

		// Recreated on the QR face, show VC still turns back
		card = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		card.findViewById(R.id.visitCardAction).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Claire Martin", Screens.text(card, R.id.nomParticipant));
	}

	private static String decode(ImageView view) throws Exception {
		Bitmap bmp = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// getPixels writes one ARGB int per pixel, row by row, with a stride of one bitmap width.
		int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels);
		// HybridBinarizer turns luminance into black and white for QRCodeReader; decode throws if
		// no code is found, and the test fails with it.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}
}
