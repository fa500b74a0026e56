package com.galvizo.biz;

import android.app.Activity;

import com.galvizo.AppConst;
import com.galvizo.push.Notify;
import com.galvizo.util.FileUtil;
import com.galvizo.util.Log;

import java.util.Date;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaWebViewClient;

public class BizComm {
	
	public static void setServerPath(Activity activity) {
		if(BizConst.serverPath == null ) {			
			Config.init(activity);
			String startUrl = Config.getStartUrl();
			if(startUrl.indexOf("android_asset") == -1) {
				int i1 = startUrl.indexOf("//");
				int i2 = startUrl.indexOf("/", i1 + 2);
				int i3 = startUrl.indexOf("/", i2 + 1);
				
				// With no path segment after the host's (e.g. http://host/index.html), the host is the path.
				BizConst.serverPath = startUrl.substring(0, i3 == -1 ? i2 : i3);
			}
		}
	}
	public static void setServerPath(String sPath) {
		BizConst.serverPath = sPath;
	}
	public static void setUid(String uid) {
		BizConst.uid = uid;
	}
	public static String getCurHHMMSS() {
		Date dt=new Date();
		// Every part is zero-padded, e.g. 9:05:07 gives "09:05:07".
		String ret = String.format("%02d:%02d:%02d", dt.getHours(), dt.getMinutes(), dt.getSeconds());
		return ret;
	}
	public static boolean isNotiTime() {
		String s = getCurHHMMSS();
		// These are plain string comparisons, so the result depends on the exact text format of
		// both noti_time bounds.
		int i1 = s.compareTo(BizConst.noti_time[0]);
		int i2 = s.compareTo(BizConst.noti_time[1]);
		// i2<1 means s <= end, so both bounds are inclusive.
		if(i1>=0 && i2<1) {
			return true;
		}
		return false;
	}
	/**
	 * The saved file holds "uid,serverPath". It is read only when the app was not started from the
	 * app, no uid is set yet and both parts are present (",path", saved at logout, sets nothing).
	 */
	public static void readUid() {
		if(!AppConst.isStartFromApp) {
			if(BizConst.uid == null) {
				String _buf = FileUtil.read(AppConst.TAG);
				
				if(_buf!=null && !_buf.equals("")) {
					String[] arr = _buf.split(BizConst.split_char1);
					if(arr.length>1 && !arr[0].equals("")) {
						//设置变量
						setUid(arr[0]);
						setServerPath(arr[1]);
						CordovaWebViewClient.pKeyVal = arr[0];
					}
				}
			}				
		}
	}
	/**
	 * The first branch clears the uid but keeps serverPath in the file as ",path". The second
	 * branch adopts pKeyVal as the uid and saves it.
	 */
	public static void dealUid() {
		try {
			//如果是从APP启动的，且参数为空
			if(AppConst.isStartFromApp && CordovaWebViewClient.pKeyVal == null && BizConst.uid != null) {
				//全局变量设空
				BizConst.uid = null;
				//清空保存数据
				String _pass = BizConst.split_char1+BizConst.serverPath;
				FileUtil.save(AppConst.TAG, _pass);
			} else if(CordovaWebViewClient.pKeyVal != null && BizConst.uid == null) {
				//有参数值而UID为空时，保存UID和路径
				BizConst.uid = CordovaWebViewClient.pKeyVal;
				
				String _pass = BizConst.uid+BizConst.split_char1+BizConst.serverPath;
				FileUtil.save(AppConst.TAG, _pass);
			}
		} catch(Exception e) {
			Log.e(AppConst.TAG, e.getMessage());
			Notify.error("无法保存数据！");
		}
	}
	public static void startThread() {
		if(BizConst.messageThread == null) {
			//STEP 0: 从文件中读参数UID和路径serverPath
			readUid();
			//STEP 1: 开启线程 messageThread
			BizConst.messageThread = new MessageThread();
			BizConst.messageThread.start();
		}
	}
}
