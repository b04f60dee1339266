package com.zenronix.nontax.UPPay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 银联支付: 把订单的 tn 交给银联支付插件，结果在 activity 的 onActivityResult 中返回，
 * extra "pay_result" 为 "success"、"fail" 或 "cancel"。
 */
public class UPPayTool {
	/** 银联环境: "00" 正式环境 */
	private static final String SERVER_MODE = "00";

	public static void startPayByJAR(Activity activity, String tn) {
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, SERVER_MODE);
	}
}
