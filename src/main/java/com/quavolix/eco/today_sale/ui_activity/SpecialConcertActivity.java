/*
 * Shows a product page for one brand area: it reads ids from the launching intent, shows the
 * cached first page from a background task, then fetches pages from the network into one shared
 * list that backs a grid adapter with a header image and a footer. isLoading and mCurrentPage gate
 * the paging. Pull-to-refresh, a tap on the loading view and the adapter callback restart at page
 * one. Stopping a scroll at the bottom loads the next page until a page reports no more; the
 * footer can then offer the next brand area. When fresh data holds timed items, the shared
 * TimerController ticks and decrements down_count at up to four positions. onDestroy nulls the
 * list, and the background callbacks check it before touching any view.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.listener.OnCallBackListener;
import com.velmefen.seeyou.ui.listener.OnListViewScrollListener;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.TimeTextView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshGridviewSkin;
import com.velmefen.seeyou.util.Contants;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.quavolix.eco.R;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.adapter.TaeCategoryListAdapter;
import com.quavolix.eco.today_sale.model.TaeChildItemModel;
import com.quavolix.eco.today_sale.model.TaeItemModel;
import com.quavolix.eco.util.EcoListviewFooterController;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***专场页面Activity
 * list_style为1时单列显示，否则两列显示
 *         */
@SuppressLint("ResourceAsColor")
public 	class SpecialConcertActivity extends EcoBaseActivity { 

    /**
     * Log tag, used by the Log.e call when no item needs the timer and by trace output in the
     * scroll listener.
     */
    private final String TAG="SpecialConcertActivity";  //调试

    // title
    private View mHeaderView;
    private TextView mHeanderInfoTv;
    private View dividerHeader;
    private LoaderImageView mHeaderPic;
    private TimeTextView mEndTimeTV;
    private GridViewWithHeaderAndFooter mGridView;
    private PullToRefreshGridviewSkin mPullToRefreshGridView;

    private LoadingView mLoadingView;
    /**
     * One-based page number sent with every network request; a load more raises it before the
     * request and lowers it again if that request returns null.
     */
    private int mCurrentPage = 1;
    /**
     * Set on every scroll event but only ever printed in the trace line of onScrollStateChanged.
     */
    private int mLastVisibleIndex = 0;
    /**
     * Set by lastPageLoaded and cleared when loadData restarts at page one; while true, reaching
     * the bottom of the grid no longer triggers a load more.
     */
    private boolean mIsLastPageLoaded;
    /**
     * True while the last row of the grid is on screen, computed in onScroll.
     */
    private boolean mIsScrollToBottom;
    private boolean mIsPreviousLoadFillWithEmptyItem;
    /**
     * Set when loadData queues its network task and cleared first thing in onFinish; while set,
     * loadData does nothing, so at most one page request from this screen is pending.
     */
    private boolean isLoading = false;
    private static final int API_PER_PAGE_COUNT = 20;
    /**
     * Forwarded to the adapter and to every network request; getIntentData overwrites both with
     * null when the intent lacks these extras.
     */
    public String mSource = "";
    public String mTab = "";
    ImageButton ibToTop;

    /**
     * The one list the adapter draws from; it is cleared and refilled in place so
     * notifyDataSetChanged picks up changes, and onDestroy sets it to null as the signal for late
     * callbacks to stop.
     */
    private List<TaeChildItemModel> mProductList = new ArrayList<TaeChildItemModel>();
    private TaeCategoryListAdapter mProductItemAdapter;

    private View viewFooter;
    /**
     * Footer button that opens the next brand area; visible only after the last page when
     * mNextBrandAreaId is non-zero.
     */
    private Button mShowNextBrand;
    // intent 传值
    public int mBrandAreaId;  //栏目id
    public int mActivityId;  //阶段id
    public int mItemId;  //子类型id
    /**
     * Copied from each successful network response; 0 means there is no next area and the button
     * stays hidden.
     */
    public int mNextBrandAreaId;  //下一个栏目id

