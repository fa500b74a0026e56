/*
 * Relays a notification's sid and url extras to App2, adding the default category; with no extras
 * it shows a tip and closes itself.
 */
package com.galvizo.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvizo.App2;
import com.galvizo.AppComm;

import org.apache.cordova.CordovaWebView;

public class ShowInfoActivity2 extends Activity {

	private CordovaWebView webView = null;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        Intent intent = this.getIntent(); 
        if(intent != null) {
        	Bundle bundle = intent.getExtras(); 
    		// Only the extras decide what opens: if they are absent the screen closes at once,
    		// while a null intent leaves it open and empty.
    		if(bundle != null) {
    			String sid = bundle.getString("sid");
        		String url = bundle.getString("url");
        		
        		Intent todoIntent = new Intent(this, App2.class);
        		todoIntent.putExtra("sid", sid);
        		todoIntent.putExtra("url", url);
        		
        		todoIntent.addCategory(Intent.CATEGORY_DEFAULT);
        		startActivity(todoIntent); 
    		} else {
    			AppComm.showTip("无效信息!");
    			this.finish();
    		}
        }
	}
	
}
