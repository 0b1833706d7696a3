/*
 * Shows one special topic as a pull-to-refresh list of topics. The list header holds a dismissible
 * ad banner and a horizontal category strip, and a grid pop-up offers the same categories.
 * onCreate reads the ids and title from the intent, builds the views, then loads a cached model
 * whose callback always starts a network load; further loads come from the strip, the grid,
 * pull-to-refresh, the loading views or scrolling to the end. Each load that returns a model
 * replaces mSpecialTopicModel: full loads refill mTopicModels, the list the single
 * TopicListAdapter shows, and load-more appends to it. mPageTopicModels keeps only the last page
 * for the paging cursor, and a per-user, per-special preference records the dismissed ad, which
 * decides which loading view shows state.
 */
package com.velmefen.seeyou.ui.activity.community.special_topic;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.block.TopicListAdapter;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.listener.OnListViewScrollListener;
import com.velmefen.seeyou.ui.model.CommunityBannerModel;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.velmefen.seeyou.util_seeyou.ViewUtilController;
import com.velmefen.seeyou.util_seeyou.YouMentEventUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专题列表页面
 */
public class SpecialTopicActivity extends BaseActivity {

    /**
     * Starts this screen from any context; FLAG_ACTIVITY_NEW_TASK is what lets a non-Activity
     * context, such as the application context, start it. The extras "specialid", "catid" and
     * "name" are the keys getIntentData reads back, where a missing id becomes 0.
     */
    public static void enterActivity(Context mContext, int specialid, int catid, String title) {
        Intent mIntent = new Intent();
        mIntent.putExtra("specialid", specialid);
        mIntent.putExtra("catid", catid);
        mIntent.putExtra("name", title);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setClass(mContext, SpecialTopicActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * Builds the same intent as enterActivity without starting it, for callers that launch it
     * themselves. This static method takes four arguments, so it does not hide the instance
     * getIntent() that getIntentData calls.
     */
    public static Intent getIntent(Context mContext, int specialid, int catid, String title) {
        Intent mIntent = new Intent();
        mIntent.putExtra("specialid", specialid);
        mIntent.putExtra("catid", catid);
        mIntent.putExtra("name", title);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setClass(mContext, SpecialTopicActivity.class);
        return mIntent;
    }

    /**
     * Created by whichever load finishes first, always over mTopicModels, so every later load only
     * refills that list and calls notifyDataSetChanged.
     */
    private TopicListAdapter adapter;
    /**
     * Requested state of the category pop-up; each toggle flips it and then calls
     * handleCategoryUI, while bTopMenuShowed tracks whether the pop-up is actually on screen.
     */
    private boolean isOpen = false;

    private RelativeLayout rl_special_list_top, rl_special_list_content;
    private RelativeLayout rlDown, rlUp;
    private ImageView ivDown, ivUp;
    private RelativeLayout rlAD;
    private LoaderImageView ivAD;
    private ImageView ivCloseAD;
    private ListView mListview;
    private PullToRefreshListView pulllistview;
    private LoadingView loadingView;
    private LoadingView loadingView_head;
    /**
     * List footer whose LOADING, NORMAL and COMPLETE states are set through ViewUtilController; it
     * starts GONE.
     */
    private View viewFooter;
    // 正在加载
    private boolean mIsLoadingMore = false;
    /**
     * Set when the ad's reveal finishes and cleared when the ad is clicked or closed; while it is
     * true, handleHeadAdUI leaves the banner untouched on reloads.
     */
    private boolean bADShowed = false;

    // 自定义类别
    private HorizontalScrollView hsv_view;
    /**
     * One inflated item per category; setSelectedCategoryBackColor assumes child i belongs to
     * specialCategoryModels index i, so it must be rebuilt from the current model.
     */
    private LinearLayout linearSpecialList;
    private LinearLayout ll_special_category_content;
    /**
     * Grid inside the pop-up, showing mSpecialCategoryModels through mSpecialCategoryAdapter.
     */
    private GridView special_gridview;

    /**
     * Latest model from cache or network. It stays null until one arrives, and getLoadingView,
     * handleNoResult, loadSpecialTopicData and the list click handler treat null as "nothing
     * loaded yet".
     */
    private SpecialTopicModel mSpecialTopicModel;
    /**
     * Rows the adapter shows. Full loads clear and refill it, load-more appends to it; it is
     * filled in place rather than reassigned, because the adapter keeps this same instance.
     */
    public List<TopicModel> mTopicModels = new ArrayList<TopicModel>();
    /**
     * Only the most recently fetched page. SpecialTopicController derives the next cursor from it,
     * and when it is empty the scroll listener does not page.
     */
    public List<TopicModel> mPageTopicModels = new ArrayList<TopicModel>();

    /**
     * Copy of the model's categories backing the grid adapter, refilled in place by
     * handleCategoryAdapterUI.
     */
    public List<SpecialCategoryModel> mSpecialCategoryModels = new ArrayList<SpecialCategoryModel>();
    private SpecialCategoryAdapter mSpecialCategoryAdapter;
    private int specialid;// 专题id
    private int selectCatId;// 专题分类id
    /**
     * Title from the intent; shown only until a model supplies its own name.
     */
    private String name;

    /**
     * First page per category id, stored after each successful full load of that category, so
     * loadSpecialCategoryTopicData can show it at once while it refetches.
     */
    private HashMap<Integer, List<TopicModel>> mCategoryModels = new HashMap<Integer, List<TopicModel>>();

    /**
     * Filled by getLocationOnScreen in showPopMenu.
     */
    private int[] location = new int[2];
    private int category_height=0;// 专题分类标签的高度
    private boolean bTopMenuShowed=false;// 弹出的专题类别栏是否显示

    /**
     * Current banner height in pixels, 0 when no ad is shown; showPopMenu adds it to
     * category_height to place the pop-up below the banner and the strip.
     */
    private int mADHeight = 0;
    /**
     * Banner width in pixels; intUI replaces the 480 default with the screen width, and ad heights
     * are scaled from it.
     */
    private int mADWidth = 480;
    @Override
    protected int getLayoutId() {
        return R.layout.layout_special_topic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: getIntentData sets the ids and title the other steps use, and intUI
        // must create every view before intLogic starts the cache load whose callback fills them.
        super.onCreate(savedInstanceState);
        getIntentData();
        intUI();
        intLogic();
        setLisener();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        specialid = intent.getIntExtra("specialid", 0);
        selectCatId = intent.getIntExtra("catid", 0);
        name = intent.getStringExtra("name");
        // 44dp in pixels for the current density, taken as the strip height when positioning the
        // pop-up; at density 2 it is 88px.
        category_height=DeviceUtil.dip2px(getApplicationContext(), 44);

    }

    private void intUI() {
        // The banner spans the full screen width, so the ad's height is scaled to this width.
        mADWidth= DeviceUtil.getScreenWidth(getApplicationContext());
        // A null or empty title becomes "" until a model brings its name.
        if (StringUtil.isNull(name)) {
            getTitleBar().setTitle("");
        } else {
            getTitleBar().setTitle(name);
        }
        pulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
        // The inner ListView carries the header and footer, so positions it reports count the
        // header as 0.
        mListview = pulllistview.getRefreshableView();

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // Both loading views start hidden; getLoadingView later decides which one carries loading
        // state.
        loadingView.hide();

        ll_special_category_content =(LinearLayout) findViewById(R.id.ll_special_category_content);
        // The pop-up starts hidden; showPopMenu makes it visible and hidePopMenu hides it after
        // its slide-out.
        ll_special_category_content.setVisibility(View.GONE);

        special_gridview=(GridView)findViewById(R.id.special_gridview);
        // 头部View
        View view = getLayoutInflater().inflate(
                R.layout.layout_special_topic_head, null);
        // The header, inflated without a parent, holds the category strip, the ad banner and a
        // second loading view; once added it becomes list position 0.
        rl_special_list_top =(RelativeLayout)view.findViewById(R.id.rl_special_list_top);
        rl_special_list_content=(RelativeLayout)view.findViewById(R.id.rl_special_list_content);
        loadingView_head = (LoadingView) view.findViewById(R.id.loadingView_head);
        loadingView_head.hide();
        // The strip stays hidden until handleSpecialCategoryUI finds at least one category.
        rl_special_list_top.setVisibility(View.GONE);
        rlDown=(RelativeLayout)view.findViewById(R.id.rlDown);
        ivDown=(ImageView)view.findViewById(R.id.ivDown);
        hsv_view=(HorizontalScrollView)view.findViewById(R.id.hsv_view);
        linearSpecialList=(LinearLayout)view.findViewById(R.id.linearSpecialList);
        rlUp=(RelativeLayout)view.findViewById(R.id.rlUp);
        ivUp=(ImageView)view.findViewById(R.id.ivUp);

        rlAD= (RelativeLayout) view.findViewById(R.id.rlAD);
        ivAD= (LoaderImageView) view.findViewById(R.id.ivAD);
        ivCloseAD= (ImageView) view.findViewById(R.id.ivCloseAD);
        // The banner starts GONE; showAD checks this visibility to choose between animating it
        // open and just resizing it.
        rlAD.setVisibility(View.GONE);
        // Added before any adapter is set, which older Android versions require for list header
        // views.
        mListview.addHeaderView(view);

        initListViewFooter();
        fillResource();
    }

    /**
     * Applies skinned backgrounds, arrow icons and a text color through SkinEngine; an exception
     * is only logged, so the screen still opens with the layout's own look.
     */
    private void fillResource() {
        try {
            SkinEngine.getInstance().setViewBackground(getApplicationContext(),rlAD, R.drawable.apk_all_white);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(),rl_special_list_top,R.drawable.apk_all_spread_kuang_bottom_selector);
            SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(),ivDown,R.drawable.ic_tata_arrow_d);
            SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(),ivUp,R.drawable.ic_tata_arrow_u);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(),findViewById(R.id.rl_special_category_list),R.drawable.apk_all_white);
            SkinEngine.getInstance().setViewTextColor(getApplicationContext(),(TextView)findViewById(R.id.tv_switch),R.color.xiyou_black);

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    private void initListViewFooter() {
        // The footer is added hidden; the scroll listener switches it to LOADING and the loads set
        // its later state.
        viewFooter = ViewUtilController.getInstance().getListViewFooter(
                getLayoutInflater());
        viewFooter.setVisibility(View.GONE);
        mListview.addFooterView(viewFooter);
    }