    public SpecialConcertActivity() {
    }


    /**
     * 进入专场页面
     * @param activity
     * @param brandAreaId
     * @param activityId
     * @param itemId
     * @param source
     * @param tab
     */
    public static void enter(Context activity,int brandAreaId,int activityId,int itemId,String source,String tab){
        // Puts exactly the five extras that getIntentData reads; FLAG_ACTIVITY_NEW_TASK lets
        // callers pass a non-activity Context such as the application.
        Intent intent=new Intent();
        intent.putExtra("brand_area_id", brandAreaId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("item_id", itemId);
        intent.putExtra("source", source);
        intent.putExtra("tab", tab);
        intent.setClass(activity, SpecialConcertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
    /**
     * Same extras as enter but without tab, so the opened screen reads mTab as null.
     */
    public static Intent getIntent(Context activity,int brand_area_id,int activity_id,int item_id,String source){
        Intent intent=new Intent();
        intent.putExtra("brand_area_id", brand_area_id);
        intent.putExtra("activity_id", activity_id); 
        intent.putExtra("item_id", item_id);
        intent.putExtra("source", source);
        intent.setClass(activity, SpecialConcertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Parses the two string ids with StringUtil.getInt and puts only those, so the opened screen
     * reads item_id as 0 and source and tab as null.
     */
    public static void enterTaebrand(Context activity, String title, String brand_area_id, String activity_id, String brand_id) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", StringUtil.getInt(brand_area_id));
        intent.putExtra("activity_id", StringUtil.getInt(activity_id));
        intent.setClass(activity, SpecialConcertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.layout_special_concert_page;
    }
    //=======================初始化==========================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the intent ids must be read before initLogic uses them, the views must
        // exist before initLogic attaches the adapter, and listeners come last.
        super.onCreate(savedInstanceState);
        //重要，获取从各个地方传来的数据
        getIntentData();
        initTitle ();
        initUI() ;
        initLogic();  //逻辑，加载缓存数据，刷新从网络加载数据
        setListener();
    }

    /**
     * 得到Intent里传的数据
     */
    private void getIntentData() {
        // Missing int extras fall back to 0, which is then sent as is to the cache lookup and the
        // network request.
        mBrandAreaId = getIntent().getIntExtra("brand_area_id", 0);
        mActivityId = getIntent().getIntExtra("activity_id", 0);
        mItemId = getIntent().getIntExtra("item_id", 0);
        mSource = getIntent().getStringExtra("source");
        mTab = getIntent().getStringExtra("tab");
    }


    @Override
    protected void onDestroy() {
        // Tears down the views and the list after the base class; setting mProductList to null is
        // what makes a still-pending onFinish return early, and the shared timer is stopped so it
        // stops ticking this list. Any exception here is only printed.
        super.onDestroy();
        try{
            mGridView.removeHeaderView(mHeaderView);
            mGridView.removeFooterView(viewFooter);
            mSource = "";
            mTab = "";
            if(viewFooter != null){
                viewFooter = null;
            }
            mGridView = null;
            mPullToRefreshGridView = null;
            mHeaderView = null;
            mHeaderPic = null;
            mEndTimeTV = null;
            mLoadingView = null;
            ibToTop = null;
            TimerController.getInstance().stop();
            mProductItemAdapter = null;
            mProductList.clear();
            mProductList = null;
            updateCountDownTimerViewPosList.clear();
            updateCountDownTimerViewPosList = null;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitle() {
        // The title starts empty and is filled from the cached or downloaded model name; the left
        // button just closes the page.
        getTitleBar().setLeftButtonRes(R.drawable.back_layout).setTitle("").setBottomViewRes(-1).setLeftButtonListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Reports the click to the instrumentation tracer before acting on it.
                NBSEventTrace.onClickEvent(v);
                finish();
            }});
    }

    /**
     * 初始化头部与listview数据
     */
    private void initUI() {
        ibToTop = (ImageButton) findViewById(R.id.ibToTop);

        //专场头部
        mHeaderView = getLayoutInflater().inflate(R.layout.special_concert_header, null);
        // The header is inflated without a parent and added to the grid below, so it scrolls with
        // the products.
        mHeaderPic = (LoaderImageView) mHeaderView.findViewById(R.id.header_special_pic);
        mHeanderInfoTv = (TextView) mHeaderView.findViewById(R.id.info_tv);
        dividerHeader = mHeaderView.findViewById(R.id.dividerHeader);
        mEndTimeTV = (TimeTextView) mHeaderView.findViewById(R.id.end_time_tv);
        //HeaderView

        mPullToRefreshGridView = (PullToRefreshGridviewSkin) findViewById(R.id.mPullToRefreshGridView);
        mGridView = mPullToRefreshGridView.getRefreshableView();
        // Header and footer are attached here, before initLogic sets the adapter on the grid.
        mGridView.addHeaderView(mHeaderView);

        //FooterView，加载更多
        viewFooter = EcoListviewFooterController.getInstance().getListViewFooter(getLayoutInflater(), R.layout.listfooter_more_today_sale_special_concert);
        // The next-brand button lives inside the footer and is shown or hidden with it by
        // lastPageLoaded and loadData.
        mShowNextBrand = (Button) viewFooter.findViewById(R.id.show_next_brand);
        mGridView.addFooterView(viewFooter);

        mLoadingView = (LoadingView) findViewById(R.id.loadingView);

        //换肤资源在此
        fillResource();
    }

    /**
     * Applies the current skin's colours and drawables to the title bar, the to-top button, the
     * countdown, the footer button and the header tag; if any step throws, the rest are skipped
     * and the layout defaults remain.
     */
    private void fillResource() {
        try {
            updateBaseUI();
            //标题栏
            SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(), (ImageView)getTitleBar().getLeftButtonView(), R.drawable.back_layout);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), getTitleBar().getTitle(),
                    R.color.top_tab_text_color_nor);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), getTitleBar().getRightTextView(),
                    R.color.top_tab_text_color_nor);

