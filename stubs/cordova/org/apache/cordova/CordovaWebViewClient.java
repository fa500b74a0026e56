// Stand-in for Apache Cordova Android 3.x's CordovaWebViewClient: hands each page that starts loading to
// the app, which takes the login uid from it.
package org.apache.cordova;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvizo.biz.BizConst;
import com.galvizo.biz.ParseUrl;

public class CordovaWebViewClient extends WebViewClient {

	/** The uid that the web app hands to the app. */
	public static String pKeyVal = null;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		ParseUrl.parsePKey2(BizConst.uid_key, url);
	}
}
