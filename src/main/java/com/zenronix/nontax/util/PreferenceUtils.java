/*
 * Every getInstance call wraps the same private nontax preferences file in a new object, so
 * instances see each other's writes; setString uses commit, which writes synchronously.
 */
package com.zenronix.nontax.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class PreferenceUtils {
	private SharedPreferences preferences;

	private PreferenceUtils(Context context) {
		preferences = context.getSharedPreferences("nontax", Context.MODE_PRIVATE);
	}

	public static PreferenceUtils getInstance(Context context) {
		return new PreferenceUtils(context);
	}

	public void setString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
}
