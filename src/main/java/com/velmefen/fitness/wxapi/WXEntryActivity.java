/*
 * Subclass that inherits all of WXCallbackActivity's behaviour, adding nothing.
 */
package com.velmefen.fitness.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
