// Stand-in for the Alibaba Baichuan (TAE) shop SDK: settings of its web view pages.
package com.alibaba.sdk.android.webview;

public class UiSettings {
}
