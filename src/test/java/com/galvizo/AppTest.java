/*
 * Robolectric tests of the app's launch, the web shell's URL filter and polling alarm, login uid
 * capture, forwarding by ShowInfoActivity2, ParseUrl, the notification time window and the service
 * check. The tests share static state in AppConst, BizConst and CordovaWebViewClient, so setUp
 * resets it before each test. webView digs out the page view that the Cordova activity set as its
 * content.
 */
package com.galvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvizo.biz.BizComm;
import com.galvizo.biz.BizConst;
import com.galvizo.biz.ParseUrl;
import com.galvizo.push.PushService;
import com.galvizo.push.ShowInfoActivity2;
import com.galvizo.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaWebViewClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private static final String START = "http://127.0.0.1:8080/app/mpart/index.html";

	@Before
	public void setUp() {
		// Static fields outlive a test, so a uid or server path left by one test would leak into
		// the next without this reset.
		AppConst.context = RuntimeEnvironment.getApplication();
		BizConst.serverPath = null;
		BizConst.uid = null;
		CordovaWebViewClient.pKeyVal = null;
	}

	/**
	 * CordovaActivity.loadUrl sets a CordovaWebView as the whole content view, so it is child 0 of
	 * android.R.id.content. App instances are passed here too, so App is an App2.
	 */
	private static WebView webView(App2 activity) {
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void launchShowsStartPageAndAsksForPushService() {
		ActivityController<App> launch = Robolectric.buildActivity(App.class).setup();
		assertEquals("Galvizo", AppConst.appName);
		assertTrue(AppConst.mac != null && AppConst.isStartFromApp);
		assertEquals("http://127.0.0.1:8080/app", BizConst.serverPath);
		assertEquals(START, shadowOf(webView(launch.get())).getLastLoadedUrl());
		// The start requests are counted only after destroy, so this count covers launch and
		// teardown together: exactly three, each for PushService.
		launch.destroy();
		int asked = 0;
		// getNextStartedService removes each intent it returns, so the loop drains the queue and
		// ends on null.
		for (Intent it; (it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; asked++) {
			assertEquals(PushService.class.getName(), it.getComponent().getClassName());
		}
		assertEquals(3, asked);
	}

	/** A config whose start page sits right under the host. */
	@Implements(Config.class)
	public static class RootStartPage {
		@Implementation
		public static String getStartUrl() {
			return "http://127.0.0.1:8080/index.html";
		}
	}

	@Test
	@org.robolectric.annotation.Config(shadows = RootStartPage.class, instrumentedPackages = "org.apache.cordova")
	public void launchWithStartPageUnderHostTakesHostAsServerPath() {
		Robolectric.buildActivity(App.class).setup();
		// With the page right under the host, serverPath becomes the bare origin, with no path.
		assertEquals("http://127.0.0.1:8080", BizConst.serverPath);
	}

	@Test
	public void webShellShowsOnlyAllowedUrlsAndSetsPollingAlarm() {
		// Each pair is the "url" extra and the page expected to load. A foreign host, a path
		// escaping android_asset, a non-asset file, an empty URL and a missing extra all fall back
		// to START.
		String[][] cases = {
				{ "file:///android_asset/www/a.html", "file:///android_asset/www/a.html" },
				{ "http://127.0.0.1:8080/app/x.jsp", "http://127.0.0.1:8080/app/x.jsp" },
				{ "http://elsewhere.example/x", START },
				{ "file:///android_asset/../x", START },
				{ "file:///sdcard/a.html", START },
				{ "", START },
				{ null, START } };
		for (String[] c : cases) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), App2.class);
			if (c[0] != null) {
				intent.putExtra("url", c[0]);
			}
			App2 shell = Robolectric.buildActivity(App2.class, intent).setup().get();
			// c[0] is the assertion message, so a failing case names its input.
			assertEquals(c[0], c[1], shadowOf(webView(shell)).getLastLoadedUrl());
		}
		AlarmManager alarms = (AlarmManager) AppConst.context.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// One alarm every 60000 ms, as PollingUtils.startPollingService sets it for 60 seconds.
		assertEquals(60000L, alarm.getIntervalMs());
		Intent start = shadowOf(alarm.operation).getSavedIntent();
		assertTrue(shadowOf(alarm.operation).isServiceIntent());
		assertEquals(PushService.class.getName(), start.getComponent().getClassName());
		// The alarm starts PushService with ACTION_BATTERY_CHANGED, the action that test
		// pollingStartedByAlarmUsesSavedUid uses to start polling.
		assertEquals(Intent.ACTION_BATTERY_CHANGED, start.getAction());
	}

	@Test
	public void loginUidIsTakenSavedAndClearedOnLogout() {
		App app = Robolectric.buildActivity(App.class).setup().get();
		WebView web = webView(app);
		// The web view client hands each starting page to ParseUrl.parsePKey2, which here picks
		// "u1" out of the appuid parameter.
		shadowOf(web).getWebViewClient().onPageStarted(web, START + "?appuid=u1&a=2&b=3", null);
		assertEquals("u1", CordovaWebViewClient.pKeyVal);
		BizComm.dealUid();
		assertEquals("u1", BizConst.uid);
		// The uid is saved together with serverPath as "uid,serverPath" in the file named
		// AppConst.TAG.
		assertEquals("u1,http://127.0.0.1:8080/app", FileUtil.read(AppConst.TAG));

		shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:8080/app/main.jsp?action=logout", null);
		assertNull(CordovaWebViewClient.pKeyVal);
		BizComm.dealUid();
		assertNull(BizConst.uid);
		// After logout the saved line keeps the server path but has an empty uid.
		assertEquals(",http://127.0.0.1:8080/app", FileUtil.read(AppConst.TAG));
	}

	@Test
	public void outsideRequestIsForwardedToWebShell() {
		// ShowInfoActivity2 only forwards: it starts App2 with the same sid and url extras.
		Intent request = new Intent().putExtra("sid", "42").putExtra("url", "file:///android_asset/www/a.html");
		Robolectric.buildActivity(ShowInfoActivity2.class, request).setup();
		Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(App2.class.getName(), forwarded.getComponent().getClassName());
		assertEquals("42", forwarded.getStringExtra("sid"));
		assertEquals("file:///android_asset/www/a.html", forwarded.getStringExtra("url"));

		// An intent with neither extra gets a toast and an immediate finish.
		ShowInfoActivity2 empty = Robolectric.buildActivity(ShowInfoActivity2.class, new Intent()).setup().get();
		assertEquals("无效信息!", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
	}

	@Test
	public void parseUrlMainPrintsTheKeyValue() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// ParseUrl.main prints its result, so stdout is captured; the finally block restores it
		// even if main throws.
		System.setOut(new PrintStream(out, true));
		try {
			ParseUrl.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		assertEquals("1", out.toString().trim());
	}

	@Test
	public void keyValueEndsAtNextAmpersandOrHash() {
		assertEquals("u1", ParseUrl.parsePKey("appuid", "http://127.0.0.1:8080/app/main.jsp?appuid=u1&a=2&b=3"));
		assertEquals("u1", ParseUrl.parsePKey("appuid", "http://h/a?appuid=u1#top"));
		assertEquals("u1", ParseUrl.parsePKey("appuid", "http://h/a?x=0&appuid=u1"));
		assertNull(ParseUrl.parsePKey("appuid", "http://h/a?x=0"));
		// An empty value leaves pKeyVal null, as setUp left it.
		ParseUrl.parsePKey2("appuid", "http://h/a?appuid=");
		assertNull(CordovaWebViewClient.pKeyVal);
	}

	@Test
	public void notiTimeComparesPaddedTimeOfDay() {
		DateTimeFormatter hhmmss = DateTimeFormatter.ofPattern("HH:mm:ss");
		LocalTime now = LocalTime.now();
		// The window runs from 10 minutes before now to 10 minutes after, clamped at midnight. For
		// example, at 00:05 it becomes 00:00:00 to 00:15:00.
		String from = now.isBefore(LocalTime.of(0, 10)) ? "00:00:00" : now.minusMinutes(10).format(hhmmss);
		String to = now.isAfter(LocalTime.of(23, 49)) ? "23:59:59" : now.plusMinutes(10).format(hhmmss);
		// Zero-padded HH:mm:ss strings order the same as the times they stand for, so the bounds
		// are built in that form.
		assertTrue(BizComm.getCurHHMMSS().matches("\\d\\d:\\d\\d:\\d\\d"));
		BizConst.noti_time = new String[] { from, to };
		assertTrue(BizComm.isNotiTime());
		// A window that excludes now: before the near bound in the afternoon, after the far bound
		// in the morning.
		BizConst.noti_time = now.isAfter(LocalTime.NOON) ? new String[] { "00:00:00", from } : new String[] { to, "23:59:59" };
		assertFalse(BizComm.isNotiTime());
	}

	@Test
	public void serviceRunningOnlyWhenPushServiceIs() {
		// Built without setup, the activity is not created, yet it still gives a Context for
		// ActivityManager.
		App2 activity = Robolectric.buildActivity(App2.class).get();
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		assertFalse(AppComm.isServiceRunning(activity));
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(activity, PushService.class);
		shadowOf(manager).setServices(Collections.singletonList(info));
		// Only a running service whose component is PushService makes isServiceRunning true.
		assertTrue(AppComm.isServiceRunning(activity));
	}
}
