/*
 * Shows search results in two sections on top of SectionAdapter, circles (forums) first and topics
 * second; SectionAdapter asks for section and row counts, headers and row views. When one list is
 * null or empty, the adapter collapses to a single section. numberOfRows, the header, row clicks
 * and row views then remap index 0 onto whichever list has data, so labels, layout and click
 * targets follow the data. Each row inflates one shared layout that holds both a circle container
 * and a topic container, and getRowView hides the one not in use. Topic clicks pass the search
 * keyword to the topic detail screen only once per keyword, tracked in listKeyword, and binding
 * the last topic row calls the load-more listener. Joining a circle runs a network task, then
 * updates the model, the list and the local circle stores.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle.search_circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.search.SearchResultGridImageAdapter;
import com.velmefen.seeyou.search.model.SearchResultModelForum;
import com.velmefen.seeyou.search.model.SearchResultModelTopic;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.controller.CircleController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityHomeController;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.ui.view.MeasureGridView;
import com.velmefen.seeyou.ui.view.SearchStickHeader.SectionAdapter;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.SearchHttpHelper;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜堆综合页adapter
 */
public class SearchOverAllAdapter extends SectionAdapter {
    /**
     * Tag used for Use.trace logging.
     */
    private final static String TAG = "SearchOverAllAdapter";

    /**
     * Circle results for section 0, held by reference; row lookups index straight into it.
     */
    private List<SearchResultModelForum> mForumsData;
    private List<SearchResultModelTopic> mTopicsData;
    /**
     * True when either list is null or empty. It is set once in the constructor, so the section
     * count does not follow later changes to the lists.
     */
    private boolean mSingleType = false;
    // 上下文
    private Activity mCtx;
    // 屏幕宽度
    private final int mScreenWidth;
    // 图片宽高
    private final float width_height;
    /**
     * -1 means the search did not start inside a circle; any other value makes topic rows show the
     * publisher's name instead of the circle name.
     */
    private int mBlockId = -1;
    private String mKeyWord;
    /**
     * Keywords already handed to a topic detail screen; read by isClickedKeyword.
     */
    private List<String> listKeyword = new ArrayList<String>();
    /**
     * Set through setOnLoadMoreListener and may stay null; getRowView checks for that before
     * calling it.
     */
    private onLoadMoreListener mListener;

