/*
 * Tests AppProvider's package helpers against Robolectric's package manager. Before each test,
 * installApps installs a user app at version 3 and a system app at version 5. Listing, version and
 * install checks go through that package manager. IsHavePackageName works only on a list of
 * AppInfo that the test builds itself.
 */
package com.cy.plugin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cy.plugin.download.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {
	private Application app;
	private PackageManager pm;

	/**
	 * Builds the smallest PackageInfo the helpers read: the name, versionCode, and an
	 * ApplicationInfo with a fixed label and the given flags. FLAG_SYSTEM marks an app that the
	 * listing must leave out.
	 */
	private void install(String name, int versionCode, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.nonLocalizedLabel = "Label of " + name;
		info.applicationInfo.flags = flags;
		shadowOf(pm).installPackage(info);
	}

	@Before
	public void installApps() {
		app = RuntimeEnvironment.getApplication();
		pm = app.getPackageManager();
		install("com.example.user", 3, 0);
		install("com.example.system", 5, ApplicationInfo.FLAG_SYSTEM);
	}

	@Test
	public void listsUserAppsWithTheirDetailsAndLeavesSystemAppsOut() {
		List<AppInfo> apps = AppProvider.GetAppinfo(app, pm);
		// findFirst().get() throws NoSuchElementException when the user app is missing, failing
		// the test at this line.
		AppInfo user = apps.stream().filter(a -> a.getPackageName().equals("com.example.user")).findFirst().get();
		assertEquals(3, user.getVersioncode());
		assertEquals("Label of com.example.user", user.getName());
		assertTrue(apps.stream().noneMatch(a -> a.getPackageName().equals("com.example.system")));
	}

	@Test
	public void currentPackageNameIsTheAppsOwn() {
		assertEquals("com.cy.light", AppProvider.GetCurrentPackageName(app));
		// Both helpers must give the package of the app under test.
		assertEquals("com.cy.light", AppProvider.getPackgeName(app, pm));
	}

	@Test
	public void versionAndInstallChecksNeedTheInstalledPackage() {
		// A new version counts only when the given code exceeds the installed one. 4 against 3 is
		// true and 3 against 3 is false. A package that is not installed gives false rather than
		// an error.
		assertTrue(AppProvider.IsHaveNewVersion(pm, "com.example.user", 4));
		assertFalse(AppProvider.IsHaveNewVersion(pm, "com.example.user", 3));
		assertFalse(AppProvider.IsHaveNewVersion(pm, "com.example.missing", 4));
		// The system app counts as installed here, though the listing leaves it out.
		assertTrue(AppProvider.IsInstallPackageName("com.example.system", pm));
		assertFalse(AppProvider.IsInstallPackageName("com.example.missing", pm));
	}

	@Test
	public void packageInListMatchesWholeNamesAndSkipsEmptyNames() {
		// Entries with a null and an empty package name must be passed over without error.
		// Matching is on the whole name, so com.example.us does not match com.example.user. An
		// empty query finds nothing, even among entries whose names are empty.
		AppInfo unnamed = new AppInfo();
		AppInfo empty = new AppInfo();
		empty.setPackageName("");
		AppInfo named = new AppInfo();
		named.setPackageName("com.example.user");
		List<AppInfo> apps = Arrays.asList(unnamed, empty, named);
		assertTrue(AppProvider.IsHavePackageName(apps, "com.example.user"));
		assertFalse(AppProvider.IsHavePackageName(apps, "com.example.us"));
		assertFalse(AppProvider.IsHavePackageName(apps, "com.example.missing"));
		assertFalse(AppProvider.IsHavePackageName(Arrays.asList(unnamed, empty), ""));
	}
}
