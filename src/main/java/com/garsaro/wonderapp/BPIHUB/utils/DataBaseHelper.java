package com.garsaro.wonderapp.BPIHUB.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.CursorWindow;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garsaro.wonderapp.BPIHUB.app.CompatibilityManager;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

/**
 * The class represents the helper to access to DataBase.
 */
@SuppressLint("NewApi")
public class DataBaseHelper extends SQLiteOpenHelper {

	private static String DB_NAME = "wonderapp.sqlite";

	/******************************************************************************/
	private SQLiteDatabase myDataBase;

	private final Context myContext;
	/***********************************************************************************************/

	// ----------------------------------------------------------
	// List of the common fields of the different tables.
	// ----------------------------------------------------------
	public static final String KEY_ROWID = "_id";
	private static final String LAST_UPDATE = "last_update";
	private static final String ID = "id";

	// ----------------------------------------------------------
	// Fields and table name for the WonderObject 'User'.
	// ----------------------------------------------------------
	private static final String USERS_TABLE = "users";
	private static final String USERS_COMPANY = "company";
	private static final String USERS_FIRSTNAME = "firstname";
	private static final String USERS_LASTNAME = "lastname";
	private static final String USERS_EMAIL = "email";
	private static final String USERS_FUNCTION = "function";
	private static final String USERS_DESCRIPTION = "description";
	private static final String USERS_LINKEDIN = "linkedin";
	private static final String USERS_WEBSITE = "website";
	private static final String USERS_PICTURE = "picture";
	private static final String USERS_TWITTER = "twitter";
	private static final String USERS_FACEBOOK = "facebook";
	private static final String USERS_PHONE_NUMBER = "phone_number";
	private static final String USERS_COMPANY_LOCATION = "company_location";
	private static final String USERS_COMPANY_INDUSTRY = "company_industry";
	private static final String USERS_ID_ACCESS = "id_access";
	private static final String USERS_IS_EXHIBITOR = "is_exhibitor";
	private static final String USERS_IS_VISIBLE = "is_visible";

