// Stand-in for the Alibaba Baichuan (TAE) shop SDK: opens the order page for a list of items; no shop is reachable, so it
// reports "not available" and nothing is paid.
package com.alibaba.sdk.android.trade.order.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.OrderItem;
import com.alibaba.sdk.android.util.CommonUtils;
import java.util.List;

public class ShowOrderTask extends AsyncTask<Void, Void, Void> {
    private final TradeProcessCallback callback;

    public ShowOrderTask(Activity activity, TradeProcessCallback callback, List<OrderItem> items) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        CommonUtils.onFailure(callback, ResultCode.SERVICE_NOT_AVAILABLE);
    }
}
