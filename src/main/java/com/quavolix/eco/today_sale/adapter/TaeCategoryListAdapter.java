/*
 * Binds a list of commodity models to list rows in one of two layouts: a two-column grid
 * (TYPE_TWO) or a one-per-row style with the image on the left (TYPE_ONE). The constructor
 * measures image sizes from the screen width. getView inflates or reuses a row, caches its views
 * in a ViewHolder, then sizes the image and fills prices, countdown, tags and a click handler that
 * opens SpecialConcertActivity, a web view activity or an item-detail helper. The display type,
 * the source and tab strings and the dialog flag are adapter state read on every bind. handleImage
 * records an anchor view from row 0 so that a later call to showZhuanXiangDlg can place a dialog
 * beside it, at most once per adapter.
 */
package com.quavolix.eco.today_sale.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.listener.OnCallBackListener;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.model.TaeChildItemModel;
import com.quavolix.eco.today_sale.ui_activity.CommodityDetailWebViewActivity;
import com.quavolix.eco.today_sale.ui_activity.SpecialConcertActivity;
import com.quavolix.eco.util.AliBaichuanUtil;
import com.quavolix.eco.util.EventsUtils;
import com.quavolix.eco.util.SpannableUtil;
import com.quavolix.eco.util.TodaySaleNotifyADView;
import com.quavolix.eco.view.SpecialConcertCountDownTimerView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * Holds the caller's list by reference, so a caller that changes that list must then call
 * reLoadData or notifyDataSetChanged.
 */
public class TaeCategoryListAdapter extends BaseAdapter {

    private List<TaeChildItemModel> models;
    private Activity mContext;
    private LayoutInflater mInflater;
    private int mScreenWidth;
    /**
     * Side length in pixels of the square image in TYPE_TWO, computed once in the constructor.
     */
    private int mImageViewWidth;
    /**
     * Side length in pixels of the square left-hand image in TYPE_ONE, two fifths of the screen
     * width.
     */
    private int mT3ImageViewWidth;
    private int mSpaceBetweenItem;
    private int mSpaceMargin;
    private static final int COUNT_DOWN_TIME_ALLOW = 4;
    private OnCallBackListener listener;
    private final int TYPE_ONE = 1;
    private final int TYPE_TWO = 2;
    /**
     * Current layout mode; it only ever holds TYPE_ONE or TYPE_TWO, because setShowType maps every
     * other input to TYPE_TWO.
     */
    private int TYPE_MODEL = TYPE_ONE;
    boolean mShowZhuanxiangDlg = false;
    private int textSizeSp16;
    private String mSrouce = "";
    private String mTab = "";
    /**
     * Anchor view for the dialog, taken from row 0 during binding; it stays null until that row
     * has been bound with mShowZhuanxiangDlg set.
     */
    View posView;
    /**
     * Set after the dialog has been shown and never cleared, which limits the dialog to one
     * showing per adapter instance.
     */
    boolean isShowDlg = false;

    public TaeCategoryListAdapter(List<TaeChildItemModel> selectedCommodities, Activity context, int type, boolean isShowZhuanxiangDlg) {
        this.mContext = context;
        this.models = selectedCommodities;
        // The inflater comes from the application context, so inflated rows do not use the
        // activity's theme.
        this.mInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Example: a 1080px screen at density 3 gives 30px for both spacings, so the grid image is
        // (1080 - 60 - 30) / 2 = 495px wide and the TYPE_ONE image is 1080 * 2 / 5 = 432px.
        mScreenWidth = DeviceUtil.getScreenWidth(context.getApplicationContext());
        mSpaceMargin = DeviceUtil.dip2px(context.getApplicationContext(), 10);
        mSpaceBetweenItem = DeviceUtil.dip2px(context.getApplicationContext(), 10);
        //两边留出两个margin  中间留出一个mSpaceBetweenItem 空出来，其余三边相等
        mImageViewWidth = (mScreenWidth - 2 * mSpaceMargin - mSpaceBetweenItem) / 2;
        //模块2 左面宽度为屏幕的2/5
        mT3ImageViewWidth = mScreenWidth * 2 / 5;
        // A pixel size used as the unit for the shop icon sizes in handleUIData and for the dialog
        // offsets in showZhuangXiangDlg.
        textSizeSp16 = context.getResources().getDimensionPixelOffset(R.dimen.text_size_xs);
        // The type is normalised here, so any value other than TYPE_ONE selects the grid layout.
        setShowType(type);
        mShowZhuanxiangDlg = isShowZhuanxiangDlg;
    }


