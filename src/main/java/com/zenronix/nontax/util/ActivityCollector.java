/*
 * Keeps a static list of activities that callers add and remove; finish closes each one not
 * already finishing, then empties the list.
 */
package com.zenronix.nontax.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的页面，退出程序时全部关闭
 */
public class ActivityCollector {
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finish() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
