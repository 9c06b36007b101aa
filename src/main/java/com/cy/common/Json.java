/*
 * Read-only wrapper over one parsed record line; getString gives "" for a missing key.
 */
package com.cy.common;

import org.json.JSONObject;

/** One recorded event. */
public class Json {
	private final JSONObject object;

	Json(JSONObject object) {
		this.object = object;
	}

	public String getString(String key) {
		return object.optString(key);
	}
}
