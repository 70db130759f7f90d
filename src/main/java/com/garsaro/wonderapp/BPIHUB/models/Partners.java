/*
 * Key names for partner entries; URL reads the website field.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class Partners extends WonderObject {

	public static final String KEY = "partners";
	
	public static final String NAME = "name";
	public static final String LOGO = "logo";
	public static final String URL = "website";
	public static final String VISIBLE = "is_visible";
	
}
