/*
 * Shows HTML in a WebView under a title bar with a back button, and the "flag" extra picks the
 * source. "DynamicActivity" loads an HTML string from the "content" extra, and "PaymentActivity"
 * loads a page bundled in the app's assets. MainWebViewClient handles links tapped in the page:
 * tel: links open the dialer and other links load in the same view.
 */
package com.zenronix.nontax.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronix.nontax.R;
import com.zenronix.nontax.activity.base.BaseActivity;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private View title_layout;
	private TextView title_textView;
	private ImageButton title_back_imageButton;

	private WebView content_webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		initView();
		displayView();
	}

	private void initView() {
		title_layout = findViewById(R.id.title_layout);
		title_textView = (TextView) title_layout
				.findViewById(R.id.title_textView);
		title_back_imageButton = (ImageButton) title_layout
				.findViewById(R.id.title_back_imageButton);
		title_back_imageButton.setVisibility(View.VISIBLE);
		title_back_imageButton.setOnClickListener(this);

		content_webView = (WebView) findViewById(R.id.content_webView);
		content_webView.setWebViewClient(new MainWebViewClient());
	}

	private void displayView() {
		Intent intent = getIntent();
		// Any other flag leaves the title and page empty.
		String flag = intent.getExtras().getString("flag");
		if (flag.equals("DynamicActivity")) {
			String content = intent.getExtras().getString("content");
			intent.getExtras().getString("url");

			title_textView.setText("动态详情");
			content_webView.loadDataWithBaseURL("", content, "text/html",
					"UTF-8", "");
		} else if (flag.equals("PaymentActivity")) {
			title_textView.setText("注意事项");
			content_webView.loadUrl("file:///android_asset/precautions.html");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_imageButton:
			finish();
			break;

		default:
			break;
		}
	}

	/** 显示链接 */
	private class MainWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// These settings are applied only when a link is followed, so they affect pages after
			// the first tap, not the first load.
			view.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			view.getSettings().setJavaScriptEnabled(true);
			view.getSettings().setBuiltInZoomControls(true);
			view.getSettings().setLoadWithOverviewMode(true);

			if (url.startsWith("tel:")) {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			// Returning true tells the WebView that this code has handled the URL, so it does not
			// load it a second time.
			return true;
		}
	}

}
