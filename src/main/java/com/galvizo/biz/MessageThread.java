/*
 * Polls the server for alert messages in a loop that never exits. Each pass syncs the uid, fetches
 * at most once per checkTime inside the daily window, raises notifications for a non-empty reply,
 * then sleeps sleepTime.
 */
package com.galvizo.biz;

import com.galvizo.push.Notify;
import com.galvizo.util.Log;

/**
 * 读取服务器的短信息列表告警线程
 */
public class MessageThread extends Thread {
	
	private static boolean isRunning = false;
	/**
	 * Starts at zero, so the first eligible pass fetches at once; it is set only when a fetch is
	 * made, so outside the window the check repeats every 30-second pass.
	 */
	private static long lastTime = 0;
	private static long sleepTime = 30*1000;
	private static long checkTime = 10*60*1000;

	public void run(){
		while(true){
			// 每次都需要检查文件或者反向读秘钥，若无文件或秘钥，就无法获取数据
			BizComm.dealUid();
			try {
				if(!isRunning) {
					//STEP 2: 距上次读取超过checkTime时，读取服务器的消息队列
					if(System.currentTimeMillis()-lastTime>=checkTime){
						isRunning = true;
						//确保在提醒时间段内
						if(BizComm.isNotiTime() && BizConst.uid != null) {
							lastTime = System.currentTimeMillis();
							String msg = getServerMessage();
							Notify.debug("getServerMessage:"+msg +"         \r\n"+BizConst.serverPath);
							if(msg != null && !"".equals(msg)) {
								// 开启提醒
								Notify.notifyMoreMsg(msg);
							}
						}						
					}
				}
				//延迟N秒
				Thread.sleep(sleepTime);
				
			}catch(InterruptedException ie){
				Notify.error("Interrupted ERROR:"+ie.getMessage());
				Log.e("ERROR:",ie.getMessage());
			} catch(Exception e) {
				Notify.error("Thread ERROR:"+e.getMessage());
				Log.e("MessageThread ERROR:", e.getMessage());
			}
			isRunning = false;
			
		}
	}
	
	public String getServerMessage() {
		return RequestMsg.requestMsg(BizConst.uid);
	}

}
