/*
 * Runs a sale page whose pull-to-refresh list carries a header of banner gallery, category grid
 * and shop windows, plus brand and sale rows; from the check-in entry the header also shows the
 * user's coin balance, a sign-in button and a streak row. onActivityCreated runs initTitle,
 * initView, initLogic and setListener in that order. initLogic shows cached data first, and each
 * cache task then starts the network load, whose results refill the shared lists before the header
 * views and BrandItemListAdapter are rebuilt. The tab row exists twice, once inside the list
 * header and once floating over the list; scroll and radio listeners keep the two in step, and
 * ShowType selects the adapter's content. Sign-in results, cached coin models and network coin
 * models all write the balance label, and the signInsAnswered bookkeeping keeps an older figure
 * from replacing a newer one.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ecoUtil.BaseLoginListener;
import com.velmefen.seeyou.ecoUtil.model.O2OUCoinModel;
import com.velmefen.seeyou.ecoUtil.model.UCoinSignInModel;
import com.velmefen.seeyou.ui.view.IndicatorScrollGallery;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.MeasureGridView;
import com.velmefen.seeyou.ui.view.RoundedImageView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.OnNotifationListener;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ViewUtilController;
import com.quavolix.eco.R;
import com.quavolix.eco.favorites.MyFavoritesActivity;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.adapter.BannerAdapter;
import com.quavolix.eco.today_sale.adapter.BrandItemListAdapter;
import com.quavolix.eco.today_sale.adapter.CategoryGridViewAdapter;
import com.quavolix.eco.today_sale.model.BannerModel;
import com.quavolix.eco.today_sale.model.BrandItemModel;
import com.quavolix.eco.today_sale.model.BrandModel;
import com.quavolix.eco.today_sale.model.CategoryModel;
import com.quavolix.eco.today_sale.model.ShopWindowModel;
import com.quavolix.eco.today_sale.model.TodaySaleHomePageModel;
import com.quavolix.eco.today_sale.model.TodaySaleItemModel;
import com.quavolix.eco.today_sale.model.TodaySaleModel;
import com.quavolix.eco.today_sale.model.TodaySaleNotifyModel;
import com.quavolix.eco.util.AliBaichuanUtil;
import com.quavolix.eco.util.EcoListviewFooterController;
import com.quavolix.eco.util.EventsUtils;
import com.quavolix.eco.util.ShopWindowViewHelp;
import com.quavolix.eco.util.TodaySaleNotifyADView;
import com.quavolix.eco.view.AddCoinAnimationDialog;
import com.quavolix.eco.view.SignAnimationView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 专享特卖页面，可从标签页或签到入口打开
 */
public class TodaySaleFragment extends EcoBaseFragment implements ExtendOperationController.ExtendOperationListener {
    /**
     * Log tag passed to Use.trace.
     */
    private static final String TAG = "TodaySaleFragment";
    /**
     * Auto-scroll interval handed to the banner gallery in initView.
     */
    private static final long AUTO_SCROLL_TIME = 3000;
    public static final String COME_FROM = "come_from";
    /**
     * Entry-point values for mComeFrom: FROM_TAB builds the plain sale page, and FROM_CHECK adds
     * the user and coin header and its sign-in data loads.
     */
    public static final int FROM_TAB = 0;
    public static final int FROM_CHECK = 1;
    /**
     * Application context captured in onCreate; controllers, skinning and event counting use it
     * instead of the activity.
     */
    private Context mApplicationContext;

    private IndicatorScrollGallery mBanner;
    private MeasureGridView gridViewCategory;
    private LinearLayout mShopWindow;
    private PullToRefreshListView mPullToRefreshView;
    private ListView listView;
    private LoadingView mLoadingView;
    /**
     * mHeaderView is the inflated list header holding the banner, grid, shop window, user header
     * and in-list tab row. mFooterView comes from EcoListviewFooterController and stays invisible
     * until handleNoResult shows it. mBannerSpaceView is shown only for FROM_CHECK.
     */
    private View mHeaderView, mFooterView, mBannerSpaceView;
    private BannerAdapter mBannerAdapter;
    /**
     * Created by the first updateBrandItemListAdapter call and reused afterwards.
     */
    private BrandItemListAdapter mBrandItemListAdapter;

    /**
     * Favourite and cart container; this class only ever sets it to GONE.
     */
    private LinearLayout mFavouriteAndShoppingCart;
    private ImageView mIvFavourite;
    private ImageView mIvShoppingCart;

    /**
     * Shared data lists filled by the cache and network loaders. They are cleared and refilled in
     * place and never replaced, so code holding these objects, such as the category click
     * listener, reads the current contents.
     */
    private List<BannerModel> mBannerList = new ArrayList<BannerModel>();
    private List<CategoryModel> mCategoryList = new ArrayList<CategoryModel>();
    private List<ShopWindowModel> mShopWindowList = new ArrayList<ShopWindowModel>();
    private List<TodaySaleItemModel> mSaleList = new ArrayList<TodaySaleItemModel>();
    /**
     * Flattened from every BrandModel.list in the response, in order.
     */
    private List<BrandItemModel> mBrandList = new ArrayList<BrandItemModel>();
    /**
     * Created lazily by updateBanner and reused for every banner rebuild; set to null in
     * onDestroy.
     */
    private onBannerItemClickListener onBannerItemClickListener;
    /**
     * Timer for the sign-in dialog's auto-dismiss; created once, reused, and cancelled in
     * onDestroy.
     */
    private Timer mTimer;
    /**
     * Timestamp of the last network homepage response; saved to Pref when the tab-2 dot is
     * cleared.
     */
    String mTimestamp;

    private LinearLayout ll_user_header;
    private RelativeLayout rl_user_no_login_container, rl_user_login, rl_sign;
    private RoundedImageView iv_user_nologin, iv_user_login;
    private TextView tv_nologin, tv_user_name, tv_coin, tv_coin_unit, tv_sign;

    private LinearLayout ll_user_login_container;
    private LinearLayout ll_sign_yellow;

    private ImageView ivSanJiao;
    private TextView tvCoin;
    private TextView tvCoinDay;
    /**
     * Streak length last drawn by handleSignAnimation. A value of -1 forces the next call to
     * rebuild the row, so onDestroy and a successful sign-in both reset it.
     */
    private int current_continuous = -1;
    /**
     * Last sign-in response from loadSignIn; null before the first one or after a call that
     * returned nothing.
     */
    private UCoinSignInModel model = null;
    /**
     * Latest coin model from the network. It stays null until loadCheckData succeeds, and
     * setCheckAndBannerData compares against it to tell network results from cached ones.
     */
    private O2OUCoinModel myCoinModel = null;
    /** Sign-ins answered on this page; a balance asked for before the last one is older than it. */
    private int signInsAnswered = 0;
    /** Whether myCoinModel was asked for before the last sign-in was answered. */
    private boolean coinModelBeforeSignIn = false;
    /**
     * Timer for the 500 ms step animation. loadAnimation replaces it on each call, and onDestroy
     * cancels whichever timer the field then holds.
     */
    private Timer timer;
    /**
     * Pixel widths used to lay out the streak row; measured once in initView from the decoded
     * drawables.
     */
    private int screenWidth;
    private int check_pressed_width;
    private int check_pressedbg_width;
    private View viewBottomSpace;
    /**
     * Entry point, FROM_TAB (the default 0) or FROM_CHECK. It must be set before onCreate, because
     * onCreate, initTitle, initView and initLogic all branch on it. A login from the logged-out
     * header switches it to FROM_CHECK.
     */
    public int mComeFrom;
    /**
     * Two copies of the tab row share one layout id. holderView scrolls inside the list header,
     * while tagView sits in the activity layout above the list and is shown only after holderView
     * has scrolled past it.
     */
    RelativeLayout holderView;
    RelativeLayout tagView;
    private int lastShowWindowStype;
    /**
     * True when the response asks for the two-tab layout; onScroll does its sticky-tab work only
     * then.
     */
    boolean ShowTabView = false;
    /**
     * Source tag sent with statistics and to the adapter: "sign" for FROM_CHECK and "discovery"
     * otherwise, set in onCreate.
     */
    private String mSource = "discovery";
    /**
     * Follows onPause and onResume so that the notify popup is not shown while the page is paused.
     */
    boolean isPause = false;
    /**
     * Defaults for the title, cart link, footer image and footer text. Network responses replace
     * them, but the title and footer text are kept when the matching response field is empty.
     */
    String titleStr = "专享特卖";
    String cart_url = "";
    String footerImgUrl = null;
    String footStr = "暂时木有啦，每天都会上新哟~";

