/*
 * Keeps one static ProgressDialog: show dismisses any current dialog before opening a new one, and
 * dismiss always clears the reference.
 */
package com.zenronix.nontax.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框，同一时间只显示一个
 */
public class LoadingDialog {
	private static ProgressDialog dialog;

	public static void show(Context context) {
		show(context, "加载中...");
	}

	public static void show(Context context, String message) {
		dismiss();
		dialog = ProgressDialog.show(context, null, message);
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