    /**
     * Swaps the list reference and redraws. The new list must not be null, because getCount calls
     * size on it.
     */
    public void reLoadData(List<TaeChildItemModel> selectedCommodities) {
        this.models = selectedCommodities;
        notifyDataSetChanged();
    }

    public void setShowZhuanxiangDlg(boolean show) {
        mShowZhuanxiangDlg = show;
    }

    /**
     * Changing the type does not re-inflate rows. A recycled row keeps the layout it was first
     * inflated with, so callers should set the type before rows are created.
     */
    public void setShowType(int type) {
        if (type == TYPE_ONE) {
            TYPE_MODEL = TYPE_ONE;
        } else {
            TYPE_MODEL = TYPE_TWO;
        }
    }

    @Override
    public int getCount() {
        // Throws if models is null; the adapter has no empty-list fallback.
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        return models.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final TaeChildItemModel model = models.get(position);
        // A fresh holder is filled only for a new row; for a recycled row it is replaced by the
        // one stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            if (TYPE_MODEL == TYPE_TWO) {
                // The grid mode uses category_list_item and every other mode uses
                // category_list_item_style2.
                convertView = mInflater.inflate(R.layout.category_list_item, null);
            } else {
                convertView = mInflater.inflate(R.layout.category_list_item_style2, null);
            }
            // Views are looked up and skin colours applied only once per inflated row; recycled
            // rows reuse both.
            holder.init(mContext.getApplicationContext(), convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Grid rows alternate columns. Outer edges get 10dp and the inner edge 5dp, so the two 5dp
        // margins add up to the 10dp gap used in the width formula.
        if (TYPE_MODEL == TYPE_TWO) {
            LinearLayout.LayoutParams imagevieParams = (LinearLayout.LayoutParams) holder.ll_adapter_base.getLayoutParams();
            // Example: position 1 gives (1 + 1) % 2 == 0, so it is in the right column, with a
            // 10dp right margin and a 5dp left margin; position 0 is in the left column and gets
            // the mirror image.
            if ((position+1)%2 == 0) {
                imagevieParams.rightMargin = DeviceUtil.dip2px(mContext.getApplicationContext(), 10);
                imagevieParams.leftMargin = DeviceUtil.dip2px(mContext.getApplicationContext(), 5);
            } else {
                imagevieParams.leftMargin = DeviceUtil.dip2px(mContext.getApplicationContext(), 10);
                imagevieParams.rightMargin = DeviceUtil.dip2px(mContext.getApplicationContext(), 5);
            }
            imagevieParams.bottomMargin = DeviceUtil.dip2px(mContext.getApplicationContext(), 10);
            // The margins are changed on the existing params object, so requestLayout is needed
            // for them to take effect.
            holder.ll_adapter_base.requestLayout();
        } else {
            holder.panic_buying_btv.setText(model.purchase_btn);
            // No list or an empty list hides both tip labels. INVISIBLE keeps their space, so row
            // height does not change.
            if (model.promotion_text_arr == null || model.promotion_text_arr.size() <= 0) {
                holder.t3_product_tip_tv1.setVisibility(View.INVISIBLE);
                holder.t3_product_tip_tv2.setVisibility(View.INVISIBLE);

            } else if (model.promotion_text_arr.size() == 1) {
                // With one entry, the first label shows only if that text is not empty and the
                // second stays hidden.
                holder.t3_product_tip_tv1.setVisibility(View.VISIBLE);
                holder.t3_product_tip_tv2.setVisibility(View.INVISIBLE);
                if (StringUtil.isNull(model.promotion_text_arr.get(0))) {
                    holder.t3_product_tip_tv1.setVisibility(View.INVISIBLE);
                } else {
                    holder.t3_product_tip_tv1.setVisibility(View.VISIBLE);
                    holder.t3_product_tip_tv1.setText(model.promotion_text_arr.get(0));
                }

            } else {
                // With two or more entries, only the first two are shown and the rest are ignored.
                holder.t3_product_tip_tv1.setVisibility(View.VISIBLE);
                holder.t3_product_tip_tv2.setVisibility(View.VISIBLE);
                holder.t3_product_tip_tv1.setText(model.promotion_text_arr.get(0));
                holder.t3_product_tip_tv2.setText(model.promotion_text_arr.get(1));

            }

        }
        // The image is sized for every row, but text and click handling run only for a real item.
        // Any exception is printed and the row is still returned half-filled rather than breaking
        // the list.
        try {
            handleImage(holder, model, position, TYPE_MODEL);
            // A model with id 0 or less is a placeholder: its content area is made invisible but
            // keeps its slot, which keeps the grid aligned.
            if (model.id > 0) {
                holder.ll_adapter_base.setVisibility(View.VISIBLE);
                handleUIData(holder, model, position);
                setLisenner(holder, model);
            } else {
                holder.ll_adapter_base.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs last, so it overrides every earlier visibility setting of tvTagsRightBottom:
        // TYPE_ONE rows always end with it invisible and grid rows always with it visible.
        if (TYPE_MODEL == TYPE_TWO) {
            holder.showTwo();
        } else {
            holder.showOne();
        }

        return convertView;
    }

    public void setOnCallBackListener(OnCallBackListener l) {
        this.listener = l;
    }

    /**
     * Both strings are read at click time and appended to redirect URLs, so later calls affect
     * rows that are already on screen.
     */
    public void setSource(String source, String tab) {
        this.mSrouce = source;
        this.mTab = tab;
    }

    /**
     * A new listener is set on every bind. It captures this row's model, so a recycled row always
     * opens the item it currently shows.
     */
    private void setLisenner(final ViewHolder holder, final TaeChildItemModel model) {
        holder.llContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reports the click to the click-tracking library before any navigation.
                NBSEventTrace.onClickEvent(arg0);

                EventsUtils.getInstance().countEvent(mContext, "ppzc-spxq", -334, "");

                // A non-zero brand area id takes priority over every other redirect setting.
                if (model.redirect_brand_area_id != 0) {
                    SpecialConcertActivity.enter(mContext, model.redirect_brand_area_id, 0, 0, mSrouce, mTab);
                } else {
                    // Items with sttag_type 6 do nothing when clicked; handleIvTagsBackGround
                    // shades them and turns their price black.
                    if (model.sttag_type != 6) {
                        // redirect_type 1 opens the URL in a web view; any other value opens the
                        // item by item_id through the helper.
                        if (model.redirect_type == 1) {
                            String url = model.redirect_url;
                            // The source is added only when the URL lacks the text "source", and
                            // the separator depends on whether a query string already exists.
                            // Example: item?id=5 becomes item?id=5&source=S.
                            if (!model.redirect_url.contains("source")) {
                                if (model.redirect_url.contains("?")) {
                                    url = model.redirect_url + "&source=" + mSrouce;
                                } else {
                                    url = model.redirect_url + "?source=" + mSrouce;
                                }

                            }
                            // The tab is always appended with "&", giving item?id=5&source=S&tab=T
                            // for the example above.
                            url += "&tab=" + mTab;
                            // The page title is one fixed string for shop_type 1 and another for
                            // every other value.
                            String title = model.shop_type == 1 ? "淘宝商品" : "天猫商品";
                            //淘宝商品详情
                            CommodityDetailWebViewActivity.doLoginIgnoreNightMode(mContext.getApplicationContext(), url, title, new OnCallBackListener() {
                                @Override
                                public void OnCallBack(Object object) {
                                    // The callback is expected to deliver an Integer liked state;
                                    // any other type fails the cast.
                                    int isCollctioned = (Integer) object;
                                    // Rewrites the stored URL so its is_liked flag matches the
                                    // returned value. Example: with 1, is_liked=0 becomes
                                    // is_liked=1 and the second replace leaves it; with 0, the
                                    // first replace changes nothing and the second turns
                                    // is_liked=1 into is_liked=0.
                                    String mdoelUrl = model.redirect_url.replace("is_liked=0", "is_liked=" + isCollctioned);
                                    String newModel = mdoelUrl.replace("is_liked=1", "is_liked=" + isCollctioned);
                                    model.redirect_url = newModel;
                                }
                            });
                        } else {
                            // A new helper is created on every click and passed the current
                            // source.
                            AliBaichuanUtil baichuanUtil = new AliBaichuanUtil(mContext);
                            baichuanUtil.showItemDetailByItemId(model.item_id, model.shop_type, mSrouce);
                        }

                    }
                }
            }
        });
    }

    /**
     * Fills the title, prices, countdown and tags. It runs only for models with a positive id.
     */
    private void handleUIData(ViewHolder viewholder, TaeChildItemModel stub, int position) {
        // shop_type 2 and 1 put a different icon before the name, with sizes derived from
        // textSizeSp16; any other value shows the plain name.
        if (stub.shop_type == 2) {
            SpannableUtil.setSpanInTextFirst(mContext, viewholder.title, stub.name, R.drawable.tmail_icon, 2 * textSizeSp16, textSizeSp16);
        } else if (stub.shop_type == 1) {
            SpannableUtil.setSpanInTextFirst(mContext, viewholder.title, stub.name, R.drawable.taobao_icon, textSizeSp16 + 5, textSizeSp16);
        } else {
            viewholder.title.setText(stub.name);
        }
        // Prices are turned to strings and formatted by StringUtil with a currency sign in front.
        // The original price is struck through, and anti-aliasing keeps the strike line smooth.
        viewholder.original_price.setText("￥" + StringUtil.getPriceFormat("" + stub.original_price));
        viewholder.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewholder.original_price.getPaint().setAntiAlias(true);//抗锯齿
        viewholder.price.setText("￥" + StringUtil.getPriceFormat("" + stub.vip_price));
        // The countdown runs before the tag step, so the tag step's setText of tvTagsLeftTop
        // replaces the end text whenever sttag_text is not empty.
        handleCountDownTimerView(viewholder, stub, position);
        handleIvTagsBackGround(viewholder, stub);

    }

    /**
     * 处理倒计时的显示
     */
    private void handleCountDownTimerView(ViewHolder viewholder, final TaeChildItemModel item, int pos) {
        if (item.timer_type == 0) {//0是不显示倒计时，1是离开始倒计时，2是离结束倒计时
            viewholder.rl_time.setVisibility(View.GONE);
        } else {
            // A countdown type with no time left, zero or less, shows the end text on the black
            // tab and hides the timer.
            if (item.down_count <= 0) {
                viewholder.tvTagsLeftTop.setText("结束");
                SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), viewholder.tvTagsLeftTop, R.drawable.apk_bg_b2c_blacktab);

                viewholder.rl_time.setVisibility(View.GONE);
            } else {
                viewholder.rl_time.setVisibility(View.VISIBLE);
                // A positive count starts the timer view; type 1 is labelled as time until start
                // and any other non-zero type as time remaining.
                viewholder.countdown_timer.setTime(item.down_count);
                if (item.timer_type == 1) {
                    viewholder.tvTimeTags.setText("距开始");
                } else {
                    viewholder.tvTimeTags.setText("剩余");
                }
            }
        }
    }

    /**
     * 显示各种状态下的底层背景
     */
    public void handleIvTagsBackGround(ViewHolder viewholder, TaeChildItemModel stub) {
        // Every state is reset here first because the views are recycled; the switch below then
        // overrides it for known sttag_type values.
        viewholder.rl_shade.setVisibility(View.GONE);
        if (StringUtil.isNull(stub.sttag_text)) {
            viewholder.tvTagsLeftTop.setVisibility(View.GONE);
        } else {
            viewholder.tvTagsLeftTop.setVisibility(View.VISIBLE);
            viewholder.tvTagsLeftTop.setText(stub.sttag_text);
        }
        // A null list, an empty list and an empty first entry all clear and hide the bottom-right
        // tag, so a recycled row never shows stale text.
        if (stub.promotion_text_arr == null) {
            viewholder.tvTagsRightBottom.setText("");
            viewholder.tvTagsRightBottom.setVisibility(View.INVISIBLE);
        } else if (stub.promotion_text_arr.size() < 1) {
            viewholder.tvTagsRightBottom.setText("");
            viewholder.tvTagsRightBottom.setVisibility(View.INVISIBLE);
        } else {
            if (StringUtil.isNull(stub.promotion_text_arr.get(0))) {
                viewholder.tvTagsRightBottom.setText("");
                viewholder.tvTagsRightBottom.setVisibility(View.INVISIBLE);

            } else {
                viewholder.tvTagsRightBottom.setVisibility(View.VISIBLE);
                viewholder.tvTagsRightBottom.setText(stub.promotion_text_arr.get(0));
                // In grid mode a first promotion text of five or more characters, after trimming,
                // hides the original price so the two do not crowd each other.
                if (TYPE_MODEL == TYPE_TWO) {
                    if (stub.promotion_text_arr.get(0).trim().length() >= 5) {
                        viewholder.original_price.setVisibility(View.GONE);
                    } else {
                        viewholder.original_price.setVisibility(View.VISIBLE);
                    }
                }

            }

        }
        viewholder.tv_off_line.setText(stub.sttag_text);
        // The price is reset to red on each bind because case 6 below turns it black on a recycled
        // row.
        viewholder.price.setTextColor(mContext.getResources().getColor(R.color.xiyou_red));
        switch (stub.sttag_type) {// 按状态类型，显示相关标签
            case 1:
                viewholder.rl_shade.setVisibility(View.GONE);
                viewholder.tvTagsLeftTop.setVisibility(View.VISIBLE);
                viewholder.tvTagsRightBottom.setVisibility(View.VISIBLE);
                SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), viewholder.tvTagsLeftTop, R.drawable.apk_bg_b2c_redprice);
                break;
            case 2:
                viewholder.tvTagsLeftTop.setVisibility(View.VISIBLE);
                viewholder.tvTagsRightBottom.setVisibility(View.VISIBLE);
                viewholder.rl_shade.setVisibility(View.GONE);

                SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), viewholder.tvTagsLeftTop, R.drawable
                        .apk_bg_b2c_redprice);

                break;
            case 3:// 线上线下抢购，左边标签
                viewholder.rl_shade.setVisibility(View.VISIBLE);
                // Cases 3, 4 and 6 show the shade over the image and hide the top-left tag; case 4
                // and case 6 also hide the bottom-right tag. Any other value keeps the state set
                // above.
                viewholder.tvTagsLeftTop.setVisibility(View.GONE);
                viewholder.tvTagsRightBottom.setVisibility(View.VISIBLE);
                SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), viewholder.tvTagsLeftTop, R.drawable.apk_bg_b2c_redprice);
                break;
            case 4:// 抢完了
                viewholder.tvTagsLeftTop.setVisibility(View.GONE);
                viewholder.rl_shade.setVisibility(View.VISIBLE);
                viewholder.tvTagsRightBottom.setVisibility(View.INVISIBLE);
                SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), viewholder.tvTagsLeftTop, R.drawable.apk_bg_b2c_redprice);
                break;
            case 5:// 线上线下抢购，右边标签
                viewholder.tvTagsLeftTop.setVisibility(View.VISIBLE);
                viewholder.tvTagsRightBottom.setVisibility(View.VISIBLE);
                viewholder.rl_shade.setVisibility(View.GONE);

                SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), viewholder.tvTagsLeftTop, R.drawable
                        .apk_bg_b2c_redprice);
                break;
            case 6:// 来不及了
                viewholder.rl_shade.setVisibility(View.VISIBLE);
                viewholder.tvTagsLeftTop.setVisibility(View.GONE);
                viewholder.tvTagsRightBottom.setVisibility(View.INVISIBLE);
                // Only case 6 changes the price colour, through the skin engine, so it follows the
                // active skin.
                SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), viewholder.price, R.color.xiyou_black);

                break;
            default:
                break;
        }
    }




    /**
     * Sizes the image, shade and timer bar to one square side for the mode and starts the image
     * load. For row 0 it also records the dialog anchor.
     */
    public void handleImage(final ViewHolder viewholder, final TaeChildItemModel stub, final int pos, int type) {
        int img_width = 0;
        int img_height = 0;
        // The image must sit in a RelativeLayout, or this cast fails; getView catches the
        // exception.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewholder.iv_image.getLayoutParams();
        if (type == TYPE_TWO) {
            img_width = mImageViewWidth;
            img_height = mImageViewWidth;
        } else {
            img_width = mT3ImageViewWidth;
            img_height = mT3ImageViewWidth;

        }
        // Width and height are always equal, so the image is square in both modes.
        params.width = img_width;
        params.height = img_height;
        viewholder.iv_image.requestLayout();
        // The shade is given the same params object as the image, so it covers exactly the image
        // area.
        viewholder.rl_shade.setLayoutParams(params);
        viewholder.rl_time.getLayoutParams().width = img_width;
        // The thumbnail URL and the loader both get the target size in pixels, so the image is
        // requested and decoded at the size it is shown.
        String url = BitmapUtil.getTeaThumbUrl(mContext.getApplicationContext(), stub.picture, img_width, params.height);
        ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), viewholder.iv_image, url, R.drawable
                .apk_quavolix_two, R.drawable.apk_remind_noimage, R.drawable.apk_quavolix_two,
                R.color.dynamic_image_bg, false, img_width, params.height, null);
        // Only row 0 supplies the anchor: the first bottom-right tag in grid mode, the first tip
        // label in TYPE_ONE.
        if (mShowZhuanxiangDlg && pos == 0) {
            if (type == TYPE_TWO) {
                posView = viewholder.tvTagsRightBottom;
            } else {
                posView = viewholder.t3_product_tip_tv1;
            }
        }
    }

    /**
     * Call after row 0 has been bound and laid out; before that posView is null and nothing
     * happens.
     */
    public void showZhuanXiangDlg() {
        if (mShowZhuanxiangDlg && posView != null) {
            showZhuangXiangDlg(posView);
        }

    }

    private void showZhuangXiangDlg(View pos) {
        int[] location = new int[2];
        // A location of (0, 0) is taken to mean the anchor is not yet placed on screen, so the
        // call returns and can be tried again later.
        pos.getLocationOnScreen(location);
        if (location[0] == 0 && location[1] == 0) {
            return;
        }
        // Checked after the location, so a failed early attempt does not use up the single
        // showing.
        if (isShowDlg) {
            return;
        }
        // TYPE_ONE moves the dialog 2.5 text units left and both modes move it 2 units up.
        // Example: with textSizeSp16 of 24 and an anchor at (300, 900), TYPE_ONE uses (240, 852)
        // and grid mode uses (300, 852).
        if (TYPE_MODEL == TYPE_ONE) {
            new TodaySaleNotifyADView().createZhuangxiangDialog(mContext, TYPE_MODEL, (int) (location[0] - 2.5 * textSizeSp16), location[1] - 2 * textSizeSp16);

        } else {
            new TodaySaleNotifyADView().createZhuangxiangDialog(mContext, TYPE_MODEL, location[0], location[1] - 2 * textSizeSp16);

        }
        isShowDlg = true;

    }


    /**
     * Caches one row's views so that recycled rows skip the lookups. Views absent from the
     * inflated layout stay null.
     */
    class ViewHolder {
        private LinearLayout llContainer;
        private TextView tv_off_line;

        private LinearLayout rl_time;
        private TextView tvTimeTags;
        private SpecialConcertCountDownTimerView countdown_timer;
        private RelativeLayout ll_adapter_base;
        private RelativeLayout rl_shade;
        private LoaderImageView iv_image;
        private TextView tvTagsLeftTop;
        private ImageView ivChoose;
        private View divider;
        private View hide_divider;
        private TextView title;
        private TextView price;
        private TextView original_price;
        private TextView tvTagsRightBottom;
        private TextView panic_buying_btv;
        private TextView t3_product_tip_tv1;
        private TextView t3_product_tip_tv2;

        /**
         * Hides the bottom-right tag for the TYPE_ONE layout; getView calls this after all other
         * binding.
         */
        public void showOne() {
            tvTagsRightBottom.setVisibility(View.INVISIBLE);

        }

        public void showTwo() {
            tvTagsRightBottom.setVisibility(View.VISIBLE);
        }

        /**
         * Must run once on a newly inflated row before binding, since every bind step reads these
         * fields.
         */
        public void init(Context mContext, View convertView) {
            llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);

            tv_off_line = (TextView) convertView.findViewById(R.id.tv_off_line);

            rl_time = (LinearLayout) convertView.findViewById(R.id.rl_time);
            tvTimeTags = (TextView) convertView.findViewById(R.id.tvTimeTags);
            countdown_timer = (SpecialConcertCountDownTimerView) convertView.findViewById(R.id.countdown_timer);

            ll_adapter_base = (RelativeLayout) convertView.findViewById(R.id.ll_adapter_base_rly);
            rl_shade = (RelativeLayout) convertView.findViewById(R.id.rl_shade);

            iv_image = (LoaderImageView) convertView.findViewById(R.id.iv_image_pic);
            tvTagsLeftTop = (TextView) convertView.findViewById(R.id.tvTagsLeftTop);
            ivChoose = (ImageView) convertView.findViewById(R.id.ivChoose);
            divider = convertView.findViewById(R.id.divider);
            hide_divider = convertView.findViewById(R.id.hide_divider);

            title = (TextView) convertView.findViewById(R.id.title);
            price = (TextView) convertView.findViewById(R.id.price);
            original_price = (TextView) convertView.findViewById(R.id.original_price);
            tvTagsRightBottom = (TextView) convertView.findViewById(R.id.tvTagsRightBottom);
            panic_buying_btv = (TextView) convertView.findViewById(R.id.panic_buying_btv);
            t3_product_tip_tv1 = (TextView) convertView.findViewById(R.id.t3_product_tip_tv1);
            t3_product_tip_tv2 = (TextView) convertView.findViewById(R.id.t3_product_tip_tv2);

            // Skin colours are set once per inflated row; later per-bind calls such as the tag
            // backgrounds override some of them.
            fillResource(mContext);

        }

        @SuppressLint("ResourceAsColor")
        private void fillResource(Context context) {
            // Any failure, for example a view missing from one of the two layouts, is printed and
            // skips the remaining skin calls without failing the row.
            try {
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), ll_adapter_base, R.drawable
                        .apk_all_white_selector);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), rl_shade, R.color
                        .count_down_timer_layout_background);
                SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), tv_off_line, R.color.xiyou_white);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), tvTagsLeftTop, R.drawable
                        .apk_bg_b2c_blacktab);
                SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), tvTagsLeftTop, R.color.xiyou_white);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), rl_time, R.color
                        .count_down_timer_layout_background);
                SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), tvTimeTags, R.color.xiyou_white);
                SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), title, R.color.xiyou_black);
                SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), original_price, R.color.xiyou_gray);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), divider, R.drawable.apk_all_lineone);

                SkinEngine.getInstance().setViewTextColor(context.getApplicationContext(), panic_buying_btv, R.color.xiyou_gray);

                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), t3_product_tip_tv1, R.drawable
                        .red_round_stroke);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), t3_product_tip_tv2, R.drawable
                        .red_round_stroke);
                SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), hide_divider, R.drawable.apk_all_lineone);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}
