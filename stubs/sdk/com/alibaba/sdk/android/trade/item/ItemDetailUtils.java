// Stand-in for the Alibaba Baichuan (TAE) shop SDK: no shop is reachable, so an open item id resolves to nothing and
// a detail page cannot be shown; both report "not available" to the callback.
package com.alibaba.sdk.android.trade.item;

import android.app.Activity;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.util.CommonUtils;

public class ItemDetailUtils {
    private static final ItemDetailUtils INSTANCE = new ItemDetailUtils();

    public static ItemDetailUtils getInstance() {
        return INSTANCE;
    }

    public Long getNumIid(String openItemId, TradeProcessCallback callback) {
        CommonUtils.onFailure(callback, ResultCode.SERVICE_NOT_AVAILABLE);
        return null;
    }

    public void showItemDetail(Activity activity, TradeProcessCallback callback, String url) {
        CommonUtils.onFailure(callback, ResultCode.SERVICE_NOT_AVAILABLE);
    }
}
