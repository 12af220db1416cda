/*
 * Checked exception carrying a message, with two shared message strings for missing arguments and
 * missing post data.
 */
package com.elsano.behance.exceptions;

public class BehanceServiceException extends Exception {
	
	private static final long serialVersionUID = 101L;
	
	public static String NO_ARG_EXCEPTION = "MISSING ARGUMENTS";	
	public static String NO_JSON_EXCEPTION = "MISSING POST PARAMS";
	
	public BehanceServiceException(String msg) {
		super(msg);
	}

}
