/*
 * Static helpers: toasts and string lookups through the shared AppConst.context, the Wi-Fi MAC
 * lookup, a running-service check, and the start URL choice used by App2.
 */
package com.galvizo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.galvizo.util.Log;

import org.apache.cordova.Config;

public class AppComm {

	/**
	 * Needs AppConst.context set first (App.myInit does this), else this throws a
	 * NullPointerException.
	 */
	public static String getStringVal(int id) {
		return AppConst.context.getString(id);
	}

	public static void showTip(String msg) {
		Toast.makeText(AppConst.context, msg, 5).show();
	}

	public static void makeText(String msg) {
		Toast.makeText(AppConst.context, msg, Toast.LENGTH_SHORT).show();

	}

	// 得到本地MAC的地址
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// get mac address
		String mac = info.getMacAddress();
		return mac;
	}

	public static boolean isServiceRunning(Activity activity) {
		ActivityManager manager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			Log.i(AppConst.TAG, "service.getClassName:"
					+ service.service.getClassName());
			// Matches any service whose class name contains "PushService", so the first such match
			// in any package returns true.
			if (service.service.getClassName().indexOf("PushService") > -1) {
				Log.i(AppConst.TAG, "PushService is Running!");
				return true;
			}
		}
		return false;
	}

	public static String getUrl(Intent it) {
		String url = null;
		if (it != null) {
			Bundle bundle = it.getExtras();
			if (bundle != null) {
				url = bundle.getString("url");
			}
		}
		// No extras, an empty string, or a URL that fails the check all fall back to
		// Config.getStartUrl().
		if (url == null || url.equals("") || !isAllowedUrl(url))
			url = Config.getStartUrl();
		return url;
	}

	private static boolean isAllowedUrl(String url) {
		Uri uri = Uri.parse(url);
		// File URLs are allowed only under /android_asset/ with no "..", so a path cannot climb
		// out of the bundled assets; all other schemes go to Cordova's whitelist.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			String path = uri.getPath();
			return path != null && path.startsWith("/android_asset/")
					&& !path.contains("..");
		}
		return Config.isUrlWhiteListed(url);
	}
}
