/*
 * Checks that the two affiliate order calls and the two affiliate item-detail calls refuse a pid
 * that is missing or empty. Each call reports ILLEGAL_PARAM through the shared callback's
 * onFailure and never pays. The callback records every failure code in call order, so one list
 * comparison covers all four calls.
 */
package com.alibaba.sdk.android.trade.order;

import static org.junit.Assert.assertEquals;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.globaltrade.GlobalItemService;
import com.alibaba.sdk.android.trade.OrderService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Affiliate (taoke) orders and item pages need a pid; without one the caller hears ILLEGAL_PARAM. */
@RunWith(RobolectricTestRunner.class)
public class TaokePidRuleTest {

    /**
     * Filled by the callback in the order the calls report. The assertion reads it straight after
     * the last call, so each call must report before it returns.
     */
    private final List<Integer> failures = new ArrayList<Integer>();
    /**
     * One callback shared by all four calls: failures are collected and any success is an error.
     */
    private final TradeProcessCallback callback = new TradeProcessCallback() {
        @Override
        public void onPaySuccess(TradeResult tradeResult) {
            // A success here means a call without a pid went through, so the test stops at once.
            throw new AssertionError("paid");
        }

        @Override
        public void onFailure(int code, String msg) {
            failures.add(code);
        }
    };

    @Test
    public void taokeOrderAndItemDetailWithoutPidFailWithIllegalParam() {
        // An object whose pid is empty is one missing-pid form. The other form, a null
        // TaokeParams, is passed to the first and last calls.
        TaokeParams noPid = new TaokeParams();
        noPid.pid = "";
        // The activity and most other arguments are null throughout, so only the pid rule is
        // expected to decide the outcome.
        AlibabaSDK.getService(OrderService.class).showTaoKeOrderWithSKU(null, callback, "1", "2", null, null);
        AlibabaSDK.getService(OrderService.class).showTaoKeTvOrderWithSKU(null, callback, "1", "2", null, noPid);
        AlibabaSDK.getService(GlobalItemService.class).showTaokeItemDetailByItemId(null, callback, null, 7L, 0, null, noPid);
        AlibabaSDK.getService(GlobalItemService.class).showTaokeItemDetailByOpenItemId(null, callback, null, "o7", 0, null, null);
        int illegal = ResultCode.ILLEGAL_PARAM.code;
        // Four equal codes in call order. A call that reported nothing or reported twice changes
        // the list's length and fails the test.
        assertEquals(List.of(illegal, illegal, illegal, illegal), failures);
    }
}
