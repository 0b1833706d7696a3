/*
 * Adapts a list of TopicCommentModel comments to rows in a topic-detail list view, inflating
 * layout_topic_list_item once per recycled row and caching its child views in a ViewHolder. Each
 * getView call binds the author block, the comment body, the first attached image through
 * handleTopicImage and bindImage, and the quoted comment through handleRef. The head id from
 * setHeadId and the block id from setBlockId are shared adapter state read during binding, so they
 * should be set before the list is shown. Reply taps go to the IReplyListener registered with
 * setReplyListner, and avatar or name taps open the author's profile. Image taps either open the
 * full-screen preview or retry the load, depending on a flag that the loader callback stores on
 * the model.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.view.CustomUrlTextView;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.ui.view.SearchStickHeader.BadgeImageView;
import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.velmefen.seeyou.util_seeyou.YouMentEventUtils;
import com.velmefen.seeyou.util_seeyou.image_preview.PreviewImageActivity;
import com.velmefen.seeyou.util_seeyou.image_preview.PreviewImageModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor") public class TopicCommentListAdatper extends BaseAdapter implements OnClickListener {
    /**
     * Passed to the content view, before its HTML is set, only for comments whose privilege is 1.
     */
    private int blockId;

    /**
     * Callback for the reply action; it receives the row's root view, the comment and its adapter
     * position.
     */
    interface IReplyListener {
        void onReply(View rootView, TopicCommentModel commentModel, int position);
    }

    /**
     * Tag that the trace calls in this adapter log under.
     */
    private String TAG = "TopicCommentListAdatper";
    private Activity mActivity;
    /**
     * The caller's list is kept by reference, so getCount and getView always read its current
     * contents.
     */
    private List<TopicCommentModel> listModel;
    /**
     * Pixel width that attached images are scaled to: screen width minus 20dp, computed once in
     * the constructor.
     */
    private int bigImageWidth;
    /**
     * Head user id from setHeadId, compared as a string with comment and quote author ids; it must
     * parse as an int when it is not empty.
     */
    private String mId;
    private IReplyListener mListener;

    /**
     * Any exception while measuring the screen or the icon drawable is printed, which leaves
     * bigImageWidth and iconHeight at 0.
     */
    public TopicCommentListAdatper(Activity activity, List<TopicCommentModel> listModel) {
        mActivity = activity;
        this.listModel = listModel;
        try {
            bigImageWidth = DeviceUtil.getScreenWidth(mActivity) - DeviceUtil.dip2px(mActivity, 20f);
            // Height of this drawable, used as both sides of the square certification icons in the
            // row and in the quote.
            iconHeight = BitmapUtil.getHeightLocal(mActivity, R.drawable.apk_rank_quan);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override public int getCount() {
        return listModel.size();
    }

    @Override public Object getItem(int position) {
        return listModel.get(position);
    }

    @Override public long getItemId(int position) {
        // The comment id string is parsed as a long, so a non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(listModel.get(position).strCommentId);
    }

    public void setHeadId(String id) {
        mId = id;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setCommentCount(int comment_count) {
    }

    /**
     * Set once in the constructor and read each time a certification icon is laid out.
     */
    private int iconHeight = 0;

    /**
     * Read only in getView, where together with position 0 it sets bFirstItem.
     */
    private boolean isITaoMode = false;

    public void setITaoMode(boolean flag) {
        isITaoMode = flag;
    }

    /**
     * Binds one row. The whole body is wrapped in a catch that prints any exception and still
     * returns convertView, so a failure midway can return a row that is only partly bound.
     */
    @Override public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            final ViewHolder viewHolder;
            // A new row is inflated, its children are looked up and its skin colours are applied
            // only once; recycled rows reuse the holder stored in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.layout_topic_list_item, parent, false);
                viewHolder.initView(convertView);
                viewHolder.fillResources();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Guards against positions past the end of the list, for example when the list shrinks
            // while the view is still laying out.
            if (position <= listModel.size() - 1) {
                String mainIcon = "";
                if (position == 0 && isITaoMode) {
                    bFirstItem = true;
                }
                // The divider is hidden only under the last row and shown again on recycled rows.
                if (position == getCount() - 1) {
                    viewHolder.topic_detail_line.setVisibility(View.GONE);
                } else {
                    viewHolder.topic_detail_line.setVisibility(View.VISIBLE);
                }
                final TopicCommentModel model = listModel.get(position);
                viewHolder.tvUserName.setText(model.userModel.strUserName);

                viewHolder.tvBabyDate.setText(model.userModel.baby_info);

                String strTime = CalendarUtil.convertUtcTime(model.strCommentTime);
                viewHolder.tvTime.setText(strTime);
                if (!StringUtil.isNull(model.userModel.expert_name)) {

                    viewHolder.tvExpertName.setText(model.userModel.expert_name);
                    viewHolder.tvExpertName.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvExpertName.setVisibility(View.GONE);
                }
                // The master icon takes priority; the admin icon is used only when the master icon
                // is empty.
                if (StringUtil.isNull(model.userModel.master_icon)) {
                    mainIcon = model.userModel.admin_icon;
                } else {
                    mainIcon = model.userModel.master_icon;
                }

                if (!StringUtil.isNull(mainIcon)) {

                    viewHolder.iv_master_icon.setVisibility(View.VISIBLE);
                    // The icon is forced to a square of iconHeight pixels before it loads. With
                    // iconHeight 0 the view has zero size.
                    ViewGroup.LayoutParams iconParamers = viewHolder.iv_master_icon.getLayoutParams();
                    iconParamers.height = iconHeight;
                    iconParamers.width = iconHeight;
                    viewHolder.iv_master_icon.requestLayout();
                    ImageLoader.getInstance().displayImage(mActivity.getApplicationContext(), viewHolder.iv_master_icon, mainIcon, R.drawable.user_brown,
                        R.drawable.user_brown, 0, 0, false, 0, 0, null);
                } else {
                    viewHolder.iv_master_icon.setVisibility(View.GONE);
                }
                // This trace reads model.refModel.userModel, so every row needs a non-null
                // refModel.
                Use.trace("commentlist:louzhuId:" + mId + "userId:" + model.userModel.strUserId + ";refUserId:" + model.refModel.userModel.strUserId
                        + ";user score level:" + model.userModel.score_level);
                // The head mark shows only when the head id is a positive number and equals this
                // commenter's id. A non-numeric head id throws here and the outer catch ends
                // binding for the row.
                if (!TextUtils.isEmpty(mId) && Integer.valueOf(mId) > 0 && model.userModel.strUserId.equals(mId)) {
                    viewHolder.ivLouzhu.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivLouzhu.setVisibility(View.GONE);
                }

                if (!StringUtil.isNull(model.getUserMediumImageUrl())) {
                    ImageLoader.getInstance().displayImage(mActivity.getApplicationContext(), viewHolder.ivUserPhoto, model.getUserMediumImageUrl(),
                        R.drawable.apk_mine_photo, R.drawable.apk_mine_photo, 0, 0, true, ImageLoader.getChatImageWH(mActivity.getApplicationContext()),
                        ImageLoader.getChatImageWH(mActivity.getApplicationContext()), null);
                } else {
                    viewHolder.ivUserPhoto.setImageResource(R.drawable.apk_mine_photo);
                }
                // A level of 0 or less makes the label INVISIBLE rather than GONE, so it keeps its
                // space in the layout.
                if (model.userModel.score_level > 0) {
                    viewHolder.tvScoreLevel.setText(String.valueOf(model.userModel.score_level));
                    viewHolder.tvScoreLevel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvScoreLevel.setVisibility(View.INVISIBLE);
                }
                // This listener only traces the click; it is replaced by the profile listener set
                // on the same view further down.
                viewHolder.ivUserPhoto.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                    }
                });
                // A deleted comment shows the fixed placeholder text in gray. Otherwise the colour
                // is reset to black, because a recycled row may still be gray.
                if (model.bDeleted == true) {
                    viewHolder.tvTopicContent.setText("该帖已被屏蔽");
                    SkinEngine.getInstance().setViewTextColor(mActivity, viewHolder.tvTopicContent, R.color.xiyou_gray);
                } else {
                    Use.trace(TAG, "内容为：" + model.strCommentContent);
                    SkinEngine.getInstance().setViewTextColor(mActivity, viewHolder.tvTopicContent, R.color.xiyou_black);
                    try {
                        // Comments with privilege 1 are rendered as HTML with the block id set
                        // first. All others are set as plain text, and render errors are caught
                        // here so the rest of the row still binds.
                        if (model.privilege == 1) {
                            viewHolder.tvTopicContent.setBlockId(blockId);
                            viewHolder.tvTopicContent.setHtmlText(model.strCommentContent);
                        } else {
                            viewHolder.tvTopicContent.setText(model.strCommentContent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Visibility is restored for rows that are not deleted, because the row may be
                // recycled from a deleted one. handleTopicImage and handleRef may hide these views
                // again.
                if (model.bDeleted == true) {
                    viewHolder.llRefContainer.setVisibility(View.GONE);
                    viewHolder.tvReply.setVisibility(View.GONE);
                    viewHolder.ivTopicImage.setVisibility(View.GONE);
                } else {
                    viewHolder.llRefContainer.setVisibility(View.VISIBLE);
                    viewHolder.tvReply.setVisibility(View.VISIBLE);
                    viewHolder.ivTopicImage.setVisibility(View.VISIBLE);
                }
                //处理图片
                handleTopicImage(viewHolder, model);
                //处理引用
                handleRef(viewHolder, model);
                //点击回复
                final View tempView = convertView;
                // A reply tap always counts the event. It reaches the listener only if one is
                // registered, passing this row's root view from tempView.
                viewHolder.tvReply.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);

                        YouMentEventUtils.getInstance().countEvent(mActivity.getApplicationContext(), "qzxq-pl", -334, null);
                        if (mListener != null) {
                            mListener.onReply(tempView, model, position);
                        }
                    }
                });
                // Avatar and name taps open the author's profile with the id parsed by
                // StringUtil.getInt. Taps on deleted comments do nothing.
                viewHolder.ivUserPhoto.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);

                        if (!model.bDeleted) {
                            MobclickAgent.onEvent(mActivity.getApplicationContext(), "htxq-grzl");
                            CommunityEventDispatcher.getInstance()
                                .jumpToPersonActivity(mActivity.getApplicationContext(), StringUtil.getInt(model.userModel.strUserId), 1,
                                    null);
                        }
                    }
                });
                viewHolder.tvUserName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);

                        if (!model.bDeleted) {
                            MobclickAgent.onEvent(mActivity.getApplicationContext(), "htxq-grzl");
                            CommunityEventDispatcher.getInstance()
                                .jumpToPersonActivity(mActivity.getApplicationContext(), StringUtil.getInt(model.userModel.strUserId), 1,
                                    null);
                        }
                    }
                });
                //评论楼数
                if (model.strCommentLay.equals("1")) {
                    // Floors "1" and "2" get fixed labels, and any other value gets the suffix,
                    // for example "7" becomes "7楼". The value must be non-null.
                    viewHolder.tvCommentLay.setText("沙发");
                } else if (model.strCommentLay.equals("2")) {
                    viewHolder.tvCommentLay.setText("板凳");
                } else {
                    viewHolder.tvCommentLay.setText(model.strCommentLay + "楼");
                }
                // The floor is parsed as an int. A non-numeric floor throws, which the outer catch
                // absorbs after the label is already set.
                if (Integer.valueOf(model.strCommentLay) == 1) {
                    viewHolder.ivMark.setVisibility(View.VISIBLE);
                } else if (Integer.valueOf(model.strCommentLay) == 2) {
                    viewHolder.ivMark.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivMark.setVisibility(View.GONE);
                }

                // Whatever the floor checks above chose, the mark ends up hidden on every row.
                viewHolder.ivMark.setVisibility(View.GONE);// 取消此处图片显示
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }

    /**
     * Accepts a flag but stores nothing.
     */
    public void setIsInAddCircle(boolean flag) {
    }

    /**
     * Registering null turns reply taps into event counting only.
     */
    public void setReplyListner(IReplyListener listner) {
        mListener = listner;
    }

    /**
     * Set to true in getView for position 0 in ITao mode and never reset to false by this adapter.
     */
    boolean bFirstItem = false;

    /**
     * The adapter's own click handler only forwards the click to the trace agent.
     */
    @Override public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
    }

    /**
     * Holds one row's child views so that recycled rows skip findViewById. It is created and
     * filled only when a row is inflated.
     */
    private class ViewHolder {
        private LinearLayout llContainer;
        public TextView tvReply;//回复

        public ImageView iv_icon;
        public ImageView iv_ref_icon;

        public LoaderImageView iv_master_icon;//名气认证icon

        public ImageView ivLouzhu;//楼主标记
        private ImageView ivMark;//标记
        public LoaderImageView ivUserPhoto;//头像
        public TextView tvScoreLevel;// 等级
        private TextView tvUserName;//用户名
        private TextView tvUserSubName;//用户副名
        private TextView tvTime;//发帖时间
        private TextView tvCommentLay;//评论楼数
        public CustomUrlTextView tvTopicContent;//主题内容
        public TextView tvExpertName;//专家栏目名称
        public ImageView ivAskFollow;
        public TextView tvBabyDate;//宝宝年龄

        public LinearLayout llRefContainer;//引用整块容器
        public TextView tvRefUserName;//引用用户名
        public TextView tvRefTime;//引用时间
        public TextView tvRefCommentLay;//引用楼数
        public CustomUrlTextView tvRefCommentContent;//引用内容
        public TextView tvRefExpertName;//专家栏目名称
        public ImageView ivRefLouzhu;//引用段楼主
        public LoaderImageView ivRefMaster;//引用名气认证

        public LoaderImageView ivTopicImage;//主题图片
        /**
         * 主题图片上的长图标识
         */
        private BadgeImageView badgeImageView;
        public TextView tvCommentTitle;

        private View topic_detail_line;

        /**
         * Looks up every child of the inflated row. The ids must exist in layout_topic_list_item,
         * or the later setters fail on null views inside getView's catch.
         */
        private void initView(View view) {
            llContainer = (LinearLayout) view.findViewById(R.id.linearItem);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            iv_ref_icon = (ImageView) view.findViewById(R.id.iv_ref_icon);
            iv_master_icon = (LoaderImageView) view.findViewById(R.id.iv_master_icon_topic); // 名气认证
            ivLouzhu = (ImageView) view.findViewById(R.id.ivLouzhu);
            ivMark = (ImageView) view.findViewById(R.id.ivMark);
            ivUserPhoto = (LoaderImageView) view.findViewById(R.id.ivUserIcon);
            tvScoreLevel = (TextView) view.findViewById(R.id.tvScoreLevel);
            tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            tvUserSubName = (TextView) view.findViewById(R.id.tvUserSubName);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvCommentLay = (TextView) view.findViewById(R.id.tvCommentLay);
            tvTopicContent = (CustomUrlTextView) view.findViewById(R.id.tvTopicContent);
            tvExpertName = (TextView) view.findViewById(R.id.tvExpertName);
            ivAskFollow = (ImageView) view.findViewById(R.id.ivAskFollow);
            tvBabyDate = (TextView) view.findViewById(R.id.tvBabyDate);
            llRefContainer = (LinearLayout) view.findViewById(R.id.relativeRef);
            tvRefUserName = (TextView) view.findViewById(R.id.tvRefUserName);
            tvRefTime = (TextView) view.findViewById(R.id.tvRefTime);
            tvRefCommentLay = (TextView) view.findViewById(R.id.tvRefCommentLay);
            tvRefCommentContent = (CustomUrlTextView) view.findViewById(R.id.tvRefCommentContent);
            tvRefExpertName = (TextView) view.findViewById(R.id.tvRefExpertName);
            ivRefLouzhu = (ImageView) view.findViewById(R.id.ivRefLouzhu);
            ivRefMaster = (LoaderImageView) view.findViewById(R.id.ivRefMaster); // 名气认证
            tvReply = (TextView) view.findViewById(R.id.tvReply);
            ivTopicImage = (LoaderImageView) view.findViewById(R.id.ivImage);

            // The badge is attached to the topic image view once per row and is shown or hidden
            // later in handleTopicImage.
            badgeImageView = new BadgeImageView(mActivity, ivTopicImage);
            badgeImageView.setBadgePosition(4);

            tvCommentTitle = (TextView) view.findViewById(R.id.tvCommentTitle);
            topic_detail_line = view.findViewById(R.id.topic_detail_line);
        }

        /**
         * Applies the skin's default colours and backgrounds once per inflated row. getView still
         * resets the content colour for each comment. A failure is printed and leaves the
         * remaining views unstyled.
         */
        private void fillResources() {

            try {
                SkinEngine.getInstance().setViewBackground(mActivity, llContainer, R.drawable.apk_all_white_selector);

                SkinEngine.getInstance().setViewTextColor(mActivity, tvUserName, R.color.xiyou_brown);

                SkinEngine.getInstance().setViewTextColor(mActivity, tvUserSubName, R.color.xiyou_brown);

                SkinEngine.getInstance().setViewTextColor(mActivity, tvTime, R.color.xiyou_gray);

                SkinEngine.getInstance().setViewTextColor(mActivity, tvCommentLay, R.color.xiyou_gray);

                SkinEngine.getInstance().setViewTextColor(mActivity, tvTopicContent, R.color.xiyou_black);

                SkinEngine.getInstance().setViewTextColor(mActivity, tvBabyDate, R.color.xiyou_gray);

                SkinEngine.getInstance().setViewBackground(mActivity, llRefContainer, R.drawable.apk_first_yellowbg_left);
                SkinEngine.getInstance().setViewTextColor(mActivity, tvRefUserName, R.color.xiyou_brown);

                SkinEngine.getInstance().setViewTextColor(mActivity, tvRefTime, R.color.xiyou_gray);

                SkinEngine.getInstance().setViewTextColor(mActivity, tvRefCommentLay, R.color.xiyou_gray);

                SkinEngine.getInstance().setViewTextColor(mActivity, tvRefCommentContent, R.color.xiyou_black);

                SkinEngine.getInstance().setViewBackground(mActivity, topic_detail_line, R.drawable.apk_all_lineone);

                SkinEngine.getInstance().setViewTextColor(mActivity, tvReply, R.color.xiyou_red);

                // Puts the skin's comment icon in the first drawable slot of the reply label.
                StringUtil.setTextDrawalbe(tvReply,
                    SkinEngine.getInstance().getResouceDrawable(mActivity.getApplicationContext(), R.drawable.apk_tata_comment), null, null, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Binds the quoted comment. It hides the quote block when the comment is deleted or the quote
     * is empty. Exceptions are caught here, so they do not stop the rest of getView.
     */
    private void handleRef(ViewHolder viewHolder, final TopicCommentModel model) {
        try {

            if (model.bDeleted || model.refModel.isEmpty()) {
                viewHolder.llRefContainer.setVisibility(View.GONE);
                Use.trace(TAG, "引用为空");
            } else {
                // Only with a positive head id does the quote author get compared with it; any
                // other head id hides the quote's head mark.
                if (!TextUtils.isEmpty(mId) && Integer.valueOf(mId) > 0) {
                    if (model.refModel.userModel.strUserId.equals(mId)) {
                        // A quote by the head user with floor "0" is hidden completely. The early
                        // return skips the rest of the binding for it.
                        if (model.refModel.strFloor.equals("0")) {//是楼主，但是楼数为0
                            viewHolder.llRefContainer.setVisibility(View.GONE);

                            return;
                        }
                        viewHolder.ivRefLouzhu.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.ivRefLouzhu.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.ivRefLouzhu.setVisibility(View.GONE);
                }

                viewHolder.llRefContainer.setVisibility(View.VISIBLE);
                viewHolder.tvRefUserName.setText(model.refModel.userModel.strUserName);
                String strTime = CalendarUtil.convertUtcTime(model.refModel.strPublishDate);
                viewHolder.tvRefTime.setText(strTime);
                // A quote id of "0" gets the fixed label; any other quote shows its floor with the
                // suffix.
                if (model.refModel.strId.equals("0")) {
                    viewHolder.tvRefCommentLay.setText("楼主");
                } else {
                    viewHolder.tvRefCommentLay.setText(model.refModel.strFloor + "楼");
                }

                // Both branches set gray, so a quoted text is always gray. A deleted quote shows
                // the placeholder, and otherwise the content goes through setTextFilterUrl.
                if (model.refModel.bDeleted) {
                    viewHolder.tvRefCommentContent.setText("该帖已被屏蔽");
                    viewHolder.tvRefCommentContent.setTextColor(mActivity.getResources().getColor(R.color.xiyou_gray));
                } else {
                    viewHolder.tvRefCommentContent.setTextColor(mActivity.getResources().getColor(R.color.xiyou_gray));
                    viewHolder.tvRefCommentContent.setTextFilterUrl(model.refModel.strContent);
                }

                if (!StringUtil.isNull(model.refModel.userModel.expert_name)) {

                    viewHolder.tvRefExpertName.setText(model.refModel.userModel.expert_name);
                    viewHolder.tvRefExpertName.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvRefExpertName.setVisibility(View.GONE);
                }
                String mainIcon = "";

                if (StringUtil.isNull(model.refModel.userModel.master_icon)) {
                    mainIcon = model.refModel.userModel.admin_icon;
                } else {
                    mainIcon = model.refModel.userModel.master_icon;
                }

                // Same master-then-admin fallback as the author icon, but the load is also sized
                // to iconHeight on both sides.
                if (!StringUtil.isNull(mainIcon)) {
                    viewHolder.ivRefMaster.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams iconParamers = viewHolder.ivRefMaster.getLayoutParams();
                    iconParamers.height = iconHeight;
                    iconParamers.width = iconHeight;
                    viewHolder.ivRefMaster.requestLayout();
                    ImageLoader.getInstance().displayImage(mActivity.getApplicationContext(), viewHolder.ivRefMaster, mainIcon, R.drawable.user_brown,
                        R.drawable.user_brown, 0, 0, false, iconHeight, iconHeight, null);
                } else {
                    viewHolder.ivRefMaster.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows only the first image URL of the comment. It sizes the image view to the image's aspect
     * ratio, marks tall images with a badge, then hands loading to bindImage.
     */
    private void handleTopicImage(final ViewHolder viewHolder, final TopicCommentModel model) {

        if (model.bDeleted) {
            Use.trace(TAG, "model.bDeleted true");
            viewHolder.ivTopicImage.setVisibility(View.GONE);
        } else {
            int size = model.listImageUrl.size();
            Use.trace(TAG, "model.listImageUrl size:" + model.listImageUrl.size());
            // With no images, both the image view and its badge are hidden, so a recycled row
            // shows neither.
            if (size == 0) {
                viewHolder.ivTopicImage.setVisibility(View.GONE);
                viewHolder.badgeImageView.setVisibility(View.GONE);
            } else {
                Use.trace(TAG, "图片张数为：" + size);
                viewHolder.ivTopicImage.setVisibility(View.VISIBLE);
                viewHolder.ivTopicImage.setMaxHeight(1000);
                viewHolder.ivTopicImage.setMaxWidth(1000);
                viewHolder.ivTopicImage.setFocusable(false);
                viewHolder.ivTopicImage.setClickable(true);
                // An empty or null first URL leaves the view visible but binds nothing to it.
                final String strUrl = model.listImageUrl.get(0);
                if (strUrl != null && !strUrl.equals("")) {

                    Use.trace(TAG, "图片地址为：" + strUrl);
                    FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) viewHolder.ivTopicImage.getLayoutParams();

                    int widthImage = 0;
                    // The original dimensions are read from the URL itself. Null or any length
                    // other than 2 falls back to the placeholder height below, and the image width
                    // passed on stays 0.
                    int[] widthHeight = BitmapUtil.getWidthHeightByUrl(strUrl);
                    if (widthHeight != null && widthHeight.length == 2) {
                        widthImage = widthHeight[0];
                        Use.trace("获取图片宽高为：" + widthHeight[0] + "<-->" + widthHeight[1]);
                        lParams.width = bigImageWidth;
                        // The height keeps the aspect ratio in integer maths. For example, with
                        // bigImageWidth 1020 and an 800x1200 image, the height is 1020*1200/800 =
                        // 1530. An original width of 0 throws ArithmeticException, which getView's
                        // catch absorbs.
                        lParams.height = bigImageWidth * widthHeight[1] / widthHeight[0];
                        Use.trace("转换后图片宽高为：" + lParams.width + "<-->" + lParams.height);

                        if (lParams.width > 2000) {
                            lParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                            viewHolder.ivTopicImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }
                        // A scaled height above 2000 pixels is capped at a third of the screen
                        // height, and CENTER_INSIDE fits the whole image inside that box.
                        if (lParams.height > 2000) {
                            lParams.height = DeviceUtil.getScreenHeight(mActivity) / 3;
                            viewHolder.ivTopicImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }

                        // The long-image badge depends on the original height, not the scaled one.
                        // An 800x2400 image gets the badge even though its view is capped.
                        if (widthHeight[1] > 2000) {//超过2000表示是长图
                            viewHolder.badgeImageView.setImageResource(R.drawable.apk_longpic);
                            viewHolder.badgeImageView.show();
                        } else {
                            viewHolder.badgeImageView.hide();
                        }
                    } else {
                        viewHolder.ivTopicImage.setMinimumHeight(BitmapUtil.getHeightLocal(mActivity, R.drawable.apk_remind_noimage));
                    }
                    viewHolder.ivTopicImage.requestLayout();
                    // The final layout size and the original width drive the thumbnail URL. Index
                    // 0 matches the single image shown.
                    bindImage(viewHolder.ivTopicImage, model, lParams.width, lParams.height, widthImage, 0, false);
                }
            }
        }
    }

    /**
     * Loads one image into the view and installs its tap handler. The handler and the load
     * callback both work on the model, so the loaded flag belongs to the comment and survives row
     * recycling.
     */
    private void bindImage(final LoaderImageView imageView, final TopicCommentModel commentModel, int imageViewWidth, int imageViewHeight,
                           int imageWidth, int imageIndex, boolean bForceLoad) {
        final String url = commentModel.listImageUrl.get(imageIndex);
        // The thumbnail URL is derived from the view size and the original width. When the
        // original width is unknown, it is 0 here.
        String strUrl = BitmapUtil.getThumbUrl(mActivity.getApplicationContext(), url, imageViewWidth, imageViewHeight, imageWidth);
        final String strImageUrl = strUrl;
        Use.trace("image notify:" + strUrl);
        if (!StringUtil.isNull(strImageUrl)) {
            // Before and after a failed load, the view shows placeholder drawables. Only a
            // successful load sets bLoadImageSuccess on the model, and failures leave it
            // unchanged.
            ImageLoader.getInstance()
                .displayImage(mActivity.getApplicationContext(), imageView, strUrl, R.drawable.apk_quavolix_two, R.drawable.apk_remind_noimage, 0,
                    R.color.dynamic_image_bg, false, imageViewWidth, imageViewHeight, new ImageLoader.onCallBack() {
                        @Override public void onSuccess(ImageView view, Bitmap bmp, String url, Object... extend) {
                            commentModel.bLoadImageSuccess = true;
                        }

                        @Override public void onProgress(int current, int total) {

                        }

                        @Override public void onFail(String url, Object... extend) {

                        }

                        @Override public void onExtend(Object... extend) {

                        }
                    });
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Use.trace(TAG, "当前图片地址为：" + strImageUrl);
                // After a successful load, the tap builds one preview entry per image URL, all
                // marked not yet loaded, and opens the preview at index 0. Before success, the tap
                // runs bindImage again with bForceLoad true, which repeats the load and installs
                // this listener again.
                if (commentModel.bLoadImageSuccess) {
                    int size = commentModel.listImageUrl.size();
                    List<PreviewImageModel> listPrev = new ArrayList<PreviewImageModel>();
                    for (int i = 0; i < size; ++i) {
                        PreviewImageModel model = new PreviewImageModel();
                        model.bLoaded = false;
                        model.strUrl = commentModel.listImageUrl.get(i);
                        Use.trace(TAG, "当前传入图片大图地址为：" + model.strUrl);
                        Use.trace("BitmapUtil:大图" + model.strUrl);
                        listPrev.add(model);
                    }
                    Use.trace(TAG, "进入预览页面：" + listPrev.size());
                    PreviewImageActivity.enterActivity(mActivity, true, true, 1, listPrev, 0, null);
                } else {
                    bindImage(imageView, commentModel, imageViewWidth, imageViewHeight, imageWidth, imageIndex, true);
                }
            }
        });
    }
}
