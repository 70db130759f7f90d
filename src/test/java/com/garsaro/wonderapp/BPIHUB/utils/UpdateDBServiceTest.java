/*
 * Checks that UpdateDBService copies one event's backend data into the app's local tables and its
 * social keys into Configuration, and that a later failed round leaves both unchanged. pick()
 * opens an event and takes the service intent the app started; round() runs the service on that
 * intent and waits for the n-th "database updated" log line of WonderApp, counted from the start
 * of the test. rows() and text() turn both sides into the same sorted "column=value;" text per id,
 * so backend rows and SQLite rows compare directly.
 */
package com.garsaro.wonderapp.BPIHUB.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.Wait;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UpdateDBServiceTest {

	/** The resources of a round and the tables they fill. */
	static final String[][] TABLES = { { "informations", "event_informations" }, { "places", "event_places" },
			{ "contacts", "event_contacts" }, { "users", "event_users" }, { "program", "event_program" },
			{ "program/speakers", "link_program_speakers" }, { "interest/users", "link_interest_user" },
			{ "programs/interests", "link_program_interest" }, { "map", "event_map" }, { "partners", "event_partners" },
			{ "access", "event_access" }, { "dates", "event_dates" }, { "interests", "event_interests" } };

	/**
	 * Pairs each Configuration field, read by reflection, with its key in the event's social map
	 * at the backend.
	 */
	static final String[][] SOCIAL = { { "twitterConsumerKey", "twitter_consumer_key" },
			{ "twitterConsumerSecret", "twitter_consumer_secret" }, { "fbApiKey", "facebook_api_key" },
			{ "fbAppSecret", "facebook_app_secret" }, { "linkedinApiKey", "linkedin_api_key" },
			{ "linkedinSecretKey", "linkedin_secret_key" } };

	@Test
	public void pickingAnEventFillsItsTablesAndSocialKeysAndTellsTheApp() {
		Intent service = pick(2);
		round(service, 1);

		for (String[] t : TABLES) {
			Map<String, String> expected = new TreeMap<String, String>();
			for (Map<String, Object> row : Backend.table(t[0]))
				if (str(row.get("id_event")).equals("2")) expected.put(str(row.get("id")), text(row));
			// An empty expectation would let the comparison pass on an empty table, so each
			// resource must have rows for event 2.
			assertTrue(t[0] + " has rows of event 2", !expected.isEmpty());
			assertEquals(t[1], expected, rows(t[1]));
		}
		Map<String, Object> social = social(2);
		for (String[] key : SOCIAL)
			assertEquals(key[1], social.get(key[1]), ReflectionHelpers.getField(Configuration.getInstance(), key[0]));
	}

	@Test
	public void anErrorAnswerLeavesTheTablesAndKeysAsTheyWere() {
		Intent service = pick(2);
		round(service, 1);
		List<Map<String, String>> before = new ArrayList<Map<String, String>>();
		for (String[] t : TABLES) before.add(rows(t[1]));

		// The second round runs after Configuration is switched to event 99; round(service, 2)
		// still waits for a second result before the tables are compared with their earlier
		// copies.
		Configuration.getInstance().setEvent(99);
		round(service, 2);

		for (int i = 0; i < TABLES.length; i++) assertEquals(TABLES[i][1], before.get(i), rows(TABLES[i][1]));
		assertEquals(social(2).get("twitter_consumer_key"), ReflectionHelpers.getField(Configuration.getInstance(), "twitterConsumerKey"));
		// The second start replaced the first one's repeating round: one timer is left.
		Wait.until("one timer", () -> {
			int timers = 0;
			// java.util.Timer names its threads "Timer-" plus a number by default; exactly one
			// such thread must remain.
			for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) timers++;
			return timers == 1;
		});
	}

	/** Picks the event as its user does; returns the service intent that WonderApp started then. */
	static Intent pick(int event) {
		Session.open(event);
		// Opening an event makes the application start UpdateDBService; the shadow returns that
		// intent and removes it from its queue.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateDBService.class.getName(), service.getComponent().getClassName());
		return service;
	}

	/** Runs the service on the intent and waits until WonderApp's handler got the n-th "result". */
	static void round(Intent service, final int n) {
		// handleIntent runs the service's work on the test thread; the result still reaches
		// WonderApp's handler later, hence the wait on its log.
		Robolectric.buildIntentService(UpdateDBService.class, service).create().handleIntent();
		Wait.until("result " + n, () -> {
			int results = 0;
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WonderApp"))
				if (item.msg.startsWith("database updated : value")) results++;
			return results == n;
		});
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> social(int event) {
		for (Map<String, Object> e : Backend.table("events"))
			if (str(e.get("id_event")).equals(String.valueOf(event))) return (Map<String, Object>) e.get("social");
		return null;
	}

	/** Each row of the table by id, as text. */
	static Map<String, String> rows(String table) {
		Map<String, String> rows = new TreeMap<String, String>();
		// The loop reads from the cursor's current position without moveToFirst, so the cursor
		// must come back already on its first row.
		Cursor c = WonderApp.get("SELECT * FROM " + table, null);
		for (; !c.isAfterLast(); c.moveToNext()) {
			Map<String, Object> row = new TreeMap<String, Object>();
			// Every column is read as a string, so values compare as text with the backend's.
			for (int i = 0; i < c.getColumnCount(); i++) row.put(c.getColumnName(i), c.getString(i));
			// Keyed by the id as text, matching str(row.get("id")) on the backend side.
			rows.put(c.getString(c.getColumnIndex("id")), text(row));
		}
		c.close();
		return rows;
	}

	/** The row as text: its columns with a value, but the stand-in's own id_event and password. */
	static String text(Map<String, Object> row) {
		StringBuilder s = new StringBuilder();
		// The TreeMap copy sorts the columns by name; null values, id_event and password are
		// skipped, so {id=5, name=Hall, id_event=2} gives "id=5;name=Hall;".
		for (Map.Entry<String, Object> e : new TreeMap<String, Object>(row).entrySet())
			if (e.getValue() != null && !e.getKey().equals("id_event") && !e.getKey().equals("password"))
				s.append(e.getKey()).append('=').append(e.getValue()).append(';');
		return s.toString();
	}

	static String str(Object o) {
		// null becomes an empty string, so a missing id_event compares as "" instead of throwing.
		return o == null ? "" : String.valueOf(o);
	}
}
