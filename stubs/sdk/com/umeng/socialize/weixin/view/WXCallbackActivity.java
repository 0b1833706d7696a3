// Stand-in for the Umeng social (share and third-party sign-in) SDK: the activity WeChat calls back into; here a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
