/*
 * Mutable holder for an installed app's package name, version code and label, with plain getters
 * and setters and no checks. The fields start as null and 0.
 */
package com.cy.plugin.download;

/** An installed app: package name, version code and label. */
public class AppInfo {
	private String packageName;
	private int versioncode;
	private String name;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
