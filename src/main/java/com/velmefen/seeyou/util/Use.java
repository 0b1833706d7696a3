/*
 * Static helpers for debug logging, first-launch flags, toasts, package version lookups, cache
 * size and clearing, object serialization to private files, view-to-bitmap rendering, a stored
 * wifi preference and opening the app's market page. Logging is gated by Contants.DEBUG_LOG, and c
 * and cLog keep static counters across calls. Both showToast variants reuse one static Toast and
 * only replace its text. Many helpers catch exceptions and fall back to a default such as 0, -1,
 * "1.0", false or null instead of throwing.
 */
package com.velmefen.seeyou.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;

public class Use {
	/**
	 * Selects which of five log levels cLog uses next; it is reset to 0 once it passes 4.
	 */
	private static int mLogIndex = 0;
	/**
	 * c increments before printing, so the first message is tagged 10001.
	 */
	private static int mCounter = 10000;

	public static void trace(String st) {
		try {
			if (Contants.DEBUG_LOG) Log.d("trace", st);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 带计数器的调试输出. <br>
	 * <br>
	 *
	 * @param msg
	 */
	public static void c(String msg) {
		if (Contants.DEBUG_LOG) {
			mCounter++;
			Log.w("devlog", msg + "--- " + mCounter);
		}
	}

	/**
	 * 按类型标注参数的调试输出. <br>
	 * Using like this <code>cLog("11", "22")<code/>. <br>
	 *
	 * @param info
	 */
	public static void cLog(Object... info) {
		final String type = "devlog";
		try {
			if (Contants.DEBUG_LOG) {
				int mDisplayMode = 1;
				StringBuilder sbInfo = new StringBuilder();
				String oValue;
				for (Object o : info) {
					if (o instanceof Long || o instanceof Integer || o instanceof Double || o instanceof BigInteger || o instanceof Float) {
						sbInfo.append("N:");
						oValue = String.valueOf(o);
					} else if (o instanceof String || o instanceof Character) {
						sbInfo.append("S:");
						oValue = String.valueOf(o);
					} else if (null != o) {
						sbInfo.append("U:");
						oValue = o.toString();
					} else {
						sbInfo.append("I:");
						oValue = "Null";
					}

					if (1 == mDisplayMode) {
						sbInfo.append("[ ").append(oValue).append(" ]");
					} else if (2 == mDisplayMode) {
						sbInfo.append(oValue);
					}

					if (3 == mDisplayMode) {
						sbInfo.append(oValue).append("\n");
					} else {
						sbInfo.append("   ");
					}

				}

				// 轮流使用不同的日志级别输出
				mLogIndex = mLogIndex > 4 ? 0 : mLogIndex;
				// Successive calls log at d, e, i, v, w in turn; after the fifth call the index is
				// 5 and is reset to 0 on the next call.
				switch (mLogIndex) {
					case 0:
						Log.d(type, sbInfo.toString());
						break;
					case 1:
						Log.e(type, sbInfo.toString());
						break;
					case 2:
						Log.i(type, sbInfo.toString());
						break;
					case 3:
						Log.v(type, sbInfo.toString());
						break;
					case 4:
						Log.w(type, sbInfo.toString());
						break;

				}

				mLogIndex++;
			}
		} catch (Exception e) {
			Log.e(type, "Got an error msg >>> " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 自定义输出的type比较灵活.
	 *
	 * @param type
	 * @param st
	 */
	public static void trace(String type, String st) {
		try {
			if (Contants.DEBUG_LOG) Log.d(type, st);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否 第一次启动
	 *
	 * @param context
	 * @return
	 */
	public static boolean isFirstStart(Context context) {
		// The key includes the versionCode, e.g. 42 gives "first_time_app42", so each new version
		// code reads the default true again. A failed lookup gives "first_time_app-1".
		String FIRST_TIME = "first_time_app" + Use.getVersionCodeForLocal(context.getApplicationContext());
		boolean firstTime = Pref.getBoolean(context, FIRST_TIME, true);
		return firstTime;
	}

	public static void setFristStart(Context context, boolean value) {
		// Builds the same key as isFirstStart, so the saved value is the one read there for this
		// version.
		String FIRST_TIME = "first_time_app" + Use.getVersionCodeForLocal(context.getApplicationContext());
		Pref.saveBoolean(context.getApplicationContext(), FIRST_TIME, value);
	}
	private static Toast mToast;
	public static void showToast(final Context context, final String content) {
		try {
			if (!TextUtils.isEmpty(content)) {
				// An Activity context posts the work through runOnUiThread, so callers may be on
				// any thread; any other context shows the toast on the calling thread.
				if (context instanceof Activity) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								int duration = 300;
								// The toast is created once with the first text; setText then
								// updates it on every later call.
								if (mToast == null) {
									mToast = Toast.makeText(context.getApplicationContext(),content, duration);
								}
								mToast.setText(content);
								mToast.setGravity(Gravity.CENTER, 0, 0);
								mToast.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					int duration = 300;
					if (mToast == null) {
						mToast = Toast.makeText(context.getApplicationContext(), content, duration);
					}
					mToast.setText(content);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示toast，不管是那个线程
	 *
	 * @param context
	 * @param content
	 * @return void
	 */
	public static void showToast(final Context context, final int content) {
		try {
			if (context instanceof Activity) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							int duration = 300;
							if (mToast == null) {
								mToast = Toast.makeText(context.getApplicationContext(), content, duration);
							}
							// Here content is a resource id, which setText(int) resolves to a
							// string.
							mToast.setText(content);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				int duration = 300;
				if (mToast == null) {
					mToast = Toast.makeText(context.getApplicationContext(), content, duration);
				}
				mToast.setText(content);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getUmengChannel(Context mContext) {
		// "01" is returned when ChannelUtil throws; "30" is passed through to ChannelUtil as
		// given.
		String result = "01";
		try {
			result = ChannelUtil.getChannel(mContext, "30");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断是否是 Debug模式，这里使用的是Manifest file 配置的
	 *
	 * @param context
	 * @return
	 */
	public static boolean getDebugOrReleaseMode(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (null != appInfo && null != appInfo.metaData) {
				// If the DEV_MODE entry is missing, unboxing null throws, which is caught and
				// gives false.
				boolean result = (Boolean) appInfo.metaData.get("DEV_MODE");
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 获取版本号
	 *
	 * @param act
	 * @return
	 */
	public static int getVersionCodeForNetwork(Context act) {
		// Stays -1 when the package lookup fails.
		int version = -1;

		PackageManager packageManager = act.getApplicationContext().getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(act.getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * <p>
	 * 描述：获取本地的 versionCode
	 * </p>
	 *
	 * @param act
	 * @return
	 */
	public static int getVersionCodeForLocal(Context act) {
		int version = -1;
		PackageManager packageManager = act.getApplicationContext().getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(act.getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取 versionName
	 *
	 * @param context
	 * @return
	 */
	public static String getVersionNameForNetwork(Context context) {
		// Stays "1.0" when the package lookup fails.
		String version = "1.0";
		PackageManager packageManager = context.getApplicationContext().getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取 versionName at local
	 *
	 * @param context
	 * @return 本地版本号
	 */
	public static String getVersionNameForLocal(Context context) {
		String version = "1.0";
		PackageManager packageManager = context.getApplicationContext().getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取缓存大小
	 *
	 * @param activity
	 * @return
	 */
	public static long getCacheSize(Context activity) {
		long size = 0;
		try {
			// Sums only the direct entries of the cache directory, not their contents. If
			// listFiles returns null, the loop throws, which is caught and gives 0.
			File[] files = activity.getApplicationContext().getCacheDir().listFiles();
			for (File f : files) {
				size += f.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
			size = 0;
		}
		return size;
	}

	/**
	 * 清理缓存数据
	 *
	 * @param activity
	 * @return
	 */
	public static long clearCache(Context activity) {
		long size = 0;
		try {
			File[] files = activity.getApplicationContext().getCacheDir().listFiles();
			for (File f : files) {
				// Each length is added before the delete attempt, so the total counts files even
				// when delete fails.
				size += f.length();
				f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			size = 0;
		}

		return size;
	}

	/**
	 * 缓存object 对象，这里使用的是 ObjectInputStream/ObjectOutputStream
	 *
	 * @param context
	 * @param obj
	 * @param strSaveFileName 本地的 存储文件名字
	 * @return void
	 */
	public static void saveObjectToLocal(Context context, Object obj, String strSaveFileName) {
		if (obj != null) {
			try {
				// The old file is removed first and the object is then written to a private file.
				// A null obj writes nothing and leaves any existing file in place.
				context.getApplicationContext().deleteFile(strSaveFileName);
				FileOutputStream os = context.getApplicationContext().openFileOutput(strSaveFileName,
						Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(os);
				out.writeObject(obj);
				out.close();
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除指定的缓存文件
	 *
	 * @param context
	 * @param strSaveFileName 本地的 存储文件名字
	 * @return void
	 */
	public static void deleteFile(Context context, String strSaveFileName) {
		try {
			context.getApplicationContext().deleteFile(strSaveFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取缓存object 对象，这里使用的是 ObjectInputStream/ObjectOutputStream
	 *
	 * @param context
	 * @return
	 */
	public static Object getObjectFromLocal(Context context, String strSaveFileName) {
		try {
			// Returned when the stored object reads back as null, so callers get a plain Object
			// rather than null. A missing file or a read error returns null instead.
			Object o = new Object();
			File file = context.getApplicationContext().getFileStreamPath(strSaveFileName);
			if (file != null && file.exists()) {
				FileInputStream is = context.getApplicationContext().openFileInput(strSaveFileName);
				ObjectInputStream in = new ObjectInputStream(is);
				Object obj = in.readObject();
				if (obj != null)
					return obj;
				else {
					is.close();
					in.close();
					return o;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将一个view 对象转换为bitmap对象
	 *
	 * @param view
	 * @return
	 */
	public static Bitmap convertViewToBitmap(View view) {
		Bitmap bitmap = null;
		try {
			// Measures with UNSPECIFIED specs so the view takes its natural size. The returned
			// bitmap is the view's own drawing cache.
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED));

			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache();
			bitmap = view.getDrawingCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * @param view
	 * @param bitmapWidth
	 * @param bitmapHeight
	 * @return Bitmap
	 */
	public static Bitmap convertViewToBitmap(View view, int bitmapWidth, int bitmapHeight) {
		// Draws the view at its current layout into a new ARGB_8888 bitmap of the given size;
		// anything beyond that size is cut off.
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 获取 wifi开关状态
	 *
	 * @param context
	 * @return
	 */
	public static boolean isWifiopen(Context context) {
		// Reads the "wifi" preference; it defaults to false until setWifiopen stores a value.
		boolean result = Pref.getBoolean(context, "wifi", false);
		return result;
	}

	/**
	 * 设置wifi开关状态
	 *
	 * @param context
	 */
	public static void setWifiopen(Context context, boolean tf) {
		Pref.saveBoolean(context, "wifi", tf);
	}

	/**
	 * 跳转市场
	 *
	 * @param context
	 */
	public static void intentMarket(Context context) {
		Uri uri = Uri.parse("market://details?id=com.velmefen.seeyou");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// When no app handles the market URI, startActivity throws and a short toast is shown
		// instead.
		try {
			context.startActivity(it);
		} catch (Exception e1) {
			Toast.makeText(context, "没有找到市场相关应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取 跳转市场的Intent
	 *
	 * @param context
	 */
	public static Intent getIntentMarket(Context context) {
		Uri uri = Uri.parse("market://details?id=com.velmefen.seeyou");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK lets the intent be started from a non-Activity context.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return it;
	}

}
