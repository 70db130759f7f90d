package com.garsaro.wonderapp.BPIHUB.models;

/**
 * Linker object between programs and speakers.
 */
public class ProgramSpeakers {
	
	/**
	 * REST path segment used to fetch the program-speaker links.
	 */
	public static final String KEY = "program/speakers";

}
