/*
 * Fills the shared statics in AppConst, then hands over to App2's Cordova start-up. On every
 * start, resume and destroy it asks the system to start PushService, so the service keeps being
 * requested as the screen comes and goes.
 */
package com.galvizo;

import android.content.Intent;
import android.os.Bundle;

import com.galvizo.biz.BizComm;
import com.galvizo.biz.BizConst;
import com.galvizo.push.Notify;
import com.galvizo.push.PushService;
import com.galvizo.util.Log;

public class App extends App2{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the statics are set before App2 loads the page and
		// schedules polling.
		myInit();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy(){
		try {
			Notify.debug("App.onDestroy");
			
			// Any exception here, including one from super.onDestroy, is only logged.
			startPushService();
			super.onDestroy();
		} catch (Exception e) {
			Log.e(AppConst.TAG, e.getMessage());
		}
	}
	
	@Override
	public void onStart(){
		super.onStart();
		startPushService();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		Log.d(AppConst.TAG, "App.onResume");
		startPushService();
	}
	
	private void myInit() {
		AppConst.context = this.getApplicationContext();
		AppConst.appName = this.getString(R.string.app_name);

		AppConst.hasNet = true;// 可以根据需要变动
		
		AppConst.isStartFromApp = true;
		AppConst.mac = AppComm.getLocalMacAddress(this.getApplicationContext());
		BizComm.setServerPath(this);
	}
	
	public void startPushService() {
		Intent serviceIntent = new Intent(this, PushService.class);
		this.startService(serviceIntent);
	}
	
	private void test() {
		AppConst.isTest = true;
		Notify.debug("提醒时间段:" + BizConst.noti_time[0] + "-" + BizConst.noti_time[1]);
	}
	
}
