package com.quavolix.eco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavolix.eco.favorites.FavoritesModel;
import com.quavolix.eco.favorites.MyFavoritesActivity;
import com.quavolix.eco.today_sale.adapter.BrandItemListAdapter;
import com.quavolix.eco.today_sale.model.BrandItemModel;
import com.quavolix.eco.today_sale.model.TaeChildItemModel;
import com.quavolix.eco.today_sale.model.TodaySaleTempModel;
import com.quavolix.eco.today_sale.ui_activity.CategoryActivity;
import com.quavolix.eco.today_sale.ui_activity.CommodityDetailWebViewActivity;
import com.quavolix.eco.today_sale.ui_activity.EcoWebViewActivity;
import com.quavolix.eco.today_sale.ui_activity.SpecialConcertActivity;
import com.quavolix.eco.today_sale.ui_activity.TodaySaleFragmentActivity;
import com.quavolix.eco.today_sale.ui_activity.TodaySaleHuodongActivity;
import com.quavolix.eco.view.AddCoinAnimationDialog;
import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.persistence.model.GlobalJumpModel;
import com.velmefen.seeyou.ui.view.IndicatorScrollGallery;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshGridviewSkin;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.util_seeyou.YouMentEventUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import standin.EcoEndpoints;

/** The shop's jobs from the app's start (the shop's link type through GlobalJumpManager), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /** The jump a push or banner of type 10014 gives the app; waits for the sale list. */
    private static TodaySaleFragmentActivity openShop(Activity from) throws InterruptedException {
        GlobalJumpModel jump = new GlobalJumpModel();
        jump.type = YouMentEventUtils.TYPE_TODAY_SALE;
        TodaySaleFragmentActivity shop = AppFlow.jump(from, jump, TodaySaleFragmentActivity.class);
        AbsListView list = saleList(shop);
        AppFlow.await(() -> rows(list) > 2);
        return shop;
    }

    private static AbsListView saleList(Activity shop) {
        return ((PullToRefreshListView) shop.findViewById(R.id.pulllistview_today_sale)).getRefreshableView();
    }

    private static int rows(AbsListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static int items(AbsListView grid) {
        int n = 0;
        for (int i = 0; i < rows(grid); i++) if (grid.getAdapter().getItem(i) != null) n++;
        return n;
    }

    /** The cell the list draws for the first item that matches. */
    private static View cell(AbsListView list, Predicate<Object> which) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++)
            if (a.getItem(i) != null && which.test(a.getItem(i))) return a.getView(i, null, list);
        throw new AssertionError("no such cell");
    }

    private static Predicate<Object> item(String id) {
        return o -> o instanceof TaeChildItemModel && id.equals(((TaeChildItemModel) o).item_id);
    }

    /** The text of the list footer (the last cell holding one). */
    private static String footer(AbsListView grid) {
        for (int i = rows(grid) - 1; i >= 0; i--) {
            TextView t = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.load_more);
            if (t != null) return t.getText().toString();
        }
        return null;
    }

    /** The sale page's first brand (brand area 1): tapping its picture opens the brand area. */
    private static SpecialConcertActivity openBrandArea(Activity shop) throws InterruptedException {
        AbsListView list = saleList(shop);
        cell(list, o -> ((TodaySaleTempModel) o).type == 0).findViewById(R.id.brand_item_header_one).performClick();
        SpecialConcertActivity area = AppFlow.follow(SpecialConcertActivity.class);
        AbsListView grid = ((PullToRefreshGridviewSkin) area.findViewById(R.id.mPullToRefreshGridView)).getRefreshableView();
        AppFlow.await(() -> items(grid) >= 20);
        return area;
    }

    @Test
    public void todaySaleShowsBannerCategoriesShopWindowBrandsAndTheTopNotice() throws Exception {
        TodaySaleFragmentActivity shop = openShop(AppFlow.start());
        assertEquals(4, rows((AbsListView) shop.findViewById(R.id.gridview_category)));
        assertTrue(((LinearLayout) shop.findViewById(R.id.shopwindow)).getChildCount() > 0);
        // the list's tabs report themselves to the click statistics
        AppFlow.await(() -> EcoEndpoints.clicks("tae_brand_list_click", "sign") >= 2);
        TextView notice = (TextView) shop.findViewById(R.id.run_text);
        AppFlow.await(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("专享特卖每天10点上新，签到领金币", notice.getText().toString());
        shop.findViewById(R.id.notify_ly).performClick();
        AppFlow.follow(TodaySaleFragmentActivity.class);
    }

    @Test
    public void checkInAddsTheDaysCoinsAndShowsThem() throws Exception {
        Activity home = AppFlow.start();
        int uid = AppFlow.login(home, "coins").get("id").getAsInt();
        TodaySaleFragmentActivity shop = openShop(home);
        shop.findViewById(R.id.rl_sign).performClick();
        TextView coins = (TextView) shop.findViewById(R.id.tv_coin);
        AppFlow.await(() -> "11".equals(coins.getText().toString()));
        AddCoinAnimationDialog dialog = (AddCoinAnimationDialog) ShadowDialog.getLatestDialog();
        assertEquals("+1", ((TextView) dialog.findViewById(R.id.tvAddCoinNumber)).getText().toString());
        JsonObject account = EcoEndpoints.coins(uid);
        assertTrue(account.get("today_check").getAsBoolean());
        assertEquals(1, account.get("continuous").getAsInt());
    }

    @Test
    public void coinsSpentElsewhereShowTheLowerBalance() throws Exception {
        Activity home = AppFlow.start();
        int uid = AppFlow.login(home, "spender").get("id").getAsInt();
        TextView first = (TextView) openShop(home).findViewById(R.id.tv_coin);
        AppFlow.await(() -> "10".equals(first.getText().toString()));
        EcoEndpoints.coins(uid).addProperty("total_currency", 4);
        TextView again = (TextView) openShop(home).findViewById(R.id.tv_coin);
        // the clock stays put: the banners would start turning and never settle
        for (int i = 0; i < 100 && !"4".equals(again.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("4", again.getText().toString());
    }

    @Test
    public void aBrandPictureOfUnknownSizeLeavesTheNextOnesHeight() throws Exception {
        Activity home = AppFlow.start();
        List<BrandItemModel> brands = new ArrayList<>();
        for (String pic : new String[]{"http://img.cdn.example/eco/brand.png", "http://img.cdn.example/eco/brand_600x300.png"})
            brands.add(new BrandItemModel(new JSONObject().put("area_style", 1).put("one_item_pic", pic)));
        BrandItemListAdapter adapter = new BrandItemListAdapter(brands, null, home, 0);
        ListView list = new ListView(home);
        adapter.getView(0, null, list);
        ViewGroup.LayoutParams pic = adapter.getView(1, null, list).findViewById(R.id.pic).getLayoutParams();
        assertTrue(pic.width > 0);
        assertEquals(pic.width / 2, pic.height);
    }

    @Test
    public void brandAreaCountsDownToItsEndAndPagesToTheLastItem() throws Exception {
        SpecialConcertActivity area = openBrandArea(openShop(AppFlow.start()));
        // ends the day after tomorrow at 10:00, the server's time is today 12:00
        TextView end = (TextView) area.findViewById(R.id.end_time_tv);
        assertEquals("剩余1天22:00:00", end.getText().toString());
        // and counts on by the second (each tick re-lays the grid out, a frame late)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(end.getText().toString(), end.getText().toString().startsWith("剩余1天21:59:5"));

        PullToRefreshGridviewSkin pull = (PullToRefreshGridviewSkin) area.findViewById(R.id.mPullToRefreshGridView);
        AbsListView grid = pull.getRefreshableView();
        assertEquals(20, items(grid));
        int cells = rows(grid);
        pull.onScroll(grid, cells - 4, 4, cells);
        pull.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("正在加载更多...", footer(grid));
        // page two holds the last 5 of the 25 (padded to whole rows): paging ends with the next brand offered
        AppFlow.await(() -> items(grid) >= 25);
        assertEquals("到底啦！去看看其他吧！", footer(grid));
    }

    @Test
    public void categoryAndActivityOpenFromTheSalePage() throws Exception {
        TodaySaleFragmentActivity shop = openShop(AppFlow.start());
        AbsListView categories = (AbsListView) shop.findViewById(R.id.gridview_category);
        categories.getAdapter().getView(1, null, categories).performClick();
        CategoryActivity category = AppFlow.follow(CategoryActivity.class);
        AbsListView grid = ((PullToRefreshGridviewSkin) category.findViewById(R.id.mPullToRefreshGridView)).getRefreshableView();
        AppFlow.await(() -> items(grid) >= 7);

        // each banner opens its own activity: its title, then each brand row's name and time left
        assertEquals("运动季 轻跑运动 剩余1天22小时 瑜伽生活 剩余1天22小时 健身补给 剩余1天22小时", activity(shop, 0));
        assertEquals("健身节 健身补给 剩余1天22小时 轻跑运动 剩余1天22小时", activity(shop, 1));
    }

    /** The activity the sale page's banner at this position opens, as its title and brand rows read. */
    private static String activity(Activity shop, int banner) throws InterruptedException {
        AdapterView<?> gallery = ((IndicatorScrollGallery) shop.findViewById(R.id.banner)).getGallery();
        gallery.performItemClick(gallery.getAdapter().getView(banner, null, gallery), banner, 0);
        TodaySaleHuodongActivity activity = AppFlow.follow(TodaySaleHuodongActivity.class);
        AbsListView list = ((PullToRefreshListView) activity.findViewById(R.id.pulllistview)).getRefreshableView();
        AppFlow.await(() -> items(list) >= 2);
        StringBuilder shown = new StringBuilder(((TextView) activity.findViewById(R.id.baselayout_tv_title)).getText());
        for (int i = 0; i < items(list); i++) {
            View row = list.getAdapter().getView(i, null, list);
            boolean one = row.findViewById(R.id.brand_item_header_one).getVisibility() == View.VISIBLE;
            for (int id : one ? new int[]{R.id.brand_item_header_title, R.id.brand_item_header_des} : new int[]{R.id.title_top, R.id.title_right_des})
                shown.append(' ').append(((TextView) row.findViewById(id)).getText());
        }
        return shown.toString();
    }

    @Test
    public void itemDetailPageLikesTheItemAndBuysNothing() throws Exception {
        Activity home = AppFlow.start();
        int uid = AppFlow.login(home, "buyer").get("id").getAsInt();
        AbsListView grid = ((PullToRefreshGridviewSkin) openBrandArea(openShop(home))
                .findViewById(R.id.mPullToRefreshGridView)).getRefreshableView();
        // an item without a page goes to the shop SDK's own detail: counted, and nothing opens
        cell(grid, item("102")).findViewById(R.id.llContainer).performClick();
        AppFlow.await(() -> EcoEndpoints.clicks("item_click", "102") == 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        cell(grid, item("101")).findViewById(R.id.llContainer).performClick();
        CommodityDetailWebViewActivity detail = AppFlow.follow(CommodityDetailWebViewActivity.class);
        WebView web = (WebView) detail.findViewById(R.id.eco_good_detail);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("product_id=101"));
        String page = page(web);
        assertTrue(page, page.contains("<h1>轻跑运动 单品1</h1>") && page.contains("￥55") && page.contains("库存：50"));
        // a tap counts once the item's liked state has come and its icon is drawn
        AppFlow.await(() -> ((ImageView) detail.findViewById(R.id.web_iv_right)).getDrawable() != null);
        detail.findViewById(R.id.rl_iv_right).performClick();
        AppFlow.await(() -> EcoEndpoints.likes(uid).contains(101));

        // the page's buy button: the shop SDK stand-in takes no order
        String buy = "xiyou::success::" + Uri.encode("{\"code\":3001,\"item_id\":\"101\",\"quantity\":1,\"coin_amount\":0}");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, buy);
        AppFlow.await(() -> "交易异常".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(shadowOf(web).getLastLoadedUrl().contains("auth="));
        EcoWebViewActivity.doLogin(detail, "http://www.vendor.example/sale", ""); // another host gets no token
        WebView outside = (WebView) AppFlow.follow(EcoWebViewActivity.class).findViewById(R.id.eco_good_detail);
        assertFalse(shadowOf(outside).getLastLoadedUrl().contains("auth="));
    }

    @Test
    public void cartButtonOpensTheCartPage() throws Exception {
        TodaySaleFragmentActivity shop = openShop(AppFlow.start());
        // the sale page's own title bar (the fragment's), right button
        shop.getSupportFragmentManager().findFragmentById(R.id.container).getView()
                .findViewById(R.id.baselayout_iv_right).performClick();
        EcoWebViewActivity cart = AppFlow.follow(EcoWebViewActivity.class);
        WebView web = (WebView) cart.findViewById(R.id.eco_good_detail);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://shop.api.example/api/tae_cart"));
        assertTrue(page(web).contains("需要先登录淘宝"));
    }

    /** The page the web view loaded, as the stand-in serves it. */
    private static String page(WebView web) throws Exception {
        return new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void favouritesListWhatWasLikedAndRemoveTheChosenOne() throws Exception {
        Activity home = AppFlow.start();
        int uid = AppFlow.login(home, "fan").get("id").getAsInt();
        EcoEndpoints.likes(uid).addAll(Set.of(101, 103, 105));
        TodaySaleFragmentActivity shop = openShop(home);
        shop.findViewById(R.id.favorite).performClick();
        MyFavoritesActivity mine = AppFlow.follow(MyFavoritesActivity.class);
        AbsListView grid = ((PullToRefreshGridviewSkin) mine.findViewById(R.id.favorites_gridview)).getRefreshableView();
        AppFlow.await(() -> liked(grid).size() == 3);
        // item 101 ends in an hour: its row counts down from the seconds left
        View row = cell(grid, fav("101"));
        assertEquals("距结束 01:00:00", ((TextView) row.findViewById(R.id.tvTimeTags)).getText() + " " + digits(row.findViewById(R.id.countdown_timer)));

        mine.findViewById(R.id.baselayout_tv_right).performClick();
        cell(grid, fav("103")).findViewById(R.id.ll_adapter_base).performClick();
        mine.findViewById(R.id.tvDelete).performClick();
        AppFlow.await(() -> liked(grid).equals(Set.of("101", "105")));
        assertEquals(Set.of(101, 105), EcoEndpoints.likes(uid));
    }

    private static Predicate<Object> fav(String id) {
        return o -> id.equals(((FavoritesModel) o).item_id);
    }

    private static String digits(View timer) {
        int[] ids = {R.id.tv_hour_decade, R.id.tv_hour_unit, 0, R.id.tv_min_decade, R.id.tv_min_unit, 0, R.id.tv_sec_decade, R.id.tv_sec_unit};
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(id == 0 ? ":" : ((TextView) timer.findViewById(id)).getText());
        return b.toString();
    }

    private static Set<String> liked(AbsListView grid) {
        Set<String> s = new TreeSet<>();
        for (int i = 0; i < rows(grid); i++) {
            Object o = grid.getAdapter().getItem(i);
            if (o instanceof FavoritesModel && ((FavoritesModel) o).id > 0) s.add(((FavoritesModel) o).item_id);
        }
        return s;
    }
}
