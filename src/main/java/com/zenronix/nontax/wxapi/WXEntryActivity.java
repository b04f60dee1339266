/*
 * Adds no behaviour; all callback handling is inherited from WXCallbackActivity.
 */
package com.zenronix.nontax.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
