/*
 * Robolectric tests of PushService, MessageThread polling and Notify. Each test sets the static
 * state these classes read (context, network flag, uid, server path) in setUp and points Notify at
 * this application's NotificationManager. serve stands up a JDK HttpServer on a free local port as
 * the app's server, records each request URI and answers every request with one fixed body.
 * tearDown stops that server.
 */
package com.galvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.galvizo.biz.BizConst;
import com.galvizo.biz.MessageThread;
import com.galvizo.push.Notify;
import com.galvizo.push.PushService;
import com.galvizo.push.ShowInfoActivity;
import com.galvizo.util.FileUtil;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.cordova.CordovaWebViewClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private Application app;
	private NotificationManager notifications;
	private HttpServer server;
	/**
	 * The server's handler threads add entries while the test thread reads them, hence a
	 * copy-on-write list.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppConst.context = app;
		AppConst.hasNet = true;
		AppConst.isTest = false;
		AppConst.isStartFromApp = false;
		BizConst.uid = "u1";
		BizConst.serverPath = "http://127.0.0.1:8080/app";
		// Notify keeps the NotificationManager of the first test's application.
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reflection reaches Notify's private static field so that notifications land where the
		// test can count them.
		Field manager = Notify.class.getDeclaredField("notiManager");
		manager.setAccessible(true);
		manager.set(null, notifications);
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** The app's server on 127.0.0.1, answering every request with body; gives its serverPath. */
	private String serve(String body) throws Exception {
		// Port 0 lets the system pick a free port, and the returned serverPath carries the real
		// one.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length is in UTF-8 bytes, not characters: "3@水位超限" is 2 + 4×3 = 14 bytes.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/app";
	}

	private static String text(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void serviceRegistersReceiversBindsAndAsksForRestart() {
		// Test pollingStartedByAlarmUsesSavedUid shows that create keeps an existing
		// messageThread, so setting one here keeps polling out of this test.
		if (BizConst.messageThread == null) {
			BizConst.messageThread = new MessageThread(); // the poll thread is the next test's
		}
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, a TIME_TICK broadcast shows that the receivers registered by
		// create clear hasNet and ask for a restart.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AppConst.hasNet = false;
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// Broadcasts reach receivers only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppConst.hasNet);
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// With the network restored, a battery broadcast sets hasNet back to true.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppConst.hasNet);
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// The binder hands back the service instance itself.
		assertSame(service.get(), ((PushService.MyBinder) service.get().onBind(new Intent())).getService());
		// Clearing first ensures that the start request checked below comes from destroy.
		shadowOf(app).clearStartedServices();
		service.destroy();
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Broadcasts 0 and 1 were sent by this test, so the third, a battery broadcast, was sent
		// by destroy.
		assertEquals(Intent.ACTION_BATTERY_CHANGED, shadowOf(app).getBroadcastIntents().get(2).getAction());
	}

	@Test
	public void pollingStartedByAlarmUsesSavedUid() throws Exception {
		// Neither uid nor serverPath is set in memory, so the only place the service can find them
		// is the saved "uid,serverPath" line.
		FileUtil.save(AppConst.TAG, "u2," + serve("3@水位超限"));
		BizConst.uid = null;
		BizConst.serverPath = null;
		BizConst.noti_time = new String[] { "00:00:00", "23:59:59" };
		BizConst.messageThread = null;
		CordovaWebViewClient.pKeyVal = null;
		Intent alarm = new Intent(app, PushService.class).setAction(Intent.ACTION_BATTERY_CHANGED);
		// Starting with the alarm's action, as test
		// webShellShowsOnlyAllowedUrlsAndSetsPollingAlarm shows the alarm does, begins polling on
		// its own thread.
		Robolectric.buildService(PushService.class, alarm).create().startCommand(0, 1);
		MessageThread thread = BizConst.messageThread;
		// Waits up to 100 × 100 ms = 10 s for the first notification from that thread.
		for (int i = 0; i < 100 && shadowOf(notifications).size() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals("u2", BizConst.uid);
		// The msgList request carries the saved uid and the device mac.
		assertEquals("/app/mpart/ext/smsMsgDo?action=msgList&uid=u2&mac=" + AppConst.mac, requests.get(0));
		assertEquals("水位超限", text(shadowOf(notifications).getAllNotifications().get(0)));
		Robolectric.buildService(PushService.class).create();
		// Another create leaves the running MessageThread in place.
		assertSame(thread, BizConst.messageThread);
	}

	@Test
	public void pollReadsUtf8AndFailedRequestTurnsNetOff() throws Exception {
		// Chinese text in the body must come back intact, so the response is read as UTF-8.
		BizConst.serverPath = serve("5@第一条;6@second");
		AppConst.mac = "m1";
		assertEquals("5@第一条;6@second", new MessageThread().getServerMessage());
		assertEquals("/app/mpart/ext/smsMsgDo?action=msgList&uid=u1&mac=m1", requests.get(0));
		server.stop(0);
		// Once the server is down, the request fails: the result is null and hasNet drops to
		// false.
		assertNull(new MessageThread().getServerMessage());
		assertFalse(AppConst.hasNet);
	}

	@Test
	public void alertsBecomeAtMostFourNotificationsAndOneMoreNotice() {
		// Six "sid@text" alerts joined by ';' give four notifications, for a to d, and one
		// "更多预警信息..." notice, five in all.
		Notify.notifyMoreMsg("1@a;2@b;3@c;4@d;5@e;6@f");
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(5, posted.size());
		StringBuilder texts = new StringBuilder();
		for (Notification n : posted) {
			texts.append(text(n)).append(';');
			if (text(n).equals("a")) {
				Intent tap = shadowOf(n.contentIntent).getSavedIntent();
				assertEquals(App2.class.getName(), tap.getComponent().getClassName());
				// Tapping an alert opens App2 at serverPath's msgAlertPage with vid "uid,sid",
				// here "u1,1".
				assertEquals("http://127.0.0.1:8080/app/mpart/ext/smsMsgDo?action=msgAlertPage&vid=u1,1", tap.getStringExtra("url"));
			}
		}
		// The posting order is not fixed, so each text is searched for rather than checked by
		// position.
		for (String t : new String[] { "a;", "b;", "c;", "d;", "更多预警信息...;" }) {
			assertTrue(texts.toString(), texts.indexOf(t) >= 0);
		}
		// debug and error post nothing while AppConst.isTest is false.
		Notify.debug("hidden");
		Notify.error("hidden");
		assertEquals(5, shadowOf(notifications).size());
		AppConst.isTest = true;
		Notify.error("shown");
		assertEquals(6, shadowOf(notifications).size());
	}

	@Test
	public void noticeWithoutSidOpensInfoScreenThatCloses() {
		// A message with no '@' carries no sid, so its tap opens ShowInfoActivity with
		// Notify.tickerText as the title.
		Notify.notifyMoreMsg("plain");
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ShowInfoActivity.class.getName(), tap.getComponent().getClassName());
		ShowInfoActivity screen = Robolectric.buildActivity(ShowInfoActivity.class, tap).setup().get();
		String shown = ((TextView) screen.findViewById(R.id.textView)).getText().toString();
		assertTrue(shown, shown.contains(Notify.tickerText) && shown.contains("plain"));
		screen.findViewById(R.id.buttonClose).performClick();
		assertTrue(screen.isFinishing());
	}
}
