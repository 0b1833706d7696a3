/*
 * Swipes through full-screen pictures. The list and exit listener pass through static fields
 * rather than the Intent; onCreate takes them and clears the statics. The pager inflates one
 * ImageView per page, tags it with its position and loads it through ImageLoader. The save button
 * uses that tag to find the visible picture. finish() plays the exit animation and reports the
 * current page to the listener.
 */
package com.velmefen.seeyou.util_seeyou.image_preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmefen.seeyou.util.R;
import com.velmefen.seeyou.util_seeyou.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures to swipe through, opened at a given one. The title shows "n/total" when
 * bShowTitle is set and a save button when bCanSave is set; a tap on a picture closes the preview,
 * and the listener is told the position it closed at.
 */
public class PreviewImageActivity extends Activity {

	public interface OnPreviewListener {
		void onPreviewExit(int position);
	}

	private static List<PreviewImageModel> sList;
	private static OnPreviewListener sListener;
	private static final String SHOW_TITLE = "bShowTitle", CAN_SAVE = "bCanSave", POSITION = "position";

	private List<PreviewImageModel> mList;
	private OnPreviewListener mListener;
	private ViewPager mPager;
	private TextView mTvTitle;

	/**
	 * Only the two flags and the start position travel in the Intent. The list and listener wait
	 * in statics for the next onCreate, so this call must come before the activity is created.
	 */
	public static void enterActivity(Activity activity, boolean bShowTitle, boolean bCanSave, int mode,
			List<PreviewImageModel> list, int position, OnPreviewListener listener) {
		sList = list;
		sListener = listener;
		Intent intent = new Intent(activity, PreviewImageActivity.class);
		intent.putExtra(SHOW_TITLE, bShowTitle);
		intent.putExtra(CAN_SAVE, bCanSave);
		intent.putExtra(POSITION, position);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_preview_image_in, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_image_preview);
		// When no list is pending, the pager starts empty instead of failing on null.
		mList = sList != null ? sList : new ArrayList<PreviewImageModel>();
		mListener = sListener;
		// Clearing the statics right after copying them means a later launch cannot pick up this
		// caller's list or listener.
		sList = null;
		sListener = null;
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		// A missing extra shows the title bar but hides the save button.
		findViewById(R.id.rlTitle).setVisibility(getIntent().getBooleanExtra(SHOW_TITLE, true) ? View.VISIBLE : View.GONE);
		View save = findViewById(R.id.tvShare);
		save.setVisibility(getIntent().getBooleanExtra(CAN_SAVE, false) ? View.VISIBLE : View.GONE);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCurrent();
			}
		});
		mPager = (ViewPager) findViewById(R.id.viewPager);
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		// Clamps the requested page into range. Position 7 with 5 pictures gives 4, and -2 gives
		// 0. With an empty list, size - 1 is -1, and the outer max brings it back to 0.
		int position = Math.max(0, Math.min(getIntent().getIntExtra(POSITION, 0), mList.size() - 1));
		mPager.setCurrentItem(position);
		// Sets the start page's title directly. With an empty list it reads 1/0.
		showTitle(position);
	}

	private void showTitle(int position) {
		// Positions are zero-based, so page 0 of 5 shows 1/5.
		mTvTitle.setText((position + 1) + "/" + mList.size());
	}

	private void saveCurrent() {
		// Looks up the visible page by the Integer tag set in instantiateItem. If no view carries
		// that tag, page is null and the failure toast is shown.
		View page = mPager.findViewWithTag(mPager.getCurrentItem());
		Drawable d = page instanceof ImageView ? ((ImageView) page).getDrawable() : null;
		Bitmap bitmap = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
		// insertImage returns the new image's content address, or null when the insert fails; that
		// null decides which toast appears.
		String url = bitmap == null ? null
				: MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "preview", "");
		Toast.makeText(this, url != null ? R.string.baseui_saved : R.string.baseui_save_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void finish() {
		// The exit animation is set after super.finish, replacing the default close transition.
		// The listener is cleared after its first call, so a repeated finish reports only once.
		super.finish();
		overridePendingTransition(0, R.anim.activity_preview_image_out);
		if (mListener != null) {
			mListener.onPreviewExit(mPager.getCurrentItem());
			mListener = null;
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page is one ImageView inflated from its own layout. Its position tag is what
			// saveCurrent searches for.
			ImageView iv = (ImageView) getLayoutInflater().inflate(R.layout.layout_image_preview_item, container, false);
			iv.setTag(position);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the picture closes the preview through finish, so the listener
					// still hears the position.
					finish();
				}
			});
			final PreviewImageModel model = mList.get(position);
			// The noimage drawable serves as both the loading and the failure image. emptyRes 0
			// falls back to it for an empty address, bgRes 0 leaves the background alone, and a
			// width and height of 0 decode at full size.
			ImageLoader.getInstance().displayImage(getApplicationContext(), iv, model.strUrl, R.drawable.apk_remind_noimage,
					R.drawable.apk_remind_noimage, 0, 0, false, 0, 0, new ImageLoader.onCallBack() {
						@Override
						public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
							// Marks the model once its picture has shown; nothing here resets it.
							model.bLoaded = true;
						}

						@Override
						public void onFail(String url, Object... objects) {
						}

						@Override
						public void onProgress(int total, int progress) {
						}

						@Override
						public void onExtend(Object... objects) {
						}
					});
			// The view itself is returned as the page key, which isViewFromObject matches by
			// identity and destroyItem removes.
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
