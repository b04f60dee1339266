/*
 * Checks the server for a newer version through a command queued first in CommandService. Its
 * callback, on the main thread, compares version numbers and shows an update dialog whose button
 * opens the download URL in a viewer.
 */
package com.zenronix.nontax.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zenronix.nontax.bean.VersionInfoVo;
import com.zenronix.nontax.command.VersionInfoCommand;
import com.zenronix.nontax.command.base.AbstractCommand;
import com.zenronix.nontax.command.base.ICallBack;
import com.zenronix.nontax.service.CommandService;

import java.util.HashMap;

/**
 * 版本更新
 */
public class VersionUtils {

	/**
	 * 检查新版本: 服务器的 version_no 大于本应用的 versionCode 时弹出更新对话框，强制更新时不能取消。
	 * manual 为 true 表示用户自己检查，这时也提示已是最新版本或检查失败。
	 */
	public static void update(final Activity activity, final boolean manual) {
		VersionInfoCommand command = new VersionInfoCommand(new HashMap<String, String>());
		command.addCallBack("", new ICallBack<VersionInfoVo>() {
			@Override
			public void callBack(AbstractCommand<VersionInfoVo> command, VersionInfoVo versionInfo, Exception ex) {
				// Automatic checks stay silent on any failure; only a manual check shows the
				// toast.
				if (ex != null || versionInfo == null || versionInfo.getStatus() != 200) {
					if (manual) {
						ToastUtils.show(activity, "检查更新失败！请检查网络设置！");
					}
					return;
				}
				// Falls back to 0 if the package lookup fails, so any positive server version then
				// counts as newer; with version_no 5 and versionCode 4, the dialog opens.
				int versionCode = 0;
				try {
					versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (versionInfo.getVersion_no() > versionCode) {
					showUpdateDialog(activity, versionInfo);
				} else if (manual) {
					ToastUtils.show(activity, "当前已是最新版本！");
				}
			}
		});
		CommandService.addTaskAtFirst(command);
	}

	private static void showUpdateDialog(final Activity activity, final VersionInfoVo versionInfo) {
		// A null force flag counts as not forced; a forced dialog can be neither cancelled nor
		// postponed.
		boolean force = Boolean.TRUE.equals(versionInfo.getForce_upgrade());
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(versionInfo.getUpgrade_desc_title())
				.setMessage(versionInfo.getUpgrade_desc_content())
				.setCancelable(!force)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.getDownload_url())));
					}
				});
		if (!force) {
			builder.setNegativeButton("以后再说", null);
		}
		builder.create().show();
	}
}
