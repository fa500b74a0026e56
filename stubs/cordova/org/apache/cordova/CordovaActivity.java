// Stand-in for Apache Cordova Android 3.x's CordovaActivity: the web view as content, no splash screen.
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;

public class CordovaActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(this);
	}

	public void removeSplashScreen() {
	}

	public void loadUrl(String url, int time) {
		CordovaWebView appView = new CordovaWebView(this);
		appView.setWebViewClient(new CordovaWebViewClient());
		setContentView(appView);
		appView.loadUrl(url);
	}
}
