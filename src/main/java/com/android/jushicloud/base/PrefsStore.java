/*
 * Wraps one SharedPreferences file named "userInfo" behind static methods. The constructor must
 * run once before any of them, because until then prefs is null and every call throws
 * NullPointerException. Each put commits synchronously on its own.
 */
package com.android.jushicloud.base;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
	public static SharedPreferences prefs = null;
	
	public PrefsStore(Context context){
		prefs = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
	}
	
	public static void putString(String name,String value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(name, value);
		editor.commit();
	}
	
	public static void putBoolean(String name,boolean value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(name, value);
		editor.commit();
	}
	
	public static String getString(String name,String defvalue){
		return prefs.getString(name, defvalue);
	}
	
	public static boolean getBoolean(String name,boolean defvalue){
		return prefs.getBoolean(name, defvalue);
	}

}
