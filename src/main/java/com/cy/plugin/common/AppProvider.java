/*
 * Provides static helpers over PackageManager that list installed non-system apps as AppInfo
 * records, read the current app's package name, and check whether a package is installed, present
 * in a list, or older than a given version code. When a lookup throws NameNotFoundException, the
 * helpers return an empty string, the context's own name, null or false instead of passing the
 * exception on. The list searches skip entries whose package name Utils.IsNullOrEmpty rejects.
 */
package com.cy.plugin.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cy.plugin.download.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppProvider {

	@SuppressLint("NewApi")
	public static List<AppInfo> GetAppinfo(Context context, PackageManager pm) {
		List<AppInfo> appinfos = new ArrayList<AppInfo>();
		// GET_PERMISSIONS also loads permission data, but only the package name, version code and
		// label are read below.
		List<PackageInfo> packageinfos = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		for (PackageInfo packageinfo : packageinfos) {
			AppInfo info = new AppInfo();
			info.setPackageName(packageinfo.packageName);
			info.setVersioncode(packageinfo.versionCode);
			ApplicationInfo applicationinfo = packageinfo.applicationInfo;
			info.setName(applicationinfo.loadLabel(pm).toString());
			// An AppInfo is built for every package, but it is kept only when the system flag is
			// absent.
			if (isUserApp(applicationinfo)) {
				appinfos.add(info);
			}
		}
		return appinfos;
	}
	public static String GetCurrentPackageName(Context context) {
		   // Stays an empty string if the lookup throws, so callers never get null.
		   String strPackageName = "";
		   try {
		    PackageManager manager = context.getPackageManager();
		    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
		    strPackageName =info.packageName;
		   } catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		   }
		   return strPackageName;
	}
	public static boolean isUserApp(ApplicationInfo applicationInfo) {
		// Keeps apps without the system flag.
		return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM;
	}
	private static AppInfo GetAppItem(List<AppInfo> appinfos, String PkgName) {
		for (int i = 0; i < appinfos.size(); i++) {
			String name = appinfos.get(i).getPackageName();
			if (!Utils.IsNullOrEmpty(name)) {
				// Matches the whole package name and returns the first hit in list order.
				if (name.equals(PkgName)) {
					return appinfos.get(i);
				}
			}
		}
		return null;
	}
	public static String getPackgeName(Context context,PackageManager pm) {
		String name="";
		PackageInfo info;
		try {
			info = pm.getPackageInfo(context.getPackageName(), 0);
			name=info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup still yields the name the context reports.
			name=context.getPackageName();
		}
		return name;
	}
	public static boolean IsHaveNewVersion(PackageManager pm ,String PkgName,int VersionCode){
		PackageInfo info = null;
        try {
			info=pm.getPackageInfo(PkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			info=null;
			e.printStackTrace();
		}
        if(info!=null){
        	// Example: with 5 installed, a VersionCode of 6 returns true, while 5 or a package
        	// that is not installed returns false.
        	if(info.versionCode<VersionCode){
        		return true;
        	}
        }
        return false;
	}
	public static boolean IsHavePackageName(List<AppInfo> appinfos, String PkgName) {
		for (int i = 0; i < appinfos.size(); i++) {
			String name = appinfos.get(i).getPackageName();
			if (!Utils.IsNullOrEmpty(name)) {
				// Whole-name match, so "com.a" does not match "com.a.b".
				if (name.equals(PkgName)) {
					return true;
				}
			}
		}
		return false;
	}
	public static boolean IsInstallPackageName(String PkgName,PackageManager pm){
		PackageInfo info = null;
        try {
			info=pm.getPackageInfo(PkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			info=null;
			e.printStackTrace();
		}
        // The exception path leaves info null, so only a successful lookup returns true.
        if(info!=null){
        	return true;
        }else{
        	return false;
        }
	}
}
