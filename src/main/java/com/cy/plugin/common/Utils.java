/*
 * Tells whether a string is null or has no characters; whitespace counts as content.
 */
package com.cy.plugin.common;

public class Utils {
	public static boolean IsNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
