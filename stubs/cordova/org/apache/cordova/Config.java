// Stand-in for Apache Cordova Android 3.x's Config: reads res/xml/config.xml (start page and access list).
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Config {

	private static String startUrl = null;
	private static List<String> origins = new ArrayList<String>();

	public static void init(Activity activity) {
		startUrl = "file:///android_asset/www/index.html";
		origins.clear();
		int id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
		if (id == 0) {
			return;
		}
		XmlResourceParser xml = activity.getResources().getXml(id);
		try {
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("content".equals(xml.getName())) {
					String src = xml.getAttributeValue(null, "src");
					startUrl = src.contains("://") ? src : "file:///android_asset/www/" + src;
				} else if ("access".equals(xml.getName())) {
					origins.add(xml.getAttributeValue(null, "origin"));
				}
			}
		} catch (Exception e) {
			Log.e("Config", "config.xml: " + e.getMessage());
		}
	}

	public static String getStartUrl() {
		return startUrl;
	}

	/**
	 * A URL is admitted when an access origin ("*", or scheme://host[:port]) names its origin.
	 */
	public static boolean isUrlWhiteListed(String url) {
		// Unlike Cordova, whose access origins may hold wildcards such as *.example.com, this stub
		// matches only "*" or an exact scheme, host and port.
		Uri uri = Uri.parse(url);
		for (String origin : origins) {
			Uri o = Uri.parse(origin);
			if ("*".equals(origin) || (o.getScheme() != null && o.getScheme().equalsIgnoreCase(uri.getScheme())
					&& o.getHost() != null && o.getHost().equalsIgnoreCase(uri.getHost()) && o.getPort() == uri.getPort())) {
				return true;
			}
		}
		return false;
	}
}
