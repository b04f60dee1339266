/*
 * Shows the app name and the installed version name, and offers a manual update check. The title
 * bar back button closes the screen, and the update button hands off to VersionUtils.
 */
package com.zenronix.nontax.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronix.nontax.R;
import com.zenronix.nontax.activity.base.BaseActivity;
import com.zenronix.nontax.util.VersionUtils;

/**
 * 关于: 应用名称、版本号与检查更新
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private View title_layout;
	private TextView title_textView;
	private ImageButton title_back_imageButton;
	private TextView about_textView;
	private Button update_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
	}

	private void initView() {
		title_layout = findViewById(R.id.title_layout);
		title_textView = (TextView) title_layout.findViewById(R.id.title_textView);
		title_back_imageButton = (ImageButton) title_layout.findViewById(R.id.title_back_imageButton);
		title_textView.setText("关于");
		title_back_imageButton.setVisibility(View.VISIBLE);
		title_back_imageButton.setOnClickListener(this);

		// Stays empty if the package lookup fails, so the label then reads the app name followed
		// by a bare V; for versionName 1.2 it reads the name, a newline, then V1.2.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		about_textView = (TextView) findViewById(R.id.about_textView);
		about_textView.setText(getString(R.string.app_name) + "\nV" + versionName);
		update_button = (Button) findViewById(R.id.update_button);
		update_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_imageButton:
			finish();
			break;
		case R.id.update_button:
			// Passing true marks the check as user-started, so VersionUtils also toasts when the
			// app is current or when the check fails.
			VersionUtils.update(this, true);
			break;
		default:
			break;
		}
	}
}
