/*
 * Moves contact data between the app's user objects, vCard text and the device address book.
 * buildStringVcard writes a user out as vCard 3.0 text. buildWonderObject parses such text into a
 * new user object and passes it to saveContact, which updates or inserts it in the
 * scanned-contacts table and reports the id to a ScanListerner. importToPhone hands a user's
 * fields to the system contact editor through an intent. The database helper is taken once, when
 * the class is loaded, and is shared by all calls.
 */
package com.garsaro.wonderapp.BPIHUB.utils;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;
import a_vcard.android.syncml.pim.vcard.VCardException;
import a_vcard.android.syncml.pim.vcard.VCardParser;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Intents.Insert;
import android.util.Log;

import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UsersContactsManager {

	public static final String SCANNED = "scanned_contacts";
	/**
	 * This is initialized when the class is first used, so WonderApp.db() must already return a
	 * usable helper by then.
	 */
	private static DataBaseHelper myDbHelper = WonderApp.db();

	/**
	 * Example: lastname "Doe" and firstname "Jane" give "FN:Doe Jane" and "N:Doe;Jane". Field
	 * values are concatenated exactly as stored.
	 */
	public static String buildStringVcard(WonderObject user) {
		String vcard = "BEGIN:VCARD" ;
		vcard+="\nVERSION:3.0";
		vcard+="\nFN:"+user._WString("lastname")+" "+user._WString("firstname");
		vcard+="\nN:"+user._WString("lastname")+";"+user._WString("firstname");
		vcard+="\nORG:" + user._WString("company");
		vcard+="\nTITLE:" + user._WString("function");
		vcard+="\nEMAIL:" + user._WString("email");
		vcard+="\nTEL:" + user._WString("phone_number");
		vcard+="\nURL:" + user._WString("website");
		vcard+="\nPHOTO;VALUE=URL;TYPE=JPEG:" + user._WString("picture");
		vcard+="\nEND:VCARD";
		return vcard;
	}
	
	public static void buildWonderObject(ScanListerner listener , String user ) {
		VDataBuilder builder = new VDataBuilder();
		VCardParser parser = new VCardParser();

		WonderObject ouser= new WonderObject();
		ContentValues values = new ContentValues();
		String vcardString = user;
		try {
			// A failed parse is only logged in the catch below, and the still-empty object is
			// saved anyway.
			boolean parsed = parser.parse(vcardString, "UTF-8", builder);

			if(!parsed)
				throw new VCardException("Could not parse vCard file: "+ user);

			// Every card in the string writes into the same object, so a property from a later
			// card overwrites the value from an earlier one.
			List<VNode> pimContacts = builder.vNodeList;
			for(VNode contact : pimContacts) {				
				ArrayList<PropertyNode> props = contact.propList;
				for(PropertyNode prop : props) {
					if("N".equals(prop.propName)) {
						String fullname = prop.propValue;
						// Example: "Doe;Jane" gives last name Doe and first name Jane, while "Doe"
						// alone gives last name Doe and an empty first name.
						String lastName = fullname.split(";")[0];
						// N holds "last;first", or a single name without a semicolon.
						String[] names = fullname.split(";");
						String firstname = names.length > 1 ? names[1] : "";
						ouser.setParameter("firstname", firstname);
						ouser.setParameter("lastname", lastName);
						Log.d("ctcS", firstname);
					}
					if ("EMAIL".equals(prop.propName)) {
						String email = prop.propValue;
						ouser.setParameter("email", email);
					}
	                if ("TITLE".equals(prop.propName)) {
	                	String function = prop.propValue;
	                	ouser.setParameter("function", function);
					}
	                if ("ORG".equals(prop.propName)) {
	                	String company = prop.propValue;
	                	ouser.setParameter("company", company);
					}
	                if ("TEL".equals(prop.propName)) {
	                	String phone = prop.propValue;
	                	ouser.setParameter("phone_number", phone);
					}
	                if ("URL".equals(prop.propName)) {
	                	String web = prop.propValue;
	                	ouser.setParameter("website", web);
					}
	     
	                if ("PHOTO".equals(prop.propName)) {
	                }
	
	                // This runs once per property, so add_date ends up as the time of the last
	                // property handled. A card with no properties never sets it.
	                ouser.setParameter("add_date", WonderTimeManager._WCurrent());
				}
			}
		} catch (VCardException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		Log.d("VCARD", "Found contact: " + ouser );
		saveContact(ouser, listener);
	}
	
	public static void saveContact(WonderObject o, ScanListerner listener) {
		// The current user id is set before the existence test, so it takes part in matching an
		// existing row.
		o.setParameter("user_id", WonderApp.userId());
		int id;
		if (myDbHelper.doesExist(SCANNED, null, o.toContentValues(true))) {
			id = o._WInt("id");
			myDbHelper.updateTable(SCANNED, o.toContentValues(false), null);
		} else {
			// insertInto's long result is narrowed to int for the listener.
			id = (int)myDbHelper.insertInto(SCANNED, o.toContentValues(true));
		}
		// The listener is called synchronously on the caller's thread, and a null listener throws
		// here.
		listener.OnScanOk(id);
	}
	
	public static void importToPhone(Context context, WonderObject user) {
		String mail = user._WString("email");
		String phone = user._WString("phone_number");
		String name = user._WString("firstname")+" "+user._WString("lastname");
		String company = user._WString("company");
		String function = user._WString("function") ;

		// ACTION_INSERT_OR_EDIT lets the user pick an existing contact or create a new one.
		// Nothing is written until they confirm in the contacts app. A non-activity context needs
		// FLAG_ACTIVITY_NEW_TASK to start it.
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);		
		intent.putExtra(Insert.EMAIL, mail)
		.putExtra(Insert.EMAIL_TYPE, CommonDataKinds.Email.TYPE_WORK)
		.putExtra(Insert.PHONE, phone)
		.putExtra(Insert.PHONE_TYPE, CommonDataKinds.Phone.TYPE_WORK)
		//EXTRAS
		.putExtra(Insert.NAME, name)
		.putExtra(Insert.COMPANY, company)
		.putExtra(Insert.JOB_TITLE, function);
		//START INTENT
		context.startActivity(intent);

	}
	
	/**
	 * The callback saveContact uses to report the row id after storing a scanned contact.
	 */
	public interface ScanListerner {
		void OnScanOk(int id);
	}

	
	
}
