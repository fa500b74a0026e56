/*
 * Background service that starts the message-polling thread and keeps itself alive. On creation it
 * supplies a context if none is set, starts the thread once and registers two receivers for
 * battery, time, tick and unlock broadcasts. On destruction it unregisters them, schedules polling
 * and starts itself again.
 */
package com.galvizo.push;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.galvizo.AppConst;
import com.galvizo.biz.BizComm;
import com.galvizo.util.ConnectionChangeReceive;
import com.galvizo.util.Log;

public class PushService extends Service {
	private MyBinder mBinder = new MyBinder();           //Binder对象  
	private ConnectionChangeReceive ccReceive;
	private MyReceiver myReceiver;
	
    public class MyBinder extends Binder {  
        /**
         * Lets bound clients reach this running instance.
         */
        public PushService getService() {      //返回PushService对象  
            return PushService.this;
        }
    } 
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	@Override
	public void onCreate(){
		super.onCreate();
		// Set before Notify.debug, since Notify's static setup reads this context.
		if(AppConst.context == null) {
			AppConst.context = this;
		}
		Notify.debug("PushService.onCreate");
		// startThread creates the thread only when none exists, so repeated service creations
		// share one polling thread.
		BizComm.startThread();
        IntentFilter filter= new IntentFilter(Intent.ACTION_BATTERY_CHANGED);      //电量变化  
        filter.addAction(Intent.ACTION_TIME_CHANGED);   //改变时间  
        filter.addAction(Intent.ACTION_TIME_TICK);        //当前时间改变  
        filter.addAction(Intent.ACTION_USER_PRESENT);    //手机被激活,相当于解锁  
		
		ccReceive = new ConnectionChangeReceive(); //注册监听事件  
        this.registerReceiver(ccReceive, filter);
        
        myReceiver = new MyReceiver();
        this.registerReceiver(myReceiver, filter);
	}
    @Override  
    public void onDestroy() {  
        try {            
            Log.d(AppConst.TAG, "PushService.onDestroy");
            //本服务onDestroy时发广播  
            Notify.debug("PushService.onDestroy");
            // The next instance's onCreate registers its own receivers.
            unregisterReceiver(ccReceive);
            unregisterReceiver(myReceiver);
            // After this broadcast, polling is scheduled and the service is started again, so a
            // destroyed instance is replaced.
            sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));  
            //使用轮询执行onStart  
            PollingUtils.startPollingService(getApplicationContext(), 60, PushService.class, Intent.ACTION_BATTERY_CHANGED);  
            startService(new Intent(this,PushService.class));  
              
        } catch (Exception e) {  
        	Log.e(AppConst.TAG, e.getMessage());
        }  
          
    }  
    
	public int onStartCommand(Intent intent,int flags,int startid){
		// The base implementation returns a sticky start mode, asking the system to recreate the
		// service after it is killed.
		return super.onStartCommand(intent,START_STICKY, startid);
	}
	public void onStart(Intent intent,int startid){
		super.onStart(intent, startid);
		
	}
	
}
