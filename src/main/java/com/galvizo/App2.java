/*
 * Cordova start-up: after the base setup it removes the splash screen, loads the URL chosen from
 * the launching intent, and schedules PushService polling.
 */
package com.galvizo;

import android.content.Intent;
import android.os.Bundle;

import com.galvizo.push.PollingUtils;
import com.galvizo.push.PushService;

import org.apache.cordova.CordovaActivity;

public class App2 extends CordovaActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.removeSplashScreen();
		loadUrl(AppComm.getUrl(this.getIntent()), 1000);
		
		PollingUtils.startPollingService(this.getApplicationContext(), 60, PushService.class,Intent.ACTION_BATTERY_CHANGED);
		
	}
}
