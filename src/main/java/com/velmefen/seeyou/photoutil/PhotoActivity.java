/*
 * enterActivity stores its arguments in static fields and starts the screen, and onCreate moves
 * the listener into the instance. Image paths are read from the media store on a background
 * thread, newest first, and fill a grid whose check marks show the selection. finishWithResult
 * closes the screen, hands the listener a copy of the selection at once, and later posts the path
 * list built on a worker thread. onDestroy reports a cancel only if no result went out.
 */
package com.velmefen.seeyou.photoutil;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velmefen.seeyou.photoutil.model.PhotoModel;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.R;
import com.velmefen.seeyou.util_seeyou.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to max pictures from the device's images. With max 1 a tap picks at once; otherwise the
 * title bar's right text ends the choice. The listener gets the picked pictures and then their
 * paths, as JPEG copies no larger than 1280 px in the cache when bCompress is set. Leaving without
 * a choice reports a cancel.
 */
public class PhotoActivity extends BaseActivity {

	public interface OnSelectPhotoListener {
		void onResultSelect(boolean isCancle, List<PhotoModel> listSelected);

		void onResultSelectCompressPath(boolean isCancle, List<String> listCompressPath);
	}

	private static final int MAX_SIDE = 1280;
	private static List<PhotoModel> sSelected;
	private static int sMax;
	/**
	 * sMax and sCompress are read directly by togglePhoto and finishWithResult rather than copied
	 * into the instance.
	 */
	private static boolean sCompress;
	private static OnSelectPhotoListener sListener;

	private final List<String> mPaths = new ArrayList<String>();
	private final List<PhotoModel> mSelected = new ArrayList<PhotoModel>();
	private OnSelectPhotoListener mListener;
	private BaseAdapter mAdapter;

	public static void enterActivity(Context context, List<PhotoModel> listSelected, int max, boolean bCompress,
			OnSelectPhotoListener listener) {
		sSelected = listSelected;
		sMax = max;
		sCompress = bCompress;
		sListener = listener;
		Intent intent = new Intent(context, PhotoActivity.class);
		// NEW_TASK lets a context that is not an activity start the screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_photo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListener = sListener;
		// Clearing the static field leaves this screen as the only holder of the listener.
		sListener = null;
		if (sSelected != null) {
			mSelected.addAll(sSelected);
		}
		getTitleBar().setTitle(R.string.baseui_pick_photo).setRightTextViewString(R.string.baseui_done)
				.setRightTextViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishWithResult();
					}
				});
		GridView gv = (GridView) findViewById(R.id.gv);
		mAdapter = new PhotoAdapter();
		gv.setAdapter(mAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				togglePhoto(mPaths.get(position));
			}
		});
		// The media query runs off the UI thread, and the results are added and the grid refreshed
		// back on it, so mPaths is only touched on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> paths = queryImages();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mPaths.addAll(paths);
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	private List<String> queryImages() {
		List<String> paths = new ArrayList<String>();
		// Only the file path column is read, newest first by DATE_ADDED; a null cursor gives an
		// empty list.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				paths.add(c.getString(0));
			}
			c.close();
		}
		return paths;
	}

	private int indexOf(String path) {
		for (int i = 0; i < mSelected.size(); i++) {
			if (path.equals(mSelected.get(i).UrlThumbnail)) {
				return i;
			}
		}
		return -1;
	}

	void togglePhoto(String path) {
		int index = indexOf(path);
		// With max 1, any tap replaces the selection and finishes at once, even a tap on a picture
		// that is already selected.
		if (sMax == 1) {
			mSelected.clear();
			PhotoModel model = new PhotoModel();
			model.UrlThumbnail = path;
			mSelected.add(model);
			finishWithResult();
			return;
		}
		if (index >= 0) {
			mSelected.remove(index);
		} else if (mSelected.size() < sMax) {
			PhotoModel model = new PhotoModel();
			model.UrlThumbnail = path;
			mSelected.add(model);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void finishWithResult() {
		final OnSelectPhotoListener listener = mListener;
		// Clearing mListener before finish keeps onDestroy from reporting a cancel after this
		// result.
		mListener = null;
		finish();
		if (listener == null) {
			return;
		}
		final List<PhotoModel> selected = new ArrayList<PhotoModel>(mSelected);
		listener.onResultSelect(false, selected);
		final Context appContext = getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> paths = new ArrayList<String>();
				for (PhotoModel model : selected) {
					// Without sCompress the original paths are passed on unchanged.
					paths.add(sCompress ? compress(appContext, model.UrlThumbnail) : model.UrlThumbnail);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onResultSelectCompressPath(false, paths);
					}
				});
			}
		}).start();
	}

	/** Writes a JPEG copy of the picture, scaled down to MAX_SIDE, into the cache; the original path if that fails. */
	static String compress(Context context, String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Finds the power-of-two sample that leaves the long side at most twice MAX_SIDE; a 6000
		// px side goes 6000, then 3000, so sample 4 gives 1500.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE * 2) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return path;
		}
		// Then scales so the long side is at most MAX_SIDE, so 1500 x 1000 becomes 1280 x 853;
		// smaller pictures keep their size.
		float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
		}
		File out = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
		try {
			FileOutputStream os = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
			os.close();
			return out.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// Both failure paths return the original path, so the listener gets one path per
			// picked picture.
			return path;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A listener is still present here only when the screen closes without finishWithResult,
		// such as on back; both callbacks then get a cancel with null lists.
		if (mListener != null) {
			mListener.onResultSelect(true, null);
			mListener.onResultSelectCompressPath(true, null);
			mListener = null;
		}
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return mPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.cp_photo_gv_item, parent, false);
			}
			String path = mPaths.get(position);
			int size = parent.getWidth() / 3;
			ImageLoader.getInstance().displayImage(getApplicationContext(), (ImageView) convertView.findViewById(R.id.iv),
					path, 0, 0, 0, 0, false, size, size, null);
			// Recomputed on every bind because views are reused, so the check mark follows the
			// current selection.
			convertView.findViewById(R.id.chk).setVisibility(indexOf(path) >= 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
