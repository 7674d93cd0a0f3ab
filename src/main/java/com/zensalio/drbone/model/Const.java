/*
 * Shared string constants: key names for the chosen language and country, font asset paths, the
 * API base address, JSON file names for patient-story content and a preferences file name.
 */
package com.zensalio.drbone.model;

public class Const {

	public static final String LANGUAGE_NAME = "Language_Name";
	public static final String LANGUAGE_ID = "Language_ID";
	public static final String COUNTRY_NAME = "Country_Name";
	public static final String COUNTRY_ID = "Country_ID";
	public static final String FONTS =  "fonts/MuseoSans_500.otf";
	public static final String FONTS_BOLD =  "fonts/MuseoSans_700.otf";
	
	public static final String BASE_URL = "https://api.example/";
	
	public static final String PATIENT_STORY_INTERACTIVITY="patientstory_interactivity.json";
	public static final String PATIENT_STORY_INTRO_PAGE="patientstory_intropage.json";
	public static final String PATIENT_STORY_DOWNLOAD_FILES="patientstory_downloadfiles.json";


	public static final String PREFS_NAME = "com.zensalio.drbone.PrefsFile";

}
