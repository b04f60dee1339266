/*
 * Shows contact details and opens the dialer with the contact_phone string when the phone text is
 * tapped; the title bar back button closes the screen.
 */
package com.zenronix.nontax.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronix.nontax.R;
import com.zenronix.nontax.activity.base.BaseActivity;

/**
 * 联系我们: 点击电话号码拨号
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
	private View title_layout;
	private TextView title_textView;
	private ImageButton title_back_imageButton;
	private TextView phone_textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactus);
		initView();
	}

	private void initView() {
		title_layout = findViewById(R.id.title_layout);
		title_textView = (TextView) title_layout.findViewById(R.id.title_textView);
		title_back_imageButton = (ImageButton) title_layout.findViewById(R.id.title_back_imageButton);
		title_textView.setText("联系我们");
		title_back_imageButton.setVisibility(View.VISIBLE);
		title_back_imageButton.setOnClickListener(this);

		phone_textView = (TextView) findViewById(R.id.phone_textView);
		phone_textView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_imageButton:
			finish();
			break;
		case R.id.phone_textView:
			// ACTION_DIAL only fills the number into the dialer and leaves placing the call to the
			// user, so no call permission is needed; the tel: prefix makes the string a telephone
			// URI.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.contact_phone))));
			break;
		default:
			break;
		}
	}
}
