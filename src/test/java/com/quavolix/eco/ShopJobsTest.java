package com.quavolix.eco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.eco.http.EcoHttpHelper;
import com.quavolix.eco.today_sale.ui_activity.CategoryActivity;
import com.quavolix.eco.today_sale.ui_activity.SpecialConcertActivity;
import com.quavolix.eco.today_sale.ui_activity.TaeClickStatsManager;
import com.quavolix.eco.today_sale.ui_activity.TodaySaleFragmentActivity;
import com.quavolix.eco.today_sale.ui_activity.TodaySaleHuodongActivity;
import com.quavolix.eco.util.EcoListviewFooterController;
import com.quavolix.eco.util.EcoListviewFooterController.ListViewFooterState;
import com.quavolix.eco.view.AddCoinAnimationDialog;
import com.quavolix.eco.view.CountDownTimerView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshGridviewSkin;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.EcoEndpoints;
import standin.StandInBackend;

/** The shop's jobs against the stand-in backend, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    private Context ctx;

    @Before
    public void setUp() {
        StandInBackend.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    private static int rows(AbsListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void todaySaleShowsTheCatalogueBrandsAndShopWindow() throws Exception {
        Activity act = open(TodaySaleFragmentActivity.class, TodaySaleFragmentActivity.getNotifyIntent(ctx));
        AbsListView list = ((PullToRefreshListView) act.findViewById(R.id.pulllistview_today_sale)).getRefreshableView();
        LinearLayout shopWindow = (LinearLayout) act.findViewById(R.id.shopwindow);
        waitUntil(() -> rows(list) > 2 && shopWindow.getChildCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void brandAreaShowsItsFirstPageOfItems() throws Exception {
        Activity act = open(SpecialConcertActivity.class, SpecialConcertActivity.getIntent(ctx, 1, 0, 0, "test"));
        AbsListView grid = ((PullToRefreshGridviewSkin) act.findViewById(R.id.mPullToRefreshGridView)).getRefreshableView();
        // Brand area 1 holds 25 items: page one brings 20 of them.
        waitUntil(() -> rows(grid) >= 20);
    }

    @Test
    public void categoryListsItsItems() throws Exception {
        Activity act = open(CategoryActivity.class, CategoryActivity.getIntent(ctx, 2, "test"));
        AbsListView grid = ((PullToRefreshGridviewSkin) act.findViewById(R.id.mPullToRefreshGridView)).getRefreshableView();
        waitUntil(() -> rows(grid) >= 7);
    }

    @Test
    public void activityListsItsBrandsUnderItsName() throws Exception {
        Activity act = open(TodaySaleHuodongActivity.class, TodaySaleHuodongActivity.getIntent(ctx, 1, "test"));
        AbsListView list = ((PullToRefreshListView) act.findViewById(R.id.pulllistview)).getRefreshableView();
        waitUntil(() -> rows(list) >= 3);
    }

    @Test
    public void favouritesListWhatWasLikedAndDropsWhatIsRemoved() throws Exception {
        EcoHttpHelper http = new EcoHttpHelper();
        assertTrue(http.getFavoritesProductIds(ctx, "101,102,103").isSuccess());
        assertTrue(http.getDeleteFavoritesProductIds(ctx, "102").isSuccess());
        java.util.List<com.quavolix.eco.favorites.FavoritesModel> mine =
                com.quavolix.eco.favorites.MyFavoritesController.getInstance().loadMyFavoitesData(ctx, 1);
        assertEquals(2, mine.size());
        assertEquals("101", mine.get(0).item_id);
        assertEquals("103", mine.get(1).item_id);
        assertEquals(0, com.quavolix.eco.favorites.MyFavoritesController.getInstance().loadMyFavoitesData(ctx, "102"));
    }

    @Test
    public void clickStatisticsReachTheServer() throws Exception {
        TaeClickStatsManager.getInstance().postTodaySalePageClick(ctx, "sign");
        waitUntil(() -> EcoEndpoints.clicks("tae_brand_list_click", "sign") == 1);
    }

    @Test
    public void countdownIsWorkedOutFromItsEndTime() {
        CountDownTimerView view = new CountDownTimerView(ctx, null);
        view.setTime(3725);
        assertEquals("010205", digits(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("010203", digits(view));
        view.setTime(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("000000", digits(view));
    }

    private static String digits(View v) {
        int[] ids = {R.id.tv_hour_decade, R.id.tv_hour_unit, R.id.tv_min_decade, R.id.tv_min_unit, R.id.tv_sec_decade, R.id.tv_sec_unit};
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(((TextView) v.findViewById(id)).getText());
        return b.toString();
    }

    @Test
    public void listFooterShowsLoadingThenComplete() {
        View footer = EcoListviewFooterController.getInstance().getListViewFooter(android.view.LayoutInflater.from(ctx));
        EcoListviewFooterController.getInstance().updateListViewFooter(footer, ListViewFooterState.LOADING, "");
        assertEquals(View.VISIBLE, footer.findViewById(R.id.pull_to_refresh_progress).getVisibility());
        assertEquals("正在加载更多...", ((TextView) footer.findViewById(R.id.load_more)).getText().toString());
        EcoListviewFooterController.getInstance().updateListViewFooter(footer, ListViewFooterState.COMPLETE, "");
        assertTrue(footer.findViewById(R.id.pull_to_refresh_progress).getVisibility() != View.VISIBLE);
    }

    @Test
    public void checkInDialogAddsTheExtraCoinsOnTheLastDayOfACycle() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        AddCoinAnimationDialog last = new AddCoinAnimationDialog(act, true, 7, 7, 5, 1);
        assertEquals("+6", ((TextView) last.findViewById(R.id.tvAddCoinNumber)).getText().toString());
        AddCoinAnimationDialog middle = new AddCoinAnimationDialog(act, true, 3, 7, 5, 1);
        assertEquals("+1", ((TextView) middle.findViewById(R.id.tvAddCoinNumber)).getText().toString());
    }
}
