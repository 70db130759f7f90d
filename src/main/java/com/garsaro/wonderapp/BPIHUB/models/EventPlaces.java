/*
 * Key names for an event venue: the address parts, latitude and longitude, and one key per
 * transport mode, where car, bike and taxi are voiture, velo and taxi.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class EventPlaces extends WonderObject{
	
	public static final String KEY = "places";
	
	public static final String CITY = "city";	
	public static final String COUNTRY = "country";
	public static final String POST_CODE = "postal_code";
	public static final String ADRESS = "address";
	public static final String LAT = "latitude";
	public static final String LNG = "longitude";
	public static final String METRO = "metro";
	public static final String BUS = "bus";
	public static final String CAR = "voiture";
	public static final String VELO = "velo";
	public static final String CAB = "taxi";
	

}
