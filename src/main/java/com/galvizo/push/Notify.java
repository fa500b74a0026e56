/*
 * Raises status-bar notifications for server alerts. notifyMoreMsg splits a reply into entries and
 * hands up to five to notifyMsg, which builds an intent for the detail screen and posts it under a
 * fresh id; debug and error reuse notifyMsg only in test mode.
 */
package com.galvizo.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.galvizo.App2;
import com.galvizo.AppComm;
import com.galvizo.AppConst;
import com.galvizo.R;
import com.galvizo.biz.BizConst;
import com.galvizo.util.Log;

/**
 * 
 *通知提醒工具类
 */

public class Notify {
	public static int noti_id = 1000;
	public static String tickerText = "新消息";
	private static NotificationManager notiManager = null;

	static {
		// Needs AppConst.context to be set before Notify is first used.
		setNotiManager();
	}
	private static void setNotiManager() {
		try {
			notiManager = (NotificationManager) AppConst.context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		} catch(Exception e) {
			AppComm.showTip(e.getMessage());
			Log.e("ERROR:",e.getMessage());
		}
	}
	
	/*消息提醒(重载)*/
	public static void notifyMsg(String msg){
		notifyMsg(null, msg);
	}
	/*消息提醒(重载)*/
	public static void notifyMsg(String sid, String msg){
		
		// A step of two keeps each notification id and PendingIntent request code distinct, so
		// earlier notifications are not replaced and their extras are not overwritten.
		noti_id += 2;
		try {
			//要查看的类
			Class<?> activity = ShowInfoActivity.class;
			String url = null;
			if(sid == null) {
				sid = noti_id + "";
			} else {
				activity = App2.class;
				// The '@' in the page path is replaced by the uid and the sid is appended, e.g.
				// uid "u1" and sid "7" give "...&vid=u1,7".
				url = BizConst.serverPath + BizConst.msgAlertPage.replace(BizConst.split_char2, BizConst.uid) + sid;
			}
			//声明Notification对象
			Notification noti = new Notification();
			noti.icon = R.drawable.icon_tip;
			noti.flags = Notification.FLAG_AUTO_CANCEL;
			noti.defaults = Notification.DEFAULT_SOUND;
			noti.tickerText = tickerText;
			//设置Intent
			Intent messageIntent = new Intent(AppConst.context, activity);
			messageIntent.putExtra("sid", sid);
			messageIntent.putExtra("title", tickerText);
			messageIntent.putExtra("content", msg);
			messageIntent.putExtra("url", url);

			PendingIntent pendingIntent = PendingIntent.getActivity(AppConst.context, noti_id, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			noti.setLatestEventInfo(AppConst.context, tickerText, msg, pendingIntent);
			
			notiManager.notify(noti_id, noti);
		} catch(Exception e) {
			AppComm.showTip(e.getMessage());
			Log.e("ERROR:",e.getMessage());
		}
	}
	// 多条信息通知
	public static void notifyMoreMsg(String msg) {
		// 格式: sid@内容;sid@内容
		String[] msgArr = msg.split(BizConst.split_char3);
		for(int i=0;i<msgArr.length;i++) {
			String[] msg2 = msgArr[i].split(BizConst.split_char2);
			// Entries 0-3 are shown one by one, entry 4 becomes a single "more" notification, and
			// later entries are dropped. An entry with no '@' or more than one shows only its
			// first part as content.
			if(i<4) {
				if(msg2.length == 2) {
					notifyMsg(msg2[0], msg2[1]);
				} else {
					notifyMsg(msg2[0]);
				}
			} else if(i == 4) {
				notifyMsg("more", "更多预警信息...");
			}
		}
	}
	/*打印测试信息*/
	public static void debug(String msg){
		if(AppConst.isTest){
			notifyMsg(msg);
		}
	}
	/*打印错误信息*/
	public static void error(String msg){
		if(AppConst.isTest){
			notifyMsg(msg);
		}
	}

}
