/*
 * Shared string keys for intent extras passed between screens, a newest-projects label and a
 * date-time format pattern.
 */
package com.elsano.behance.util;

public interface Constants {
	String BEHANCE_CREATIVE_FIELDS_NEWEST_PROJECTS = "Newest Projects";
	String BEHANCE_PROJECT_ID_EXTRA = "behanceProjectIdExtra";
	String BEHANCE_USER_ID_EXTRA = "behanceUserIdExtra"; 
	 
	String BEHANCE_PROJECT_NAME_EXTRA = "behanceProjectNameExtra";
	String BEHANCE_USER_NAME_EXTRA = "behanceUserNameExtra";
	
	String DATE_TIME_PATTERN = "dd-MM-yyyy hh:mm:ss";
}
