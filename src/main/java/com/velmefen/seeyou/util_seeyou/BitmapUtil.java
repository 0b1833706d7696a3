package com.velmefen.seeyou.util_seeyou;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.velmefen.seeyou.ui.listener.OnSaveBitmapListener;
import com.velmefen.seeyou.ui.view.RoundedImageView;
import com.velmefen.seeyou.util.CacheDisc;
import com.velmefen.seeyou.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picture sizes read from addresses, thumbnail addresses, and saving bitmaps.
 * Community pictures are named xxx_width_height.jpg and served as thumbnails with
 * ?imageView2/1/w/W/h/H; shop pictures carry _WxH in the name and are served as thumbnails by
 * appending _WxH.jpg.
 */
public class BitmapUtil {

	private static final Pattern TAE_SIZE = Pattern.compile("_(\\d+)x(\\d+)");

	/** {width, height} from a community address xxx_w_h.jpg, or null. */
	public static int[] getWidthHeightByUrl(String url) {
		return StringUtil.getWidthHeightByUrl(url);
	}

	/** Width from a community address, or 0 when it carries none. */
	public static int getWidthByUrl(String url) {
		int[] wh = getWidthHeightByUrl(url);
		return wh != null && wh.length == 2 ? wh[0] : 0;
	}

	/** {width, height} from the last _WxH in a shop picture address, or null. */
	public static int[] getTaeWidthHeightByUrl(String url) {
		if (url == null)
			return null;
		Matcher m = TAE_SIZE.matcher(url);
		int[] wh = null;
		while (m.find())
			wh = new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) };
		return wh;
	}

	/**
	 * A thumbnail address of a community picture cropped to width x height. The original comes
	 * back when a size is not positive, the address already has a query, or the source (srcWidth,
	 * 0 if unknown) is no wider than the thumbnail.
	 */
	public static String getThumbUrl(Context context, String url, int width, int height, int srcWidth) {
		if (url == null || url.length() == 0 || url.contains("?") || width <= 0 || height <= 0)
			return url;
		if (srcWidth > 0 && srcWidth <= width)
			return url;
		return url + "?imageView2/1/w/" + width + "/h/" + height;
	}

	/** A thumbnail address of a shop picture at width x height, or the original for sizes not positive. */
	public static String getTeaThumbUrl(Context context, String url, int width, int height) {
		if (url == null || url.length() == 0 || width <= 0 || height <= 0)
			return url;
		return url + "_" + width + "x" + height + ".jpg";
	}

	/** The height in pixels of a drawable of the app at this screen's density. */
	public static int getHeightLocal(Context context, int drawableRes) {
		return context.getResources().getDrawable(drawableRes, null).getIntrinsicHeight();
	}

	/** Shows the bitmap as a circle cropped from its centre. */
	public static void setRoundImageView(RoundedImageView imageView, Bitmap bitmap) {
		imageView.setOval(true);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Writes the bitmap as a JPEG named filename into the cache folder on a new thread, then tells
	 * the listener on the main thread whether it worked and where the file is.
	 */
	public static void saveBitmap2FileInThread(Context context, final Bitmap bitmap, String filename,
			final OnSaveBitmapListener listener) {
		final File file = new File(CacheDisc.getCacheFile(context), filename);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					try {
						ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					} finally {
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean result = ok;
				if (listener != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							listener.OnSaveResult(result, file.getAbsolutePath());
						}
					});
				}
			}
		}).start();
	}
}
