/*
 * Gives every screen that extends it shared lifecycle work and two helpers. Each creation
 * registers the activity with ActivityCollector and starts CommandService, and each destruction
 * unregisters it. checkPhone validates a mobile number by pattern, and checkLogin sends a user
 * with no session to LoginActivity.
 */
package com.zenronix.nontax.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenronix.nontax.MainApplication;
import com.zenronix.nontax.activity.LoginActivity;
import com.zenronix.nontax.service.CommandService;
import com.zenronix.nontax.util.ActivityCollector;
import com.zenronix.nontax.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		/**开启服务*/
		Intent serviceIntent = new Intent(this,CommandService.class);
		startService(serviceIntent);
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}
	
	protected boolean checkPhone(String phoneStr) {
		// Accepts exactly 11 digits that begin with 13, 15, 17 or 18: 13812345678 matches, but
		// 14812345678 and 1381234567 do not. phoneStr must not be null.
		String telRegex = "^(13|15|18|17)\\d{9}$";
		Pattern pattern = Pattern.compile(telRegex);
		Matcher matcher = pattern.matcher(phoneStr);
		return matcher.matches();
	}
	
	protected Boolean checkLogin(Context context) {
		if (MainApplication.user == null) {
			ToastUtils.show(context, "请登录您的账号!");
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("goBack", true);
			// The outcome comes back to this activity's onActivityResult under request code 10000,
			// while the caller gets false at once.
			startActivityForResult(intent,10000);
			return false;
		}
		return true;
	}
}
