/*
 * Robolectric tests of MessagesActivity and ConversationActivity after the @Before login. The
 * inbox test waits for two conversations, checks Marc's row, then clicks it to start
 * ConversationActivity with his id. The conversation test opens the thread with Thomas through
 * intent extras, sends a text, and checks both the list and the Backend messages table. The lists
 * load asynchronously, so every read waits first with Wait.until on the adapter's count.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.Wait;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;

/**
 * Private messages of Claire (event 2): her inbox, as the profile's button opens it, and a conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void logIn() {
		Session.claire();
		Session.update();
	}

	@Test
	public void theInboxShowsEachConversationAndOpensIt() {
		MessagesActivity inbox = Robolectric.buildActivity(MessagesActivity.class).setup().get();
		ListView list = (ListView) inbox.findViewById(R.id.listContainer);
		Wait.until("the conversations", () -> list.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, inbox.findViewById(R.id.header).getVisibility());
		// The latest conversation comes first; another test may have written to Thomas since.
		View marc = Screens.row(list, "Marc Dubois");
		assertEquals("Merci pour votre question pendant la keynote.", Screens.text(marc, android.R.id.text2));
		// Inbox dates read day name, day, month, two spaces, then the hour, with no year.
		assertEquals("Thursday 11 March  12:05", Screens.text(marc, R.id.heure_recept));
		Screens.row(list, "Thomas Bernard");

		marc.performClick();
		Intent open = shadowOf(inbox).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
		// 0 is the default if the extra is missing, so a missing id fails the check.
		assertEquals(204, open.getIntExtra("users", 0));
	}

	@Test
	public void theConversationShowsTheThreadAndSendsAText() {
		// "users" carries the other participant's id (202, Thomas) and "sender_name" the name
		// shown for his messages.
		Intent intent = new Intent().putExtra("users", 202).putExtra("sender_name", "Thomas Bernard");
		ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
		ListView list = (ListView) conversation.findViewById(R.id.conversation);
		// The adapter may still be null while the thread loads, hence the null check before
		// counting.
		Wait.until("the thread", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("Thomas Bernard", Screens.text(Screens.row(list, 0), android.R.id.text1));
		assertEquals("Bonjour Claire, on se voit au stand ?", Screens.text(Screens.row(list, 0), android.R.id.text2));
		// Claire's own messages are labelled "moi".
		assertEquals("moi", Screens.text(Screens.row(list, 1), android.R.id.text1));
		assertEquals("Oui, vers 11h.", Screens.text(Screens.row(list, 1), android.R.id.text2));

		// The table's size before sending; the new message is expected at this index.
		int kept = Backend.table("messages").size();
		EditText field = (EditText) conversation.findViewById(R.id.editText1);
		// First tap with the field still empty: no message should go out.
		conversation.findViewById(R.id.wonderButton1).performClick();
		field.setText("À tout de suite.");
		conversation.findViewById(R.id.wonderButton1).performClick();
		// The sent text is expected as a third row, signed "moi".
		Wait.until("the message in the thread", () -> list.getAdapter().getCount() == 3);
		assertEquals("À tout de suite.", Screens.text(Screens.row(list, 2), android.R.id.text2));
		assertEquals("moi", Screens.text(Screens.row(list, 2), android.R.id.text1));
		// The empty text was not sent: the stand-in, which refuses it, answered no error.
		assertTrue(ShadowLog.getLogsForTag("messaging error").isEmpty());
		List<Map<String, Object>> messages = Backend.table("messages");
		assertEquals(kept + 1, messages.size());
		// Index kept is the first row past the earlier count, i.e. the one this send added.
		Map<String, Object> last = messages.get(kept);
		assertEquals("À tout de suite.", last.get("message"));
		assertEquals(201, last.get("id_sender"));
		assertEquals(202, last.get("id_receiver"));
		// The field is cleared once the message is sent.
		assertEquals("", field.getText().toString());
	}
}
