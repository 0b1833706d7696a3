/*
 * Activity inheriting all behavior from Umeng's WXCallbackActivity, adding nothing.
 */
package com.velmefen.seeyou.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
