/*
 * Stand-in for the UnionPay payment plug-in's entry point (a billing service that cannot be had
 * here). It starts the plug-in's PayActivity stand-in, which answers the calling activity through
 * onActivityResult with the extra "pay_result". No payment is made.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