    /**
     * Content modes handed to BrandItemListAdapter. The first two are the single-tab choices
     * toggled by the tab row; the last two are chosen by cur_tab when the response has no tab row.
     */
    final int SHOWTYPE_ZHUANCHANG = 0;
    final int SHOWTYPE_SHANGPIN = 1;
    final int SHOWTYPE_SHANGPIN_AND_SHOWTYPE_ZHUANCHANG = 2;
    final int SHOWTYPE_ZHUANCHANG_AND_SHOWTYPE_SHANGPIN = 3;
    int ShowType = SHOWTYPE_ZHUANCHANG;
    boolean hasPost = false;
    private int CATEGORY_NUM = 4;

    /**
     * Supplies the page layout, inflated with no parent.
     */
    @Override
    protected View getLayoutView() {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.layout_today_sale, null);
        return view;
    }

    /**
     * Counts an entry event and sets mSource from mComeFrom; any value other than FROM_CHECK is
     * treated as the tab entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplicationContext = getActivity().getApplicationContext();
        switch (mComeFrom) {
            case FROM_CHECK:
                EventsUtils.getInstance().countEvent(getActivity().getApplicationContext(), "zxtm", -323, "首页签到");
                mSource = "sign";
                break;
            case FROM_TAB:
            default:
                EventsUtils.getInstance().countEvent(getActivity().getApplicationContext(), "zxtm", -323, "特卖");
                mSource = "discovery";
                break;
        }
    }


    /**
     * Public reload hook. It starts network loads with the pull-to-refresh indicator shown, then
     * jumps the list back to the top if it already has brand rows. Exceptions, for example from
     * views not yet created, are printed and dropped.
     */
    public void refreshFragment() {
        try {
            initLogicForNetwork();
            if (mPullToRefreshView != null && mBrandList.size() > 0) {
                mPullToRefreshView.getRefreshableView().setSelection(0);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registers for extended operations, then builds the title, views, data and listeners in that
     * order. initLogic and setListener use the view fields that initView fills, so initView must
     * come first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with unRegisterExtendOperationListener in onDestroy.
        ExtendOperationController.getInstance().registerExtendOperationListener(this);
        initTitle();

        initView();
        initLogic();
        setListener();
    }


    /**
     * Marks the page active again, reapplies the title bar (titleStr holds any head_title from the
     * last response) and calls getTeaTopNotify.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TodaySaleFragment");
        isPause = false;
        initTitle();

        getTeaTopNotify();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TodaySaleFragment");
        isPause = true;
    }

    /**
     * Cancels both timers so no scheduled task runs against released views. It then drops view
     * references, destroys the banner and unregisters from the shared controllers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mPullToRefreshView != null) {
            mPullToRefreshView.recycleBitmap();
        }

        current_continuous = -1;
        if (timer != null) {
            timer.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        listView = null;
        mShopWindow = null;
        onBannerItemClickListener = null;
        mBanner.destory();
        mBanner = null;
        // The footer controller and TimerController are obtained through getInstance, so this page
        // clears and stops them when it goes away.
        EcoListviewFooterController.getInstance().clearListViewFooter();
        ExtendOperationController.getInstance().unRegisterExtendOperationListener(this);
        TimerController.getInstance().stop();
    }

    /**
     * Passes every activity result to the TAE SDK's CallbackContext in addition to the base
     * fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }


    private void handleShowCatAndCollect() {
    }

    /**
     * The tab entry gets no back button; other entries get a back button that finishes the
     * activity. In both cases the cart button opens cart_url through EcoController when the
     * network load supplied one. Otherwise it counts an event and opens the cart through
     * AliBaichuanUtil.
     */
    private void initTitle() {
        if (mComeFrom == 0) {
            getTitleBar().setLeftButtonRes(-1).setTitle(titleStr).setRightButtonRes(R.drawable.apk_all_topbuy).setBottomViewRes(-1).setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // cart_url is empty until loadTodaySaleHomepageData succeeds, so taps made
                    // before then take the AliBaichuanUtil branch.
                    if (!StringUtil.isNull(cart_url)) {
                        EcoController.getInstance(getActivity()).jumpActivity(getActivity(), 10018, cart_url, "", 0, "", 0);
                    } else {
                        EventsUtils.getInstance().countEvent(mApplicationContext, "zxtm-gwc", -334, "");
                        AliBaichuanUtil aliBaichuanUtil = new AliBaichuanUtil(getActivity());
                        aliBaichuanUtil.showCart();
                    }
                }
            });

        } else {
            getTitleBar().setLeftButtonRes(R.drawable.back_layout).setTitle(titleStr).setRightButtonRes(R.drawable.apk_all_topbuy).setBottomViewRes(-1).setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    finish();
                }
            }).setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (!StringUtil.isNull(cart_url)) {
                        EcoController.getInstance(getActivity()).jumpActivity(getActivity(), 10018, cart_url, "", 0, "", 0);
                    } else {
                        EventsUtils.getInstance().countEvent(mApplicationContext, "zxtm-gwc", -334, "");
                        AliBaichuanUtil aliBaichuanUtil = new AliBaichuanUtil(getActivity());
                        aliBaichuanUtil.showCart();
                    }
                }
            });
        }
    }

    /**
     * Looks up views in both the activity layout and the inflated list header, attaches the header
     * and footer to the ListView, and records widths for the streak row.
     */
    private void initView() {
        screenWidth = DeviceUtil.getScreenWidth(mApplicationContext);
        // Decodes both drawables only to read their pixel widths; check_pressed_width is taken
        // from apk_check_normal.
        check_pressedbg_width = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.apk_check_pressedbg).getWidth();
        check_pressed_width = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.apk_check_normal).getWidth();
        mFavouriteAndShoppingCart = (LinearLayout) getActivity().findViewById(R.id.favorite_and_cart);
        mIvFavourite = (ImageView) getActivity().findViewById(R.id.favorite);
        mIvShoppingCart = (ImageView) getActivity().findViewById(R.id.shopping_cart);
        viewBottomSpace = getActivity().findViewById(R.id.viewBottomSpace);
        // The bottom spacer is hidden for the check-in entry and shown for the tab entry.
        if (mComeFrom == FROM_CHECK) {
            viewBottomSpace.setVisibility(View.GONE);
        } else {
            viewBottomSpace.setVisibility(View.VISIBLE);
        }
        mHeaderView = View.inflate(getActivity(), R.layout.today_sale_header, null);
        holderView = (RelativeLayout) mHeaderView.findViewById(R.id.holder_view);
        // Uses the same id as holderView but is looked up in the activity layout, which gives the
        // floating copy. It starts INVISIBLE until onScroll or setTabInfo shows it.
        tagView = (RelativeLayout) getActivity().findViewById(R.id.holder_view);
        tagView.setVisibility(View.INVISIBLE);
        gridViewCategory = (MeasureGridView) mHeaderView.findViewById(R.id.gridview_category);
        mBanner = (IndicatorScrollGallery) mHeaderView.findViewById(R.id.banner);
        mBanner.getGallery().setAutoScrollTime(AUTO_SCROLL_TIME);
        mShopWindow = (LinearLayout) mHeaderView.findViewById(R.id.shopwindow);
        mPullToRefreshView = (PullToRefreshListView) getActivity().findViewById(R.id.pulllistview_today_sale);
        listView = mPullToRefreshView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(true);
        // The header and footer are added here, before updateBrandItemListAdapter calls
        // setAdapter; on older Android versions ListView rejects addHeaderView once an adapter is
        // set.
        listView.addHeaderView(mHeaderView);
        mFooterView = EcoListviewFooterController.getInstance().getListViewFooter(LayoutInflater.from(getActivity()));
        // Kept invisible so an empty list shows no footer until handleNoResult has something to
        // show.
        mFooterView.setVisibility(View.INVISIBLE);
        listView.addFooterView(mFooterView);
        mLoadingView = (LoadingView) getActivity().findViewById(R.id.loadingView_sale);

        //用户信息
        ll_user_header = (LinearLayout) mHeaderView.findViewById(R.id.ll_user_header);
        rl_user_no_login_container = (RelativeLayout) mHeaderView.findViewById(R.id.rl_user_no_login_container);
        iv_user_nologin = (RoundedImageView) mHeaderView.findViewById(R.id.iv_user_nologin);
        tv_nologin = (TextView) mHeaderView.findViewById(R.id.tv_nologin);
        ll_user_login_container = (LinearLayout) mHeaderView.findViewById(R.id.ll_user_login_container);
        rl_user_login = (RelativeLayout) mHeaderView.findViewById(R.id.rl_user_login);
        iv_user_login = (RoundedImageView) mHeaderView.findViewById(R.id.iv_user_login);
        tv_user_name = (TextView) mHeaderView.findViewById(R.id.tv_user_name);
        tv_coin = (TextView) mHeaderView.findViewById(R.id.tv_coin);
        tv_coin_unit = (TextView) mHeaderView.findViewById(R.id.tv_coin_unit);
        rl_sign = (RelativeLayout) mHeaderView.findViewById(R.id.rl_sign);
        tv_sign = (TextView) mHeaderView.findViewById(R.id.tv_sign);
        ll_sign_yellow = (LinearLayout) mHeaderView.findViewById(R.id.ll_sign_yellow);
        ivSanJiao = (ImageView) mHeaderView.findViewById(R.id.ivSanJiao);

        mBannerSpaceView = mHeaderView.findViewById(R.id.banner_space_view_1);
        // Skin colours are applied last, after every view they touch has been found.
        fillResource();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Applies skin drawables and text colours to the title bar, user header, both tab rows and the
     * footer line. All calls sit in one try block, so a failure at any step skips the remaining
     * calls without escaping. updateUI calls this again when the skin changes.
     */
    @SuppressLint("ResourceAsColor")
    private void fillResource() {
        try {
            updateBaseUI();
            SkinEngine.getInstance().setViewImageDrawable(mApplicationContext, mIvFavourite, R.drawable.apk_ic_b2c_collect);
            SkinEngine.getInstance().setViewImageDrawable(mApplicationContext, mIvShoppingCart, R.drawable.apk_all_topbuy);
            SkinEngine.getInstance().setViewBackground(mApplicationContext, gridViewCategory, R.drawable.apk_all_white);
            SkinEngine.getInstance().setViewBackground(mApplicationContext, ll_user_header, R.drawable.apk_all_white);
            SkinEngine.getInstance().setViewImageDrawable(mApplicationContext, (ImageView) getTitleBar().getLeftButtonView(), R.drawable.back_layout);
            SkinEngine.getInstance().setViewTextColor(mApplicationContext, (TextView) getActivity().findViewById(R.id.tvTitle), R.color.xiyou_black);
            SkinEngine.getInstance().setViewTextColor(mApplicationContext, getTitleBar().getTitle(), R.color.top_tab_text_color_nor);
            SkinEngine.getInstance().setViewTextColor(mApplicationContext, getTitleBar().getRightTextView(), R.color.top_tab_text_color_nor);
            SkinEngine.getInstance().setViewBackground(mApplicationContext, getActivity().findViewById(R.id.line3), R.drawable.apk_all_linetwo);
            SkinEngine.getInstance().setViewBackground(mApplicationContext, getActivity().findViewById(R.id.line4), R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(mApplicationContext, tagView, R.drawable.apk_all_white);

            // The same five skin calls go to the floating row here and to the in-header row below,
            // so both copies look alike.
            SkinEngine.getInstance().setViewBackground(mApplicationContext, tagView.findViewById(R.id.radio_img1), R.drawable.red_bottom_line);
            SkinEngine.getInstance().setViewBackground(mApplicationContext, tagView.findViewById(R.id.radio_img2), R.drawable.red_bottom_line);
            SkinEngine.getInstance().setViewBackground(mApplicationContext, tagView.findViewById(R.id.radio2_hot_img), R.drawable.apk_all_newsbg);
            SkinEngine.getInstance().setViewBackground(mApplicationContext, tagView.findViewById(R.id.middle_line), R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(mApplicationContext, tagView.findViewById(R.id.dead_line), R.drawable.apk_all_lineone);

            SkinEngine.getInstance().setViewBackground(mApplicationContext, holderView, R.drawable.apk_all_white);

            SkinEngine.getInstance().setViewBackground(mApplicationContext, holderView.findViewById(R.id.radio_img1), R.drawable.red_bottom_line);
            SkinEngine.getInstance().setViewBackground(mApplicationContext, holderView.findViewById(R.id.radio_img2), R.drawable.red_bottom_line);
            SkinEngine.getInstance().setViewBackground(mApplicationContext, holderView.findViewById(R.id.radio2_hot_img), R.drawable.apk_all_newsbg);
            SkinEngine.getInstance().setViewBackground(mApplicationContext, holderView.findViewById(R.id.middle_line), R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(mApplicationContext, holderView.findViewById(R.id.dead_line), R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(mApplicationContext, mFooterView.findViewById(R.id.img_footer_line), R.drawable.apk_all_lineone);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Shows cached content first and lets each cache task start its own network load. FROM_TAB
     * hides the user header and banner spacer. FROM_CHECK shows them and loads the coin header
     * before the homepage. Any other mComeFrom value loads nothing. Login callbacks call this
     * again to rebuild the page for the new user.
     */
    private void initLogic() {
        switch (mComeFrom) {
            case FROM_TAB:
                EventsUtils.getInstance().countEvent(getActivity().getApplicationContext(), "zxtm", -323, "特卖");
                mBannerSpaceView.setVisibility(View.GONE);
                ll_user_header.setVisibility(View.GONE);
                loadTodaySaleHomepageCache();
                break;
            case FROM_CHECK:
                EventsUtils.getInstance().countEvent(getActivity().getApplicationContext(), "zxtm", -323, "首页签到");
                mBannerSpaceView.setVisibility(View.VISIBLE);
                ll_user_header.setVisibility(View.VISIBLE);
                loadCheckDataCache();
                loadTodaySaleHomepageCache();
                break;
        }
        handleShowCatAndCollect();
    }

    /**
     * Network-only counterpart of initLogic, used by refreshFragment. It shows the pull indicator,
     * which handleNoResult later stops, and then fetches. Values other than the two entry points
     * do nothing.
     */
    private void initLogicForNetwork() {
        switch (mComeFrom) {
            case FROM_TAB:
                mPullToRefreshView.setRefreshing();
                loadTodaySaleHomepageData(false);
                break;
            case FROM_CHECK:
                mPullToRefreshView.setRefreshing();
                loadCheckData();
                loadTodaySaleHomepageData(false);
                break;
        }

    }

    /**
     * Hides the list, shows the loading view and reads the cached TodaySaleModel on a ThreadUtil
     * task; onFinish copies it into the shared lists and rebuilds the header and adapter. Either
     * way it then calls handleNoResult(false), which never shows the error state and leaves the
     * loading view up, and starts the network load. The cache step therefore always comes before
     * the network step.
     */
    private void loadTodaySaleHomepageCache() {
        mLoadingView.setStatus(getActivity(), 1);
        mPullToRefreshView.setVisibility(View.GONE);
        mFavouriteAndShoppingCart.setVisibility(View.GONE);
        ThreadUtil.addTaskForTodaySale(getActivity().getApplicationContext(),
                true, "", new ThreadUtil.ITasker() {

                    @Override
                    public Object onExcute() {
                        TodaySaleModel model = TodaySaleController.getInstance().getTodaySaleHomePageModelFromCache(mApplicationContext);
                        return model;
                    }

                    // A null cache result skips straight to handleNoResult and the network load.
                    @Override
                    public void onFinish(Object resultObj) {
                        if (resultObj != null) {
                            TodaySaleModel tempModel = (TodaySaleModel) resultObj;
                            setTabInfo(tempModel);
                            TodaySaleHomePageModel result = tempModel.bean;
                            List<BannerModel> bannerList = result.bannerList;

                            mBannerList.clear();
                            mBannerList.addAll(bannerList);

                            List<CategoryModel> categoryList = result.categoryList;
                            mCategoryList.clear();
                            mCategoryList.addAll(categoryList);

                            List<ShopWindowModel> shopWindowList = result.shopWindowList;
                            mShopWindowList.clear();
                            mShopWindowList.addAll(shopWindowList);

                            mSaleList.clear();
                            mSaleList.addAll(tempModel.item_list);


                            // Unlike the network path, the brand list is replaced only when the
                            // cache has at least one brand group, so an empty cached group list
                            // keeps the previous brand rows.
                            List<BrandModel> listBranch = result.brandList;
                            if (listBranch != null && listBranch.size() > 0) {
                                mBrandList.clear();
                                // Each BrandModel adds its list in order, and groups that are null
                                // or have a null list are skipped. Example: groups of 3 items,
                                // null and 2 items give 5 rows.
                                for (int i = 0; i < listBranch.size(); i++) {
                                    BrandModel brandModel = listBranch.get(i);
                                    if (brandModel != null && brandModel.list != null) {
                                        mBrandList.addAll(brandModel.list);
                                    }
                                }
                            }

                            // The shop window style comes from the first window only, and is 0
                            // when there are none.
                            int shopWindowStyle = 0;
                            if (shopWindowList.size() > 0) {
                                shopWindowStyle = shopWindowList.get(0).style;
                            }
                            createOrUpdateDynamicUI(mCategoryList, mShopWindowList, shopWindowStyle);
                            updateTodaySaleHomePage();
                        }
                        handleNoResult(false);
                        loadTodaySaleHomepageData(false);

                    }
                });
    }

    /**
     * Chooses between the error state and the list. The error state needs banners, categories,
     * shop windows and brands all empty and bHideLoading true; mSaleList is not counted. In that
     * state, status 3 is used without network and 2 with it. Otherwise the list and footer are
     * shown with footerImgUrl and footStr, and the loading view is hidden only when bHideLoading
     * is true. Both branches stop the pull-to-refresh indicator.
     */
    private void handleNoResult(boolean bHideLoading){
        if ((mBannerList.size() == 0) && (mCategoryList.size() == 0) && (mShopWindowList.size() == 0) && (mBrandList.size() == 0) && bHideLoading) {
            mPullToRefreshView.setVisibility(View.GONE);
            mFavouriteAndShoppingCart.setVisibility(View.GONE);
            if (!NetWorkUtil.queryNetWork(mApplicationContext)) {
                mLoadingView.setStatus(getActivity(), 3);
            } else {
                mLoadingView.setStatus(getActivity(), 2);
            }
        } else {
            mPullToRefreshView.setVisibility(View.VISIBLE);
            mFooterView.setVisibility(View.VISIBLE);
            EcoListviewFooterController.getInstance().showImgFooter(mApplicationContext, footerImgUrl);
            EcoListviewFooterController.getInstance().updateListViewFooter(mFooterView, EcoListviewFooterController.ListViewFooterState.COMPLETE, footStr);
            mFavouriteAndShoppingCart.setVisibility(View.GONE);
            if (bHideLoading) {
                mLoadingView.hide();
            }
        }
        mPullToRefreshView.onRefreshComplete();
    }

    /**
     * Fills the user header from the login state. Logged-in users see their photo, their name or a
     * placeholder string and, from a background task, the cached coin model. Logged-out users see
     * the login prompt, and an event is counted. Both cases end by starting the network coin load.
     */
    private void loadCheckDataCache() {
        if (EcoController.getInstance(mApplicationContext).isLogin() == true) {
            rl_user_no_login_container.setVisibility(View.GONE);
            ll_user_login_container.setVisibility(View.VISIBLE);
            EcoController.getInstance(mApplicationContext).showUserPhoto(getActivity(), iv_user_login);
            String name = EcoController.getInstance(mApplicationContext).getUserName();
            if (StringUtil.isNull(name)) {
                tv_user_name.setText(R.string.not_nickname_set_yet);
            } else {
                tv_user_name.setText(name);
            }
            ThreadUtil.addTaskForTodaySale(getActivity().getApplicationContext(), true, "", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    return EcoController.getInstance(mApplicationContext).getO2OUCoinModelFromCache();
                }

                @Override
                public void onFinish(Object result) {
                    // A cached model reaches setCheckAndBannerData to draw the row and, if nothing
                    // newer has arrived, the balance.
                    if (result != null) {
                        setCheckAndBannerData((O2OUCoinModel) result);
                    }
                }

            });
        } else {
            EventsUtils.getInstance().countEvent(mApplicationContext, "dl", -323, "专享特卖");
            rl_user_no_login_container.setVisibility(View.VISIBLE);
            ll_user_login_container.setVisibility(View.GONE);
        }

        loadCheckData();
    }

    /**
     * Fetches the homepage for source "sign" when mComeFrom is 1 and "discovery" otherwise. It
     * then stores the cart link, footer image, timestamp and tab settings, replaces every shared
     * list and rebuilds the page. handleNoResult(true) runs both on success and on a null result,
     * so a failed fetch with nothing cached shows the error state.
     */
    private void loadTodaySaleHomepageData(boolean bShowLoading) {
        // Cleared first so a failed fetch leaves no stale footer image URL for handleNoResult.
        footerImgUrl = null;
        if (bShowLoading) {
            mLoadingView.setStatus(getActivity(), 1);
        }
        ThreadUtil.addTaskForTodaySale(getActivity().getApplicationContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return TodaySaleController.getInstance().loadTodaySaleHomePageModel(mApplicationContext, mComeFrom==1?"sign":"discovery");
            }

            @Override
            public void onFinish(Object resultObj) {
                // A null result skips every update. The lists, cart_url and timestamp keep their
                // previous values, while footerImgUrl stays null.
                if (resultObj != null) {
                    TodaySaleModel tempModel = (TodaySaleModel) resultObj;
                    cart_url = tempModel.cart_url;
                    footerImgUrl = tempModel.footer_picture;
                    mTimestamp = tempModel.timestamp;
                    setTabInfo(tempModel);
                    TodaySaleHomePageModel result = tempModel.bean;
                    List<BannerModel> bannerList = result.bannerList;
                    mBannerList.clear();
                    mBannerList.addAll(bannerList);
                    List<CategoryModel> categoryList = result.categoryList;

                    mCategoryList.clear();
                    mCategoryList.addAll(categoryList);

                    List<ShopWindowModel> shopWindowList = result.shopWindowList;
                    mShopWindowList.clear();
                    mShopWindowList.addAll(shopWindowList);

                    List<BrandModel> listBranch = result.brandList;
                    mSaleList.clear();
                    mSaleList.addAll(tempModel.item_list);

                    // Cleared unconditionally here, so a response with no brand groups empties the
                    // brand rows.
                    mBrandList.clear();
                    if (listBranch != null && listBranch.size() > 0) {
                        for (int i = 0; i < listBranch.size(); i++) {
                            BrandModel brandModel = listBranch.get(i);
                            if (brandModel != null && brandModel.list != null) {
                                mBrandList.addAll(brandModel.list);
                            }
                        }
                    }
                    Use.trace(TAG, "AAA 获取branch list size:" + mBrandList.size());

                    int shopWindowStyle = 0;
                    if (shopWindowList.size() > 0) {
                        shopWindowStyle = shopWindowList.get(0).style;
                    }
                    createOrUpdateDynamicUI(mCategoryList, mShopWindowList, shopWindowStyle);
                    updateTodaySaleHomePage();
                    // Shows the popup for notify_list unless the page is paused.
                    createNotifyPopView(tempModel.notify_list);

                    handleTabClickCount();
                }
                handleNoResult(true);
            }
        });
    }

    /**
     * Only the two combined modes post here, and they post both sections. The single-tab modes
     * post from doAskInfoJob when the user switches tabs.
     */
    private void handleTabClickCount() {
        if (ShowType == SHOWTYPE_SHANGPIN_AND_SHOWTYPE_ZHUANCHANG || ShowType == SHOWTYPE_ZHUANCHANG_AND_SHOWTYPE_SHANGPIN) {
            TaeClickStatsManager.getInstance().postTodaySalePageTabClick(mApplicationContext, "item", mSource);
            TaeClickStatsManager.getInstance().postTodaySalePageTabClick(mApplicationContext, "brand_area", mSource);
        }
    }

    /**
     * isPause is read when the network response arrives, so a response that lands while the page
     * is paused shows no popup.
     */
    private void createNotifyPopView(List<TodaySaleNotifyModel> list) {
        if (!isPause) {
            new TodaySaleNotifyADView().createNotifyPopView(getActivity(), list);
        }
    }

    /**
     * Fetches the coin model from the network and hands it to setCheckAndBannerData.
     * signInsAnswered is copied before the request so that onFinish can tell whether a sign-in was
     * answered while the request was in flight. Example: the copy is 0, a sign-in is answered and
     * the count becomes 1, then this result arrives; coinModelBeforeSignIn becomes true and the
     * balance label keeps the sign-in figure.
     */
    private void loadCheckData() {
        final int signInsBefore = signInsAnswered;
        ThreadUtil.addTaskForTodaySale(getActivity().getApplicationContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                O2OUCoinModel model = EcoController.getInstance(mApplicationContext).getO2OUCoinModelFromNetSaveInCache();
                return model;
            }

            @Override
            public void onFinish(Object result) {
                // A null result changes nothing, leaving the last model and labels in place.
                if (result != null) {
                    myCoinModel = (O2OUCoinModel) result;
                    coinModelBeforeSignIn = signInsBefore != signInsAnswered;
                    setCheckAndBannerData(myCoinModel);
                }
            }
        });
    }

    /**
     * Shared by the retry click and pull-to-refresh, and the check-in entry also reloads the coin
     * header. Unlike initLogicForNetwork, it sends any non-tab value down the check-in path.
     */
    private void loadData(boolean bShowLoading) {
        if (mComeFrom == FROM_TAB) {
            loadTodaySaleHomepageData(bShowLoading);
        } else {
            loadCheckData();
            loadTodaySaleHomepageData(bShowLoading);
        }
    }


    /**
     * Applies layout settings from a response. list_style 2 shows both tab rows with the server
     * titles and dot; cur_tab 2 then selects SHOWTYPE_ZHUANCHANG and any other value
     * SHOWTYPE_SHANGPIN. Other list_style values hide both rows and pick a combined mode by the
     * same cur_tab test. A non-empty head_title or next_update_msg replaces the title or footer
     * text.
     */
    private void setTabInfo(TodaySaleModel tempModel) {
        if (tempModel.list_style == 2) {//有头部按钮
            ShowTabView = true;
            tagView.setVisibility(View.VISIBLE);
            holderView.setVisibility(View.VISIBLE);
            // Both rows receive the same titles and dot so they stay identical, and the first
            // radio is checked in each.
            TabViewControl(tagView, true, tempModel.tab1_title, tempModel.tab2_title, tempModel.display_tab2_dot);
            TabViewControl(holderView, true, tempModel.tab1_title, tempModel.tab2_title, tempModel.display_tab2_dot);
            if (tempModel.cur_tab == 2) {
                ShowType = SHOWTYPE_ZHUANCHANG;
            } else {
                ShowType = SHOWTYPE_SHANGPIN;
            }
        } else {//无头部按钮,就是只显示一个页面
            ShowTabView = false;
            tagView.setVisibility(View.GONE);
            holderView.setVisibility(View.GONE);
            if (tempModel.cur_tab == 2) {
                ShowType = SHOWTYPE_ZHUANCHANG_AND_SHOWTYPE_SHANGPIN;
            } else {
                ShowType = SHOWTYPE_SHANGPIN_AND_SHOWTYPE_ZHUANCHANG;
            }

        }
        if (tempModel != null && !StringUtil.isNull(tempModel.head_title)) {
            titleStr = tempModel.head_title;
            getTitleBar().setTitle(titleStr);
        }
        if (!StringUtil.isNull(tempModel.next_update_msg)) {
            footStr = tempModel.next_update_msg;
        }
    }

    /**
     * Hides the loading view and shows the list before rebuilding the banner and adapter, so
     * cached content replaces the loading view as soon as it arrives.
     */
    private void updateTodaySaleHomePage() {
        mLoadingView.hide();
        mPullToRefreshView.setVisibility(View.VISIBLE);
        updateBanner();
        updateBrandItemListAdapter();
    }

    /**
     * Sizes the banner from the first picture's size returned by BitmapUtil.getWidthHeightByUrl,
     * as screen width times element 1 over element 0. Example: a 1080 px wide screen and values
     * 750 and 300 give 1080*300/750 = 432 px. Results above 2000 fall back to a third of the
     * screen height, and a null or wrong-length array to a quarter. An empty list hides the banner
     * and passes height -1 to a new BannerAdapter.
     */
    private void updateBanner() {
        int height = -1;
        if (mBannerList.size() == 0) {
            mBanner.setVisibility(View.GONE);
        } else {
            mBanner.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBanner.getLayoutParams();

            int[] widthHeight = BitmapUtil.getWidthHeightByUrl(mBannerList.get(0).picture_url);
            if (widthHeight == null || widthHeight.length != 2) {
                params.height = DeviceUtil.getScreenHeight(getActivity().getApplicationContext()) / 4;
            } else {
                params.height = DeviceUtil.getScreenWidth(getActivity().getApplicationContext()) * widthHeight[1] / widthHeight[0];
                if (params.height > 2000) {
                    params.height = DeviceUtil.getScreenHeight(getActivity().getApplicationContext()) / 3;
                }
            }
            height = params.height;
            mBanner.requestLayout();
        }

        // A new adapter is built on every call, while the click listener is created once and
        // reused.
        mBannerAdapter = new BannerAdapter(mApplicationContext, mBannerList, height);
        mBanner.setAdapter(mBannerAdapter);
        if (onBannerItemClickListener == null) {
            onBannerItemClickListener = new onBannerItemClickListener();
        }
        mBanner.setOnItemClickListener(onBannerItemClickListener);
    }

    /**
     * Shared navigation for banner and category taps. It passes the link fields to
     * EcoController.jumpActivity, turning a null source into "". Any exception is printed and the
     * tap then does nothing.
     */
    private void handleItemClick(int linktype, String linkvalue, int redirect_type, String redirect_url, int shop_type, String source) {
        try {
            String tempSource = source;
            if (tempSource == null) {
                tempSource = "";
            }
            EcoController.getInstance(getActivity()).jumpActivity(getActivity(), linktype, linkvalue, tempSource, redirect_type, redirect_url, shop_type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first call builds the adapter from the shared lists, ShowType and mSource and attaches
     * it. Later calls push the lists and current ShowType through loadData and refresh the rows.
     */
    private void updateBrandItemListAdapter() {
        if (mBrandItemListAdapter == null) {
            mBrandItemListAdapter = new BrandItemListAdapter(mBrandList, mSaleList, getActivity(), ShowType);
            mBrandItemListAdapter.setSource(mSource);
            listView.setAdapter(mBrandItemListAdapter);
        } else {
            mBrandItemListAdapter.loadData(getActivity(), mBrandList, mSaleList, ShowType);
            mBrandItemListAdapter.notifyDataSetChanged();
        }

        Use.trace(TAG, "更新列表：" + mBannerList.size());
    }

    @Override
    public void setTargetFragment(Fragment fragment, int requestCode) {

    }

    /**
     * Attaches the click, refresh, scroll and tab listeners. It reads view fields filled by
     * initView, so it must run after it.
     */
    private void setListener() {
        setTabListener();
        rl_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                EventsUtils.getInstance().countEvent(mApplicationContext, "zxtm-qd", -334, "");
                // Signs in directly only for a logged-in user whose status codes differ from 1001
                // and 1002; loadSignIn stores 1001 through setUserSignStatusCode after a success.
                // All other users go through CheckLoginAnd2EarnUCoin.
                if (EcoController.getInstance(mApplicationContext).isLogin() == true && EcoController.getInstance(mApplicationContext).getUserSignStatusCode() != 1001 &&
                        EcoController.getInstance(mApplicationContext).getPhoneSignStatusCode() != 1002) {
                    loadSignIn();
                } else {
                    CheckLoginAnd2EarnUCoin();
                }
            }
        });

        ll_user_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                CheckLoginAnd2EarnUCoin();
            }
        });

        rl_user_no_login_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // After login, account switch or registration, the page becomes a check-in page
                // and initLogic reloads it for the new user. Failure and cancel leave the page as
                // it is.
                EcoController.getInstance(mApplicationContext).doLogin(getActivity(), new BaseLoginListener() {
                    @Override
                    public void onLoginSuccess(Activity activity) {
                        mComeFrom = FROM_CHECK;
                        initLogic();
                    }

                    @Override
                    public void onLoginFailed(Activity activity) {
                    }

                    @Override
                    public void onSwitchAccount(Activity activity, String strOldToken) {
                        mComeFrom = FROM_CHECK;
                        initLogic();
                    }

                    @Override
                    public void onRegister() {
                        mComeFrom = FROM_CHECK;
                        initLogic();
                    }

                    @Override
                    public void onCancle() {

                    }
                });
            }
        });
        // Retrying from the loading view reloads with the loading status shown.
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadData(true);
            }
        });
        // Pull-to-refresh reloads without the loading view, and handleNoResult stops the
        // indicator.
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hasPost = false;
                loadData(false);
            }
        });
        mPullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Keeps the tab row stuck to the top. holderView's y in the window is compared with
            // the list's top and with tagView's y on screen. While holderView is at or below
            // either of them, the in-list copy is in view and tagView stays hidden. Once
            // holderView scrolls above both, tagView is shown in its place. Example: list top 200,
            // tagView 200, holderView moving from 450 to 150 makes tagView appear.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (ShowTabView) {
                    holderView.getLocationInWindow(location);
                    tagView.getLocationOnScreen(locTvRecommandQuan);
                    listView.getLocationInWindow(loc);
                    if (location[1] >= loc[1]) {
                        tagView.setVisibility(View.INVISIBLE);
                    } else if (location[1] >= locTvRecommandQuan[1]) {
                        tagView.setVisibility(View.INVISIBLE);
                    } else {
                        tagView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mIvFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Opens favourites only when checkLogin returns true; the callback passed along
                // scrolls this list back to the top.
                if (EcoController.getInstance(mApplicationContext).checkLogin(getActivity(), getActivity().getResources().getString(R.string.login_if_youwant_something))) {
                    MyFavoritesActivity.doIntent(getActivity().getApplicationContext(), new OnNotifationListener() {
                        @Override
                        public void onNotification(Object object) {
                            if (listView != null) {
                                listView.setSelectionFromTop(0, 0);
                            }
                        }

                    });
                }
            }
        });

        mBanner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Sets up one tab row from response data. Each radio gets click counting, and each row gets
     * its titles (tab 2's also on the hidden text view) and a dot on tab 2 when display_tab2_dot
     * is 1. The checked state, red and black text and underline via setRadionImgstatus come last.
     * Each call sets new click listeners, replacing the earlier ones.
     */
    private void TabViewControl(View parentView, boolean checkFirstRadio, String title1, String title2, int display_tab2_dot) {
        RadioButton radioButton1 = (RadioButton) parentView.findViewById(R.id.radioButton);
        RadioButton radioButton2 = (RadioButton) parentView.findViewById(R.id.radioButton2);
        radioButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                EventsUtils.getInstance().countEvent(getActivity(), "zxtm-tab1", -334, "");
            }
        });
        radioButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                EventsUtils.getInstance().countEvent(getActivity(), "zxtm-tab2", -334, "");
            }
        });
        TextView hotView2 = (TextView) parentView.findViewById(R.id.radio2_hot_img);
        ViewUtilController.getInstance().setPromotiomSmall(getActivity().getApplicationContext(), hotView2, 0);

        TextView hide_radio_text2 = (TextView) parentView.findViewById(R.id.hide_radio_text2);
        radioButton1.setText(title1);
        radioButton2.setText(title2);
        hide_radio_text2.setText(title2);
        if (display_tab2_dot == 1) {
            hotView2.setVisibility(View.VISIBLE);
        } else {
            hotView2.setVisibility(View.INVISIBLE);
        }
        if (checkFirstRadio) {
            radioButton1.setChecked(true);
            SkinEngine.getInstance().setViewTextColor(mApplicationContext, radioButton1, R.color.xiyou_red);
            SkinEngine.getInstance().setViewTextColor(mApplicationContext, radioButton2, R.color.xiyou_black);
        } else {
            radioButton2.setChecked(true);
            SkinEngine.getInstance().setViewTextColor(mApplicationContext, radioButton2, R.color.xiyou_red);
            SkinEngine.getInstance().setViewTextColor(mApplicationContext, radioButton1, R.color.xiyou_black);
        }
        setRadionImgstatus(parentView, checkFirstRadio);
    }

    /**
     * Switches the checked tab in one row without touching the titles. Every successful run hides
     * the dot in both rows; if tagView's dot was showing, mTimestamp is first saved to Pref under
     * today_sale_timestamp_str. Exceptions are printed, and the rest of the call is skipped.
     */
    private void TabViewControl(View parentView, boolean checkFirstRadio) {
        try {
            RadioButton radioButton1 = (RadioButton) parentView.findViewById(R.id.radioButton);
            RadioButton radioButton2 = (RadioButton) parentView.findViewById(R.id.radioButton2);

            if (checkFirstRadio) {
                // Calling setChecked on a RadioButton inside a RadioGroup notifies that group's
                // OnCheckedChangeListener when the check changes. This is how a tap on one row
                // reaches the other row's listener.
                radioButton1.setChecked(true);
                SkinEngine.getInstance().setViewTextColor(mApplicationContext, radioButton1, R.color.xiyou_red);
                SkinEngine.getInstance().setViewTextColor(mApplicationContext, radioButton2, R.color.xiyou_black);
            } else {
                radioButton2.setChecked(true);
                SkinEngine.getInstance().setViewTextColor(mApplicationContext, radioButton2, R.color.xiyou_red);
                SkinEngine.getInstance().setViewTextColor(mApplicationContext, radioButton1, R.color.xiyou_black);
            }
            setRadionImgstatus(parentView, checkFirstRadio);
            TextView hotView2 = (TextView) tagView.findViewById(R.id.radio2_hot_img);
            TextView hotView2Two = (TextView) holderView.findViewById(R.id.radio2_hot_img);
            if (hotView2.getVisibility() == View.VISIBLE) {
                Pref.saveString("today_sale_timestamp_str", mTimestamp, mApplicationContext);
            }
            hotView2.setVisibility(View.INVISIBLE);
            hotView2Two.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the underline under the checked tab and hides the other. INVISIBLE keeps both
     * underline slots in the layout.
     */
    private void setRadionImgstatus(View parentView, boolean checkFirstRadio) {
        ImageView radio_img1 = (ImageView) parentView.findViewById(R.id.radio_img1);
        ImageView radio_img2 = (ImageView) parentView.findViewById(R.id.radio_img2);
        if (checkFirstRadio) {
            radio_img1.setVisibility(View.VISIBLE);
            radio_img2.setVisibility(View.INVISIBLE);
        } else {
            radio_img1.setVisibility(View.INVISIBLE);
            radio_img2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cleared by the first doAskInfoJob call, so that call posts no tab-click stats.
     */
    private boolean bFirst = true;//标记是否首次进入
    /**
     * Coordinate buffers reused by each onScroll call: holderView in the window, tagView on
     * screen, and the list in the window.
     */
    int[] location = new int[2];
    int[] locTvRecommandQuan = new int[2];
    int[] loc = new int[2];

    /**
     * Flips ShowType between the two single-tab modes and posts "brand_item" or "item" stats for
     * the mode being entered, except on the first call. From a combined mode it lands on
     * SHOWTYPE_SHANGPIN. Because it flips instead of reading the checked tab, ShowType follows the
     * radio only while each real change fires holderView's listener once. The adapter is then told
     * to reload for the new mode.
     */
    private void doAskInfoJob() {
        if (ShowType == SHOWTYPE_SHANGPIN) {//是商品
            ShowType = SHOWTYPE_ZHUANCHANG;
            if (!bFirst) {
                TaeClickStatsManager.getInstance().postTodaySalePageTabClick(mApplicationContext, "brand_item", mSource);
            }
        } else {
            ShowType = SHOWTYPE_SHANGPIN;
            if (!bFirst) {
                TaeClickStatsManager.getInstance().postTodaySalePageTabClick(mApplicationContext, "item", mSource);
            }
        }
        bFirst = false;
        if (mBrandItemListAdapter != null) {
            mBrandItemListAdapter.resetTypeData(ShowType);
        }
    }

    /**
     * Links the two radio groups. tagView's group reacts only while tagView is visible and checks
     * the same tab in both rows. holderView's group does the same and then calls doAskInfoJob, so
     * a tap on the floating row reaches doAskInfoJob when it changes holderView's check.
     */
    private void setTabListener() {
        RadioGroup radioGroup2 = (RadioGroup) tagView.findViewById(R.id.radio_group);
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (tagView.getVisibility() == View.VISIBLE) {
                    if (checkedId == R.id.radioButton) {
                        TabViewControl(tagView, true);
                        TabViewControl(holderView, true);
                    } else {
                        TabViewControl(tagView, false);
                        TabViewControl(holderView, false);
                    }
                }
            }
        });
        RadioGroup radioGroup = (RadioGroup) holderView.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton) {
                    TabViewControl(holderView, true);
                    setRadionImgstatus(tagView, true);
                    TabViewControl(tagView, true);
                } else {
                    TabViewControl(holderView, false);
                    setRadionImgstatus(holderView, false);
                    TabViewControl(tagView, false);
                }
                doAskInfoJob();
            }
        });
    }

    /**
     * For a logged-out user, shows a toast and starts login, reloading through initLogic after
     * success or registration. A logged-in user gets an event and the coin detail screen.
     */
    private void CheckLoginAnd2EarnUCoin() {
        if (EcoController.getInstance(mApplicationContext).isLogin() == false) {
            Use.showToast(getActivity(), getResources().getString(R.string.login_if_youwant_something));
            EcoController.getInstance(mApplicationContext).doLogin(getActivity(), new BaseLoginListener() {
                @Override
                public void onLoginSuccess(Activity activity) {
                    initLogic();
                }

                @Override
                public void onLoginFailed(Activity activity) {

                }

                @Override
                public void onSwitchAccount(Activity activity, String strOldToken) {

                }

                @Override
                public void onRegister() {
                    initLogic();
                }

                @Override
                public void onCancle() {

                }
            });
        } else {
            MobclickAgent.onEvent(mApplicationContext, "wdyb-tx");
            EcoController.getInstance(mApplicationContext).toUCoinDetailActivity(getActivity(), 0);
        }
    }

    /**
     * Draws the coin header from a coin model. It makes coin_layout visible, updates the balance,
     * then sets the sign button and streak row. With today_check true, the button shows the
     * sign_in_for text with real_continuous in red on the raised background; otherwise it offers
     * the coins for today's sign-in in white.
     */
    @SuppressLint("ResourceAsColor")
    private void setCheckAndBannerData(O2OUCoinModel result) {
        mHeaderView.findViewById(R.id.coin_layout).setVisibility(View.VISIBLE);
        if (result.mCheckData != null) {
            int balance = result.mCheckData.total_currency;
            // A network model sets the balance label unless it was asked for before a sign-in that
            // has since been answered. A cached model sets it only before any network model or
            // sign-in has arrived, so an older figure cannot overwrite a newer one.
            if (result == myCoinModel ? !coinModelBeforeSignIn : myCoinModel == null && signInsAnswered == 0) {
                tv_coin.setText(balance + "");
            }
            if (result.mCheckData.today_check == true) {
                tv_sign.setText(getActivity().getResources().getString(R.string.sign_in_for, result.mCheckData.real_continuous));
                tv_sign.setTextColor(getResources().getColor(R.color.xiyou_red));
                SkinEngine.getInstance().setViewBackgroundNoSkin(mApplicationContext, getActivity().findViewById(R.id.rl_sign), R.drawable.apk_check_redbg_up);
            } else {
                int getCoinNum = result.mCheckData.normal_check_coin;
                // Today's sign-in earns the extra coins when it would complete the cycle. Example:
                // continuous 6, continuous_check 7, normal_check_coin 1 and extra_coin 5 satisfy 6
                // + 1 = 7, so the label shows 1 + 5 = 6.
                if (result.mCheckData.continuous + 1 == result.mCheckData.continuous_check) {
                    getCoinNum = result.mCheckData.normal_check_coin + result.mCheckData.extra_coin;
                }
                tv_sign.setText(" 签到+ " + getCoinNum);
                tv_sign.setTextColor(getResources().getColor(R.color.xiyou_white));
                SkinEngine.getInstance().setViewBackgroundNoSkin(mApplicationContext, getActivity().findViewById(R.id.rl_sign), R.drawable.apk_check_redbg);
            }
            // Type 0 draws without animation, and the current_continuous guard leaves the row
            // untouched when the streak is not longer than the last one drawn.
            handleSignAnimation(0, result.mCheckData.continuous, result.mCheckData.continuous_check, result.mCheckData.coin_day);
        } else {
            // Without check data, the button offers one coin and the row is drawn with streak 0, a
            // cycle of 0 and seven one-coin days. With a cycle of 0, only the first marker is
            // added.
            tv_sign.setText(" 签到+1 ");
            tv_sign.setTextColor(getResources().getColor(R.color.xiyou_white));
            SkinEngine.getInstance().setViewBackgroundNoSkin(mApplicationContext, getActivity().findViewById(R.id.rl_sign), R.drawable.apk_check_redbg);
            List<Integer> coin_day = new ArrayList<Integer>();
            coin_day.add(1);
            coin_day.add(1);
            coin_day.add(1);
            coin_day.add(1);
            coin_day.add(1);
            coin_day.add(1);
            coin_day.add(1);
            handleSignAnimation(0, 0, 0, coin_day);
        }
    }

    /**
     * Rebuilds the category grid. When there are shop windows, it recreates them through a new
     * ShopWindowViewHelp; without any, the container is hidden.
     */
    private void createOrUpdateDynamicUI(List<CategoryModel> categoryList, List<ShopWindowModel> shopWindowList, int shopWindowStyle) {
        createCategoryView(categoryList);
        if (shopWindowList.size() > 0) {
            mShopWindow.setVisibility(View.VISIBLE);
            new ShopWindowViewHelp(getActivity(), mApplicationContext, mShopWindow, lastShowWindowStype)
                    .createShopWindowView(shopWindowList);
        } else {
            mShopWindow.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new grid adapter on each call. The click listener reads the list it captured,
     * which is the shared mCategoryList, so it sees whatever the last load put there.
     */
    private void createCategoryView(final List<CategoryModel> list) {
        if (list == null || list.size() == 0) {
            gridViewCategory.setVisibility(View.GONE);
        } else {
            gridViewCategory.setVisibility(View.VISIBLE);
            CategoryGridViewAdapter adapter = new CategoryGridViewAdapter(getActivity().getApplicationContext(), list);
            adapter.setOnItemClickListener(new CategoryGridViewAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(CategoryModel model, int position) {
                    try {
                        // Positions are counted from 1 in the event name, so the first cell counts
                        // "zxtm-fl1".
                        EventsUtils.getInstance().countEvent(mApplicationContext, "zxtm-fl" + (position + 1), -334, "");
                        CategoryModel category = list.get(position);
                        handleItemClick(category.link_type, category.link_value, category.redirect_type, category.redirect_url, category.shop_type, "categ");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            gridViewCategory.setAdapter(adapter);
        }
    }

    /**
     * Draws the streak row in ll_sign_yellow: one inflated first marker followed by
     * continueous_check - 1 SignAnimationView markers. It redraws only when continuous is greater
     * than current_continuous, so the repeated calls from the sign-in dialog (timer, OK and
     * cancel) rebuild the row once. With type 1 after a sign-in, the row is drawn one day short
     * and loadAnimation then animates the newest day. A division by zero in the width step, when
     * continueous_check is 1, is caught and leaves the row unchanged.
     */
    @SuppressLint("ResourceAsColor")
    private void handleSignAnimation(int type, int continuous, int continueous_check, List<Integer> coin_day) {
        try {
            // Spreads the width left after a 30 dp margin and all the markers across the gaps
            // between them. Example: width 1080, 30 dp = 90 px, markers 60 px wide and a cycle of
            // 7 give (1080 - 90 - 420) / 6 = 95 px per gap.
            int lineWidth = (screenWidth - DeviceUtil.dip2px(mApplicationContext, 30) - (check_pressed_width) * (continueous_check)) / (continueous_check - 1);
            if (current_continuous < continuous) {
                current_continuous = continuous;
                // Drawing the row as it was before today's sign-in lets loadAnimation move it
                // forward; a streak of 1 is drawn as it is, with no animation.
                if (type == 1 && continuous > 1) {
                    continuous--;
                }
                ll_sign_yellow.removeAllViews();
                View viewOne = View.inflate(getActivity(), R.layout.layout_sign_animation_item, null);
                // ivSanJiao and tvCoinDay now point at the new first marker, and loadAnimation
                // hides them when the streak reaches day 2.
                ivSanJiao = (ImageView) viewOne.findViewById(R.id.ivSanJiao);
                tvCoin = (TextView) viewOne.findViewById(R.id.tvCoin);
                if (coin_day != null && coin_day.size() > 0) {
                    tvCoin.setText("+" + String.valueOf(coin_day.get(0)));
                }
                tvCoinDay = (TextView) viewOne.findViewById(R.id.tvCoinDay);
                // A streak of 0 draws the first marker grey and unfilled; any other streak draws
                // it filled.
                if (continuous == 0) {
                    SkinEngine.getInstance().setViewBackground(mApplicationContext, tvCoin, R.drawable.apk_check_normal);
                    SkinEngine.getInstance().setViewBackground(mApplicationContext, ivSanJiao, R.drawable.apk_check_normalmark);
                    SkinEngine.getInstance().setViewTextColor(mApplicationContext, tvCoinDay, R.color.xiyou_gray);
                    SkinEngine.getInstance().setViewTextColor(mApplicationContext, tvCoin, R.color.xiyou_gray);
                } else {
                    SkinEngine.getInstance().setViewBackground(mApplicationContext, tvCoin, R.drawable.apk_check_pressed);
                    SkinEngine.getInstance().setViewBackground(mApplicationContext, ivSanJiao, R.drawable.apk_check_pressedmark);
                }
                // The first marker's pointer and day text show only when the streak ends on it.
                if (continuous == 1) {
                    ivSanJiao.setVisibility(View.VISIBLE);
                    tvCoinDay.setVisibility(View.VISIBLE);
                } else {
                    ivSanJiao.setVisibility(View.GONE);
                    tvCoinDay.setVisibility(View.GONE);
                }
                ll_sign_yellow.addView(viewOne);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                for (int i = 1; i < continueous_check; i++) {
                    SignAnimationView view = new SignAnimationView(getActivity());
                    view.setLineWidth(lineWidth);
                    if (coin_day != null && coin_day.size() >= i) {
                        view.setScoreTitle("+" + String.valueOf(coin_day.get(i)));
                    } else {
                        view.setScoreTitle("+1");
                    }

                    // Marker i is filled when i is below continuous, and the last filled marker
                    // carries the day label. Example: continuous 3 and cycle 7 fill markers 1 and
                    // 2, labelling 2 with 3; markers 3 to 6 stay empty, with 6 labelled 7.
                    if (continuous - 1 >= i) {
                        view.setTypeDraw(1);
                        if (continuous - 1 == i) {
                            view.setIsDrawDay(true);
                            view.setDayTitle(continuous);
                        } else {
                            view.setIsDrawDay(false);
                        }
                    } else {
                        view.setTypeDraw(0);
                        if (i == continueous_check - 1) {
                            view.setIsDrawDay(true);
                            view.setDayTitle(continueous_check);
                        }
                    }
                    ll_sign_yellow.addView(view, lp);
                }
                int oneCoinWidth = (check_pressed_width + check_pressedbg_width);
                if ((continuous + 2) * oneCoinWidth > screenWidth) {
                }
                //可以开始动画
                if (type == 1 && current_continuous > 1) {
                    continuous++;
                    if (continuous > 1) {
                        loadAnimation(continuous);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After 500 ms, on the UI thread, moves the day label to the newest marker. Child continuous -
     * 1 is drawn in state 2 with full progress and the day number, and the previous marker loses
     * its label. Child 0 is the inflated first marker, not a SignAnimationView, so for streak 2
     * its pointer and day text are hidden instead. Example: streak 3 turns child 1 into a plain
     * filled marker and animates child 2.
     */
    public void loadAnimation(final int continuous) {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (continuous - 2 == 0) {
                                ivSanJiao.setVisibility(View.GONE);
                                tvCoinDay.setVisibility(View.GONE);
                            } else {
                                SignAnimationView view1 = ((SignAnimationView) ll_sign_yellow.getChildAt(continuous - 2));
                                view1.setTypeDraw(1);
                                view1.setIsDrawDay(false);
                            }
                            SignAnimationView view2 = ((SignAnimationView) ll_sign_yellow.getChildAt(continuous - 1));
                            view2.setTypeDraw(2);
                            view2.setDayTitle(continuous);
                            view2.setProgress(100);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Signs in on a background task. A successful response records status 1001 and counts the
     * answer in signInsAnswered, so coin loads still in flight won't overwrite the balance. It
     * also shows the new total, resets current_continuous so the row redraws, and opens the coin
     * dialog. The sign button shows the sign_in_for streak when continuous_check and extra_coin
     * are both non-zero, and is hidden otherwise.
     */
    private void loadSignIn() {
        EventsUtils.getInstance().countEvent(mApplicationContext, "zxtm-qd", -334, null);
        ThreadUtil.addTaskForTodaySale(getActivity().getApplicationContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcoController.getInstance(mApplicationContext).getUCoinSignInInfo();
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onFinish(Object result) {
                model = (UCoinSignInModel) result;
                if (model != null && model.result == true) {
                    EcoController.getInstance(mApplicationContext).setUserSignStatusCode(1001);
                    signInsAnswered++;
                    tv_coin.setText(model.total_currency + "");
                    current_continuous = -1;
                    loadSignGetUCoinDialog(true, true, model.continuous, model.continuous_check, model.extra_coin, model.normal_check_coin, model.coin_day);
                    if (model.continuous_check != 0 && model.extra_coin != 0) {
                        tv_sign.setVisibility(View.VISIBLE);
                        SkinEngine.getInstance().setViewBackgroundNoSkin(getActivity(), rl_sign, R.drawable.apk_check_redbg_up);
                        tv_sign.setTextColor(getResources().getColor(R.color.xiyou_red));
                        tv_sign.setText(getActivity().getResources().getString(R.string.sign_in_for, model.real_continuous));
                    } else {
                        tv_sign.setVisibility(View.GONE);
                    }
                    Pref.saveBoolean(getActivity(), "userchanged", false);
                    // The server message is toasted when it is non-empty or when the controller
                    // reports a changed user.
                    if (EcoController.getInstance(mApplicationContext).isUserChanged() || !StringUtil.isNull(model.message)) {
                        Use.showToast(getActivity(), model.message);
                    }
                }
                // The offline toast appears whenever the device has no network, whatever the
                // response was.
                if (!NetWorkUtil.queryNetWork(mApplicationContext)) {
                    Use.showToast(getActivity(), getResources().getString(R.string.not_network));
                }
            }
        });
    }

    /**
     * Shows the coin dialog and lets it trigger the animated streak row. OK draws the row,
     * dismisses the dialog and finishes the activity; cancel only draws the row. With autodismiss,
     * the same drawing and dismissal run after 2000 ms on the UI thread, skipped if the fragment
     * is detached. The current_continuous guard lets only the first of these calls rebuild the
     * row.
     */
    private void loadSignGetUCoinDialog(boolean isLogin, boolean autodismiss, final int continuous,
                                        final int continuous_check, final int extra_coin, final int normal_check_coin, final List<Integer> coin_day) {
        try {
            final AddCoinAnimationDialog dialog = new AddCoinAnimationDialog(getActivity(), isLogin, continuous, continuous_check, extra_coin, normal_check_coin);
            dialog.setOnClickListener(new AddCoinAnimationDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    handleSignAnimation(1, continuous, continuous_check, coin_day);
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onCancle() {
                    handleSignAnimation(1, continuous, continuous_check, coin_day);
                }

            });
            dialog.show();
            if (autodismiss) {
                // The timer is created once and reused for later sign-ins until onDestroy cancels
                // it.
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        handleSignAnimation(1, continuous, continuous_check, coin_day);
                                        dialog.dismiss();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }, 2000);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Skin refresh: reapplies the skinned resources and redraws the list rows.
     */
    private void updateUI() {
        fillResource();
        if (mBrandItemListAdapter != null) {
            mBrandItemListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Finishes the host activity and plays the activity_animation_old_in and
     * activity_animation_new_out transition, except when Build.MODEL is LT26i or the SDK level is
     * 4 or below.
     */
    public void finish() {
        getActivity().finish();
        if (
                !Build.MODEL.equals("LT26i")
                        && Build.VERSION.SDK_INT > 4) {
            getActivity().overridePendingTransition(R.anim.activity_animation_old_in,
                    R.anim.activity_animation_new_out);
        }
    }

    /**
     * Banner tap handler. It maps the gallery position through the adapter's getRealPosition
     * before indexing mBannerList, counts an event and navigates with source "lpo". Failures, such
     * as an index past the end of the list, are printed and ignored.
     */
    private class onBannerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                EventsUtils.getInstance().countEvent(mApplicationContext, "zxtm-banner", -334, "");
                BannerModel bannerModel = mBannerList.get(mBannerAdapter.getRealPosition(position));
                handleItemClick(bannerModel.link_type, bannerModel.link_value, bannerModel.redirect_type, bannerModel.redirect_url, bannerModel.shop_type, "lpo");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reacts to operations from ExtendOperationController. -1060003 re-skins the page, and -40800
     * refreshes the user photo on check-in pages only.
     */
    @Override
    public void excuteExtendOperation(int operationKey, Object data) {
        if (operationKey == -1060003) { // 皮肤变化
            updateUI();
        }
        if (operationKey == -40800 && mComeFrom == FROM_CHECK) {
            // new Handler() binds to the looper of the thread that delivers the operation, so the
            // delayed photo refresh runs on that thread.
            new Handler().postDelayed(new Runnable() {//延迟1秒刷新头像
                @Override
                public void run() {
                    EcoController.getInstance(mApplicationContext).showUserPhoto(getActivity(), iv_user_login);
                }
            }, 1000);
        }
    }
}
