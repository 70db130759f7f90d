/*
 * Key names for a user's note on a program entry. NOTE and KEY are both the text notes.
 */
package com.garsaro.wonderapp.BPIHUB.models;

public class Note extends WonderObject {
	
	public static final String KEY = "notes";
	
	public static final String ID_PROGRAM = "id_program";
	public static final String ID_USER = "id_user";
	public static final String LAST_UPDATE = "last_update";
	public static final String NOTE = "notes";
	public static final String TITLE = "title";
}
