/*
 * Parking record built on WonderObject's keyed parameters. It adds distance formatting, ordering
 * by distance and a combined address. compareTo lets a list be sorted nearest first.
 * getParameter(ADRESSE) builds the address from the adresse1 and ville values instead of returning
 * a stored one.
 */
package com.garsaro.wonderapp.BPIHUB.models;

import java.text.DecimalFormat;

public class Parking extends WonderObject implements Comparable<Parking>{
	
	public static final String KEY = "parking";
	
	public static final String ID = "id";
	public static final String NOM = "nom";
	public static final String TYPE = "type";
	public static final String ADRESSE = "adresse";
	public static final String ADRESSE1 = "adresse1";
	public static final String CP = "cp";
	public static final String VILLE = "ville";
	public static final String LAT = "latitude";
	public static final String LNG = "longitude";
	public static final String DISTANCE = "distance";
	public static final String FAVORITE = "isFavoris";
	public static final String INDISPO = "indispo";
	public static final String OUVERTURE = "ouverture";
	public static final String FERMETURE = "fermeture";
	public static final String DESCRIPTION = "description";
	public static final String PLACES_CD = "places_cd";
	public static final String PLACES_LD = "places_ld";
	public static final String TARIF_CD = "tarif_cd";
	public static final String TARIF_LD = "tarif_ld";
	public static final String PHOTOS = "photos";
	public static final String COURT = "Court";
	public static final String LONG = "Long";
	public static final String COMPLET = "complet";
	public static final String PLACES_CD_DISPO = "places_cd_disponibles";
	public static final String PLACES_LD_DISPO = "places_ld_disponibles";
	
	/**
	 * The text of an empty JSON array, to compare with the photos value.
	 */
	public static final String EMPTY_PHOTOS= "[]";
	
	/**
	 * Rounds to whole meters first. Above 1000 the result is kilometers with at most one decimal:
	 * 2340.2 rounds to 2340, then 2.34 formats as "2.3". At or below 1000 it stays in meters: 1000
	 * gives "1000". No unit is added.
	 */
	public static String parseDistance(float distance){
		
		DecimalFormat df = new DecimalFormat("#.#");
		
		if(distance>1000)
			return df.format(Math.round(distance)*0.001);
		else
			return df.format(Math.round(distance)*1);
		
	}
	
	/**
	 * Both distances are truncated to int before comparing, so 12.3 and 12.9 compare equal; the
	 * order is ascending, nearest first.
	 */
	@Override
	public int compareTo(Parking p) {
		
		double m1 = _WDouble(DISTANCE);
		double m2 = p._WDouble(DISTANCE);
		
		int distanceToCompare = (int) m1;
		int otherToCompare = (int) m2;
		
		return Integer.valueOf(distanceToCompare).compareTo(otherToCompare);
	}

	/**
	 * For ADRESSE it joins adresse1 and ville with " - "; every other key goes to the inherited
	 * lookup.
	 */
	@Override
	public Object getParameter(String key) {

		if(key.equals(ADRESSE)){
			return parameters.get(ADRESSE1).toString() + " - " + parameters.get(VILLE).toString();
		} else 
			return super.getParameter(key);
	}
	
	
}
