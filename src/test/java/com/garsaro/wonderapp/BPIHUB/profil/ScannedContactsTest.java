/*
 * Fills the local scanned_contacts table through WonderApp.db() and checks the two screens that
 * read it: ContactsActivity, which lists the logged-in user's rows and mails them, and
 * ContactActivity, which shows one row and exports it to the phone's contacts. Rows must be
 * inserted before an activity is built, since its setup reads them; the activity built before
 * scanned() runs shows the empty state. PAUL and MARC are the text blocks the mail body must
 * contain for user 201's two contacts, in that order.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents.Insert;
import android.view.View;
import android.widget.ListView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The contacts the user scanned (profile's btn_contact), mailed to the user, and one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannedContactsTest {

	/**
	 * A block is the name, "function @ company", email, phone and website, one per line, then a
	 * blank line; a null phone or website leaves an empty line, which is why MARC ends in four
	 * newlines.
	 */
	private static final String PAUL = "Paul Moreau\nDirecteur commercial @ Robotix\npaul.moreau@example.com\n+33 6 10 00 02 06\nwww.robotix.example\n\n";
	private static final String MARC = "Marc Dubois\nCEO @ GreenData\nmarc.dubois@example.com\n\n\n\n";

	/** Claire scanned Paul (1) and Marc (2), Thomas (202) scanned Julie (3). */
	private static void scanned() {
		// Row 3 belongs to user 202, so user 201's list must leave it out; the count of 2 checks
		// that filter.
		scanned(1, 201, "Paul", "Moreau", "Directeur commercial", "Robotix", "paul.moreau@example.com", "+33 6 10 00 02 06", "www.robotix.example");
		scanned(2, 201, "Marc", "Dubois", "CEO", "GreenData", "marc.dubois@example.com", null, null);
		scanned(3, 202, "Julie", "Petit", "Consultante", "Petit Conseil", "julie.petit@example.com", null, null);
	}

	@Test
	public void listsTheUsersContactsMailsThemToTheUserAndOpensOne() {
		Session.claire();
		Session.update();
		ContactsActivity none = Robolectric.buildActivity(ContactsActivity.class, new Intent()).setup().get();
		// With no rows for the user the header is hidden.
		assertEquals(View.GONE, none.findViewById(R.id.header).getVisibility());

		scanned();
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, new Intent()).setup().get();
		// Idling the main looper lets posted work fill the list before its count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.header).getVisibility());
		ListView list = (ListView) contacts.findViewById(R.id.listContainer);
		assertEquals(2, list.getAdapter().getCount());
		// Rows come in id and add_date order, so index 1 holds the contact with id 2.
		View row = Screens.row(list, 1);
		assertEquals("Marc Dubois", Screens.text(row, android.R.id.text1));
		assertEquals("CEO @ GreenData", Screens.text(row, android.R.id.text2));

		// The send action is found by its label; it starts a chooser wrapping an ACTION_SEND mail
		// to the user's own address, whose body joins every contact's block.
		Screens.find(contacts.getWindow().getDecorView(), null, contacts.getString(R.string.action_send)).performClick();
		Intent chooser = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"claire.martin@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Contacts", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(PAUL + MARC, mail.getStringExtra(Intent.EXTRA_TEXT));

		row.performClick();
		Intent contact = shadowOf(contacts).getNextStartedActivity();
		assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
		// The contact screen receives the tapped row's id under "scanned_contacts": 2 for the
		// second row.
		assertEquals(2, contact.getIntExtra("scanned_contacts", 0));
	}

	@Test
	public void aContactShowsItsCardAndGoesIntoThePhonesContacts() {
		Session.claire();
		Session.update();
		scanned();
		// The extra 1 selects the contact that has both a phone and a website.
		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class,
				new Intent().putExtra("scanned_contacts", 1)).setup().get();
		assertEquals("Paul Moreau", contact.nom.getText().toString());
		assertEquals("Directeur commercial @ Robotix", contact.fonction.getText().toString());
		assertEquals("+33 6 10 00 02 06", contact.mobile.getText().toString());
		assertEquals("paul.moreau@example.com", contact.eMail.getText().toString());

		// vcard_action starts an insert-or-edit intent where the function and company travel as
		// separate fields, not as the joined "function @ company" text.
		contact.findViewById(R.id.vcard_action).performClick();
		Intent insert = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, insert.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_ITEM_TYPE, insert.getType());
		assertEquals("Paul Moreau", insert.getStringExtra(Insert.NAME));
		assertEquals("Robotix", insert.getStringExtra(Insert.COMPANY));
		assertEquals("Directeur commercial", insert.getStringExtra(Insert.JOB_TITLE));
		assertEquals("paul.moreau@example.com", insert.getStringExtra(Insert.EMAIL));
		assertEquals("+33 6 10 00 02 06", insert.getStringExtra(Insert.PHONE));
	}

	private static void scanned(int id, int user, String first, String last, String function, String company,
			String email, String phone, String web) {
		ContentValues row = new ContentValues();
		row.put("id", id);
		row.put("user_id", user);
		row.put("firstname", first);
		row.put("lastname", last);
		row.put("function", function);
		row.put("company", company);
		row.put("email", email);
		row.put("phone_number", phone);
		row.put("website", web);
		// The id becomes the last digit of the minutes, so id 1 gives "10:01:00" and each later id
		// sorts after the earlier ones.
		row.put("add_date", "2027-03-11 10:0" + id + ":00");
		// Written to the app's local database, not to the backend's tables.
		WonderApp.db().insertInto("scanned_contacts", row);
	}
}
