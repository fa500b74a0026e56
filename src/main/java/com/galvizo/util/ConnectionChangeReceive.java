package com.galvizo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvizo.AppConst;

/**
 * Sets AppConst.hasNet from the active network, so that polling resumes after a failed request.
 */
public class ConnectionChangeReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		AppConst.hasNet = info != null && info.isConnected();
	}
}
