// Stand-in for the Taobao TAE SDK's web view settings: the page title.
package com.taobao.tae.sdk.webview;

import com.alibaba.sdk.android.webview.UiSettings;

public class TaeWebViewUiSettings extends UiSettings {
    public String title;
}
