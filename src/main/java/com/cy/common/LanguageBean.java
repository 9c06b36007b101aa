/*
 * Immutable pair of a language code such as "zh_TW" and the name shown for it in the language
 * list.
 */
package com.cy.common;

/** A language the app offers: its code (language, then an optional _country) and its name. */
public class LanguageBean {
	private final String l_code;
	private final String name;

	public LanguageBean(String l_code, String name) {
		this.l_code = l_code;
		this.name = name;
	}

	public String getL_code() {
		return l_code;
	}

	public String getName() {
		return name;
	}
}
