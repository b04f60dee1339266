/*
 * Process-wide static state: onCreate stores the application in instance, which ZenronixHttpTools
 * reads to reach preferences, beside the logged-in user fields.
 */
package com.zenronix.nontax;

import android.app.Application;

import com.zenronix.nontax.bean.SysCustomerVo;

public class MainApplication extends Application {
	/** 当前应用，供没有 Context 的工具类使用 */
	public static MainApplication instance;
	/** 已登录用户，未登录时为 null */
	public static SysCustomerVo user;
	/** 已登录用户的 id */
	public static String userId;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
