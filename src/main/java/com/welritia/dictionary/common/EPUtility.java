/*
 * Static helpers used across the app: a network check, reading a text file into one string,
 * logging or formatting a throwable with its causes, device and version details, and logging a
 * directory tree. The helpers keep no state between calls, and every log line uses TAG.
 */
package com.welritia.dictionary.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class EPUtility {

	// debug mode execution flag
	public static final boolean isDebugModeOn = true;
	public static final String TAG = "Example";
	public static JSONObject activityHierarchy;
	
	/**
	 * checks internet connection
	 * @param context
	 * @return
	 */
	public static boolean isConnectedToInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no active network the result is null, so the method returns false.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public static String readFile(Context context, String filePath) throws Exception {
		// read the existing data
		FileInputStream fos = new FileInputStream(filePath);
		StringBuilder buf = new StringBuilder();
		BufferedReader in = new BufferedReader(new InputStreamReader(fos, "UTF-8"));
		String str;
		while ((str = in.readLine()) != null) {
			// readLine strips line endings and none are added back, so a file holding "a" and "b"
			// on two lines yields "ab".
			buf.append(str);
		}
		in.close();
		return buf.toString();
	}

	/**
	 * Logs the class, both messages and one line per stack frame, then recurses into each cause
	 * until getCause returns null.
	 */
	public static void printStackTrace(Throwable e) {
		String stackTrace = "";

		for (StackTraceElement element : e.getStackTrace()) {
			stackTrace += element.getClassName() + ": " + element.getMethodName() + ": " + element.getLineNumber() + "\n";
		}

		Log.e(TAG, "Exception: " + e.getClass());
		Log.e(TAG, "Localized Message: " + e.getLocalizedMessage());
		Log.e(TAG, "Message: " + e.getMessage());
		Log.e(TAG, "StackTrace: " + stackTrace);

		if (e.getCause() != null) {
			printStackTrace(e.getCause());
		}
	}

	/**
	 * get the stack trace for a Throwable
	 * @param e the Throwable with the stack trace
	 * @return
	 */
	public static String getStackTrace(Throwable e) {
		// Builds the same report as printStackTrace but returns it as a string, with each nested
		// cause appended after a "Caused By: " prefix.
		String stackTrace = e.getClass() + "\n";

		stackTrace += e.getLocalizedMessage() + "\n";
		stackTrace += e.getMessage() + "\n";
		stackTrace += "\n";

		for (StackTraceElement element : e.getStackTrace()) {
			stackTrace += element.getClassName() + ": " + element.getMethodName() + ": " + element.getLineNumber() + "\n";
		}

		if (e.getCause() != null) {
			stackTrace += "Caused By: " + getStackTrace(e.getCause());
		}
		return stackTrace;
	}

	/*
	 * Returns details about the device
	 */
	public static JSONObject getDevice(Context context) throws JSONException {
		JSONObject device = new JSONObject();

		device.put("manufacturer", Build.MANUFACTURER);
		device.put("model", Build.MODEL);

		return device;
	}

	public static int getAppVersionCode(Context context) {
		// Stays 0 when the package cannot be found, after the failure is logged.
		int currentAppVersionCode = 0;

		// get the current version code from the manifest
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			currentAppVersionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			printStackTrace(new RuntimeException("Could not get package name: " + e));
		}

		return currentAppVersionCode;

	}

	/*
	 * recursively prints the file/folder names in a directory
	 */
	public static void listDirectory(File dir, int level) {
		// Indents by one tab per level; for a directory "a" at level 0 holding a file "b", it logs
		// "a/" and then a tab followed by "b".
		String tabs = "";
		for (int i = 0; i < level; i++) {
			tabs += "\t";
		}

		Log.i(TAG, tabs + dir.getName() + (dir.isDirectory() ? "/" : ""));

		if (dir.isDirectory()) {
			File[] childFiles = dir.listFiles();

			// listFiles returns null when the directory cannot be read, and such a directory logs
			// only its own name.
			if (childFiles != null) {
				// increase the tab level for children
				tabs += "\t";
				// Plain files are logged here with one extra tab, while subdirectories recurse
				// with level + 1 and so print their own names at that same depth.
				for (File childFile : childFiles) {
					if (childFile.isDirectory()) {
						listDirectory(childFile, level + 1);
					} else {
						Log.i(TAG, tabs + childFile.getName());
					}
				}
			}
		}
	}
}
