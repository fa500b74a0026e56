package com.galvizo.biz;

import com.galvizo.util.Log;

import org.apache.cordova.CordovaWebViewClient;

public class ParseUrl {
	
	public static void main(String[] args) {
		String pval = ParseUrl.parsePKey("appuid","http://www.baidu.com/?appuid=1");
		System.out.println(pval);
	}
	
	/**
	 * Returns the text after "pkey=" up to the next '&' after it, or up to '#' if that comes
	 * later, or else to the end. A null URL or a missing key gives null. pos1 is index+1, so
	 * pos1+pl lands just past '='. For example, "?appuid=1&a=2&b=3" gives "1".
	 */
	public static String parsePKey(String pkey, String url) {
		String pval = null;
		if(url != null && url.contains(pkey+"=")) {
			int pos1 = url.indexOf(pkey+"=") + 1;
			//值到其后第一个&号为止
			int pos2 = url.indexOf("&", pos1);
			int pl = pkey.length();
			if(pos2 > pos1){
				pval = url.substring(pos1 + pl, pos2);
			} else {
				int pos3 = url.indexOf("#");
				//如果#号在pkey参数之后
				if( pos3>pos1) {
					pval = url.substring(pos1 + pl, pos3);
				}else {
					pval = url.substring(pos1 + pl);
				}
			}
		}
		return pval;
	}
	public static void parsePKey2(String pkey, String url) {
		String pval = null;
		if(pkey == null || url == null) {
		
		} else {
			if(url != null && url.contains(pkey+"=")) {
				int pos1 = url.indexOf(pkey+"=") + 1;
				//值到其后第一个&号为止
				int pos2 = url.indexOf("&", pos1);
				try {
					int pl = pkey.length();
					if(pos2 > pos1){
						pval = url.substring(pos1 + pl, pos2);
					} else {
						int pos3 = url.indexOf("#");
						//如果#号在pkey参数之后
						if( pos3>pos1) {
							pval = url.substring(pos1 + pl, pos3);
						}else {
							pval = url.substring(pos1 + pl);
						}
					}
					if(pval != null && !pval.equals("")) {
						CordovaWebViewClient.pKeyVal = pval;
					}
				} catch(Exception e) {
					Log.e("parsePKey Error:", e.getMessage());
				}
			} else if(url != null && url.contains("action=logout")) {
				CordovaWebViewClient.pKeyVal = null;
			}
		}
	}

}