    /**
     * Startup shows cached content first; the cache callback then starts the network load.
     */
    private void intLogic() {
        loadCacheData();
    }

    private void setLisener() {
        // Tapping the page loading view retries a full load with the loading indicator.
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadSpecialTopicData(true);
            }
        });

        // Tapping the header loading view retries only the currently selected category.
        loadingView_head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadSpecialCategoryTopicData();
            }
        });

        // Pull-to-refresh reloads the first page without the blocking loading state, since the
        // refresh spinner already shows progress.
        pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadSpecialTopicData(false);
            }

        });

        pulllistview.getRefreshableView().setOnItemClickListener(
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Position 0 is the header, which opens nothing.
                        if (position == 0) {
                            // 第一个是头部
                            return;
                        }
                        try {
                            // Clicks are ignored until some model has loaded.
                            if (mSpecialTopicModel != null) {
                                int pos = 0;
                                // The header shifts indexes by one: position 3 maps to
                                // mTopicModels index 2. The footer's position maps to an index
                                // equal to the list size, which fails the size check and is
                                // ignored.
                                pos = position - 1;
                                if (pos < mTopicModels.size()) {
                                    TopicModel topicModel = mTopicModels
                                            .get(pos);
                                    handleItemClickTopic(topicModel);
                                    YouMentEventUtils
                                            .getInstance()
                                            .countEvent(
                                                    getApplicationContext(),
                                                    "ztlb-ht",
                                                    -334, "");
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });

        // The down arrow opens the pop-up; isOpen is flipped rather than set, so the same path
        // also closes it.
        rlDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // 打开类别
                isOpen = !isOpen;
                handleCategoryUI();
                YouMentEventUtils
                        .getInstance()
                        .countEvent(
                                getApplicationContext(),
                                "ztlb-xl",
                                -334, "");
            }
        });

        //关闭类别
        rlUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // 关闭类别
                isOpen = !isOpen;
                handleCategoryUI();
            }
        });


        // Picking a cell closes the pop-up, switches selectCatId and loads that category. Index i
        // is read from the model's category list, the list handleCategoryAdapterUI copies into the
        // grid.
        special_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    SpecialCategoryModel sc =mSpecialTopicModel.specialCategoryModels.get(i);
                    if(sc!=null)
                    {
                        isOpen = !isOpen;
                        handleCategoryUI();
                        selectCatId = sc.catid;
                        loadSpecialCategoryTopicData();
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        // Load-more starts when scrolling stops with the last row visible and no load running.
        // getLastVisiblePosition counts the header as 0, and it is compared with the topic
        // adapter's count minus one: if the adapter reports 20 rows, lastIndex is 19.
        mListview.setOnScrollListener(new OnListViewScrollListener(
                new OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view,
                            int scrollState) {
                        // Nothing shown, or the last page came back empty, so there is no cursor
                        // to page from.
                        if (mTopicModels.size() == 0
                                || mPageTopicModels.size() == 0) {
                            return;
                        }
                        int lastIndex = adapter.getCount() - 1;
                        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                                && !mIsLoadingMore
                                && (view.getLastVisiblePosition() >= lastIndex)){
                            // Set before the request so further idle events cannot start a second
                            // page; onFinish clears it whatever the result.
                            mIsLoadingMore = true;
                            ViewUtilController.getInstance().updateListViewFooter(
                                    viewFooter,
                                    ViewUtilController.ListViewFooterState.LOADING
                                  , "");
                            // The cursor, an ordinal and a published date, comes from the last
                            // fetched page only, not from the whole list.
                            int ordianl= SpecialTopicController.getInstance().getOrdianl(mPageTopicModels);
                            String time=SpecialTopicController.getInstance().getPublished_date(mPageTopicModels);
                            loadSpecialTopicMoreData(ordianl,time);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view,
                            int firstVisibleItem, int visibleItemCount,
                            int totalItemCount) {
                    }
                }));
        // Closing the ad stores its image URL as dismissed for this special and user, collapses
        // the banner, and reruns handleNoResult, because which loading view carries the empty
        // state depends on that stored value.
        ivCloseAD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                try {
                    bADShowed=false;
                    // Only the first entry of blockAdModels is ever displayed, so only it is
                    // recorded.
                    if (mSpecialTopicModel.blockAdModels.size() > 0) {
                        CommunityBannerModel model=mSpecialTopicModel.blockAdModels.get(0);
                        setLastAD(model.image,specialid);
                    }
                    hideAD();
                    handleNoResult();

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * 加载更多
     *
     */
    private void loadSpecialTopicMoreData(final int ordianl,final String strPublishedDate) {
        try {
            // Fetches the next page for the current special and category off the UI thread through
            // ThreadUtil, passing the cursor from the previous page; onFinish handles the result
            // on the callback side.
            ThreadUtil.addTaskForCommunity(getApplicationContext(), false,"", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    return SpecialTopicController.getInstance()
                            .loadSpecialTopicData(getApplicationContext(),specialid,selectCatId,ordianl,strPublishedDate);
                }

                @Override
                public void onFinish(Object object) {
                    // Cleared first, so an empty or null page still lets a later scroll try again.
                    mIsLoadingMore = false;
                    pulllistview.onRefreshComplete();
                    SpecialTopicModel specialTopicModel = (SpecialTopicModel) object;
                    if ( specialTopicModel!= null) {
                        // mSpecialTopicModel now points at this page's response, which later item
                        // clicks, ad checks and category lookups read.
                        mSpecialTopicModel=specialTopicModel;
                        if(mSpecialTopicModel!=null&& mSpecialTopicModel.topicModels.size()>0)
                        {
                            // Rows are appended, but mPageTopicModels is replaced, so the next
                            // cursor comes from this page.
                            mTopicModels.addAll(mSpecialTopicModel.topicModels);
                            mPageTopicModels.clear();
                            mPageTopicModels.addAll(mSpecialTopicModel.topicModels);
                            int is_show_image = 1;
                            if (mSpecialTopicModel != null) {
                                is_show_image = mSpecialTopicModel.view_style;
                            }
                            // view_style 1 calls setIsShowImage(false); any other value, including
                            // 0, passes true.
                            adapter.setIsShowImage(is_show_image == 1 ? false
                                    : true);
                            adapter.notifyDataSetChanged();
                            ViewUtilController.getInstance().updateListViewFooter(
                                    viewFooter,
                                    ViewUtilController.ListViewFooterState.NORMAL, "");
                        }
                        else {
                            // An empty page marks the footer COMPLETE; mPageTopicModels keeps the
                            // previous page, so scrolling to the end again repeats the same
                            // request.
                            ViewUtilController.getInstance().updateListViewFooter(
                                    viewFooter, ViewUtilController.ListViewFooterState.COMPLETE, "");
                        }
                    } else {
                        // A null result also leaves the footer COMPLETE.
                        ViewUtilController.getInstance().updateListViewFooter(
                                viewFooter, ViewUtilController.ListViewFooterState.COMPLETE, "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps isOpen onto the pop-up: true shows it, false hides it.
     */
    private void handleCategoryUI(){
        if(isOpen)
        {
            showPopMenu();
        }
        else
        {
            hidePopMenu();
        }
    }

    //隐藏弹窗
    private void hidePopMenu() {

        // Does nothing unless the pop-up is on screen. The flag is cleared at once, but the
        // containers go GONE only when the slide-out ends, so the animation stays visible.
        if(bTopMenuShowed)
        {
            bTopMenuShowed=false;
            // Swaps the strip arrow ivDown to its up image and turns it half a circle.
            upAnimation();
            RelativeLayout ll_special_category_list =(RelativeLayout) ll_special_category_content.findViewById(R.id.rl_special_category_list);
            Animation layout_in = AnimationUtils.loadAnimation(this,R.anim.menu_out);
            layout_in.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Both the pop-up and the header's rl_special_list_content are hidden only
                    // after the menu_out animation ends.
                    ll_special_category_content.setVisibility(View.GONE);
                    rl_special_list_content.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ll_special_category_list.  startAnimation(layout_in);
        }

    }
    //显示弹窗
    private void showPopMenu() {
        // A show request while the pop-up is already shown hides it instead.
        if(bTopMenuShowed)
        {
            hidePopMenu();
        }
        else
        {
            bTopMenuShowed=true;
            rl_special_list_top.getLocationOnScreen(location);
            RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) ll_special_category_content.getLayoutParams();
            // Top margin is banner height plus strip height: a 480px-wide screen with a 2:1 banner
            // gives mADHeight 240, and at density 2 the strip is 88px, so the margin is 328px.
            layoutParams.topMargin =mADHeight+category_height;
            ll_special_category_content.requestLayout();
            rl_special_list_content.setVisibility(View.VISIBLE);
            ll_special_category_content.setVisibility(View.VISIBLE);

            downAnimation();

            RelativeLayout ll_special_category_list =(RelativeLayout) ll_special_category_content.findViewById(R.id.rl_special_category_list);
            Animation layout_in = AnimationUtils.loadAnimation(this,R.anim.menu_in);
            ll_special_category_list.  startAnimation(layout_in);

            // Tapping the surrounding container closes the pop-up; the inner list gets a handler
            // that does nothing, so taps on it are consumed and do not close it.
            ll_special_category_content.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    hidePopMenu();

                }
            });

            ll_special_category_list.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                }

            });
        }
    }

    /**
     * Sets the pop-up arrow ivUp to its down image and turns it 180 degrees about its center over
     * 500ms; setFillAfter keeps the turned pose after the animation ends.
     */
    private void downAnimation(){
        SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(),ivUp, R.drawable.ic_tata_arrow_d);
        RotateAnimation animation =new RotateAnimation(0f,180f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        ivUp.startAnimation(animation);
    }

    private void upAnimation(){
        SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(),ivDown, R.drawable.ic_tata_arrow_u);
        RotateAnimation animation =new RotateAnimation(0f,180f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        ivDown.startAnimation(animation);

    }


    /**
     * Reads the model cached under "special_list_file" for this special and category and fills the
     * list and strip without touching the banner. It then always starts a network load: quiet if
     * cached rows exist, with the loading view if not.
     */
    private void loadCacheData() {
        ThreadUtil.addTaskForCommunity(getApplicationContext(), true,"", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return SpecialTopicController.getInstance()
                        .getListFromCache(getApplicationContext(),"special_list_file",specialid,selectCatId);
            }

            @Override
            public void onFinish(Object object) {
                // A missing cache entry leaves mSpecialTopicModel null, which makes
                // loadSpecialTopicData(true) show the page loading view.
                mSpecialTopicModel =(SpecialTopicModel)object;
                if(mSpecialTopicModel!=null)
                {
                    getTitleBar().setTitle( mSpecialTopicModel.name);
                    handleSpecialCategoryUI();
                    mTopicModels.clear();
                    mTopicModels.addAll( mSpecialTopicModel.topicModels);
                    mPageTopicModels.clear();
                    mPageTopicModels.addAll( mSpecialTopicModel.topicModels);

                    int is_show_image = 1;
                    if (mSpecialTopicModel != null) {
                        is_show_image = mSpecialTopicModel.view_style;
                    }
                    // The first model to arrive creates the adapter over mTopicModels; later ones
                    // only notify it.
                    if (adapter == null) {
                        adapter = new TopicListAdapter(
                                SpecialTopicActivity.this, mTopicModels, false);
                        adapter.setIsShowImage(is_show_image != 1);
                        mListview.setAdapter(adapter);
                    } else {
                        adapter.setIsShowImage(is_show_image != 1);
                        adapter.notifyDataSetChanged();
                    }
                }

                if (mTopicModels.size() > 0) {
                    loadSpecialTopicData(false);
                } else {
                    loadSpecialTopicData(true);
                }

            }
        });
    }

    /**
     * 加载数据
     *
     */
    private void loadSpecialTopicData(boolean bShowLoading) {
        // With bShowLoading and no model yet, status 1 goes on the view getLoadingView picks,
        // which is the page loadingView when there is no model; otherwise the refresh spinner
        // shows and the picked view is hidden.
        if (bShowLoading) {
            if(mSpecialTopicModel ==null)
            {
                getLoadingView().setStatus(this,1);
            }
            else
            {
                getLoadingView().hide();
                pulllistview.setRefreshing();
            }
        }
        else
        {
            getLoadingView().hide();
            pulllistview.setRefreshing();
        }

        // Always requests ordinal 0 with an empty published date, the first page of selectCatId.
        ThreadUtil.addTaskForCommunity(getApplicationContext(), false,"", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return SpecialTopicController.getInstance()
                        .loadSpecialTopicData(getApplicationContext(),specialid,selectCatId,0,"");
            }

            @Override
            public void onFinish(Object object) {
                SpecialTopicModel specialTopicModel =(SpecialTopicModel)object;
                // The spinner stops before the null check, so a null result does not leave it
                // spinning.
                pulllistview.onRefreshComplete();
                if(specialTopicModel!=null)
                {
                    mSpecialTopicModel=specialTopicModel;
                    getTitleBar().setTitle(mSpecialTopicModel.name);
                    // The banner and strip are rebuilt from the new model before the rows are
                    // swapped in.
                    handleHeadAdUI();
                    handleSpecialCategoryUI();
                    mTopicModels.clear();
                    mTopicModels.addAll( mSpecialTopicModel.topicModels);
                    // The fresh first page is remembered for this category, so switching back to
                    // it shows rows at once.
                    mCategoryModels.put(selectCatId, mSpecialTopicModel.topicModels);

                    mPageTopicModels.clear();
                    mPageTopicModels.addAll(mSpecialTopicModel.topicModels);
                    int is_show_image = 1;
                    if (mSpecialTopicModel != null) {
                        is_show_image = mSpecialTopicModel.view_style;
                    }
                    if (adapter == null) {
                        adapter = new TopicListAdapter(SpecialTopicActivity.this, mTopicModels, false);
                        adapter.setIsShowImage(is_show_image == 1 ? false : true);
                        mListview.setAdapter(adapter);
                    } else {
                        adapter.setIsShowImage(is_show_image == 1 ? false    : true);
                        adapter.notifyDataSetChanged();
                    }
                }

                // Hides the footer after every full load, whatever state paging left it in.
                ViewUtilController.getInstance().hideListViewFooter(viewFooter);
                loadingView.hide();
                // Runs even when the result was null, so an empty or failed load shows the no-data
                // or no-network status.
                handleNoResult();


            }
        });
    }

    /**
     * 点击自定义类别时，加载该类别的数据
     *
     */
    private void loadSpecialCategoryTopicData() {
        // Rebuilds the strip first, which highlights the new selectCatId before any data arrives.
        handleSpecialCategoryUI();

        // Rows switch at once to the remembered page for this category, or to an empty list when
        // none is remembered, before the network result.
        mTopicModels.clear();
        if(mCategoryModels.get(selectCatId)!=null&&mCategoryModels.get(selectCatId).size()>0)
        {
            mTopicModels.addAll(mCategoryModels.get(selectCatId));
        }
        int is_show_image = 1;
        if (mSpecialTopicModel != null) {
            is_show_image = mSpecialTopicModel.view_style;
        }
        if (adapter == null) {
            adapter = new TopicListAdapter(SpecialTopicActivity.this, mTopicModels, false);
            adapter.setIsShowImage(is_show_image != 1);
            mListview.setAdapter(adapter);
        } else {
            adapter.setIsShowImage(is_show_image != 1);
            adapter.notifyDataSetChanged();
        }

        // With remembered rows no loading state appears; without them status 1 goes on whichever
        // view getLoadingView picks, header or page.
        if(mCategoryModels.get(selectCatId)!=null&&mCategoryModels.get(selectCatId).size()>0)
        {
            getLoadingView().hide();
        }
        else
        {
            getLoadingView().setStatus(this,1);
        }

        // Same first-page request as loadSpecialTopicData, for the newly selected category.
        ThreadUtil.addTaskForCommunity(getApplicationContext(), false,"", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return SpecialTopicController.getInstance()
                        .loadSpecialTopicData(getApplicationContext(),specialid,selectCatId,0,"");
            }

            @Override
            public void onFinish(Object object) {
                SpecialTopicModel specialTopicModel =(SpecialTopicModel)object;

                if(specialTopicModel!=null)
                {
                    mSpecialTopicModel=specialTopicModel;
                    getTitleBar().setTitle(mSpecialTopicModel.name);
                    handleHeadAdUI();
                    handleSpecialCategoryUI();
                    mTopicModels.clear();
                    mTopicModels.addAll( mSpecialTopicModel.topicModels);
                    mCategoryModels.put(selectCatId, mSpecialTopicModel.topicModels);

                    mPageTopicModels.clear();
                    mPageTopicModels.addAll(mSpecialTopicModel.topicModels);
                    int is_show_image = 1;
                    if (mSpecialTopicModel != null) {
                        is_show_image = mSpecialTopicModel.view_style;
                    }
                    if (adapter == null) {
                        adapter = new TopicListAdapter(SpecialTopicActivity.this, mTopicModels, false);
                        adapter.setIsShowImage(is_show_image == 1 ? false : true);
                        mListview.setAdapter(adapter);
                    } else {
                        adapter.setIsShowImage(is_show_image == 1 ? false    : true);
                        adapter.notifyDataSetChanged();
                    }
                }

                // Unlike loadSpecialTopicData, the spinner stops and the picked loading view is
                // hidden here after any result, and handleNoResult then decides the final status.
                ViewUtilController.getInstance().hideListViewFooter(viewFooter);
                pulllistview.onRefreshComplete();
                getLoadingView().hide();
                handleNoResult();

            }
        });
    }
    private String getLastAD(int specialid) {
        // The key joins the special id and the user id, so a dismissed ad is remembered per user
        // and per special: special 12 and user 345 give "last_ad_id_12345".
        return Pref.getString("last_ad_id_" + specialid+ UtilSaver.getUserId(getApplicationContext()),getApplicationContext());
    }

    //记录已关闭或点击过的广告图片
    private void setLastAD(String value, int specialid) {
        // Stores the ad's image URL under the key getLastAD reads, so a new image for the same
        // special is shown again.
        Pref.saveString("last_ad_id_" + specialid+ UtilSaver.getUserId(getApplicationContext()), value,getApplicationContext());
    }

    // 广告数据
    private void handleHeadAdUI() {
        try {
            // Skipped while an ad is already shown, so reloads neither re-measure nor re-animate
            // it.
            if(!bADShowed)
            {
                // Only the first ad is considered; with no ads the banner is collapsed.
                if (mSpecialTopicModel.blockAdModels.size() > 0) {
                    final CommunityBannerModel model =mSpecialTopicModel.blockAdModels.get(0);

                    if(StringUtil.isNull(model.image))
                    {
                        hideAD();
                    }
                    else
                    {
                        String lastad=getLastAD(specialid);
                        // The ad stays hidden when its image URL equals the one stored after the
                        // user last closed or clicked it.
                        if(!StringUtil.isNull(lastad)&&lastad.equals(model.image))
                        {
                            hideAD();
                        }
                        else
                        {
                            // The expected size is read from the URL and the height scaled to the
                            // banner width: width 1080 and a 640x200 image give 1080*200/640 =
                            // 337px after integer division. Without a size, 300dp is used.
                            int[] w_h = BitmapUtil
                                    .getWidthHeightByUrl(model.image);
                            if (w_h != null && w_h.length == 2) {
                                mADHeight = mADWidth
                                        * w_h[1]
                                        / w_h[0];
                            } else {
                                mADHeight = DeviceUtil.dip2px(getApplicationContext(),300);
                            }

                            // Loads the image at screen width and mADHeight; the banner opens only
                            // in onSuccess, so a failed image does not open it.
                            ImageLoader.getInstance().displayImage(getApplicationContext(), ivAD, model.image, 0, 0, 0, R.color.dynamic_image_bg, false, DeviceUtil.getScreenWidth(getApplicationContext()), mADHeight, new ImageLoader.onCallBack() {
                                @Override
                                public void onSuccess(ImageView iv,
                                                      Bitmap loadedImg, String url, Object... obj) {
                                    // When the loader reports the real width and height as two
                                    // Integers, the height is recomputed from them, replacing the
                                    // URL-based estimate.
                                    if (obj != null && obj.length > 1
                                            && obj[0]!=null && obj[1]!=null
                                            && obj[0] instanceof Integer
                                            && obj[1] instanceof Integer) {
                                        int w = (int) obj[0];
                                        int h = (int) obj[1];
                                        mADHeight = mADWidth
                                                * h
                                                / w;
                                    }
                                    // The click handler is attached only after the reveal
                                    // finishes, the same moment bADShowed becomes true.
                                    showAD(mADHeight, new OnAnimationListener() {

                                        @Override
                                        public void onAnimationEnd() {
                                            bADShowed = true;
                                            ivAD.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    NBSEventTrace.onClickEvent(v);
                                                    // A click marks the ad as seen, so it stays hidden
                                                    // for this special and user, counts a type-specific
                                                    // event for types 1 to 4 and 70 plus a general one,
                                                    // and hands the model, with attr_id copied into
                                                    // topic_id and forum_id, to
                                                    // CommunityEventDispatcher.
                                                    bADShowed=false;
                                                    model.topic_id = model.attr_id;
                                                    model.forum_id = model.attr_id;
                                                    setLastAD(model.image,specialid);
                                                    if (model.type == 1) {
                                                        YouMentEventUtils
                                                                .getInstance()
                                                                .countEvent(
                                                                        getApplicationContext(),
                                                                        "banner-htxq",
                                                                        -334, "");
                                                    } else if (model.type == 2) {
                                                        YouMentEventUtils
                                                                .getInstance()
                                                                .countEvent(
                                                                        getApplicationContext(),
                                                                        "banner-htlb",
                                                                        -334, "");
                                                    } else if (model.type == 3) {
                                                        YouMentEventUtils
                                                                .getInstance()
                                                                .countEvent(
                                                                        getApplicationContext(),
                                                                        "banner-wl",
                                                                        -334, "");
                                                    } else if (model.type == 4) {
                                                        YouMentEventUtils
                                                                .getInstance()
                                                                .countEvent(
                                                                        getApplicationContext(),
                                                                        "banner-nq",
                                                                        -334, "");
                                                    } else if (model.type == 70) {
                                                        YouMentEventUtils
                                                                .getInstance()
                                                                .countEvent(
                                                                        getApplicationContext(),
                                                                        "banner-ztlb",
                                                                        -334, "");
                                                    }
                                                    YouMentEventUtils
                                                            .getInstance()
                                                            .countEvent(
                                                                    getApplicationContext(),
                                                                    "ztlb-banner",
                                                                    -334, "");
                                                    CommunityEventDispatcher
                                                            .getInstance()
                                                            .handleBannerItemClick(
                                                                    SpecialTopicActivity.this,
                                                                    model,
                                                                    "community_spcial_topic_ad",
                                                                    null);
                                                }
                                            });
                                        }
                                    });

                                }

                                @Override
                                public void onFail(String url, Object... obj) {
                                    // A failed image load resets the height to 0 and leaves the
                                    // banner as it was.
                                    mADHeight = 0;
                                }


                                @Override
                                public void onProgress(int total, int progess) {

                                }

                                @Override
                                public void onExtend(Object... obj) {

                                }
                            });
                        }
                    }
                } else {
                    // This model has no ads, so the banner is collapsed.
                    hideAD();
                }

            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



    // 专题类别数据
    private void handleSpecialCategoryUI() {

        try {
            // With categories, refreshes the grid adapter and rebuilds the strip on each call;
            // removeAllViews keeps reloads from stacking duplicate items. With none, the strip is
            // hidden. Exceptions are only logged.
            if (mSpecialTopicModel.specialCategoryModels.size() > 0) {
                handleCategoryAdapterUI();
                rl_special_list_top.setVisibility(View.VISIBLE);
                linearSpecialList.removeAllViews();
                int size = mSpecialTopicModel.specialCategoryModels.size();
                for (int i = 0; i < size; i++) {
                    final SpecialCategoryModel model = mSpecialTopicModel.specialCategoryModels.get(i);
                    View view = getLayoutInflater().inflate(
                            R.layout.layout_special_category_item, null);
                    RelativeLayout rl_special_category = (RelativeLayout) view
                            .findViewById(R.id.rl_special_category);
                    TextView tv_category_title = (TextView) view
                            .findViewById(R.id.tv_category_title);
                    ImageView iv_category_line = (ImageView) view
                            .findViewById(R.id.iv_category_line);
                    // Every item's underline gets the xiyou_red background;
                    // setSelectedCategoryBackColor then shows it only on the selected item.
                    SkinEngine.getInstance().setViewBackground(getApplicationContext(), iv_category_line, R.color.xiyou_red);
                    tv_category_title.setText(model.name);
                    // Tapping an item selects its catid, highlights it, loads that category and
                    // counts an event.
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // 打开某一个分类
                            selectCatId = model.catid;
                            setSelectedCategoryBackColor(selectCatId);
                            loadSpecialCategoryTopicData();
                            YouMentEventUtils
                                    .getInstance()
                                    .countEvent(
                                            getApplicationContext(),
                                            "ztlb-fl",
                                            -334, "");
                        }
                    });

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 20dp gap follows each item.
                    params.rightMargin = DeviceUtil.dip2px(
                            getApplicationContext(), 20);
                    linearSpecialList.addView(view, params);
                }
                // Highlights selectCatId once all items exist; if no category matches, none is
                // highlighted.
                setSelectedCategoryBackColor(selectCatId);
            } else {
                rl_special_list_top.setVisibility(View.GONE);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Copies the model's categories into the grid's list and passes selectCatId to the adapter;
     * the adapter is created once and later only refreshed.
     */
    public void handleCategoryAdapterUI(){
        mSpecialCategoryModels.clear();
        mSpecialCategoryModels.addAll(mSpecialTopicModel.specialCategoryModels);
        if (mSpecialCategoryAdapter == null) {
            mSpecialCategoryAdapter = new SpecialCategoryAdapter(getApplicationContext(),
                    mSpecialCategoryModels);
            mSpecialCategoryAdapter.setCatId(selectCatId);
            special_gridview.setAdapter(mSpecialCategoryAdapter);
        } else {
            mSpecialCategoryAdapter.setCatId(selectCatId);
            mSpecialCategoryAdapter.notifyDataSetChanged();
        }


    }

    @SuppressLint("ResourceAsColor")
    private void setSelectedCategoryBackColor(int catid) {
        try {


            // Walks the strip children by index alongside the model's categories. The match gets
            // the xiyou_red text and a visible underline; the rest get xiyou_gray and INVISIBLE
            // underlines, which still keep their space.
            int count = linearSpecialList.getChildCount();
            for (int i = 0; i < count; i++) {
                SpecialCategoryModel specialCategoryModel = mSpecialTopicModel.specialCategoryModels
                        .get(i);
                View view = linearSpecialList.getChildAt(i);
                TextView tv_category_title = (TextView) view
                        .findViewById(R.id.tv_category_title);
                ImageView iv_category_line = (ImageView) view
                        .findViewById(R.id.iv_category_line);
                if (specialCategoryModel.catid == catid) {
                    // Scrolls by 65dp per index to bring the selected item near the left edge:
                    // index 3 at density 2 scrolls to 390px.
                    hsv_view.scrollTo(DeviceUtil.dip2px(getApplicationContext(), 65) * i, 0);
                    selectCatId = catid;
                    SkinEngine.getInstance().setViewTextColor(getApplicationContext(),tv_category_title, R.color.xiyou_red);
                    iv_category_line.setVisibility(View.VISIBLE);
                } else {
                    SkinEngine.getInstance().setViewTextColor(getApplicationContext(),tv_category_title, R.color.xiyou_gray);
                    iv_category_line.setVisibility(View.INVISIBLE);
                }

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }


    /**
     * Picks the view for loading state and hides the other: the page loadingView when no model
     * exists or the first ad's image matches the stored dismissed one, otherwise the header's
     * loadingView_head.
     */
    public LoadingView getLoadingView()
    {
        LoadingView loadingView2=loadingView;
        if(mSpecialTopicModel ==null)
        {
            loadingView2=loadingView;
            loadingView_head.hide();
        }
        else if (mSpecialTopicModel.blockAdModels.size() > 0) {
            CommunityBannerModel model=mSpecialTopicModel.blockAdModels.get(0);
            String lastad=getLastAD(specialid);
            if(!StringUtil.isNull(lastad)&&lastad.equals(model.image))
            {
                loadingView2=loadingView;
                loadingView_head.hide();
            }
            else
            {
                loadingView2=loadingView_head;
                this.loadingView.hide();
            }

        } else
        {
            loadingView2=loadingView_head;
            this.loadingView.hide();
        }
        return loadingView2;
    }
    /**
     * Uses the same split as getLoadingView. With no model, the page view shows status 3 without
     * network or 2 with it; otherwise the chosen view shows 3 or 2 only when there are no rows and
     * is hidden when rows exist. The other view is always hidden.
     */
    private void handleNoResult() {
        /************************判断无数据*******************************/
        if(mSpecialTopicModel ==null)
        {
            loadingView_head.hide();
            if (!NetWorkUtil.queryNetWork(this)) {
                loadingView.setStatus(this,
                        3);
            } else {
                loadingView.setStatus(this,
                        2);
            }
        }
        else if (mSpecialTopicModel.blockAdModels.size() > 0) {
            final CommunityBannerModel model=mSpecialTopicModel.blockAdModels.get(0);
            String lastad=getLastAD(specialid);
            if(!StringUtil.isNull(lastad)&&lastad.equals(model.image))
            {
                loadingView_head.hide();
                if (mTopicModels.size() == 0) {
                    if (!NetWorkUtil.queryNetWork(this)) {
                        loadingView.setStatus(this,
                                3);
                    } else {
                        loadingView.setStatus(this,
                                2);
                    }
                }else {
                    loadingView.hide();
                }
            } else {
                loadingView.hide();
                if (mTopicModels.size() == 0) {
                    if (!NetWorkUtil.queryNetWork(this)) {
                        loadingView_head.setStatus(this,
                                3);
                    } else {
                        loadingView_head.setStatus(this,
                                2);
                    }
                }else {
                    loadingView_head.hide();
                }
            }
        }
        else {
            loadingView_head.hide();
            if (mTopicModels.size() == 0) {
                if (!NetWorkUtil.queryNetWork(this)) {
                    loadingView.setStatus(this,
                            3);
                } else {
                    loadingView.setStatus(this,
                            2);
                }
            } else {
                loadingView.hide();
            }
        }
    }

    /**
     * link_type is read only when link_url is set: 1 goes to Helper.gotoWeb, 2 to jumpToWebview
     * with link_title, and any other type, or no URL, opens the topic detail. Exceptions are only
     * logged.
     */
    private void handleItemClickTopic(TopicModel model) {
        try
        {
            if (!StringUtil.isNull(model.link_url)) {
                if (model.link_type == 1) {
                    Helper.gotoWeb(getApplicationContext(), model.link_url);
                } else if (model.link_type == 2) {
                    CommunityEventDispatcher
                            .getInstance()
                            .jumpToWebview(
                                    getApplicationContext(),
                                    model.link_url,
                                    model.link_title, false,null);

                } else {
                    handleGotoTopicDetail(model);
                }
            } else {
                handleGotoTopicDetail(model);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private void handleGotoTopicDetail(final TopicModel topicModel) {

        // The block id is stored as a string and converted with StringUtil.getInt; onAddCircle and
        // onZan are empty, so only onDelete changes this screen.
        TopicDetailActivity.enterActivity(getApplicationContext(),
                topicModel.strTopicId,
                StringUtil.getInt(topicModel.strBelongBlockId),
                false, new TopicDetailActivity.onTopicListener() {

                    @Override
                    public void onDelete() {
                        try {
                            // Deletes the topic from mTopicModels, which backs the adapter, and
                            // from the model's list.
                            mTopicModels.remove(topicModel);
                            if (mSpecialTopicModel != null
                                    && mSpecialTopicModel.topicModels.size() > 0) {
                                mSpecialTopicModel.topicModels
                                        .remove(topicModel);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void onAddCircle(String topicId,
                            String strJoinCicleId) {

                    }

                    @Override
                    public void onZan(boolean add, int reivewId) {

                    }
                });
    }

    /**
     * Called by showAD once the banner reaches its target height, whether by animation or by a
     * direct resize.
     */
    private interface OnAnimationListener {
        void onAnimationEnd();
    }

    /**
     * ValueAnimator needs API 11, which the TargetApi annotation marks.
     */
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    private void showAD(final int height, final OnAnimationListener listener) {

        try {
            // A banner that is already visible is resized at once and the callback fires right
            // away; otherwise it becomes visible and its height is animated from 0 to height over
            // 300ms.
            if (rlAD.getVisibility() == RelativeLayout.VISIBLE)
            {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlAD.getLayoutParams();
                layoutParams.height = height;
                rlAD.setLayoutParams(layoutParams);
                rlAD.requestLayout();
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
            else
            {
                rlAD.setVisibility(View.VISIBLE);
                final ValueAnimator animator = ValueAnimator.ofInt(0,height);
                // The same LayoutParams object is changed on every frame and set again so the
                // header re-measures.
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlAD.getLayoutParams();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        try {
                            int value = (Integer) valueAnimator.getAnimatedValue();
                            layoutParams.height = value;
                            rlAD.setLayoutParams(layoutParams);
                            rlAD.requestLayout();
                            // ValueAnimator delivers the end value on the last frame, so this runs
                            // once; the update listener is then removed before the callback fires.
                            if (value == height) {
                                animator.removeUpdateListener(this);
                                if (listener != null) {
                                    listener.onAnimationEnd();
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });

                animator.setDuration(300);
                animator.start();

            }

        }catch (Exception ex){
            ex.printStackTrace();
        }



    }

    /**
     * Also called when nothing is shown; the animation then starts from whatever height the layout
     * params hold.
     */
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    private void hideAD() {
        try {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlAD.getLayoutParams();
            final int hegiht = layoutParams.height;
            // Animates the banner from its current height down to 0 over 300ms.
            final ValueAnimator animator = ValueAnimator.ofInt(hegiht, 0);
            final RelativeLayout.LayoutParams layoutParamsSub = (RelativeLayout.LayoutParams) rlAD.getLayoutParams();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    try {
                        int value = (Integer) valueAnimator.getAnimatedValue();
                        layoutParamsSub.height = value;
                        rlAD.setLayoutParams(layoutParamsSub);
                        rlAD.requestLayout();
                        // At 0 the banner goes GONE and mADHeight resets, and an open pop-up's top
                        // margin is set to mADHeight, which is now 0.
                        if (value == 0) {
                            rlAD.setVisibility(View.GONE);
                            animator.removeUpdateListener(this);
                            mADHeight=0;
                            if(ll_special_category_content.getVisibility()==View.VISIBLE)
                            {
                                final RelativeLayout.LayoutParams layoutParamsSub2 =(RelativeLayout.LayoutParams) ll_special_category_content.getLayoutParams();
                                layoutParamsSub2.topMargin =mADHeight;
                                ll_special_category_content.requestLayout();
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
            });
            animator.setDuration(300);
            animator.start();


        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
}
