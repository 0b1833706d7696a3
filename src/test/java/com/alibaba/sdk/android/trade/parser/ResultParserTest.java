/*
 * Checks ResultParser in two roles. It turns a trade-result JSON string into TradeResult order-id
 * lists, and it adds missing channel parameters to order URLs. For the query prefix the channel
 * goes into the query string. For the exParams prefix it goes into the JSON held in the exParams
 * parameter. Values already present are kept either way.
 */
package com.alibaba.sdk.android.trade.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import com.alibaba.sdk.android.trade.impl.TradeConstants;
import com.alibaba.sdk.android.trade.model.TradeResult;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trade results and the channel parameters added to order URLs. */
@RunWith(RobolectricTestRunner.class)
public class ResultParserTest {

    @Test
    public void parsesPaidAndFailedOrdersAndLeavesMissingListsNull() {
        TradeResult result = ResultParser.parseTradeResult("{\"paySuccessOrders\":[11,\"x\",12],\"payFailedOrders\":[13]}");
        // A non-numeric entry becomes 0L in place rather than being dropped, so positions stay
        // aligned: [11,"x",12] gives [11, 0, 12].
        assertEquals(Arrays.asList(11L, 0L, 12L), result.paySuccessOrders);
        assertEquals(Arrays.asList(13L), result.payFailedOrders);
        // A key absent from the JSON leaves its list null, not empty.
        assertNull(ResultParser.parseTradeResult("{}").paySuccessOrders);
    }

    @Test(expected = RuntimeException.class)
    public void malformedTradeResultThrows() {
        // Input that is not JSON surfaces as an unchecked RuntimeException.
        ResultParser.parseTradeResult("not json");
    }

    @Test
    public void addsMissingChannelToQueryOrExParamsOfHttpOrderUrlsOnly() throws Exception {
        // umpChannel is already present and must keep its value; only u_channel is added, set to
        // TradeConstants.CHANNEL.
        Uri query = Uri.parse(ResultParser.appendChannelParams(TradeConstants.QUERY_CHANNEL_URL_PREFIX + "?id=1&umpChannel=mine"));
        assertEquals("mine", query.getQueryParameter("umpChannel"));
        assertEquals(TradeConstants.CHANNEL, query.getQueryParameter("u_channel"));

        String withEx = TradeConstants.EX_PARAMS_URL_PREFIX + "?exParams=" + Uri.encode("{\"u_channel\":\"mine\"}") + "&id=2";
        // The exParams value is URL-encoded JSON that already holds u_channel. The parser has to
        // decode it, add umpChannel, write it back and keep the id parameter.
        Uri ex = Uri.parse(ResultParser.appendChannelParams(withEx));
        JSONObject exParams = new JSONObject(ex.getQueryParameter("exParams"));
        assertEquals("mine", exParams.getString("u_channel"));
        assertEquals(TradeConstants.CHANNEL, exParams.getString("umpChannel"));
        assertEquals("2", ex.getQueryParameter("id"));

        String https = TradeConstants.QUERY_CHANNEL_URL_PREFIX.replace("http:", "https:") + "?id=1";
        // assertSame: a URL that does not start with one of the http prefixes comes back as the
        // very same String, untouched.
        assertSame(https, ResultParser.appendChannelParams(https));
    }
}
