// Stand-in for the Taobao TAE SDK's activity-result relay: no SDK page is ever started, so no
// result belongs to it.
package com.taobao.tae.sdk.callback;

import android.content.Intent;

public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
