/*
 * Stand-in for the UnionPay payment plug-in's screen (a billing service that cannot be had here).
 * It makes no payment: it answers its caller at once with "pay_result" = "cancel", unpaid. Only a
 * test's own call to answerNext may set "success" or "fail", and only for the next answer.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static String nextAnswer = "cancel";

	/** For tests: the answer that the next payment gets. */
	public static void answerNext(String answer) {
		nextAnswer = answer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", nextAnswer);
		nextAnswer = "cancel";
		setResult(RESULT_OK, data);
		finish();
	}
}
