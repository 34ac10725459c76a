/*
 * Builds a device description as semicolon-separated name=value pairs and returns it as UTF-8
 * bytes encoded in Base64 without line breaks. GetFingerprint gathers the values: some are read
 * once into static fields, while others are read on every call. The per-call values are the
 * Android ID, the time zone, the root check and the screen size. IsDeviceRooted supplies a single
 * flag, based on build tags, known su file paths and a which lookup.
 */
package ru.mirovia.fingerprint;

import a.a.a.a_2;
import a.a.a.b;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.TimeZone;

public class AndroidFingerprint
{
	public AndroidFingerprint()
	{
		/* nothing -- class contains static methods only */
	}

	public static final String GetFingerprint(Context applicationContext)
	{
		// generate fingerprint string like name1=value1;name2=value2;...
		// device values are cached in a_2 after the first call
		if (a_2.a == null)
		{
			a_2.a = b.a(applicationContext);
		}
		String deviceId = a_2.a;
		String phoneId = Settings.Secure.getString(applicationContext.getContentResolver(), "android_id");
		if (a_2.b == null)
		{
			a_2.b = Build.MODEL;
			if (a_2.b == null)
			{
				// An empty string replaces null, so the next call sees a set value and does not
				// read Build again.
				a_2.b = "";
			}
		}
		String model = a_2.b;
		if (a_2.c == 0)
		{
			a_2.c = Build.VERSION.SDK_INT;
			if (a_2.c == 0)
			{
				// Zero marks the field as unset, so an SDK value of 0 is stored as -1 to keep it
				// from being read again on each call.
				a_2.c = -1;
			}
		}
		int osVersion = a_2.c;
		boolean isRooted = IsDeviceRooted();
		if (a_2.d == null)
		{
			a_2.d = Build.VERSION.RELEASE;
			if (a_2.d == null)
			{
				a_2.d = "";
			}
		}
		String versionRelease = a_2.d;
		String timeZone = TimeZone.getDefault().getID();

		// screen size is only known when the context is an activity, otherwise it stays 0
		DisplayMetrics metrics = new DisplayMetrics();
		boolean isActivity = applicationContext instanceof Activity;
		if (isActivity)
		{
			((Activity) applicationContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		// For a non-activity context the metrics are never filled, so the output carries
		// Width=0;Height=0.
		int width = metrics.widthPixels;
		if (isActivity)
		{
			((Activity) applicationContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		int height = metrics.heightPixels;

		// For an activity this gives, for example,
		// OS=Android;...;OSVersion=30;Other=IsDeviceRooted:false;...;Width=1080;Height=2340 before
		// encoding.
		String s =
			"OS=Android"
			+ ";DeviceId=" + deviceId
			+ ";PhoneId=" + phoneId
			+ ";Model=" + model
			+ ";OSVersion=" + osVersion
			+ ";Other=IsDeviceRooted:" + isRooted
				+ ";VersionRelease=" + versionRelease
			+ ";TimeZone=" + timeZone
			+ ";Width=" + width
			+ ";Height=" + height;

		byte[] encodedBytes = null;
		try
		{
			encodedBytes = s.getBytes("UTF-8");
		} catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// NO_WRAP keeps the result on a single line with no trailing newline.
		return Base64.encodeToString(encodedBytes, Base64.NO_WRAP);
	}

	private static boolean IsDeviceRooted()
	{
		String tags = Build.TAGS;
		// A null tag string skips this check rather than failing.
		if (tags != null && tags.contains("test-keys"))
		{
			return true;
		}
		String[] suPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
			"/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
			"/data/local/su", "/su/bin/su"};
		for (String path : suPaths)
		{
			// The first listed path that exists ends the search with true.
			if (new File(path).exists())
			{
				return true;
			}
		}
		// ask "which" whether an su binary is available
		Process process = null;
		String line;
		try
		{
			process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
			// Only the first output line matters: which prints a path when su is found and nothing
			// otherwise, so readLine then returns null.
			line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		} catch(Throwable e)
		{
			// Any failure to start which or read its output counts as not rooted.
			if (process != null)
			{
				process.destroy();
			}
			return false;
		}
		process.destroy();
		return line != null;
	}
}
