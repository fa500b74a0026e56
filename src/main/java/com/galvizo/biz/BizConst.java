/*
 * Holds the app's shared mutable settings: server path, current uid, request path templates,
 * separator characters, the daily notification window and the single message thread. A static
 * block fills the window and Notify's ticker text when the class first loads.
 */
package com.galvizo.biz;

import com.galvizo.AppComm;
import com.galvizo.AppConst;
import com.galvizo.R;
import com.galvizo.push.Notify;
import com.galvizo.util.Log;

/**
 * 
 *常量类
 */
public class BizConst {
	
	public static String tickerText = "预警信息";
	public static String uid_key = "appuid";
	public static String uid = null;
	public static String serverPath = null;
	public static String msgQueryPath = "/mpart/ext/smsMsgDo?action=msgList&uid=";
	public static String msgDetailPath = "/mpart/docDetail/docDetailDo?action=mobileShowDetail&sid=@#vid=";
	public static String msgAlertPage = "/mpart/ext/smsMsgDo?action=msgAlertPage&vid=@,";
	public static String split_char1 = ",";
	public static String split_char2 = "@";
	public static String split_char3 = ";";
	/**
	 * Start and end of the daily window, compared as strings against the zero-padded current time,
	 * so entries 0 and 1 must both exist; stays null if init fails.
	 */
	public static String[] noti_time = null;
	public static MessageThread messageThread = null;

	static {
		init(); 
	}
	public static void init() {			
		try {
			//ticker
			Notify.tickerText = AppComm.getStringVal(R.string.app_name) + " " + tickerText;
			//每天消息提醒时段
			String s1 = AppComm.getStringVal(R.string.noti_time);
			BizConst.noti_time = s1.split(BizConst.split_char1);
		
		} catch(Exception e) {
			Notify.error("BizConst ERROR:"+e.getMessage());
			Log.e(AppConst.TAG, e.getMessage());
		}
	}

}
