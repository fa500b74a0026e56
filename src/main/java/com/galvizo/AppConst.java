/*
 * Process-wide mutable statics shared across the app; App.myInit fills context, appName, mac and
 * the flags when the activity is created.
 */
package com.galvizo;

import android.content.Context;

public class AppConst {

	public static String TAG="MyApp";
	
	public static String appName = null;
	
	public static String mac=null;
	
	
	
	public static Context context = null; // 初始化

	// 是否可以访问网络，由外部函数设置
	public static boolean hasNet = true;

	public static boolean isStartFromApp = false;
	public static boolean isTest = false;

}