    /**
     * The lists and the activity are kept by reference. The context must be non-null, because the
     * constructor reads the screen width and a dimension from its application context.
     */
    public SearchOverAllAdapter(List<SearchResultModelForum> dataSetF, List<SearchResultModelTopic> dataSetT, Activity context,
            String keyword, int blockId) {
        mForumsData = dataSetF;
        mTopicsData = dataSetT;
        mCtx = context;
        mKeyWord = keyword;
        /** 当某一药素的数据为空时，表示处于单一类别的时候，并且应该进入点击事件要保持某种特殊处理，比如点击热议，第二个数据为空的时候，其实第二个变成了第一个。，0--》1 */
        mSingleType = (mForumsData == null || mForumsData.size() <= 0 || mTopicsData == null || mTopicsData.size() <= 0);
        mBlockId = blockId;
        mScreenWidth = DeviceUtil.getScreenWidth(mCtx.getApplicationContext());
        // Width of each of three images in a topic row's grid: the screen width minus the
        // list_icon_height_40 dimension, split in three. For example, a 1080 px screen and a 120
        // px dimension give 320 px per image, which is passed to SearchResultGridImageAdapter.
        width_height = (mScreenWidth - mCtx.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_40)) / 3f;
    }

    public void setOnLoadMoreListener(onLoadMoreListener lsn) {
        mListener = lsn;
    }

    @Override
    public int numberOfSections() {
        // There are two sections only when both lists have data.
        return mSingleType ? 1 : 2;
    }

    @Override
    public int numberOfRows(int section) {
        // In single-section mode with no circles, section 0 is read as the topic section. Example:
        // 0 circles and 5 topics give numberOfSections 1 and numberOfRows(0) 5. A null list counts
        // as zero rows.
        section = mSingleType && (mForumsData == null || mForumsData.size() <= 0) ? 1 : section;
        return section == 0 ? (mForumsData != null ? mForumsData.size() : 0) : (mTopicsData != null ? mTopicsData.size() : 0);
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        // Every section gets a header, including a lone one.
        return true;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // A fresh header is inflated on each call; convertView is not reused.
        View ret = LayoutInflater.from(mCtx).inflate(R.layout.cp_searchoverall_lv_header, parent, false);
        TextView tv = (TextView) ret.findViewById(R.id.cp_search_overall_tv_category);
        // Same remap as numberOfRows, but keyed on topics having data, so a lone topic section is
        // titled "话题" and a lone circle section "圈子".
        section = mSingleType && (mTopicsData != null && mTopicsData.size() > 0) ? 1 : section;
        if (section == 0) {
            tv.setText("圈子");
        } else {
            tv.setText("话题");
        }
        // Header lines and text are themed through SkinEngine on every build, so the current skin
        // applies to each new header.
        SkinEngine.getInstance().setViewBackground(mCtx, ret.findViewById(R.id.topLline), R.drawable.apk_all_lineone);
        SkinEngine.getInstance().setViewBackground(mCtx, ret.findViewById(R.id.bottomLine), R.drawable.apk_all_lineone);

        SkinEngine.getInstance().setViewBackground(mCtx, tv, R.drawable.apk_all_white);
        SkinEngine.getInstance().setViewTextColor(mCtx, tv, R.color.xiyou_gray);
        return ret;
    }

    @Override
    public int getSectionHeaderItemViewType(int section) {
        // The header view type follows the raw section index, 0 or 1, matching the count of 2
        // below; it is not remapped in single-section mode.
        return section % 2;
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 2;
    }

    /**
     * Handles row clicks from the list; the same navigation is also set as click listeners in
     * getRowView. Exceptions such as an out-of-range row are caught and printed, so such a click
     * does nothing.
     */
    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int section, final int row, long id) {
        try {
            // Remap so that a lone topic section is treated as section 1.
            section = mSingleType && (mTopicsData != null && mTopicsData.size() > 0) ? 1 : section;
            if (section == 0) {
                MobclickAgent.onEvent(mCtx.getApplicationContext(), "ss-qz");
                CommunityBlockActivity.enterActivity(mCtx, mForumsData.get(row).id, false,false,false);
            } else {
                // Only the first topic click for a keyword forwards it. The keyword is recorded
                // here, and a later click with the same keyword clears mKeyWord, so that click and
                // the ones after it pass the cleared value. Example: "abc" is passed on the first
                // click but not on the second.
                if (isClickedKeyword(mKeyWord))
                    mKeyWord = "";
                else
                    listKeyword.add(mKeyWord);
                // Analytics attributes: the user identity, logged in when the user id is above 0,
                // and search as the source.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("身份", "" + UtilSaver.getUserIdentify(mCtx));
                map.put("登录", UtilSaver.getUserId(mCtx) <= 0 ? "否" : "是");
                map.put("来源", "搜索");
                MobclickAgent.onEvent(mCtx, "ckzt", map);
                MobclickAgent.onEvent(mCtx, "ss-ht");

                Use.trace(TAG, "1111传递：topic id：为：" + mTopicsData.get(row).id + "--->forum_id为：" + mTopicsData.get(row).forum_id);
                TopicDetailActivity.enterActivityWithKeyword(mCtx, mKeyWord, "" + mTopicsData.get(row).id,
                        mTopicsData.get(row).forum_id,false,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of listKeyword comparing with StringUtil.isEqual; returns false while the list
     * is empty.
     */
    private boolean isClickedKeyword(String word) {
        for (String key : listKeyword) {
            if (StringUtil.isEqual(key, word))
                return true;
        }
        return false;
    }

    /**
     * Builds or recycles a row. A recycled view keeps its ViewHolder in its tag, so every value
     * that differs between rows must be set again on each call. That is why the container
     * visibility, the divider lines and the add button are set explicitly below.
     */
    @Override
    public View getRowView(int section, final int row, View convertView, ViewGroup pa) {
        ViewHolder viewHolder;
        section = mSingleType && (mTopicsData != null && mTopicsData.size() > 0) ? 1 : section;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.search_overall_items, null);
            viewHolder.initView(convertView);

            // 填充资源
            viewHolder.fillResources();

            // The tag holds the holder so that the else branch can skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 圈子
        if (section == 0) {
            // 父容器
            viewHolder.linearTopicContainer.setVisibility(View.GONE);
            viewHolder.relativeForumContainer.setVisibility(View.VISIBLE);

            final SearchResultModelForum modelForum = mForumsData.get(row);

            // A null entry skips the binding below.
            if (modelForum != null) {
                Use.trace(TAG, "row position:" + row + "  mForumsData.size(): " + mForumsData.size());
                // 初始化数据
                if (row == 0) {
                    // Circle divider rules: the first row shows the top line, later rows hide it,
                    // and the bottom line is hidden only on the last row. Example with 3 circles:
                    // row 0 shows both lines, row 1 only the bottom line, row 2 neither. A single
                    // circle shows only the top line.
                    if (row == mForumsData.size() - 1) {
                        Use.trace(TAG, "设置");
                        viewHolder.ivForumLine.setVisibility(View.GONE);
                    } else {
                        viewHolder.ivForumLine.setVisibility(View.VISIBLE);
                    }

                    viewHolder.topForumLine.setVisibility(View.VISIBLE);
                } else {
                    if (row > 0 && row == mForumsData.size() - 1) {
                        viewHolder.ivForumLine.setVisibility(View.GONE);
                        viewHolder.topForumLine.setVisibility(View.GONE);
                    } else {
                        viewHolder.ivForumLine.setVisibility(View.VISIBLE);
                        viewHolder.topForumLine.setVisibility(View.GONE);
                    }
                }
                // Loads the circle icon, with apk_mine_photo as both the placeholder and the
                // failure image.
                ImageLoader.getInstance().displayImage(mCtx.getApplicationContext(), viewHolder.ivForumIcon, modelForum.icon,
                        R.drawable.apk_mine_photo, R.drawable.apk_mine_photo, 0, 0, false, 0, 0, null);

                // The name and introduction are parsed as HTML, so markup in the result text is
                // rendered rather than shown as raw tags.
                viewHolder.tvForumTitle.setText(Html.fromHtml(modelForum.name));
                viewHolder.tvForumContent.setText(Html.fromHtml(modelForum.introduction));
                viewHolder.tvForumUpdates.setText("今日：" + modelForum.total_updates);

                // 是否加入了该圈子
                if (modelForum.is_joined) {
                    // A joined circle hides the add button. Otherwise a new listener is set on
                    // each bind, so it captures this row's model and position.
                    viewHolder.ivForumAdd.setVisibility(View.GONE);
                } else {
                    viewHolder.ivForumAdd.setVisibility(View.VISIBLE);
                    viewHolder.ivForumAdd.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // Starts the join flow for this row's circle.
                            handleAddCircle(modelForum, row);
                        }
                    });
                }

                // Goes to the same destination as the section 0 branch of onRowItemClick, reading
                // the list by row at click time.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        MobclickAgent.onEvent(mCtx.getApplicationContext(), "ss-qz");
                        CommunityBlockActivity.enterActivity(mCtx, mForumsData.get(row).id, false,false,false);
                    }
                });
            }
        }
        // 话题
        else {
            // 父容器
            viewHolder.linearTopicContainer.setVisibility(View.VISIBLE);
            viewHolder.relativeForumContainer.setVisibility(View.GONE);
            // Topic divider rules: topicLine shows on every row except the last, and bootomLine
            // shows only on a last row that is not the first. Example with 3 topics: rows 0 and 1
            // show topicLine and row 2 shows bootomLine. A single topic shows neither.
            if (row == 0) {
                viewHolder.topicLine.setVisibility(View.VISIBLE);
                viewHolder.bootomLine.setVisibility(View.GONE);
                if (row == mTopicsData.size() - 1) {
                    viewHolder.topicLine.setVisibility(View.GONE);
                }
            } else if (row == mTopicsData.size() - 1) {
                viewHolder.topicLine.setVisibility(View.GONE);
                viewHolder.bootomLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topicLine.setVisibility(View.VISIBLE);
                viewHolder.bootomLine.setVisibility(View.GONE);
            }

            final SearchResultModelTopic modelTopic = mTopicsData.get(row);

            if (modelTopic != null) {
                // 图片处理
                handleTopicImage(viewHolder, modelTopic);
                // 如果是从圈子点击搜索的时候，头衔显示人名
                if (mBlockId != -1) {
                    viewHolder.ivFrom.setVisibility(View.VISIBLE);
                    // Requires publisher to be set on every topic whenever mBlockId is not -1.
                    viewHolder.tvTopicForumName.setText(modelTopic.publisher.screen_name);
                } else {
                    viewHolder.ivFrom.setVisibility(View.GONE);
                    viewHolder.tvTopicForumName.setText("来自 " + modelTopic.forum_name);
                }
                // 评论数
                viewHolder.tvTopicCommentCount.setText("" + modelTopic.total_review);
                // 时间
                viewHolder.tvTopicTime.setText(modelTopic.strShowTime);
                // 设置有有图片时next Icon的展示
                handleHasImage(viewHolder, modelTopic,modelTopic.images!=null&&modelTopic.images.size()>0);

                // Mirrors the topic branch of onRowItemClick, including the once-per-keyword rule,
                // the analytics and the navigation; this copy runs without a surrounding
                // try/catch.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (isClickedKeyword(mKeyWord))
                            mKeyWord = "";
                        else
                            listKeyword.add(mKeyWord);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("身份", "" + UtilSaver.getUserIdentify(mCtx));
                        map.put("登录", UtilSaver.getUserId(mCtx) <= 0 ? "否" : "是");
                        map.put("来源", "搜索");
                        MobclickAgent.onEvent(mCtx, "ckzt", map);
                        MobclickAgent.onEvent(mCtx, "ss-ht");
                        Use.trace(TAG, "2222传递：topic id：为：" + mTopicsData.get(row).id + "--->forum_id为：" + mTopicsData.get(row).forum_id);
                        TopicDetailActivity.enterActivityWithKeyword(mCtx, mKeyWord, "" + mTopicsData.get(row).id,
                                mTopicsData.get(row).forum_id,false,null);
                    }
                });
            }
        }

        // Uses the remapped section, so a lone topic section still triggers loading. The call
        // fires each time the last topic row is bound, including rebinds after
        // notifyDataSetChanged, so the listener may be called more than once for the same row.
        if (mListener != null && section == 1 && row == mTopicsData.size() - 1) {
            mListener.LoadMore();
        }
        return convertView;
    }

    private void handleTopicImage(ViewHolder holder, SearchResultModelTopic model) {
        // A new grid adapter is built on every bind, with three columns and the image width
        // computed in the constructor.
        holder.gvImage.setAdapter(new SearchResultGridImageAdapter(mCtx, model.images, 3, width_height,true));
    }

    /**
     * Callback for loading more topics, raised from getRowView.
     */
    public interface onLoadMoreListener {
        public void LoadMore();
    }

    /**
     * 内部类，成员变量加速获取
     */
    private class ViewHolder {
        /**
         * One holder serves both row kinds, because the shared layout contains the circle views
         * and the topic views together.
         */
        private LinearLayout llContainer;
        public RelativeLayout relativeForumContainer;
        public LoaderImageView ivForumIcon;
        public TextView tvForumTitle;
        public TextView tvForumContent;
        public TextView tvForumUpdates;
        public ImageView ivForumAdd;
        public View ivForumLine;
        public View topForumLine;
        public LinearLayout linearTopicContainer;
        public TextView tvTopicTitle;
        public TextView tvTopicContent;
        public MeasureGridView gvImage;
        public TextView tvTopicForumName;
        public TextView tvTopicTime;
        public TextView tvTopicCommentCount;
        public View topicLine;
        public View bootomLine;
        public View ivFrom;
        public LinearLayout llIconSet;

        /**
         * 初始化控件
         *
         * @param convertView
         */
        private void initView(View convertView) {
            // Must run before fillResources, which themes the views looked up here.
            llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);
            // 圈子父容器
            relativeForumContainer = (RelativeLayout) convertView.findViewById(R.id.relativeForumContainer);
            // 圈子图标
            ivForumIcon = (LoaderImageView) convertView.findViewById(R.id.ivForumIcon);
            // 圈子标题
            tvForumTitle = (TextView) convertView.findViewById(R.id.tvForumTitle);
            // 圈子描述
            tvForumContent = (TextView) convertView.findViewById(R.id.tvForumContent);
            // 圈子更新
            tvForumUpdates = (TextView) convertView.findViewById(R.id.tvForumUpdates);
            // 圈子添加
            ivForumAdd = (ImageView) convertView.findViewById(R.id.ivForumAdd);
            ivForumLine = convertView.findViewById(R.id.ivForumLine);
            topForumLine = convertView.findViewById(R.id.topForumLine);
            // 话题容器
            linearTopicContainer = (LinearLayout) convertView.findViewById(R.id.linearTopicContainer);
            tvTopicTitle = (TextView) convertView.findViewById(R.id.tvTopicTitle);
            tvTopicContent = (TextView) convertView.findViewById(R.id.tvTopicContent);
            gvImage = (MeasureGridView) convertView.findViewById(R.id.gv_image);
            tvTopicForumName = (TextView) convertView.findViewById(R.id.tvTopicForumName);
            tvTopicTime = (TextView) convertView.findViewById(R.id.tvTopicTime);
            tvTopicCommentCount = (TextView) convertView.findViewById(R.id.tvTopicCommentCount);
            llIconSet = (LinearLayout) convertView.findViewById(R.id.llUserIconSet);
            topicLine = convertView.findViewById(R.id.topicLine);
            bootomLine = convertView.findViewById(R.id.BottomLine);
            ivFrom = convertView.findViewById(R.id.ivFrom);
        }

        /**
         * 填充资源
         */
        @SuppressLint("ResourceAsColor")
        private void fillResources() {
            // Themes backgrounds and text colours through SkinEngine once per inflated row. An
            // exception stops the remaining theming calls and is only printed.
            try {
                SkinEngine.getInstance().setViewBackground(mCtx, llContainer, R.drawable.apk_all_white_selector);
                SkinEngine.getInstance().setViewBackground(mCtx, linearTopicContainer, R.drawable.apk_all_white_selector);
                SkinEngine.getInstance().setViewBackground(mCtx, ivForumLine, R.drawable.apk_all_lineone);
                SkinEngine.getInstance().setViewBackground(mCtx, topForumLine, R.drawable.apk_all_lineone);
                SkinEngine.getInstance().setViewBackground(mCtx, topicLine, R.drawable.apk_all_lineone);
                SkinEngine.getInstance().setViewBackground(mCtx, bootomLine, R.drawable.apk_all_lineone);

                SkinEngine.getInstance().setViewTextColor(mCtx, tvForumTitle, R.color.xiyou_brown);
                SkinEngine.getInstance().setViewTextColor(mCtx, tvForumContent, R.color.xiyou_gray);
                SkinEngine.getInstance().setViewTextColor(mCtx, tvForumUpdates, R.color.xiyou_red);

                SkinEngine.getInstance().setViewTextColor(mCtx, tvTopicTitle, R.color.xiyou_black);
                SkinEngine.getInstance().setViewTextColor(mCtx, tvTopicContent, R.color.xiyou_gray);
                SkinEngine.getInstance().setViewTextColor(mCtx, tvTopicForumName, R.color.xiyou_gray);
                SkinEngine.getInstance().setViewTextColor(mCtx, tvTopicTime, R.color.xiyou_gray);
                SkinEngine.getInstance().setViewTextColor(mCtx, tvTopicCommentCount, R.color.xiyou_red);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object getRowItem(int section, int row) {
        // Rows expose no item object; callers always get null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * 有图片的时候next Icon的展示
     */
    private void handleHasImage(final ViewHolder viewHolder, final SearchResultModelTopic obj, boolean hasImage) {
        // Removes icons left from a previous bind of a recycled row before adding this topic's
        // icons.
        viewHolder.llIconSet.removeAllViews();
        StringBuilder sb = new StringBuilder();
        sb.reverse();
        // Each flag adds one icon to llIconSet and six &nbsp; entities to the title HTML, in the
        // order picture, help, elite, recommended, new, hot. Example: a hot topic with images gets
        // two icons and twelve non-breaking spaces before its title.
        if (hasImage) {
            sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            setImageIcon(mCtx, viewHolder.llIconSet, R.drawable.apk_tata_picture);
        }
        if (obj.for_help) {
            sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            setImageIcon(mCtx, viewHolder.llIconSet, R.drawable.apk_tata_help);
        }
        if (obj.is_elite) {
            sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            setImageIcon(mCtx, viewHolder.llIconSet, R.drawable.apk_tata_jing);
        }
        if (obj.is_recommended) {
            sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            setImageIcon(mCtx, viewHolder.llIconSet, R.drawable.apk_tata_recomment);
        }
        if (obj.is_new) {
            sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            setImageIcon(mCtx, viewHolder.llIconSet, R.drawable.apk_tata_new);
        }
        if (obj.is_hot) {
            sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            setImageIcon(mCtx, viewHolder.llIconSet, R.drawable.apk_tata_hot);
        }
        sb.append(obj.title);
        // The spacer prefix and the title are parsed together as HTML.
        viewHolder.tvTopicTitle.setText(Html.fromHtml(sb.toString()));
        // 标题排版完成后，按标题行数设置内容行数
        viewHolder.tvTopicTitle.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the title is laid out, so getLineCount reflects the wrapped text; a
                // TextView with no layout yet reports 0 lines.
                int titleLines = viewHolder.tvTopicTitle.getLineCount();
                // A two-line title leaves one content line, and any other count leaves two.
                // Example: a title that wraps to 2 lines gives 1 content line, while 1 or 3 title
                // lines give 2.
                int lines = titleLines == 2 ? 1 : 2;
                viewHolder.tvTopicContent.setMaxLines(lines);
                viewHolder.tvTopicContent.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.tvTopicContent.setText(Html.fromHtml(obj.content));
            }
        });
    }

    /**
     * 图标展示
     */
    private void setImageIcon(Context context, LinearLayout llSet, int resId) {
        // Each call appends one icon, sized to its drawable, with a space_xxs right margin.
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(resId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.space_xxs), 0);
        imageView.setLayoutParams(params);
        llSet.addView(imageView);
    }

    /**
     * 加入圈子
     */
    private void handleAddCircle(final SearchResultModelForum model, final int position) {
        // A user id of 0 or below counts as logged out. The user sees a toast and is sent to
        // login, and no join request is made.
        try {
            // 没有登录
            if (UtilSaver.getUserId(mCtx) <= 0) {
                Use.showToast(mCtx, mCtx.getResources().getString(R.string.login_if_youwant_something));
                CommunityEventDispatcher.getInstance().jumptoLogin(mCtx, false);
            } else {
                // 显示加入圈子中
                ThreadUtil.addTaskForCommunity(mCtx, false, mCtx.getResources().getString(R.string.add_circle_ing), new ThreadUtil.ITasker() {

                    @Override
                    public Object onExcute() {
                        // Sends the join request inside the task; its return value is handed to
                        // onFinish.
                        SearchHttpHelper searchHttpHelper = new SearchHttpHelper();
                        return searchHttpHelper.addCircle(mCtx, String.valueOf(model.id));
                    }

                    @Override
                    public void onFinish(Object result) {
                        // onFinish expects the HttpResult returned by onExcute.
                        HttpResult httpResult = (HttpResult) result;
                        if (httpResult.isSuccess()) {
                            Use.showToast(mCtx, mCtx.getResources().getString(R.string.add_circle_success));
                            // Marking the model as joined and calling notifyDataSetChanged rebinds
                            // the rows, so this circle's add button is hidden.
                            model.is_joined = true;
                            notifyDataSetChanged();

                            // 加入圈子成功之后构建圈子数据实体
                            ForumSummaryModel forumSummaryModel = new ForumSummaryModel();
                            // Builds a summary from the search result so that the local stores can
                            // list the new circle. The description and the newest topic title both
                            // take the introduction, and the name comes from mSaveName.
                            forumSummaryModel.id = Integer.valueOf(model.id);
                            forumSummaryModel.name = model.mSaveName;
                            forumSummaryModel.des = model.introduction;
                            forumSummaryModel.newest_topic_title = model.introduction;
                            forumSummaryModel.icon = model.icon;
                            // 加入圈子（更新本地对象）
                            CommunityHomeController.getInstance(mCtx).addCircleToLocal(forumSummaryModel);
                            // 加入圈子（通知圈子页面更新）
                            CircleController.getInstance(mCtx.getApplicationContext()).notifyCircleAdd(forumSummaryModel);
                        } else {
                            // The generic failure toast appears only when isShowed() returns
                            // false.
                            if (!httpResult.isShowed()) {
                                Use.showToast(mCtx, "加入圈子失败");
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions raised while starting the flow are only printed.
            e.printStackTrace();
        }
    }

}
