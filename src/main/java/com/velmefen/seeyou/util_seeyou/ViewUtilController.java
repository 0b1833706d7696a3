/*
 * Shared helper for list and feed screens. It sizes and shows remote images, toggles long text
 * between collapsed and expanded, drives a "load more" list footer, and shows count badges and a
 * VIP mark. A single instance from getInstance keeps the footer views and the last VIP badge in
 * fields, so every caller shares them. The image methods follow one path: read the size from the
 * URL with BitmapUtil, scale and clamp the box, ask BitmapUtil for a thumbnail URL of that size,
 * then hand it to ImageLoader. Every method changes views, so it must run on the Android UI
 * thread.
 */
package com.velmefen.seeyou.util_seeyou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.home.model.ListItemLocation;
import com.velmefen.seeyou.ui.listener.IOnExcuteListener;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.ui.view.SearchStickHeader.BadgeImageView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.R;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 公用UI组件
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class ViewUtilController {

	// The badge of the image view that bindVipIcon was last called for.
	private BadgeImageView badgeImageView;

	// Log tag passed to Use.trace.
	private static final String TAG = "ViewUtilController";

	// Created on the first getInstance call and reused after that, so the footer fields and the
	// badge field are shared by all callers.
	private static ViewUtilController mInstance;

	// Number of lines a collapsed text keeps in handleTextView.
	private static final int MAX_LINE = 6;

	// handleTextView shows the expand toggle only when the line count is above this value.
	private static final int MAX_TARGET_LINE = 10;

	// In handleTextImageView this is both the threshold for showing the arrow and the line count
	// kept when collapsed.
	private static final int MAX_IMAGEVIEW_LINE = 1;
	private static final int MAX_IMAGEVIEW_MORE_LINE = 1;

	// Shown on the toggle and also used as a state tag: handleTextView's click handler compares
	// the toggle's text with this string and NO_ALL_TEXT. Changing one label breaks that match
	// unless both sides change together.
	private static final String ALL_TEXT = "全文";

	private static final String NO_ALL_TEXT = "收起";

	// footerView and the two fields below are set by getListViewFooter, overwritten by
	// updateListViewFooter and set to null by clearListViewFooter.
	private View footerView;

	private ProgressBar progressBar;

	private TextView tvMoreText;

	/**
	 * ListView底部footer的四种状态
	 * @see NORMAL=正常状态；LOADING=加载中；COMPLETE=完成；ERROR=错误
	 */
	public enum ListViewFooterState {
		/**
		 * NORMAL clears the text, LOADING shows the spinner, and COMPLETE and ERROR show a final
		 * message. Each state has a default text when no message is given.
		 */
		NORMAL, LOADING, COMPLETE, ERROR
	}

	/**
	 *
	 * @return
	 * @see 获取单例
	 */
	public static ViewUtilController getInstance() {
		// The instance is created lazily with no locking, so creation relies on calls arriving
		// from one thread.
		if (null == mInstance) {
			mInstance = new ViewUtilController();
		}
		return mInstance;
	}

	/**
	 * 
	 * @param textView 展示文字控件
	 * @param content 文字内容
	 * @param bTextExpand 是否展开
	 * @see 处理文字展开收起
	 */
	public void handleTextView(final TextView textView,
			final TextView tvWatchMore, final String content,
			final boolean bTextExpand, final int realityWidth, final IOnExcuteListener listener) {
		try {
			int maxLine = Integer.MAX_VALUE;
			final String finalAllText = content;
			// Estimated line count, taking realityWidth as characters per line. For example, 300
			// characters at 20 per line gives 15, which is above 10, so the toggle is shown
			// without counting lines.
			int allLines = finalAllText.length() / realityWidth;
			if (allLines <= MAX_TARGET_LINE) {

				// When the estimate is at most 10, the real count of newline-separated lines in
				// the TextView's current text is used instead. The text must already be set. For
				// example, 150 characters at 20 per line estimate 7, but text with 12 lines counts
				// as 12 and still gets the toggle. A -1 result from readTextLines counts as short
				// text.
				allLines = readTextLines(textView.getText().toString());
				Use.trace("handleTextView:" + maxLine + ";all lines test:"
						+ allLines);
			}
			Use.trace("handleTextView:" + maxLine + ";all lines:" + allLines);
			if (allLines > MAX_TARGET_LINE) {
				// Collapsed state: cut at MAX_LINE lines with an end ellipsis and offer the "全文"
				// toggle.
				if (!bTextExpand) {
					if (maxLine == MAX_LINE) {
						textView.setEllipsize(TextUtils.TruncateAt
								.valueOf("END"));
						tvWatchMore.setVisibility(View.VISIBLE);
						tvWatchMore.setText(ALL_TEXT);
					} else {
						textView.setEllipsize(TextUtils.TruncateAt
								.valueOf("END"));
						textView.setMaxLines(MAX_LINE);
						tvWatchMore.setVisibility(View.VISIBLE);
						tvWatchMore.setText(ALL_TEXT);
					}
				} else {
					// Expanded state: no line cap and no ellipsis, and the toggle offers "收起".
					tvWatchMore.setVisibility(View.VISIBLE);
					textView.setMaxLines(Integer.MAX_VALUE);
					tvWatchMore.setText(NO_ALL_TEXT);
					textView.setEllipsize(null);
				}

			} else {
				// Short text needs no toggle. The cap and ellipsis are reset because a recycled
				// TextView may still carry them from a longer item.
				tvWatchMore.setVisibility(View.GONE);
				textView.setMaxLines(Integer.MAX_VALUE);
				textView.setEllipsize(null);
			}

			// The listener is replaced on every call, so a reused toggle view never keeps the
			// handler of an earlier item. The listener's onResult receives true after expanding
			// and false after collapsing.
			tvWatchMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// Any other text on the toggle matches neither branch, so a click then does
					// nothing.
					try {
						String type = tvWatchMore.getText().toString();
						if (type.equals(ALL_TEXT)) {
							textView.setMaxLines(Integer.MAX_VALUE);
							textView.setEllipsize(null);
							tvWatchMore.setText(NO_ALL_TEXT);
							if(null != listener){
								listener.onResult(true);
							}
						} else if (type.equals(NO_ALL_TEXT)) {
							textView.setMaxLines(MAX_LINE);
							textView.setEllipsize(TextUtils.TruncateAt
									.valueOf("END"));
							tvWatchMore.setText(ALL_TEXT);
							
							if(null != listener){
								listener.onResult(false);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void handleTextImageView(final TextView textView,
			final ImageView tvWatchMore, final String content,
			final boolean bTextExpand, final int realityWidth, final IOnExcuteListener listener) {
		try {
			int maxLine = Integer.MAX_VALUE;
			final String finalAllText = content;
			// Same estimate as in handleTextView, but with a threshold of one line. Any text
			// estimated or counted at two or more lines gets the arrow.
			int allLines = finalAllText.length() / realityWidth;
			if (allLines <= MAX_IMAGEVIEW_LINE) {

				allLines = readTextLines(textView.getText().toString());
				Use.trace("handleTextView:" + maxLine + ";all lines test:"
						+ allLines);
			}
			Use.trace("handleTextView:" + maxLine + ";all lines:" + allLines);
			// Starting state for the click handler. It stays ALL_TEXT when the text is short and
			// the arrow is hidden.
			String type = ALL_TEXT;
			if (allLines > MAX_IMAGEVIEW_LINE) {
				if (!bTextExpand) {
					if (maxLine == MAX_IMAGEVIEW_LINE) {
						textView.setEllipsize(TextUtils.TruncateAt
								.valueOf("END"));
						tvWatchMore.setVisibility(View.VISIBLE);
						tvWatchMore.setImageResource(R.drawable.apk_all_downarrow);
						type = ALL_TEXT;
					} else {
						textView.setEllipsize(TextUtils.TruncateAt
								.valueOf("END"));
						textView.setMaxLines(MAX_IMAGEVIEW_LINE);
						tvWatchMore.setVisibility(View.VISIBLE);
						tvWatchMore.setImageResource(R.drawable.apk_all_downarrow);
						type = ALL_TEXT;
					}
				} else {
					tvWatchMore.setVisibility(View.VISIBLE);
					textView.setMaxLines(Integer.MAX_VALUE);
					tvWatchMore.setImageResource(R.drawable.apk_all_uparrow);
					type = NO_ALL_TEXT;
					textView.setEllipsize(null);
				}

			} else {
				tvWatchMore.setVisibility(View.GONE);
				textView.setMaxLines(Integer.MAX_VALUE);
				textView.setEllipsize(null);
			}
			// finalType holds the current state and is updated on each click. The arrow image is
			// never read back.
			final String[] finalType = { type };
			// Each call creates a new state array and listener, so a rebound view starts from the
			// state computed here and not from earlier clicks.
			tvWatchMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					try {
						if (finalType[0].equals(ALL_TEXT)) {
							textView.setMaxLines(Integer.MAX_VALUE);
							textView.setEllipsize(null);
							tvWatchMore.setImageResource(R.drawable.apk_all_uparrow);
							finalType[0] = NO_ALL_TEXT;
							if(null != listener){
								listener.onResult(true);
							}
						} else if (finalType[0].equals(NO_ALL_TEXT)) {
							textView.setMaxLines(MAX_IMAGEVIEW_LINE);
							textView.setEllipsize(TextUtils.TruncateAt
									.valueOf("END"));
							tvWatchMore.setImageResource(R.drawable.apk_all_downarrow);
							finalType[0] = ALL_TEXT;
							if(null != listener){
								listener.onResult(false);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * @param fileString
	 * @return
	 * @see 读取文本行数
	 */
	public int readTextLines(String fileString) {
		// Counts lines the way BufferedReader.readLine splits them: "a\nb" and "a\nb\n" both give
		// 2, and "" gives 0. Both conversions use the platform default charset, so the bytes
		// decode back into the same text.
		int count = 0;
		BufferedReader reader = null;
		try {
			InputStream inputStream = new ByteArrayInputStream(
					fileString.getBytes());
			// A null argument throws NullPointerException at getBytes, which the IO catches do not
			// handle, so it reaches the caller.
			reader = new BufferedReader(new InputStreamReader(inputStream));
			while (reader.readLine() != null) {
				count++;
			}
			// This close runs before the return. The close in finally then runs on an already
			// closed reader, which Closeable defines as having no effect.
			reader.close();
			return count;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		// Reached only when an IOException was caught.
		return -1;

	}

	/**
	 * 
	 * @param mFirstVisibleIndex
	 * @param mVisibleItemCount
	 * @param listView
	 * @return
	 * @see 计算当前页面对应的height
	 */
	public HashMap<Integer, ListItemLocation> handleComputeCurrentPageItemTopAndHeight(
			int mFirstVisibleIndex, int mVisibleItemCount, ListView listView) {
		// Keys are child positions within the ListView (0 for the first visible row), not adapter
		// positions. For example, first index 5 with 3 visible gives keys 0, 1 and 2, read from
		// getChildAt(0), (1) and (2).
		HashMap<Integer, ListItemLocation> hashMapListVisibleItem = new HashMap<Integer, ListItemLocation>();
		try {

			hashMapListVisibleItem.clear();
			int top;
			int height;
			for (int i = mFirstVisibleIndex; i < mFirstVisibleIndex
					+ mVisibleItemCount; i++) {
				int index = (i - mFirstVisibleIndex);
				View selectItemView = listView.getChildAt(index);
				// A missing child is still recorded, with top 0 and height 0, so the map always
				// has mVisibleItemCount entries unless an exception stops the loop.
				top = (selectItemView != null) ? selectItemView.getTop() : 0;
				height = (selectItemView != null) ? selectItemView.getHeight()
						: 0;
				ListItemLocation listItemLocation = new ListItemLocation();
				listItemLocation.top = top;
				listItemLocation.height = height;
				Use.trace(TAG,
						"HomeActivity计算出索引为：" + index + "-->top:" + top
								+ "-->height:" + height);
				hashMapListVisibleItem.put(index, listItemLocation);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return hashMapListVisibleItem;

	}

	/**
	 * @param inflater
	 * @see ListView底部的“加载更多”文本框所在的view
	 * */
	public View getListViewFooter(LayoutInflater inflater) {
		// Inflated with no parent, so the root's layout attributes from XML are not applied until
		// the caller adds the view to the list. The found views are kept in the shared fields.
		footerView = inflater.inflate(R.layout.listfooter_more, null);
		progressBar = (ProgressBar) footerView
				.findViewById(R.id.pull_to_refresh_progress);
		tvMoreText = (TextView) footerView.findViewById(R.id.load_more);
		return footerView;
	}

	/**
	 * @param inflater
	 * @see ListView底部的“加载更多”文本框所在的view
	 * */
	public View getListViewFooter

	(LayoutInflater inflater, int resId) {
		try {
			// If inflation throws, the fields keep their earlier values and the previously stored
			// footerView, which may be null, is returned.
			footerView = inflater.inflate(resId, null);
			progressBar = (ProgressBar) footerView
					.findViewById(R.id.pull_to_refresh_progress);
			tvMoreText = (TextView) footerView.findViewById(R.id.load_more);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return footerView;
	}

	/**
	 * @see 隐藏ListViewFooter
	 * */
	public void hideListViewFooter(View view) {
		// Works on any view passed in. The stored footer fields are left untouched.
		if (null != view) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * @see 清空ListViewFooter
	 * */
	public void clearListViewFooter() {
		// Only drops the references held here. A footer already added to a ListView stays there.
		footerView = null;
		progressBar = null;
		tvMoreText = null;
	}

	/**
	 * 
	 * @param state
	 * @param message
	 * @see 设置ListView底部加载更多文本框所显示的图片和内容
	 * @注意： 调用此方法后不要尝试再次调用getListViewFooter，不然会显示多个ListViewFooter
	 */
	public void updateListViewFooter(View footerView,
			ListViewFooterState state, String message) {
		try {
			// Looks up the children in the footer passed in rather than using the stored fields,
			// then stores them again. If the view lacks load_more or pull_to_refresh_progress, the
			// null result makes the next call throw, and the catch below only prints it.
			tvMoreText = (TextView) footerView.findViewById(R.id.load_more);
			progressBar = (ProgressBar) footerView
					.findViewById(R.id.pull_to_refresh_progress);
			// Any update makes the footer visible again, even after hideListViewFooter.
			footerView.setVisibility(View.VISIBLE);
			tvMoreText.setVisibility(View.VISIBLE);
			if (state == ListViewFooterState.NORMAL) {
				tvMoreText.setText("");
				// INVISIBLE keeps the spinner's space, so the footer height does not change
				// between states.
				progressBar.setVisibility(View.INVISIBLE);
			} else if (state == ListViewFooterState.LOADING) {
				// When StringUtil.isNull reports the message as empty, the built-in text for that
				// state is used. Otherwise the caller's message is shown.
				if (StringUtil.isNull(message)) {
					tvMoreText.setText("正在加载更多...");
				} else {
					tvMoreText.setText(message);
				}
				progressBar.setVisibility(View.VISIBLE);
			} else if (state == ListViewFooterState.COMPLETE) {
				if (StringUtil.isNull(message)) {
					tvMoreText.setText("没有更多数据啦~");
				} else {
					tvMoreText.setText(message);
				}
				progressBar.setVisibility(View.INVISIBLE);
			} else if (state == ListViewFooterState.ERROR) {
				if (StringUtil.isNull(message)) {
					tvMoreText.setText("加载失败！");
				} else {
					tvMoreText.setText(message);
				}
				progressBar.setVisibility(View.INVISIBLE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * @param ctx
	 * @param linearImage
	 * @param imageUrl
	 * @param defaultImageWidht 放大图片可以输入平台每个板块最大图片尺寸
	 * @see 处理图片放大
	 */
	public void handleDynamicImage(Context ctx, LinearLayout linearImage,
			String imageUrl, final int defaultImageWidht,
			boolean isEndAuto,final View.OnClickListener onClickListener,final View.OnLongClickListener onLongClickListener) {
		try {
			if (StringUtil.isNull(imageUrl)) {
				linearImage.setVisibility(View.GONE);
			} else {
				// Old children are removed first, so calling again on a recycled container shows
				// one image instead of stacking them.
				linearImage.removeAllViews();
				linearImage.setVisibility(View.VISIBLE);
				LoaderImageView imageView = new LoaderImageView(ctx);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				int imageHeight = 0;
				// The size is expected as a two-element array of width and height. Any other
				// result falls to the minimum-height branch and keeps MATCH_PARENT params.
				int[] dstWidthHeight = BitmapUtil.getWidthHeightByUrl(imageUrl);
				if (dstWidthHeight != null && dstWidthHeight.length == 2) {
					Use.trace("获取图片宽高为：" + dstWidthHeight[0] + "<-->"
							+ dstWidthHeight[1] + "   defaultImageWidht: "
							+ defaultImageWidht);
					int imageWidth = dstWidthHeight[0];
					imageHeight = dstWidthHeight[1];
					// Without isEndAuto, the image fits inside a square of side defaultImageWidht
					// with its aspect ratio kept, and smaller images keep their own size. With a
					// side of 600, 1200x800 becomes 600x400, 400x1600 becomes 150x600, and 300x200
					// stays 300x200.
					if (!isEndAuto) {
						if (imageWidth <= defaultImageWidht
								&& imageHeight <= defaultImageWidht) {
							params.width = imageWidth;
							params.height = imageHeight;
						} else {
							if (imageWidth >= imageHeight) {
								params.width = defaultImageWidht;
								params.height = defaultImageWidht
										* imageHeight / imageWidth;
							} else {
								params.height = defaultImageWidht;
								params.width = imageWidth * defaultImageWidht
										/ imageHeight;
							}
						}
					} else {

						// With isEndAuto, the width is always defaultImageWidht and the height
						// follows the ratio, so small images are scaled up: 300x200 with a side of
						// 600 becomes 600x400. Integer division drops fractions in every case.
						params.width = defaultImageWidht;
						params.height = defaultImageWidht * imageHeight
								/ imageWidth;
					}
					// 处理长图尺寸
					if (params.width > 2000) {
						if (params.height < defaultImageWidht * 3 / 4) {
							params.height = defaultImageWidht * 3 / 4;
						}
					}

					// 防止图片尺寸过小
					if (params.width < 50) {
						params.width = 50;
					}

					if (imageHeight > 2000) {
						if (params.width < defaultImageWidht * 3 / 4) {
							params.width = defaultImageWidht * 3 / 4;
						}
					}
					if (params.height < 50) {
						params.height = 50;
					}

					// The box size and the original width go to BitmapUtil.getThumbUrl. The URL it
					// returns replaces imageUrl for the load below and for the gif check.
					imageUrl = BitmapUtil.getThumbUrl(
							ctx.getApplicationContext(), imageUrl, params.width,
							params.height, dstWidthHeight[0]);
				} else {
					// With no size known, the view gets at least the height of the
					// apk_quavolix_four drawable.
					imageView.setMinimumHeight(BitmapUtil.getHeightLocal(
							ctx.getApplicationContext(), R.drawable.apk_quavolix_four));
				}
				linearImage.addView(imageView, params);

				String strUrl = imageUrl;
				// The load is skipped when the final URL is empty, but the view is still added and
				// its listeners set.
				if (!StringUtil.isNull(strUrl)) {
					ImageLoader.getInstance().displayImage(ctx, imageView, strUrl, 0, 0,
							0, R.color.dynamic_image_bg, false,params.width,params.height,null);
				}

				// 添加gif和长图标志
				if (imageUrl.contains(".gif")) {
					// gif标志
					BadgeImageView bivImg = new BadgeImageView(ctx, imageView);
					// The gif badge depends only on ".gif" appearing anywhere in the final URL.
					// The long-image badge is added only when the gif badge is not, and only when
					// the original height is above 2000. imageHeight stays 0 when the size was
					// unknown, so no long-image badge appears then.
					bivImg.setBadgePosition(4);
					bivImg.setImageResource(R.drawable.apk_gif);
					bivImg.show();
				} else if (imageHeight > 2000) {
					// 长图标志
					BadgeImageView bivImg = new BadgeImageView(ctx, imageView);
					bivImg.setBadgePosition(4);
					bivImg.setImageResource(R.drawable.apk_longpic);
					bivImg.show();
				}
				// The image view is new on every call, so a null listener leaves it with none
				// rather than with an old one.
				if(null != onClickListener){
					imageView.setOnClickListener(onClickListener);
				}
				if(null != onLongClickListener){
					imageView.setOnLongClickListener(onLongClickListener);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 
	 * @param ctx
	 * @param linearImage
	 * @param imageUrl
	 * @param defaultImageWidht
	 * @see 淘币图片处理
	 */
	public void handleMyCoinImage(Context ctx, LinearLayout linearImage,
			String imageUrl, final int defaultImageWidht, boolean isEndAuto,
			final View.OnClickListener onClickListener,final View.OnLongClickListener onLongClickListener) {
		try {
			// Same sizing as handleDynamicImage, but without badges and with no background color
			// given to the loader.
			if (StringUtil.isNull(imageUrl)) {
				linearImage.setVisibility(View.GONE);
			} else {
				linearImage.removeAllViews();
				linearImage.setVisibility(View.VISIBLE);
				LoaderImageView imageView = new LoaderImageView(ctx);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				int[] dstWidthHeight = BitmapUtil.getWidthHeightByUrl(imageUrl);

				if (dstWidthHeight != null && dstWidthHeight.length == 2) {
					Use.trace("获取图片宽高为：" + dstWidthHeight[0] + "<-->"
							+ dstWidthHeight[1] + "   defaultImageWidht: "
							+ defaultImageWidht);
					int imageWidth = dstWidthHeight[0];
					int imageHeight = dstWidthHeight[1];
					if (!isEndAuto) {
						if (imageWidth <= defaultImageWidht
								&& imageHeight <= defaultImageWidht) {
							params.width = imageWidth;
							params.height = imageHeight;
						} else {
							if (imageWidth >= imageHeight) {
								params.width = defaultImageWidht;
								params.height = defaultImageWidht
										* imageHeight / imageWidth;
							} else {
								params.height = defaultImageWidht;
								params.width = imageWidth * defaultImageWidht
										/ imageHeight;
							}
						}
					} else {
						params.width = defaultImageWidht;
						params.height = defaultImageWidht * imageHeight
								/ imageWidth;
					}
					// 处理长图尺寸
					if (params.width > 2000) {
						if (params.height < defaultImageWidht * 3 / 4) {
							params.height = defaultImageWidht * 3 / 4;
						}
					}

					// 防止图片尺寸过小
					if (params.width < 50) {
						params.width = 50;
					}

					if (imageHeight > 2000) {
						if (params.width < defaultImageWidht * 3 / 4) {
							params.width = defaultImageWidht * 3 / 4;
						}
					}
					if (params.height < 50) {
						params.height = 50;
					}

					imageUrl = BitmapUtil.getThumbUrl(
							ctx.getApplicationContext(), imageUrl, params.width,
							params.height, dstWidthHeight[0]);
				} else {
					imageView.setMinimumHeight(BitmapUtil.getHeightLocal(
							ctx.getApplicationContext(), R.drawable.apk_quavolix_four));
				}

				linearImage.addView(imageView,params);
				// Unlike handleDynamicImage, the load runs without first checking the URL for
				// empty.
				ImageLoader.getInstance().displayImage(ctx, imageView,
						imageUrl, 0, 0, 0, 0, false, params.width,
						params.height, null);
				if(null != onClickListener){
					imageView.setOnClickListener(onClickListener);
				}
				if(null != onLongClickListener){
					imageView.setOnLongClickListener(onLongClickListener);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}


	/**
	 * 
	 * @param ctx
	 * @param linearImage
	 * @param imageUrl
	 * @param defaultImageWidht
	 * @param isEndAuto
	 * @param onClickListener
	 * @param onLongClickListener
	 * @param callback
	 * @see 聊天图片处理
	 */
	public void handleChatImage(Context ctx, LinearLayout linearImage,
			String imageUrl, final int defaultImageWidht, boolean isEndAuto,
			final View.OnClickListener onClickListener,final View.OnLongClickListener onLongClickListener,ImageLoader.onCallBack callback) {
		try {
			// An empty URL leaves the container as it was. It is not hidden here, unlike
			// handleDynamicImage.
			if (!StringUtil.isNull(imageUrl)) {
				linearImage.removeAllViews();
				linearImage.setVisibility(View.VISIBLE);
				LoaderImageView imageView = new LoaderImageView(ctx);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				int[] dstWidthHeight = BitmapUtil.getWidthHeightByUrl(imageUrl);

				if (dstWidthHeight != null && dstWidthHeight.length == 2) {
					Use.trace("获取图片宽高为：" + dstWidthHeight[0] + "<-->"
							+ dstWidthHeight[1] + "   defaultImageWidht: "
							+ defaultImageWidht);
					int imageWidth = dstWidthHeight[0];
					int imageHeight = dstWidthHeight[1];
					if (!isEndAuto) {
						if (imageWidth <= defaultImageWidht
								&& imageHeight <= defaultImageWidht) {
							params.width = imageWidth;
							params.height = imageHeight;
						} else {
							if (imageWidth >= imageHeight) {
								params.width = defaultImageWidht;
								params.height = defaultImageWidht
										* imageHeight / imageWidth;
							} else {
								params.height = defaultImageWidht;
								params.width = imageWidth * defaultImageWidht
										/ imageHeight;
							}
						}
					} else {
						params.width = defaultImageWidht;
						params.height = defaultImageWidht * imageHeight
								/ imageWidth;
					}
					// 处理长图尺寸
					if (params.width > 2000) {
						if (params.height < defaultImageWidht * 3 / 4) {
							params.height = defaultImageWidht * 3 / 4;
						}
					}

					// 防止图片尺寸过小
					if (params.width < 50) {
						params.width = 50;
					}

					if (imageHeight > 2000) {
						if (params.width < defaultImageWidht * 3 / 4) {
							params.width = defaultImageWidht * 3 / 4;
						}
					}
					if (params.height < 50) {
						params.height = 50;
					}

					imageUrl = BitmapUtil.getThumbUrl(
							ctx.getApplicationContext(), imageUrl, params.width,
							params.height, dstWidthHeight[0]);
				} else {
					imageView.setMinimumHeight(BitmapUtil.getHeightLocal(
							ctx.getApplicationContext(), R.drawable.apk_quavolix_four));
				}

				linearImage.addView(imageView,params);
				// The caller's callback is passed to ImageLoader, so the chat screen can react to
				// load results.
				ImageLoader.getInstance().displayImage(ctx, imageView,
						imageUrl, 0, 0, 0, R.color.dynamic_image_bg, false, params.width,
						params.height, callback);
				if(null != onClickListener){
					imageView.setOnClickListener(onClickListener);
				}
				if(null != onLongClickListener){
					imageView.setOnLongClickListener(onLongClickListener);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void handleDynamicImageForProgress(
			Context ctx, LinearLayout rlDeaultImg,
			LoaderImageView imageView, String imageUrl,
			final int defaultImageWidht, boolean isEndAuto,
			final View.OnClickListener onClickListener,
			final View.OnLongClickListener onLongClickListener) {
		// Sizes the caller's own views instead of adding a new one. Both receive the same
		// LinearLayout.LayoutParams object, so each is expected to sit in a LinearLayout.
		try {
			if (StringUtil.isNull(imageUrl)) {
				// Only the image view is hidden for an empty URL. rlDeaultImg keeps whatever
				// visibility it had.
				imageView.setVisibility(View.GONE);
			} else {
				rlDeaultImg.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				int[] dstWidthHeight = BitmapUtil.getWidthHeightByUrl(imageUrl);
				int imageHeight = 0;
				if (dstWidthHeight != null && dstWidthHeight.length == 2) {
					Use.trace("获取图片宽高为：" + dstWidthHeight[0] + "<-->"
							+ dstWidthHeight[1] + "   defaultImageWidht: "
							+ defaultImageWidht);
					int imageWidth = dstWidthHeight[0];
					imageHeight = dstWidthHeight[1];
					if (!isEndAuto) {
						if (imageWidth <= defaultImageWidht
								&& imageHeight <= defaultImageWidht) {
							params.width = imageWidth;
							params.height = imageHeight;
						} else {
							if (imageWidth >= imageHeight) {
								params.width = defaultImageWidht;
								params.height = defaultImageWidht
										* imageHeight / imageWidth;
							} else {
								params.height = defaultImageWidht;
								params.width = imageWidth * defaultImageWidht
										/ imageHeight;
							}
						}
					} else {
						params.width = defaultImageWidht;
						params.height = defaultImageWidht * imageHeight
								/ imageWidth;
					}
					// 处理长图尺寸
					if (params.width > 2000) {
						if (params.height < defaultImageWidht * 3 / 4) {
							params.height = defaultImageWidht * 3 / 4;
						}
					}
					// 防止图片尺寸过小
					if (params.width < 50) {
						params.width = 50;
					}

					if (imageHeight > 2000) {
						if (params.width < defaultImageWidht * 3 / 4) {
							params.width = defaultImageWidht * 3 / 4;
						}
					}
					if (params.height < 50) {
						params.height = 50;
					}
					imageUrl = BitmapUtil.getThumbUrl(
							ctx.getApplicationContext(), imageUrl, params.width,
							params.height, dstWidthHeight[0]);
					Use.trace(TAG, "截取图片地址：" + imageUrl);
				} else {
					imageView.setMinimumHeight(BitmapUtil.getHeightLocal(
							ctx.getApplicationContext(), R.drawable.apk_quavolix_four));
				}
				// After sizing, rlDeaultImg takes the computed box and is hidden, and the image
				// view takes the same box and is shown with the apk_quavolix_two placeholder.
				rlDeaultImg.setLayoutParams(params);
				rlDeaultImg.setVisibility(View.GONE);
				rlDeaultImg.requestLayout();
				imageView.setLayoutParams(params);
				imageView.requestLayout();
				imageView.setVisibility(View.VISIBLE);
				// Every callback method is empty, so load results cause no further change here.
				ImageLoader.getInstance().displayImage(ctx, imageView, imageUrl, R.drawable.apk_quavolix_two,
						0, 0, R.color.dynamic_image_bg, false,params.width,params.height,new ImageLoader.onCallBack() {
							
							@Override
							public void onSuccess(ImageView displayImageView, Bitmap loadedImage,
									String imagePath, Object... args) {
							}
							
							@Override
							public void onProgress(int total, int current) {
							}
							
							@Override
							public void onFail(String imagePath, Object... args) {
							}
							
							@Override
							public void onExtend(Object... args) {
							}
						});

				// 添加gif和长图标志

				if (imageUrl.contains(".gif")) {
					// gif标志
					BadgeImageView bivImg = new BadgeImageView(ctx, imageView);
					// Same badge rule as handleDynamicImage, checked against the rewritten URL and
					// the original height.
					bivImg.setBadgePosition(4);
					bivImg.setImageResource(R.drawable.apk_gif);
					bivImg.show();
				} else if (imageHeight > 2000) {
					// 长图标志
					BadgeImageView bivImg = new BadgeImageView(ctx, imageView);
					bivImg.setBadgePosition(4);
					bivImg.setImageResource(R.drawable.apk_longpic);
					bivImg.show();
				}
				if(null != onClickListener){
					imageView.setOnClickListener(onClickListener);
				}
				if(null != onLongClickListener){
					imageView.setOnLongClickListener(onLongClickListener);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 
	 * @param ctx
	 * @param tvPromotion
	 * @see 处理移动专享
	 */
	public void setPromotionBig(Context ctx, TextView tvPromotion, int resId) {
		// The cast requires tvPromotion to sit in a RelativeLayout. Otherwise a ClassCastException
		// reaches the caller, since nothing here catches it.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvPromotion.getLayoutParams();
		lp.width = DeviceUtil.dip2px(ctx, 14.0F);
		lp.height = DeviceUtil.dip2px(ctx, 14.0F);
		// A resId of zero or less selects apk_all_newsbg through SkinEngine.
		if (resId > 0) {
			SkinEngine.getInstance().setViewBackground(ctx, tvPromotion, resId);
		} else {
			SkinEngine.getInstance().setViewBackground(ctx, tvPromotion,
					R.drawable.apk_all_newsbg);
		}
		tvPromotion.setVisibility(View.VISIBLE);
		tvPromotion.requestLayout();
	}

	// A 9dp dot with no text. Unlike setPromotionBig, it does not change visibility, so the caller
	// must make it visible.
	public void setPromotiomSmall(Context ctx, TextView tvPromotion, int resId) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvPromotion.getLayoutParams();
		lp.width = DeviceUtil.dip2px(ctx, 9.0F);
		lp.height = DeviceUtil.dip2px(ctx, 9.0F);
		tvPromotion.setText("");
		if (resId > 0) {
			SkinEngine.getInstance().setViewBackground(ctx, tvPromotion, resId);
		} else {
			SkinEngine.getInstance().setViewBackground(ctx, tvPromotion,
					R.drawable.apk_all_newsbg);
		}
		tvPromotion.requestLayout();
	}

	/**
	 * 
	 * @param ctx
	 * @param tvPromotion
	 * @param count
	 * @param smallResId
	 * @param bigResId
	 * @see 设置大小红点，超过规定数据99+
	 */
	public void setPromotionBigWithCount(Context ctx, TextView tvPromotion,
			int count, int smallResId, int bigResId) {
		// Zero or negative counts hide the badge and leave its text and size as they were.
		if (count <= 0) {
			tvPromotion.setVisibility(View.GONE);
			return;
		} else {
			tvPromotion.setVisibility(View.VISIBLE);
		}
		// 不足100条时直接显示数量
		if (count < 100) {
			// Counts 1 to 99 are shown as the number on the 14dp badge, with smallResId as its
			// background: 7 shows "7".
			setPromotionBig(ctx, tvPromotion, smallResId);
			tvPromotion.setText(count + "");
		} else {
			// From 100 on, the badge widens to 20x14dp and shows "99+". A bigResId of zero or less
			// selects apk_all_newsbigbg.
			if (bigResId > 0) {
				SkinEngine.getInstance().setViewBackground(ctx, tvPromotion,
						bigResId);
			} else {
				SkinEngine.getInstance().setViewBackground(ctx, tvPromotion,
						R.drawable.apk_all_newsbigbg);
			}
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvPromotion.getLayoutParams();
			lp.width = DeviceUtil.dip2px(ctx, 20.0F);
			lp.height = DeviceUtil.dip2px(ctx, 14.0F);
			tvPromotion.requestLayout();
			tvPromotion.setText("99+");
		}
	}

	/**
	 * 绑定vip图标
	 * 
	 * @param ctx
	 * @param imageView
	 */
	public void bindVipIcon(Context ctx, ImageView imageView) {
		// A badge is built for each new imageView; it sits in the same container as its target.
		if (badgeImageView == null || badgeImageView.getParent() != imageView.getParent()) {
			// The application context is used here, so the badge held in the field does not keep
			// the caller's context.
			badgeImageView = new BadgeImageView(ctx.getApplicationContext(),
					imageView);
			badgeImageView.setBadgePosition(4);
			badgeImageView.setImageResource(R.drawable.apk_personal_v);
		}
		// show is called even when the existing badge is reused, so a badge hidden by
		// unbindVipIcon appears again.
		badgeImageView.show();
	}

	/**
	 * 解绑vip图标
	 * 
	 * @param imageView
	 */
	public void unbindVipIcon(ImageView imageView) {
		// The imageView argument is unused; the badge last bound is hidden if it is shown.
		if (badgeImageView != null && badgeImageView.isShown()) {
			badgeImageView.hide();
		}
	}

	/**
	 * 
	 * @param dynamicData
	 * @return
	 * @see 解析数据
	 */
	public String[] analyzeData(String dynamicData) {
		if (!StringUtil.isNull(dynamicData)) {
			// String.split drops trailing empty parts: "a__b" gives ["a", "", "b"], while "a_b__"
			// gives ["a", "b"]. A string without "_" gives a one-element array.
			String[] datas = dynamicData.split("_");
			return datas;
		}
		// Null is returned when StringUtil.isNull reports the input as empty, so callers must
		// check before indexing.
		return null;
	}

	/**
	 * 
	 * @param ctx
	 * @param callBack
	 * @see 获取图片size
	 */
	public void getRatioBitmapForImageview(final Context ctx, ImageView img,
			String url, final ImageLoader.onCallBack callBack) {
		try {
			if (StringUtil.isNull(url)) {
				img.setVisibility(View.GONE);
			} else {
				img.setVisibility(View.VISIBLE);
				// The placeholder height and image are set before loading, so the row keeps a
				// fixed size while the image is fetched.
				img.setMinimumHeight(BitmapUtil.getHeightLocal(
						ctx.getApplicationContext(), R.drawable.apk_quavolix_four));
				img.setImageResource(R.drawable.apk_quavolix_two);
				// img is not passed to loadImage, so putting the loaded bitmap into img is up to
				// callBack.
				ImageLoader.getInstance().loadImage(ctx, url, 0, 0, callBack);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
