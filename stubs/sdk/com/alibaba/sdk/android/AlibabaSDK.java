// Stand-in for the Alibaba Baichuan (TAE) shop SDK: no shop is reachable, so the services it hands out report
// "not available" and no one is logged in; the tree's own GlobalItemServiceImpl and OrderServiceImpl
// are handed out for the interfaces they implement.
package com.alibaba.sdk.android;

import android.app.Activity;

import com.alibaba.sdk.android.globaltrade.GlobalItemService;
import com.alibaba.sdk.android.globaltrade.itemdetail.GlobalItemServiceImpl;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.SessionListener;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.trade.CartService;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.OrderService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.order.OrderServiceImpl;
import com.alibaba.sdk.android.util.CommonUtils;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSDK {

    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    static {
        services.put(GlobalItemService.class, new GlobalItemServiceImpl());
        services.put(OrderService.class, new OrderServiceImpl());
        services.put(LoginService.class, new NoLoginService());
        services.put(ItemService.class, new NoShopService());
        services.put(CartService.class, new NoShopService());
    }

    /** Null for a service the stand-in does not have (the cloud push channel among them). */
    public static <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    private static final class NoLoginService implements LoginService {
        private static final Session NOT_LOGGED_IN = new Session() {
            @Override
            public String getUserId() {
                return null;
            }

            @Override
            public Boolean isLogin() {
                return Boolean.FALSE;
            }
        };

        /**
         * The listener is dropped, so onStateChanged is never called here, unlike the shop SDK,
         * which calls it when the login state changes.
         */
        @Override
        public void setSessionListener(SessionListener listener) {
        }

        @Override
        public Session getSession() {
            return NOT_LOGGED_IN;
        }

        @Override
        public void logout(Activity activity, LogoutCallback callback) {
            callback.onSuccess();
        }
    }

    private static final class NoShopService implements ItemService, CartService {
        @Override
        public void showPage(Activity activity, TradeProcessCallback callback, TaeWebViewUiSettings settings, String url) {
            CommonUtils.onFailure(callback, ResultCode.SERVICE_NOT_AVAILABLE);
        }

        @Override
        public void showTaokeItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback, TaeWebViewUiSettings settings,
                String openItemId, int itemType, Map<String, String> extras, TaokeParams taokeParams) {
            CommonUtils.onFailure(callback, ResultCode.SERVICE_NOT_AVAILABLE);
        }

        @Override
        public void showCart(Activity activity, TradeProcessCallback callback) {
            CommonUtils.onFailure(callback, ResultCode.SERVICE_NOT_AVAILABLE);
        }
    }
}
