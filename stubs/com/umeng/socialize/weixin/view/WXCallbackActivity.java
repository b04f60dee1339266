/*
 * Stand-in for Umeng's WeChat callback activity (a sign-in and share service that cannot be had
 * here): a plain Activity, so that the app's WXEntryActivity builds and opens.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
