package com.velmefen.seeyou.util_seeyou;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from http(s) addresses or local files, keeping decoded bitmaps in a memory cache
 * and downloaded files in a disk cache under the app's cache directory. Results and callbacks are
 * delivered on the main thread.
 */
public class ImageLoader {

	/**
	 * onSuccess gets the decoded bitmap and its width and height as obj[0] and obj[1]; onFail gets
	 * the reason as obj[0]; onProgress reports downloaded bytes.
	 */
	public interface onCallBack {
		void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... obj);

		void onFail(String url, Object... obj);

		void onProgress(int total, int progress);

		void onExtend(Object... obj);
	}

	private static ImageLoader mInstance;

	private Context mContext;
	private LruCache<String, Bitmap> mMemoryCache;
	private File mDiskDir;
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	// the address each view waits for, so a recycled view shows only its latest picture
	private final Map<ImageView, String> mPending = new WeakHashMap<ImageView, String>();

	public static synchronized ImageLoader getInstance() {
		if (mInstance == null)
			mInstance = new ImageLoader();
		return mInstance;
	}

	public synchronized void init(Context context) {
		if (mMemoryCache != null)
			return;
		mContext = context.getApplicationContext();
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
		mDiskDir = new File(mContext.getCacheDir(), "image_cache");
		mDiskDir.mkdirs();
	}

	/** Side of the round circle and category icons, 50dp. */
	public static int getRoundImageWH(Context context) {
		return dp(context, 50);
	}

	/** Side of the user photos in comment lists, 40dp. */
	public static int getChatImageWH(Context context) {
		return dp(context, 40);
	}

	/** Side of the thumbnail sent with a WeChat share, kept small because WeChat limits its size. */
	public static int getShareWXImageWH(Context context) {
		return 120;
	}

	private static int dp(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Shows url in imageView. loadingRes shows while loading, failRes when the load fails, emptyRes
	 * when url is empty (failRes if emptyRes is 0); 0 leaves the view as it is. bgRes, if not 0,
	 * becomes the view's background. bRound crops the picture to a circle. width and height, if
	 * above 0, bound the decoded size.
	 */
	public void displayImage(Context context, final ImageView imageView, final String url,
			int loadingRes, final int failRes, int emptyRes, int bgRes, final boolean bRound,
			int width, int height, final onCallBack callBack) {
		init(context);
		if (bgRes > 0)
			imageView.setBackgroundResource(bgRes);
		synchronized (mPending) {
			mPending.put(imageView, url);
		}
		if (url == null || url.trim().length() == 0) {
			int res = emptyRes > 0 ? emptyRes : failRes;
			if (res > 0)
				imageView.setImageResource(res);
			if (callBack != null)
				callBack.onFail(url, "empty url");
			return;
		}
		final String key = getKey(url, width, height, bRound);
		Bitmap cached = mMemoryCache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			if (callBack != null)
				callBack.onSuccess(imageView, cached, url, cached.getWidth(), cached.getHeight());
			return;
		}
		if (loadingRes > 0)
			imageView.setImageResource(loadingRes);
		load(key, url, width, height, bRound, imageView, failRes, callBack);
	}

	/** Loads url without a view; the bitmap comes to callBack.onSuccess with a null view. */
	public void loadImage(Context context, String url, int width, int height, onCallBack callBack) {
		init(context);
		if (url == null || url.trim().length() == 0) {
			if (callBack != null)
				callBack.onFail(url, "empty url");
			return;
		}
		String key = getKey(url, width, height, false);
		Bitmap cached = mMemoryCache.get(key);
		if (cached != null) {
			if (callBack != null)
				callBack.onSuccess(null, cached, url, cached.getWidth(), cached.getHeight());
			return;
		}
		load(key, url, width, height, false, null, 0, callBack);
	}

	/** Empties the memory cache and deletes the downloaded files. */
	public void clearCache() {
		if (mMemoryCache == null)
			return;
		mMemoryCache.evictAll();
		File[] files = mDiskDir.listFiles();
		if (files != null) {
			for (File f : files)
				f.delete();
		}
	}

	private void load(final String key, final String url, final int width, final int height,
			final boolean bRound, final ImageView imageView, final int failRes, final onCallBack callBack) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				String error = null;
				try {
					File file = getFile(url, callBack);
					bitmap = decode(file, width, height);
					if (bitmap == null) {
						error = "cannot decode " + url;
					} else {
						if (bRound)
							bitmap = toRound(bitmap);
						mMemoryCache.put(key, bitmap);
					}
				} catch (Exception e) {
					error = String.valueOf(e);
				}
				final Bitmap result = bitmap;
				final String reason = error;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						boolean current = true;
						if (imageView != null) {
							synchronized (mPending) {
								current = url.equals(mPending.get(imageView));
							}
						}
						if (!current)
							return;
						if (result != null) {
							if (imageView != null)
								imageView.setImageBitmap(result);
							if (callBack != null)
								callBack.onSuccess(imageView, result, url, result.getWidth(), result.getHeight());
						} else {
							if (imageView != null && failRes > 0)
								imageView.setImageResource(failRes);
							if (callBack != null)
								callBack.onFail(url, reason);
						}
					}
				});
			}
		});
	}

	/** A local path is read as it is; an http(s) address is downloaded once into the disk cache. */
	private File getFile(String url, final onCallBack callBack) throws Exception {
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			return new File(url.startsWith("file://") ? url.substring(7) : url);
		mDiskDir.mkdirs();
		File file = new File(mDiskDir, md5(url));
		if (file.exists())
			return file;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("http " + conn.getResponseCode() + " " + url);
			final int total = conn.getContentLength();
			File tmp = new File(mDiskDir, file.getName() + ".tmp");
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n, done = 0;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (callBack != null && total > 0) {
						final int progress = done;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onProgress(total, progress);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			tmp.renameTo(file);
		} finally {
			conn.disconnect();
		}
		return file;
	}

	/** Decodes the file, halving the size while it stays at least width x height. */
	private static Bitmap decode(File file, int width, int height) throws Exception {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		if (width > 0 && height > 0) {
			opts.inJustDecodeBounds = true;
			decodeStream(file, opts);
			while (opts.outWidth / (opts.inSampleSize * 2) >= width
					&& opts.outHeight / (opts.inSampleSize * 2) >= height)
				opts.inSampleSize *= 2;
			opts.inJustDecodeBounds = false;
		}
		return decodeStream(file, opts);
	}

	private static Bitmap decodeStream(File file, BitmapFactory.Options opts) throws Exception {
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
	}

	private static Bitmap toRound(Bitmap src) {
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		m.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}

	private static String getKey(String url, int width, int height, boolean bRound) {
		return url + "#" + width + "x" + height + (bRound ? "r" : "");
	}

	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : d)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