            //回到顶部按钮
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), ibToTop, R.drawable.btn_top_click);
            //倒计时
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), mEndTimeTV,
                    R.color.xiyou_black);
            //看其它品牌
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), viewFooter.findViewById(R.id.show_next_brand), R.drawable.btn_red_selector);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), (Button)viewFooter.findViewById(R.id.show_next_brand),R.color.xiyou_white);

            //头部
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(), mHeanderInfoTv,R.color.xiyou_white);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(), mHeanderInfoTv,R.color.top_notify_ad_bg);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //========================逻辑功能===========================

    private void initLogic() {
        // Starts in single-column style with the exclusive dialog off; updateListAdapter later
        // switches the style from the loaded model.
        mProductItemAdapter = new TaeCategoryListAdapter(mProductList, this,1,false);
        mProductItemAdapter.setSource(mSource,mTab);
        mGridView.setAdapter(mProductItemAdapter);
        //获取缓存
        mLoadingView.setStatus(this, 1);
        // The grid stays hidden behind the loading view until some data is shown.
        mPullToRefreshGridView.setVisibility(View.GONE);
        //在子线程里 读缓存
        ThreadUtil.addTaskForTodaySale(getApplicationContext(), true, "", new ThreadUtil.ITasker(){

            @Override
            public Object onExcute() {
                // Runs off the UI thread and reads the saved first page keyed by brand area and
                // item id.
                return TodaySaleController.getInstance().getTaeItemListFromCache(getApplicationContext(), mBrandAreaId, mItemId);
            }
            /**
             * 在UI线程里 更新ui
             */
            @Override
            public void onFinish(Object result) {
                // The activity was destroyed while the cache was being read.
                if (mProductList == null) {
                    return;
                }
                if (null != result){
                    TaeItemModel cacheModel = (TaeItemModel) result;
                    getTitleBar().setTitle(cacheModel.name);
                    handleHeaderPic(mHeaderPic, cacheModel.brand_picture,cacheModel.bp_link_type,cacheModel.bp_link_value,
                            cacheModel.bp_redirect_type,cacheModel.top_tag);
                    mProductList.clear();
                    if(null != cacheModel.items){
                        mProductList.addAll(cacheModel.items);
                    }
                    // Cached data is padded to an even count whatever its list_style, e.g. 5
                    // cached items become 6 with one empty model filling the last cell.
                    if(mProductList.size() % 2 == 1){
                        TaeChildItemModel itemModel = new TaeChildItemModel();
                        mProductList.add(itemModel);
                    }
                    // Passing false makes updateListAdapter stop the timer and zero every
                    // down_count, so cached countdowns never tick.
                    updateListAdapter(false, cacheModel.list_style, false);
                }

                // The network load always follows, whether or not the cache had anything.
                handleNoResult();    //刷新没数据的UI状态

                //最后从后台数据
                loadData(false);
            }});
    }

    /**
     * 最后加载数据
     * @param bLoadMore 是否加载更多
     */
    private void loadData(final boolean bLoadMore) {
        // Ignored while a request is pending or after onDestroy.
        if (!isLoading && mProductList != null) {
            isLoading = true;
            // With items already showing, the grid stays visible during the request; otherwise the
            // loading view covers it.
            if ( mProductList.size() > 0) {
                mLoadingView.hide();
                mPullToRefreshGridView.setVisibility(View.VISIBLE);
            } else {
                mLoadingView.setStatus(this, 1);
                mPullToRefreshGridView.setVisibility(View.GONE);
            }
            //倒计时mEndTimeTV
            TimerController.getInstance().stop();
            // A load more asks for the next page and shows the footer spinner; a refresh goes back
            // to page one and clears the end-of-list state.
            if(bLoadMore){
                EcoListviewFooterController.getInstance().updateListViewFooter(viewFooter, EcoListviewFooterController.ListViewFooterState.LOADING,"");
                mCurrentPage++;
            }else{
                mCurrentPage=1;
                mIsLastPageLoaded=false;
                mShowNextBrand.setVisibility(View.GONE);
            }
            //目前是先读完缓存再从网络读取
            ThreadUtil.addTaskForTodaySale(getApplicationContext(), false, "", new ThreadUtil.ITasker(){

                @Override
                public Object onExcute() {
                    //从网络获取
                    TaeItemModel networkModel=new TodaySaleController().loadTaeItemListData(SpecialConcertActivity.this,mBrandAreaId, mActivityId,mItemId, mCurrentPage,mSource,mTab);
                    //缓存处理
                    if(mCurrentPage==1){  //只缓存第一页
                        // Only page one is saved, which is exactly what initLogic reads on the
                        // next visit.
                        TodaySaleController.getInstance().saveTaeItemListToCache(SpecialConcertActivity.this,networkModel, mBrandAreaId,mItemId);
                    }
                    return networkModel;
                }
                @Override
                public void onFinish(Object result) {
                    // Cleared before any early return so later scrolls and refreshes can load
                    // again.
                    isLoading = false;
                    if (mProductList == null) {
                        return;
                    }
                    // A failed load more steps the page back, e.g. page 3 fails, mCurrentPage
                    // returns to 2 and the next attempt asks for 3 again; a failed refresh keeps
                    // the current list.
                    if (null == result && bLoadMore) {
                        mCurrentPage--;
                        EcoListviewFooterController.getInstance().updateListViewFooter(
                                viewFooter, EcoListviewFooterController.ListViewFooterState.ERROR, "");
                    }
                    if (null != result) {
                        TaeItemModel networkModel = (TaeItemModel) result;
                        if(null == networkModel){
                            lastPageLoaded();
                            return;
                        }
                        // Read on every successful response so the footer button targets the
                        // latest next area.
                        mNextBrandAreaId = networkModel.next_brand_area_id;
                        getTitleBar().setTitle(networkModel.name);
                        handleHeaderPic(mHeaderPic, networkModel.brand_picture,networkModel.bp_link_type,networkModel.bp_link_value,
                                networkModel.bp_redirect_type,networkModel.top_tag);
                        // A timed area shows the countdown from end_time and curr_time in place of
                        // the header divider.
                        if(networkModel.is_timer == 1){//0：否 ；1：是
                            mEndTimeTV.setVisibility(View.VISIBLE);
                            mEndTimeTV.setTimerType(2);
                            mEndTimeTV.setTimes(networkModel.end_time, networkModel.curr_time);
                            dividerHeader.setVisibility(View.GONE);
                        }else{
                            mEndTimeTV.setVisibility(View.GONE);
                            dividerHeader.setVisibility(View.VISIBLE);
                        }
                        // Page one replaces the list and later pages append; an empty page ends
                        // paging without touching the list.
                        if(null != networkModel.items && networkModel.items.size() > 0){
                            if(mCurrentPage == 1){
                                mProductList.clear();
                            }
                            mProductList.addAll(networkModel.items);
                            //如果是两列，而且数量是单数的话，填充一个数据
                            if(networkModel.list_style == 2 && mProductList.size() % 2 == 1){
                                TaeChildItemModel itemModel = new TaeChildItemModel();
                                mProductList.add(itemModel);
                            }
                            // true here lets updateListAdapter start item countdowns and schedule
                            // the exclusive dialog.
                            updateListAdapter(true,networkModel.list_style,networkModel.isShowZhuanxiang);
                            // has_more of 0 marks this page as the last.
                            if (networkModel.has_more == 0) {
                                lastPageLoaded();  //最后一页
                            }
                        } else {
                            lastPageLoaded();
                        }
                    }

                    // Runs on every finish, including failures, so the loading and empty states
                    // and the refresh spinner are always settled.
                    handleNoResult();    //刷新没数据的UI状态
                }});
        }
    }

    /**
     * 最后加载完毕 到底了 的UI处理
     */
    private void lastPageLoaded() {
        // Mark that we're at the end
        mIsLastPageLoaded = true;
        // Shows the grid and sets the footer text depending on whether another brand area exists.
        mLoadingView.hide();
        mPullToRefreshGridView.setVisibility(View.VISIBLE);
        if(mNextBrandAreaId != 0){
            EcoListviewFooterController.getInstance().updateListViewFooter(
                    viewFooter, EcoListviewFooterController.ListViewFooterState.COMPLETE, "到底啦！去看看其他吧！");
            mShowNextBrand.setVisibility(View.VISIBLE);
            // Relayout so the footer grows to fit the now visible button.
            viewFooter.requestLayout();
        }else{
            EcoListviewFooterController.getInstance().updateListViewFooter(
                    viewFooter, EcoListviewFooterController.ListViewFooterState.COMPLETE, "");
            mShowNextBrand.setVisibility(View.GONE);
        }
    }

    /**
     * 定时器要显示的 view位置缓存
     */
    private ArrayList<Integer> updateCountDownTimerViewPosList = new ArrayList<Integer>();
    /**
     * 是否有需要显示倒计时的商品
     */
    private boolean isTimerStart() {
        // Returns true at the first item with a non-zero down_count and timer_type 1 or 2; false
        // for an empty list or when none match.
        boolean isTimerStart= true;

        for (Iterator<TaeChildItemModel> iterator = mProductList.iterator(); iterator.hasNext();) {
            TaeChildItemModel taeChildItemModel = iterator.next();

            if (taeChildItemModel.down_count != 0 && (taeChildItemModel.timer_type == 1||taeChildItemModel.timer_type == 2)) {

                return  isTimerStart;
            }
        }
        isTimerStart = false;
        return  isTimerStart;
    }

    //========================UI效果功能===========================

    /**
     *  在UI线程里 更新ui
     * @param isShowZhuangxiangDlg    是否显示专享提示框
     */
    private void updateListAdapter(boolean isLoadNewData, int Type, boolean isShowZhuangxiangDlg){
        // Any data shown hides the loading view; the grid becomes visible.
        mLoadingView.hide();
        mPullToRefreshGridView.setVisibility(View.VISIBLE);
        try {
            // Builds an adapter only when none exists; otherwise the existing one gets the new
            // style and dialog flag and redraws.
            if(mProductItemAdapter == null){
                mProductItemAdapter = new TaeCategoryListAdapter(mProductList,this,Type,isShowZhuangxiangDlg);
                mGridView.setAdapter(mProductItemAdapter);
            }else{
                mProductItemAdapter.setShowType(Type);
                mProductItemAdapter.setShowZhuanxiangDlg(isShowZhuangxiangDlg);
                mProductItemAdapter.notifyDataSetChanged();
            }
            //根据列表的列数 进行设置
            if (Type == 1) {
                // Style 1 is a single column; any other value gives two columns.
                mGridView.setNumColumns(1);
            } else {
                mGridView.setNumColumns(2);
            }
            // For cached data or with no network, every down_count is zeroed and the timer
            // stopped, so no item shows a running countdown.
            if(isLoadNewData == false || false == NetWorkUtil.queryNetWork(getApplicationContext())){
                TimerController.getInstance().stop();
                //清空倒计时
                for (Iterator<TaeChildItemModel> iterator = mProductList.iterator(); iterator.hasNext();) {
                    TaeChildItemModel taeChildItemModel = iterator.next();
                    taeChildItemModel.down_count = 0;
                }
                mProductItemAdapter.notifyDataSetChanged();
            } else {
                if(isTimerStart()){
                    // Collects positions of timed items, at most four, e.g. timed items at 2, 5,
                    // 7, 9 and 12 give [2, 5, 7, 9] and item 12 never ticks.
                    updateCountDownTimerViewPosList.clear();
                    for(int i=0;i<mProductList.size();i++){
                        if(mProductList.get(i).timer_type == 1 || mProductList.get(i).timer_type == 2){
                            if(updateCountDownTimerViewPosList.size()<4){
                                updateCountDownTimerViewPosList.add(i);
                                Use.trace("倒计时出现位置: "+i);
                            }
                        }
                    }
                    // The timer is a shared singleton; starting only when idle avoids running more
                    // than one.
                    if(!TimerController.getInstance().isStart()){   //防止开启多个定时器
                        TimerController.getInstance().start();
                    }

                    //定时器回调
                    TimerController.getInstance().setOnCallBackListener(new OnCallBackListener(){
                        // Each call replaces the listener, so ticks always use the latest position
                        // list.
                        @Override
                        public void OnCallBack(Object object) {
                            //每次回调，记录位置上商品的 down_count 减一
                            if(TimerController.getInstance().isStart()){
                                // Each tick lowers down_count by one at every recorded position,
                                // then redraws the grid.
                                for(Iterator<Integer> iterator =updateCountDownTimerViewPosList.iterator();iterator.hasNext();){
                                    int i = iterator.next();
                                    mProductList.get(i).down_count--;
                                }
                                //更新adapter数据
                                mProductItemAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }else{
                    // No item needs a countdown, so the shared timer is stopped.
                    TimerController.getInstance().stop();
                    Log.e(TAG, "TimerController.getInstance().stop();");
                }

            }
        } catch (Exception e) {
            // On any failure the loading view returns and a full reload from page one is posted
            // one second later.
            e.printStackTrace();
            if(Contants.DEBUG){
                Use.showToast(getApplicationContext(), "调试日志，异常处理");
            }
            if (null != mLoadingView) {
                mLoadingView.setStatus(SpecialConcertActivity.this, 1);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(false);
                }
            }, 1000);
        }

        // Re-attached because the adapter may have just been created above.
        setAdapterListener();

        if(isLoadNewData){
            // Fresh network data asks the adapter to show its exclusive dialog 800 ms later,
            // through mHandler.
            mHandler.sendEmptyMessageDelayed(SHOW_ZHUANXIANG_DLG, 800);
        }
    }

    // 显示专享提示框
    private final int SHOW_ZHUANXIANG_DLG = 110001;

    /**
     * Created with the activity on the main thread, so messages are handled there;
     * SHOW_ZHUANXIANG_DLG is the only message it acts on.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what) {
                case SHOW_ZHUANXIANG_DLG:
                    if (mProductItemAdapter != null) {
                        mProductItemAdapter.showZhuanXiangDlg();
                    }
                    break;
            }
        };
    };

    /**
     * 处理没数据、无网的UI效果 ，及其他刷新状态
     */
    private void handleNoResult() {
        // Picks the UI for four cases: with or without network, empty or non-empty list; the
        // loading view is only changed when no request is pending, so an active spinner is left
        // alone.
        if(!NetWorkUtil.queryNetWork(getApplicationContext())){  //没有网络
            if(mProductList.size() == 0){
                if(!isLoading){
                    mLoadingView.setStatus(this, 3);
                }
                mPullToRefreshGridView.setVisibility(View.GONE);
            }else{
                mPullToRefreshGridView.setVisibility(View.VISIBLE);
                // Offline with data shown, the footer tells the user nothing more will load.
                EcoListviewFooterController.getInstance().updateListViewFooter(
                        viewFooter, EcoListviewFooterController.ListViewFooterState.COMPLETE, "数据都加载完了哦！");
                if(!isLoading){
                    mLoadingView.hide();
                }
            }
        }else{  //当前有网
            if(mProductList.size() == 0){
                if(!isLoading){
                    mLoadingView.setStatus(this, 2);
                }
                mPullToRefreshGridView.setVisibility(View.GONE);
            }else{
                mPullToRefreshGridView.setVisibility(View.VISIBLE);
                if(!isLoading){

                    //刷新UI 若加载完了 隐藏 mLoadingView

                    mLoadingView.hide();
                }
            }
        }

        // Always ends the pull-to-refresh animation, whatever the outcome.
        mPullToRefreshGridView.onRefreshComplete();
    }

    private void setListener() {
        // Jumps to the first grid row, skipping an empty grid.
        ibToTop.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                NBSEventTrace.onClickEvent(arg0);
                if (mGridView != null && mGridView.getCount() > 0) {
                    mGridView.setSelection(0);
                }
            }});

        // Tapping the loading or error view retries from page one.
        mLoadingView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                NBSEventTrace.onClickEvent(arg0);
                loadData(false);
            }});


        //下拉刷新 设置的监听
        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only resets the page when idle; loadData(false) resets it anyway and ignores the
                // call while a request is pending.
                if (!isLoading) {
                    mCurrentPage = 1;
                }
                loadData(false);
            }
        });

        //设置滚动的监听  自带加载更多 功能
        mPullToRefreshGridView.setOnScrollListener(new OnListViewScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    // The adapter count is only used in the trace line.
                    int lastIndex = mProductItemAdapter.getCount();
                    Use.trace(TAG,"lastIndex:" + lastIndex +"-->mLastVisibleIndex:"+mLastVisibleIndex+"-->isLoading:"+isLoading+"-->scrollState:"+scrollState);
                    // Load more fires only when scrolling stops at the bottom, no request is
                    // pending and the last page has not been reached.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading  && mIsScrollToBottom && !mIsLastPageLoaded) {
                        //已可以自动加载更多
                        loadData(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Offset from the first visible index, e.g. first 10 and 6 visible gives 10 - 1 +
                // 6 - 3 = 12.
                mLastVisibleIndex = (firstVisibleItem - 1) + visibleItemCount - 3;
                // E.g. first 16, 6 visible, 22 total gives 22 >= 22, so true; an empty grid never
                // counts as bottom.
                mIsScrollToBottom = firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0;

                // The to-top button appears once the first visible row index passes 12.
                if (firstVisibleItem > 12) {
                    ibToTop.setVisibility(View.VISIBLE);
                    Use.trace("mUserView INVISIBLE");

                } else {
                    ibToTop.setVisibility(View.INVISIBLE);
                }
            }
        }));

        //查看其他品牌  的监听
        mShowNextBrand.setOnClickListener(new View.OnClickListener() {
            // Opens a new page for mNextBrandAreaId with the same activity id, item id 0 and empty
            // source and tab, then closes this one.
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // Counts the tap as an analytics event before leaving.
                EventsUtils.getInstance().countEvent(getApplicationContext(), "ppzc-xygzc",
                        -334, "");
                SpecialConcertActivity.enter(SpecialConcertActivity.this,mNextBrandAreaId,mActivityId,0,"","");
                SpecialConcertActivity.this.finish();
            }
        });
        // Hooks the adapter created in initLogic; updateListAdapter hooks it again later.
        setAdapterListener();
    }

    //适配器回调时重新加载数据
    private void setAdapterListener() {
        // Whenever the adapter calls back, the list reloads from page one.
        if (mProductItemAdapter != null) {
            mProductItemAdapter.setOnCallBackListener(new OnCallBackListener() {
                @Override
                public void OnCallBack(Object object) {
                    loadData(false);
                }
            });
        }
    }

    /**
     * 对顶部 标签、分割线和头图 的处理
     * @param iv
     * @param url
     * @param bp_link_type
     * @param bp_link_value
     * @param bp_redirect_type
     * @param top_tag
     */
    private void handleHeaderPic(LoaderImageView iv, String url,String bp_link_type,String bp_link_value,String bp_redirect_type
            ,String top_tag) {
        //对顶部 标签和倒计时 的处理
        if(!StringUtil.isNull(top_tag)){
            // The header tag shows only when top_tag is not empty.
            mHeanderInfoTv.setVisibility(View.VISIBLE);
            mHeanderInfoTv.setText(top_tag);
        }else{
            mHeanderInfoTv.setVisibility(View.GONE);
        }
        // The divider is shown whenever the countdown is hidden; after a network load the is_timer
        // branch sets both views again.
        if(mEndTimeTV.getVisibility() == View.GONE){
            dividerHeader.setVisibility(View.VISIBLE);
        }else {
            dividerHeader.setVisibility(View.GONE);
        }
        // 对图片进行等比例缩放
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // The image spans the screen width and keeps the ratio parsed from the URL, e.g. 750x300
        // on a 1080 px screen gives 300 * 1080 / 750 = 432 px high; without parsed sizes the
        // height becomes 0.
        int imageViewWidth = DeviceUtil.getScreenWidth(getApplicationContext());
        int[] widthHeight = BitmapUtil.getTaeWidthHeightByUrl(url);
        if (widthHeight != null && widthHeight.length == 2) {
            int height = widthHeight[1] * imageViewWidth / widthHeight[0];
            params.height = height;
        } else {
            params.height = DeviceUtil.dip2px(getApplicationContext(), 0);  //在此设置iv 高宽
        }
        params.width = imageViewWidth;
        iv.requestLayout();

        // An empty URL loads nothing; otherwise the image is requested at the computed size with
        // placeholder and error drawables.
        if(!StringUtil.isNull(url)){
            ImageLoader.getInstance().displayImage(getApplicationContext(), iv, url,
                    R.drawable.apk_quavolix_two, R.drawable.apk_remind_noimage,
                    R.drawable.apk_quavolix_two, R.color.dynamic_image_bg, false,imageViewWidth,params.height,null);
        }

        //点击头图跳转
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the link type, value and redirect type, parsed to ints, to
                // EcoController.jumpActivity to open the target.
                NBSEventTrace.onClickEvent(v);
                EcoController.getInstance(SpecialConcertActivity.this).jumpActivity(SpecialConcertActivity.this,StringUtil.getInt(bp_link_type), bp_link_value,"",StringUtil.getInt(bp_redirect_type) , null, 0);
            }});
    }

}
