/*
 * Generic key–value record that the models build on. Scalar values live in parameters and nested
 * records in arrayParameters. A record is filled from the current Cursor row, from a HashMap
 * through makeParams, or by copying another record with setParameterFrom. That copy is also how
 * toAccess, toProgram and toUser turn a record into a subclass. Typed getters read values through
 * getParameter, which turns missing values into "", and parse their string form. toContentValues
 * flattens the scalars into strings for database writes.
 */
package com.garsaro.wonderapp.BPIHUB.models;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.garsaro.wonderapp.BPIHUB.utils.DataBaseHelper;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WonderObject implements Serializable{

	protected static final long serialVersionUID = 1L;
	
	public static final String ID ="id";
	public static final String ERROR ="erreur";
	public static final String REPONSE = "reponse";
	public static final String ID_USER ="id_user";
	public static final String LAST_UPDATE ="last_update";
	/**
	 * Values may be String, Integer, Float, JSONArray or any other object. Reads go through
	 * getParameter, so absent keys read as "".
	 */
	public HashMap<String, Object> parameters = new HashMap<String, Object>();
	public HashMap<String, WonderObject> arrayParameters =new HashMap<String, WonderObject>();
	/**
	 * Stays null until makeParams creates it, and addClass depends on that.
	 */
	public HashMap<String, Class<?>> types;
	
	/**
	 * Set only by setJSON. toJSON returns null until then.
	 */
	public String thisJson;
	
	public WonderObject() {
		super();
	}

	/**
	 * Copies the cursor's current row, moving to the first row if the cursor has not been moved
	 * yet. Each column's type code decides the getter used. For a NULL column, getString yields
	 * null, which getParameter later reads as "".
	 */
	public WonderObject(Cursor thatCursor) {
		super();
		
		if(thatCursor.isBeforeFirst()){
			thatCursor.moveToFirst();
		}
			String[] columns =  thatCursor.getColumnNames();
			for ( int i = 0; i < columns.length; i++ ){
				int columnIndex = thatCursor.getColumnIndex(columns[i]);
				try{
					
					// type codes as returned by DataBaseHelper.DBCompat.getType
					switch (DataBaseHelper.DBCompat.getType(thatCursor, i)) {
						case Cursor.FIELD_TYPE_NULL:
							addParameter(columns[i], thatCursor.getString(columnIndex));
							break;
						case Cursor.FIELD_TYPE_INTEGER:
							// An integer column named "_id" is not copied into parameters.
							if (!thatCursor.getColumnName(columnIndex).equals("_id")){
								
								addParameter( columns[i], thatCursor.getInt(columnIndex));
							}
							break;
						case Cursor.FIELD_TYPE_FLOAT:
							addParameter(columns[i], thatCursor.getFloat(columnIndex) );
							break;
						case Cursor.FIELD_TYPE_STRING:
							addParameter( columns[i] , thatCursor.getString(columnIndex));
							break;
	
						default:
							break;
					}
					
				}catch (Exception e){
					e.printStackTrace();
				}
				
				
				
			}
			
	}

	public Object getParameter(String thisKey){
		
			 // Both a missing key and a stored null give "". Because of this, every typed getter
			 // below works on a non-null value.
			 return (parameters.get(thisKey) != null ) ? parameters.get(thisKey) : "" ;
	
	}
	

	
	
	public WonderObject getArray(String thisKey){
		return arrayParameters.get(thisKey);
	}
	
	/**
	 * Never returns null. An absent key gives "".
	 */
	public String _WString(String thisKey)  {
		return String.valueOf(getParameter(thisKey));
	}
	
	/**
	 * Empty text and the text "null" give 0, while other non-integer text such as "1.5" throws
	 * NumberFormatException. For example, "12" gives 12 and "" gives 0.
	 */
	public int _WInt(String thisKey) {
		String s = String.valueOf(getParameter(thisKey));
		return (!"null".equals(s) && s.length() > 0) ? Integer.parseInt(s) : 0 ;
	}
	
	public double _WDouble(String thisKey) {
		String s = String.valueOf(getParameter(thisKey));
		return (!"null".equals(s) && s.length() > 0) ? Double.parseDouble(s) : 0 ;
	}

	public float _WFloat(String thisKey){
		String s = String.valueOf(getParameter(thisKey));
		return (!"null".equals(s) && s.length() > 0) ? Float.parseFloat(s) : 0 ;
	}
	
	/**
	 * True only for "true" in any letter case. Values such as "1" or "" give false.
	 */
	public  boolean _WBool(String thisKey){
		return Boolean.parseBoolean(getParameter(thisKey).toString());
	}
	
	public String _WDate(String thisKey){
		return WonderTimeManager.formatForShowWithHour(this._WString(thisKey));
	}
	
	public String _WHour(String thisKey){
		return WonderTimeManager.showHour(this._WString(thisKey));
	}
	
	/**
	 * Yields elements only when the stored value is a real JSONArray. Any other value, including
	 * JSON array text stored as a String, gives an empty array. An element that fails to read is
	 * skipped after its stack trace is printed.
	 */
	public String[] _WStringArray(String thisKey){
		ArrayList<String> list =  new ArrayList<String>();
		Object value = getParameter(thisKey);
		JSONArray jArray = (value instanceof JSONArray) ? (JSONArray) value : null;
		if (jArray != null) { 
		   int len = jArray.length();
		   for (int i=0;i<len;i++){ 
			   try {
				list.add(jArray.get(i).toString());
			} catch (JSONException e) {
				e.printStackTrace();
				
				}
		    } 
		} 
		return list.toArray(new String[0]);
	}
	
	public void setParameter(String thatKey, Object thatValue) {
		parameters.remove(thatKey);
		parameters.put(thatKey, thatValue);
		
	}

	public void setJSON(JSONObject jsonParam) {
		thisJson = jsonParam.toString();
	}
	
	
	/**
	 * put replaces any value already under the key.
	 */
	public void addParameter(String thatKey, Object thatValue) {
		parameters.put(thatKey, thatValue);
		
	}
	
	public void putArray(String thatKey, WonderObject mWMFArray){
		arrayParameters.put(thatKey, mWMFArray);
	}
	
	
	/**
	 * Needs types to be non-null, which only makeParams guarantees. A null value throws on
	 * getClass.
	 */
	private void addClass (Map.Entry<String, Object> entry){
		Class<?> fieldObjectClass = entry.getValue().getClass();
		types.put(entry.getKey() , fieldObjectClass );
		
	}
	
	public static final Class<String>  TYPE_STRING = String.class;
	public static final Class<Integer> TYPE_INTEGER =  Integer.class ;
	public static final Class<Boolean> TYPE_BOOLEAN = Boolean.class ;
	public static final String TYPE_DATE ="Date";
	
	/**
	 * Replaces the whole parameters map and leaves arrayParameters untouched. Every value is
	 * stored as its toString() text, and its original class goes into types. For example, an
	 * Integer 5 is stored as "5", with types mapping the key to Integer.class. A null value throws
	 * NullPointerException.
	 */
	public void makeParams(HashMap<String , Object> entries){ //creation d'un wonderObject a partir d'un hasmap en gerant les classes
		parameters= new HashMap<String, Object>() ;
		types = new HashMap<String, Class<?>>();
		
		
				Iterator iterator = entries.entrySet().iterator();
				while (iterator.hasNext()){
					String inString;
					Map.Entry entry = (Map.Entry) iterator.next();
					inString = entry.getValue().toString();
					this.addClass(entry);
						this.addParameter((String) entry.getKey(), inString);
				}
								
				
				
	}
	
	
	/**
	 * HashMap.clone gives new maps that share the same value objects, so nested WonderObjects are
	 * shared with the source. types and thisJson are not copied.
	 */
	public void setParameterFrom (WonderObject thatWonderObject){
		parameters = (HashMap<String, Object>) thatWonderObject.parameters.clone();
		arrayParameters = (HashMap<String, WonderObject>) thatWonderObject.arrayParameters.clone();
	}
	
	/**
	 * Emits "key:value, \n" for each entry in HashMap order, which is unspecified. Null values
	 * print as empty.
	 */
	public String toString(){
		String result = "";
		Iterator it = parameters.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry<String, Object> pairs = (Map.Entry)it.next();
	        String key = pairs.getKey();
	        result = result + key + ":" + (pairs.getValue() != null ? pairs.getValue().toString() : "") + ", \n" ;
	    }
				return result;
				
	}
	
	/**
	 * Creates a new Access and copies this record's maps into it with setParameterFrom. toProgram
	 * and toUser do the same for their types.
	 */
	public Access toAccess (){
		Access mAccess = new Access();
		mAccess.setParameterFrom(this);
		
		return mAccess;
	}
	
	public Program toProgram(){
		Program mProgram = new Program();
		mProgram.setParameterFrom(this);
		
		return mProgram;
	}
	
	public Users toUser (){
		Users mUsers = new Users();
		mUsers.setParameterFrom(this);
		
		return mUsers;
	}
	
	public String toJSON(){
		return thisJson;
	}

	/**
	 * Copies only the scalar parameters. arrayParameters are left out.
	 */
	public HashMap<String,Object> toHasMap() {
		HashMap<String,Object> thisAsHasMap = new HashMap<String, Object>();
		Iterator it = parameters.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry<String, Object> pairs = (Map.Entry)it.next();
	        thisAsHasMap.put(pairs.getKey(), pairs.getValue());
	    }
		return thisAsHasMap;
	}
	
	/**
	 * Every value is written as String.valueOf text, so a null becomes "null" and numbers become
	 * their text. arrayParameters are ignored. When withId is false, the "id" key is removed after
	 * it is put.
	 */
	public ContentValues toContentValues(boolean withId) {
		ContentValues cv = new ContentValues();
		
		// Iterates over a cloned map instead of this object's own parameters.
		WonderObject mObject = new WonderObject();
		mObject.setParameterFrom(this);
		
		Iterator it = mObject.parameters.entrySet().iterator();
	    while (it.hasNext()) {
	    	Map.Entry<String, Object> pairs = (Map.Entry)it.next();
	        
	    	String value = String.valueOf(pairs.getValue());
	        String key = pairs.getKey();
	        if (key.equals("date")){
	        	key = "date";
	        }
	        
	        cv.put(key  , value);
	        if(!withId ){
				if (key.equals("id"))
					cv.remove(key);
			}
	    }
	    
		return cv;
	}
	   
}
