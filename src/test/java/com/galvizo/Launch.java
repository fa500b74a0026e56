package com.galvizo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The app's start under Robolectric, its host here; it plays the host's part and asserts nothing.
 * mvn -q test -Dtest=Launch [-Durl=PAGE] [-Dwait=SECONDS]
 * Launches App as the launcher does and prints the page its web view shows; hands -Durl to the web
 * view's client as a page that starts loading; creates the services the app asked to start; waits
 * and prints each notification posted.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		App app = Robolectric.buildActivity(App.class, launcher).setup().get();
		WebView web = (WebView) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("page: " + shadowOf(web).getLastLoadedUrl());
		String url = System.getProperty("url");
		if (url != null) {
			shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		}
		Map<String, ServiceController<?>> services = new HashMap<String, ServiceController<?>>();
		for (Intent it; (it = shadowOf(app.getApplication()).getNextStartedService()) != null;) {
			String name = it.getComponent().getClassName();
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), it).create());
			}
			services.get(name).withIntent(it).startCommand(0, 0);
		}
		Thread.sleep(1000L * Integer.getInteger("wait", 5));
		NotificationManager manager = (NotificationManager) app.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			Intent tap = shadowOf(n.contentIntent).getSavedIntent();
			System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + " -> "
					+ tap.getComponent().getShortClassName() + " " + tap.getStringExtra("url"));
		}
	}
}
