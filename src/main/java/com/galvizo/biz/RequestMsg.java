/*
 * Fetches the uid's message list from the server over HTTP and returns the body as text, or null
 * when no server path is known, the network is flagged down or the read fails.
 */
package com.galvizo.biz;

import com.galvizo.AppConst;
import com.galvizo.push.Notify;
import com.galvizo.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * 
 *读取服务器短消息列表
 */
public class RequestMsg {
	public static String readUrlContent(String urlPath) {
		URL url = null;
		InputStream in = null;
		String str = null;
		try {
			try {
				url = new URL(urlPath);
				in = url.openStream();
			    StringBuffer bf = new StringBuffer();
			    int ch;
			    while ((ch = in.read()) != -1) {
			        bf.append((char)ch);
			    }
			    str = bf.toString();
			    // Each byte became a char 0-255, so ISO-8859-1 restores the raw bytes, which are
			    // then decoded as UTF-8.
			    str = new String(str.getBytes("iso8859-1"), "utf-8");
			} finally {
				if(in != null) {
					in.close();
				}
			}
			return str;
		}catch(Exception e) {
			AppConst.hasNet = false;
			Log.e(AppConst.TAG, e.getMessage());
			Notify.error("无法连接服务器，请检查网络！"+e.getMessage());
		}
		return null;
	}
	
	public static String requestMsg(String uid) {
		String reqUrl = BizConst.serverPath;
		if(reqUrl != null && AppConst.hasNet) {
			reqUrl += BizConst.msgQueryPath + uid + "&mac=" + AppConst.mac;
			return readUrlContent(reqUrl);
		}
		return null;
	}

}