	private static final String LANGUAGE = "language";

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);

		this.myContext = context;

	}

	/**
	 * Copies the bundled database from the assets unless it already exists.
	 * In debuggable builds the copy is always done.
	 */
	public void createDataBase() throws IOException {

		boolean dbExist = false;


		if ((myContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			dbExist = false;
		else
			dbExist = checkDataBase();

		if (!dbExist) {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are going to be able to overwrite that
			// database with our database.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}

	}

	/**
	 * Local helper function: returns true if the database already exists.
	 * 
	 * @return
	 */
	private boolean checkDataBase() {
		Log.v("WonderDB", myContext.getDatabasePath(DB_NAME).getPath());
		boolean checkDB = false;
		File dbFile = new File(myContext.getDatabasePath(DB_NAME).getPath());
		checkDB = dbFile.exists();
		return checkDB;
	}

	/**
	 * DB copier
	 * 
	 * @throws IOException
	 */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = myContext.getDatabasePath(DB_NAME).getPath();

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the input file to the output file
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Open DataBase
	 * 
	 * @throws SQLException
	 */
	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = myContext.getDatabasePath(DB_NAME).getPath();
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Insert the values into the table of the ressource specified.
	 * 
	 * @param ressource
	 *            The ressource to get the table
	 * @param values
	 *            The values to insert
	 * @return the row id of the inserted row, or -1 on error.
	 */
	public long insertInto(String ressource, ContentValues values) {
		Log.i("insertInto", ressource + " : values " + values.toString());
		long id = myDataBase.insert(tableOf(ressource), null, values);
		Log.i("insertInto", id + " id of insert");

		return id;
	}

	/**
	 * Update the table with the given values.
	 * 
	 * @param ressource
	 *            The name of the ressource to get the table
	 * @param values
	 *            The values to update into the table
	 * @param idField
	 *            The where clause, or the field whose value in values
	 *            identifies the row
	 */
	public void updateTable(String ressource, ContentValues values,
			String idField) {

		String[] whereArgs = null;
		if (idField != null) {
			if (!idField.contains("=")) {
				whereArgs = new String[] { String.valueOf(values.get(idField)) };
				idField += "=?";
			}
		} else {
			idField = ID + " = " + values.getAsInteger(ID);
		}

		Log.i("updateTable", ressource + " : where " + idField);

		int number = myDataBase.update(tableOf(ressource), values, idField,
				whereArgs);

		Log.i("updateTable", number + " rows affected");
	}

	/**
	 * Update the table with the given values.
	 * 
	 * @param ressource
	 *            The ressource to get the table to update
	 * @param values
	 *            The values to update into the table
	 * @param wonderId
	 *            The ID of the WonderObject to edit
	 */
	public void updateTable(String ressource, ContentValues values, int wonderId) {

		String idField = ID + " = " + wonderId;

		Log.i("updateTable", ressource + " : where " + idField);

		int number = myDataBase.update(tableOf(ressource), values, idField,
				null);

		Log.i("updateTable", number + " rows affected");
	}

	/**
	 * Check if a WonderObject exist into the DataBase or not.
	 * 
	 * @param ressource
	 *            The ressource of the WonderObject to test
	 * @param values
	 *            The WonderObject
	 * @param idField_customs
	 *            Field to check
	 * @return true if exist, false otherwise.
	 */
	public Boolean doesExist(String ressource, String idField_customs,
			ContentValues values) {

		String idField = idField_customs != null ? idField_customs : ID;

		// ----------------------------------------------------
		// Performing request.
		// ----------------------------------------------------
		Cursor cursor;

		String my_query = "SELECT * FROM " + tableOf(ressource) + " where "
				+ idField + "= ?";
		cursor = myDataBase.rawQuery(my_query,
				new String[] { String.valueOf(values.get(idField)) });

		Boolean does_exist;

		does_exist = cursor != null && cursor.getCount() > 0;

		cursor.close();

		return does_exist;
	}

	/**
	 * Check if a WonderObject exits into the DataBase or not.
	 * 
	 * @param ressource
	 *            The ressource of the WonderObject to test
	 * @param values
	 *            The WonderObject
	 * @param idsField
	 *            fields to use to determine if the value exist in DB
	 * @return the id of the value in DB or -1 if not found
	 */
	public int doesExist(String ressource, ContentValues values,
			String... idsField) {

		// With no key fields the row is found by its id.
		if (idsField.length == 0) idsField = new String[] { ID };
		String idFields = "";
		String[] idsFieldValue = new String[idsField.length];
		int i = 0;
		for (String key : idsField) {
			idFields += (i == 0 ? " WHERE " : " AND ") + key + " =? ";
			idsFieldValue[i] = String.valueOf(values.get(key));
			i++;
		}

		// ----------------------------------------------------
		// Performing request.
		// ----------------------------------------------------
		Cursor cursor;

		String my_query = "SELECT * FROM " + tableOf(ressource) + idFields;
		Log.d("aptq", my_query);
		cursor = myDataBase.rawQuery(my_query, idsFieldValue);

		boolean does_exist = cursor != null && cursor.getCount() > 0;
		int wonderId = -1;
		if (does_exist) {
			try {
				cursor.moveToFirst();
				wonderId = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
			} catch (CursorIndexOutOfBoundsException e) {
				Log.d("columnss", Arrays.toString(cursor.getColumnNames()));
			}catch(IllegalArgumentException e) { 
				Log.d("columns", Arrays.toString(cursor.getColumnNames()));
				e.printStackTrace();
			}
		}

		cursor.close();

		return wonderId;
	}

	/**
	 * Equivalent to {@link #doesExist(String, String, ContentValues)}, but also
	 * save the WonderObject into DataBase.
	 * 
	 * @see #doesExist(String, String, ContentValues)
	 * 
	 * @param ressource
	 *            The ressource of the WonderObject to save.
	 * @param object
	 *            The object to save.
	 */
	public void save(String ressource, WonderObject object, String field) {

		if (doesExist(ressource, field, object.toContentValues(true))) {
			updateTable(ressource, object.toContentValues(false), field);
		} else {
			insertInto(ressource, object.toContentValues(true));
		}
	}

	/**
	 * Save the {@link WonderObject} into DataBase if it not already exist, or
	 * just update it.
	 * 
	 * @param ressource
	 *            The ressource of the {@link WonderObject}
	 * @param object
	 *            The {@link WonderObject} to save
	 * @param fields
	 *            optionnal parameters containing the fields to check
	 */
	public void save(String ressource, WonderObject object, String... fields) {

		int wonderId = doesExist(ressource, object.toContentValues(true),
				fields);

		if (wonderId != -1) {
			updateTable(ressource, object.toContentValues(false), wonderId);
		} else {
			insertInto(ressource, object.toContentValues(true));
		}
	}

	/**
	 * Save the {@link WonderObject} into DataBase if it not already exist, or
	 * just update it.
	 * 
	 * @param ressource
	 *            The ressource of the {@link WonderObject}
	 * @param values
	 *            The {@link ContentValues} to save
	 * @param idField
	 *            Field to check to know if exist
	 */
	public void save(String ressource, ContentValues values, String idField) {

		if (doesExist(ressource, idField, values)) {
			updateTable(ressource, values, idField);
		} else {
			insertInto(ressource, values);
		}
	}

	/**
	 * Get back all the rows of the ressource specified from the DataBase
	 * by returning an array of WonderObject.
	 * 
	 * @param ressource
	 *            the ressource to get back.
	 * @return the array contating all the rows.
	 */
	public ArrayList<WonderObject> get(String ressource) {
		ArrayList<WonderObject> result = null;

		// ----------------------------------------------------
		// Performing request.
		// ----------------------------------------------------
		Cursor cursor = myDataBase.query(tableOf(ressource), null, null, null,
				null, null, null);
		if (cursor != null) {
			result = new ArrayList<WonderObject>();

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					WonderObject object = new WonderObject();

					String[] columns = cursor.getColumnNames();

					for (int i = 0; i < columns.length; i++) {
						int type = 0;
						if (CompatibilityManager.isHoneycomb())
							type = cursor.getType(i);
						else {
							try {
								type = DBCompat.getType(cursor, i);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						switch (type) {
						case Cursor.FIELD_TYPE_BLOB:
							break;
						case Cursor.FIELD_TYPE_FLOAT:
							object.addParameter(
									columns[i],
									cursor.getFloat(cursor
											.getColumnIndex(columns[i])));
							break;
						case Cursor.FIELD_TYPE_INTEGER:
							object.addParameter(
									columns[i],
									cursor.getInt(cursor
											.getColumnIndex(columns[i])));
							break;
						case Cursor.FIELD_TYPE_NULL:
							object.addParameter(
									columns[i],
									cursor.getString(cursor
											.getColumnIndex(columns[i])));
							break;
						case Cursor.FIELD_TYPE_STRING:
							object.addParameter(
									columns[i],
									cursor.getString(cursor
											.getColumnIndex(columns[i])));
							break;

						}
					}

					result.add(object);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * Perform the raw query with the given arguments.
	 * 
	 * @param query
	 *            the SQL query.
	 * @param args
	 *            the arguments of the query.
	 * @return the cursor, moved to the first row.
	 */
	public Cursor get(String query, String[] args) {

		// ----------------------------------------------------
		// Performing request.
		// ----------------------------------------------------
		Log.d("query", query);
		Cursor cursor = myDataBase.rawQuery(query, args);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * Create then the query.
	 * 
	 * @param ressource
	 *            The ressource name
	 * @param where
	 *            the where mysql statement.
	 * @param and
	 *            the plus mysql statement.
	 * @return query of request
	 */
	public static String build(String ressource, String where, String and) {
		String query;

		String my_table = tableOf(ressource);
		String my_where = where != null ? " WHERE " + where : "";

		query = "SELECT *, " + ID + " as " + KEY_ROWID + " FROM " + my_table
				+ my_where + (and != null ? " AND " + and : "");
		Log.d("query", query);

		return query;
	}

	/**
	 * Build a querry from scratch
	 * 
	 * @param ressource
	 *            The ressource name
	 * @param where
	 *            the where mysql statement.
	 * @param and
	 *            the plus mysql statement.
	 * @return the cursor
	 */
	public Cursor get(String ressource, String where, String and) {
		String query;

		String my_table = tableOf(ressource);
		String my_where = where != null ? " WHERE " + where : "";

		query = "SELECT *, " + ID + " as " + KEY_ROWID + " FROM " + my_table
				+ my_where + (and != null ? " AND " + and : "");
		Log.d("query", query);

		// ----------------------------------------------------
		// Performing request.
		// ----------------------------------------------------
		Cursor cursor = myDataBase.rawQuery(query, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	public Cursor get(String[] tables, String[] fields, String where,
			String and, String plus) {
		String query;

		String myfields = (fields != null ? StringUtils.join(fields, ", ")
				: "*");

		String my_table = StringUtils.join(tables, ", ");
		String my_where = where != null ? " WHERE " + where : "";

		query = "SELECT " + myfields + " FROM " + my_table + my_where
				+ (and != null ? " AND " + and : "") + (plus != null ? " "
				+ plus : "");
		Log.d("query", query);

		// ----------------------------------------------------
		// Performing request.
		// ----------------------------------------------------
		Cursor cursor = myDataBase.rawQuery(query, null);

		return cursor;
	}

	/**
	 * like %
	 * 
	 * @param ressource
	 * @param inputText
	 * @param key
	 * @param and
	 * @return cursor to the
	 */
	public Cursor querySomething(String ressource, String inputText,
			String key, String and) throws SQLException {

		String my_table = tableOf(ressource);
		Cursor mCursor = null;

		String query = "SELECT *, " + ID + " as " + KEY_ROWID + " FROM "
				+ my_table + " WHERE " + key + " like ?"
				+ (and != null ? " AND " + and : "");
		Log.d("filter", query);

		// ---------------------------------------------------------
		// Performing the SQL SELECT request
		// ---------------------------------------------------------
		mCursor = myDataBase.rawQuery(query,
				new String[] { "%" + inputText + "%" });
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * Perform the raw query given.
	 * 
	 * @param ressource
	 * @param query
	 * @return the cursor, moved to the first row
	 */
	public Cursor querySomething(String ressource, String query)
			throws SQLException {

		Cursor mCursor = null;

		// ---------------------------------------------------------
		// Performing the SQL SELECT request
		// ---------------------------------------------------------
		mCursor = myDataBase.rawQuery(query, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public synchronized Cursor getLocalisable(String ressource) {
		String query;

		String orderfirst = " ORDER BY ROWID ASC LIMIT 1";

		String my_table = tableOf(ressource);
		String w = LANGUAGE + " = ?";
		String my_where = " WHERE " + w;

		query = "SELECT *, " + ID + " as " + KEY_ROWID + " FROM " + my_table
				+ my_where + orderfirst;
		Log.d("query", query);

		// ----------------------------------------------------
		// Performing request.
		// ----------------------------------------------------
		Cursor cursor = myDataBase.rawQuery(query,
				new String[] { String.valueOf(Configuration.getInstance().lang) });
		cursor.moveToFirst();
		return cursor;

	}

	/**
	 * Get the WonderObject contained into DataBase at the keyfrom the
	 * WonderObject filter.
	 * 
	 * @param keyfrom
	 *            The ressource of the WonderObject to get
	 * @param linkfirst
	 *            The first join
	 * @param linksecond
	 *            The second join
	 * @param filter
	 *            The filter to get the data
	 * @return The array of objects to get
	 */
	public ArrayList<WonderObject> get(String keyfrom, String linkfirst,
			String linksecond, WonderObject filter) {
		ArrayList<WonderObject> result = null;

		Cursor cursor;

		String tablefirst = tableOf(keyfrom) + "s";
		String keylinksecond = tableOf(linkfirst);
		String tablesecond = tableOf(linksecond);

		String linkleft_first = keylinksecond + " on " + tablefirst + ".id ="
				+ keylinksecond + ".id_" + keyfrom;
		String linkleft_second = tablesecond + " on " + keylinksecond + ".id_"
				+ linksecond + " = " + tablesecond + ".id";
		String my_query = "SELECT " + tablefirst + ".* FROM " + tablefirst
				+ " LEFT JOIN " + linkleft_first + " LEFT JOIN "
				+ linkleft_second + " WHERE " + tablesecond + ".id= ?";
		cursor = myDataBase.rawQuery(
				my_query,
				new String[] { Integer.toString(filter
						._WInt(ID)) });

		if ((cursor != null) && (cursor.getCount() > 0)) {

			result = new ArrayList<WonderObject>();

			cursor.moveToFirst();
			do {
				WonderObject object = new WonderObject();

				String[] columns = cursor.getColumnNames();

				for (int i = 0; i < columns.length; i++) {
					int type;
					if (CompatibilityManager.isHoneycomb())
						type = cursor.getType(i);
					else {
						type = 0;
						try {
							type = DBCompat.getType(cursor, i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					switch (type) {
					case Cursor.FIELD_TYPE_BLOB:
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						object.addParameter(
								columns[i],
								cursor.getFloat(cursor
										.getColumnIndex(columns[i])));
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						object.addParameter(
								columns[i],
								cursor.getInt(cursor.getColumnIndex(columns[i])));
						break;
					case Cursor.FIELD_TYPE_NULL:
						object.addParameter(
								columns[i],
								cursor.getString(cursor
										.getColumnIndex(columns[i])));
						break;
					case Cursor.FIELD_TYPE_STRING:
						object.addParameter(
								columns[i],
								cursor.getString(cursor
										.getColumnIndex(columns[i])));
						break;

					}
				}

				result.add(object);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return result;
	}

	/**
	 * Get Users from a chain of letter.
	 * 
	 * @param ressource
	 *            ressource to get the table with.
	 * @param fields
	 *            Field of the table.
	 * @param letter
	 *            to find in the table.
	 */
	public ArrayList<WonderObject> getFromLetter(String ressource,
			String fields, String letter) {

		String tables = tableOf(ressource);
		Cursor cursor;
		ArrayList<WonderObject> result = null;

		String my_query = "SELECT * FROM " + tables + " WHERE  SUBSTR("
				+ fields + ", 1, 1) = (?) ORDER BY " + fields;
		cursor = myDataBase.rawQuery(my_query, new String[] { letter });
		if ((cursor != null) && (cursor.getCount() > 0)) {

			result = new ArrayList<WonderObject>();

			cursor.moveToFirst();
			do {
				WonderObject object = new WonderObject();

				String[] columns = cursor.getColumnNames();

				for (int i = 0; i < columns.length; i++) {
					int type;
					if (CompatibilityManager.isHoneycomb())
						type = cursor.getType(i);
					else {
						type = 0;
						try {
							type = DBCompat.getType(cursor, i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					switch (type) {
					case Cursor.FIELD_TYPE_BLOB:
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						object.addParameter(
								columns[i],
								cursor.getFloat(cursor
										.getColumnIndex(columns[i])));
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						object.addParameter(
								columns[i],
								cursor.getInt(cursor.getColumnIndex(columns[i])));
						break;
					case Cursor.FIELD_TYPE_NULL:
						object.addParameter(
								columns[i],
								cursor.getString(cursor
										.getColumnIndex(columns[i])));
						break;
					case Cursor.FIELD_TYPE_STRING:
						object.addParameter(
								columns[i],
								cursor.getString(cursor
										.getColumnIndex(columns[i])));
						break;

					}
				}

				result.add(object);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return result;
	}

	/**
	 * Get all the first letter of the users lastname sorted by order. Useful to
	 * do something like iPhone contact mode.
	 * 
	 * @return the sorted ArrayList of String associated the all the first
	 *         letter of users lastname.
	 */
	public ArrayList<String> getSortedBytLeters() {

		Cursor cursor;
		String myfields = "SUBSTR(" + "lastname, 1, 1" + ")";
		ArrayList<String> letters = null;

		String my_query = "SELECT DISTINCT " + myfields + " FROM " + "users"
				+ " ORDER BY lastname";
		cursor = myDataBase.rawQuery(my_query, null);

		if ((cursor != null) && (cursor.getCount() > 0)) {

			letters = new ArrayList<String>();

			cursor.moveToFirst();
			do {
				String first_letter = cursor.getString(cursor
						.getColumnIndex(myfields));
				letters.add(first_letter);
			} while (cursor.moveToNext());
		}
		if (letters != null)
			Collections.sort(letters);

		return letters;
	}

	/**
	 * Get all the first letter of the users lastname sorted by order. Useful to
	 * do something like iPhone contact mode.
	 * 
	 * @param ressources
	 *            ressources to get the table with.
	 * @param fields
	 *            Field to get back
	 * @return the sorted ArrayList of String associated the all the first
	 *         letter of users lastname.
	 */
	public ArrayList<String> getSortedByLeters(String ressources, String fields) {

		String tables = tableOf(ressources);
		Cursor cursor;
		String myfields = "SUBSTR(" + fields + ", 1, 1" + ")";
		ArrayList<String> letters = new ArrayList<String>();

		String my_query = "SELECT DISTINCT " + myfields + " FROM " + tables
				+ " ORDER BY " + fields;
		cursor = myDataBase.rawQuery(my_query, null);

		if ((cursor != null) && (cursor.getCount() > 0)) {

			cursor.moveToFirst();
			do {
				String first_letter = cursor.getString(cursor
						.getColumnIndex(myfields));
				letters.add(first_letter);
			} while (cursor.moveToNext());

			Collections.sort(letters);
		}

		cursor.close();
		return letters;
	}

	public void getLastUpdate(String table_name) {

		myDataBase.execSQL("UPDATE " + table_name
				+ " SET last_update = datetime('now',  'localtime')");
	}

	/**
	 * Effectue une mise en correspondance des noms de table selon les choix
	 * effectués dans ce fichier.
	 * 
	 * @param ressource
	 *            ressource to get the table with.
	 * @return la table mis en correspondance
	 */
	private static String tableOf(String ressource) {
		String table_name;

		if ((ressource.equals("gallery"))) {
			table_name = ressource;
		} else if ((ressource.equals("appointments")) || (ressource.equals("notes"))
				|| (ressource.equals("chat"))) {
			table_name = "user_" + ressource;
		} else if ((ressource.equals("scanned_contacts"))
				|| (ressource.equals("user_chat"))) {
			table_name = ressource;

		} else {
			if (ressource.equals("interest/users")) {
				ressource = "interest/user";
			}
			if (ressource.equals("link_interest_users")) {
				ressource = "link_interest_users";
			}
			if (ressource.equals("programs/interests")) {
				ressource = "program/interest";
			}
			if (ressource.indexOf("/") < 0) {
				table_name = "event_" + ressource;
			} else {
				table_name = "link_" + ressource.replace("/", "_");
			}

		}
		return table_name;
	}

	public static class DBCompat {
		protected static final int FIELD_TYPE_NULL = 0;
		protected static final int FIELD_TYPE_INTEGER = 1;
		protected static final int FIELD_TYPE_FLOAT = 2;
		protected static final int FIELD_TYPE_STRING = 3;
		protected static final int FIELD_TYPE_BLOB = 4;

		public static int getType(Cursor cursor, int columnIndex)
				throws Exception {

			int retType = -1;
			SQLiteCursor sqliteCursor = (SQLiteCursor) cursor;
			CursorWindow cursorWindow = sqliteCursor.getWindow();
			int pos = cursor.getPosition();
			if (cursorWindow.isNull(pos, columnIndex)) {
				retType = FIELD_TYPE_NULL;
			} else if (cursorWindow.isLong(pos, columnIndex)) {
				retType = FIELD_TYPE_INTEGER;
			} else if (cursorWindow.isFloat(pos, columnIndex)) {
				retType = FIELD_TYPE_FLOAT;
			} else if (cursorWindow.isString(pos, columnIndex)) {
				retType = FIELD_TYPE_STRING;
			} else if (cursorWindow.isBlob(pos, columnIndex)) {
				retType = FIELD_TYPE_BLOB;
			}
			return retType;
		}
	}

	public void deleteAll(String ressource) {
		String table = tableOf(ressource);
		String my_where = null;
		String[] args = null;
		myDataBase.delete(table, my_where, args);
	}

}
