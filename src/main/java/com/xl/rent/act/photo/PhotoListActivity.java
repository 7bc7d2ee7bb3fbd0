/*
 * Shows one album's media in a three-column grid and lets the user pick up to a maximum number of
 * images by tapping tiles or dragging a gesture across them. The launch intent supplies the album
 * id, media filter, selection limit and any earlier selection; onStart then runs a background
 * query whose result marks already-selected items and fills the adapter. Selection is kept in two
 * places that every path updates together: each LocalMediaInfo's selectStatus (1 selected, 2
 * unselected) and the activity's paired selectedPhotoList and selectedIndex lists. A grid item
 * click hands all lists to PhotoPreviewActivity and finishes, while icon2Click returns the
 * selected paths as the activity result.
 */
package com.xl.rent.act.photo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.util.PhotoUtils;
import com.xl.rent.view.GestureSelectGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoListActivity extends RentBaseAct {
	public static final String FROM_PHOTO_LIST = "FROM_PHOTO_LIST";
	public static final String FROM_PHOTO_LIST_FLOW = "FROM_PHOTO_LIST_FLOW";
	public static final String FROM_WHERE_KEY = "FROM_WHERE";

	/**
	 * Used both as the grid's column count and as the divisor for the tile width, so changing it
	 * keeps tiles filling the screen width.
	 */
	static final int COLUMN_COUNT = 3;

	GestureSelectGridView mGridView;
	int mImageWidth;
	int mImageHeight;
	int mVerticalSpacing;
	int mHorizontalSpacing;
	int mItemPadding;
	int mEdgePadding;
	int mTitleBarHeight;
	String albumName;
	String from;
	/**
	 * Time of the last "limit reached" toast shown during a gesture, used to show it at most once
	 * every 700 ms.
	 */
	long mLastTimeShowToast;
	String albumId;

	/**
	 * Parallel to selectedIndex: each add or remove on one list is mirrored on the other by path
	 * and by the item's position.
	 */
	ArrayList<String> selectedPhotoList;
	ArrayList<Integer> selectedIndex;
	boolean isSingleMode = true;

	ArrayList<String> photoPaths;

	PhotoListAdapter photoListAdapter = null;
	boolean firstResume = true;
	boolean isRecodeLastAlbumPath = false;

	/**
	 * Overwritten in initData, where a missing extra gives 8.
	 */
	int maxSelectNum = 10;

	int media_type = 0;

	static final int PHOTO_POSITION_INVALID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		// If inflating the layout throws, the activity finishes and returns before any field or
		// view below is set up.
		try {
			super.setContentView(R.layout.fennolin_photo_list);
		} catch (Throwable e) {
			super.finish();
			return;
		}
		Resources res = getResources();
		int displayWidth = res.getDisplayMetrics().widthPixels;
		mItemPadding = PhotoUtils.dp2px(1, res);
		// Square tiles; with zero edge padding and spacing, a 1080 px wide display gives 1080 / 3
		// = 360 px per side.
		mImageWidth = (displayWidth - mEdgePadding * 2 - mHorizontalSpacing*2)
				/ COLUMN_COUNT;
		mImageHeight = mImageWidth;
		initData(getIntent());
		initUI();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("phototest", "start");
		// A query starts only when no task reference is held; onPause clears the reference, so
		// every return to the foreground reloads the album.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (queryPhotoTask == null) {
					queryPhotoTask = new QueryPhotoTask();
					queryPhotoTask.execute();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the reference is dropped; a task already running is not cancelled and still
		// delivers its result.
		queryPhotoTask = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored with setIntent so the item click, which reuses getIntent, forwards these new
		// extras; the grid items keep their selectStatus until the next query.
		setIntent(intent);
		initData(intent);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initUI() {
		mGridView = (GestureSelectGridView) findViewById(R.id.photo_list_gv);
		mGridView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mGridView.setNumColumns(COLUMN_COUNT);
		mGridView.setColumnWidth(mImageWidth);
		mGridView.setHorizontalSpacing(mHorizontalSpacing);
		mGridView.setVerticalSpacing(mVerticalSpacing);
		mGridView.setPadding(mEdgePadding, mGridView.getPaddingTop(), mEdgePadding, mGridView.getPaddingBottom());
		mGridView.setOnItemClickListener(mPhotoListItemClickListener);
		mGridView.setOnIndexChangedListener(mOnSelectChangeListener);
		photoListAdapter = new PhotoListAdapter();
		mGridView.setAdapter(photoListAdapter);
		updateButton();
	}

	/**
	 * Missing extras default to media type 1 and a limit of 8, and missing selection lists become
	 * empty lists, so later code never null-checks them.
	 */
	private void initData(Intent intent) {
		albumName = intent.getStringExtra("ALBUM_NAME");
		albumId = intent.getStringExtra("ALBUM_ID");
		media_type = intent.getIntExtra("SHOW_MEDIA", 1);
		// A media type with no map entry yields a null filter, which is passed straight to the
		// query.
		mFilter = MediaFileFilter.MEDIA_FILTER_MAP.get(media_type);
		from = intent.getStringExtra("from");

		maxSelectNum = intent.getIntExtra("maxselectnum", 8);
		selectedPhotoList = intent
				.getStringArrayListExtra("PhotoConst.SELECTED_PATHS");
		if (selectedPhotoList == null) {
			selectedPhotoList = new ArrayList<String>();
		}

		selectedIndex = intent
				.getIntegerArrayListExtra("PhotoConst.SELECTED_INDEXS");
		if (selectedIndex == null) {
			selectedIndex = new ArrayList<Integer>();
		}
	}

	GestureSelectGridView.OnSelectListener mOnSelectChangeListener = new GestureSelectGridView.OnSelectListener() {

		boolean mIsSelected;

		int mMaxIndex;

		int mMinIndex;

		@Override
		public void onSelectBegin(int index) {
			mIsSelected = false;
			// Extremes start out of range, so the revert loops in onSelectChanged do nothing until
			// the drag has gone past the start in that direction.
			mMaxIndex = Integer.MIN_VALUE;
			mMinIndex = Integer.MAX_VALUE;
			LocalMediaInfo photo = photoListAdapter.getItem(index);
			// a gesture starting on an unselected photo selects, otherwise it unselects
			mIsSelected = photo.selectStatus == 2;
			if (addAndRemovePhotoByGesture(photo, mIsSelected)) {
				updateButton();
				mGridView.invalidateViews();
			}
		}

		@Override
		public void onSelectChanged(int start, int changedIndex) {
			// Example: a drag from 5 to 9 applies the gesture state to 5..9 and records mMaxIndex
			// 9; dragging back to 7 applies it to 5..7 and the second loop below reverts 8..9 to
			// their opposite state.
			int firstStart = Math.min(start, changedIndex);
			int firstEnd = Math.max(start, changedIndex);
			if (changedIndex < start) {
				mMinIndex = Math.min(changedIndex, mMinIndex);
			} else {
				mMaxIndex = Math.max(changedIndex, mMaxIndex);
			}

			for (int i = firstStart; i <= firstEnd; i++) {
				addAndRemovePhotoByGesture(photoListAdapter.getItem(i),
						mIsSelected);
			}
			for (int i = mMinIndex; i < firstStart; i++) {
				addAndRemovePhotoByGesture(photoListAdapter.getItem(i),
						!mIsSelected);
			}

			for (int i = firstEnd + 1; i <= mMaxIndex; i++) {
				addAndRemovePhotoByGesture(photoListAdapter.getItem(i),
						!mIsSelected);
			}
			updateButton();
			mGridView.invalidateViews();
		}

		@Override
		public void onSelectEnd() {

		}
	};

	/**
	 * Static so the scroll position survives this activity finishing: saved before opening the
	 * preview and consumed by the first query result of the next instance.
	 */
	static int sPhotoListFirstPos = PHOTO_POSITION_INVALID;

	AdapterView.OnItemClickListener mPhotoListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("phototest", "click here");
			// Only items of view type 0 open the preview; other types ignore the click.
			switch (photoListAdapter.getItemViewType(position)) {
			case 0: {
				// Reuses the launch intent so its other extras, such as the limit and media type,
				// travel to the preview along with the lists.
				Intent intent = getIntent();
				intent.putExtra("ALBUM_NAME", albumName);
				intent.putExtra("ALBUM_ID", albumId);
				intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", photoPaths);
				intent.putStringArrayListExtra("PhotoConst.SELECTED_PATHS", selectedPhotoList);
				intent.putIntegerArrayListExtra("PhotoConst.SELECTED_INDEXS", selectedIndex);
				intent.putExtra(FROM_WHERE_KEY, FROM_PHOTO_LIST);
				intent.putExtra("PhotoConst.SHOW_ALBUM", true);
				sPhotoListFirstPos = mGridView.getFirstVisiblePosition();
				LocalMediaInfo photo = photoListAdapter.getItem(position);
				if (AlbumUtil.getMediaType(photo) == 0) {
					intent.putExtra("PhotoConst.CURRENT_SELECTED_INDEX", photo.position);
				}
				intent.setClass(PhotoListActivity.this, PhotoPreviewActivity.class);
				// Together with the finish below, the preview replaces this grid instead of
				// stacking on top of it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				PhotoListActivity.super.finish();
			}
				break;
			default:
				break;
			}
		}
	};

	// selectStatus: 1 = selected, 2 = unselected
	private boolean addAndRemovePhotoByGesture(LocalMediaInfo photo, boolean isSelectButton) {
		boolean status = false;
		String[] type = MimeHelper.getMimeType(photo.mMimeType);

		if (!"image".equals(type[0])) {
			return false;
		}
		int oldSelectStatus = photo.selectStatus;

		if (oldSelectStatus == 1 && isSelectButton) {
			return false;
		}

		if (oldSelectStatus == 2 && !isSelectButton) {
			return false;
		}

		if (oldSelectStatus == 2 && isSelectButton
				&& selectedPhotoList.size() >= maxSelectNum) {
			long now = System.currentTimeMillis();
			// A drag past the limit calls this for every tile it covers, so the toast is throttled
			// to once per 700 ms.
			if (now - mLastTimeShowToast < 700) {
				return false;
			}
			Toast.makeText(this, "最多只能选择" + maxSelectNum + "张图片", Toast.LENGTH_LONG).show();
			mLastTimeShowToast = now;
			return false;
		}

		String url = photo.path;
		if (isSelectButton) {
			selectedPhotoList.add(url);
			selectedIndex.add(photo.position);
			photo.selectStatus = 1;
		} else {
			selectedPhotoList.remove(photo.path);
			// Boxed so that List.remove(Object) removes the position value instead of removing by
			// list index.
			selectedIndex.remove(Integer.valueOf(photo.position));
			photo.selectStatus = 2;
		}
		status = true;
		return status;
	}

	private void updateButton() {

	}

	/**
	 * Builds file URIs for all type 0 paths and opens the gallery at the given index; it does
	 * nothing when there are no paths.
	 */
	private void enterPhotoListGallery(int position) {
		if (null != photoPaths && photoPaths.size() > 0) {
			ArrayList<Uri> files = new ArrayList<Uri>();
			for (String path : photoPaths) {
				files.add(Uri.fromFile(new File(path)));
			}
			Intent intent = new Intent();
			intent.setClass(PhotoListActivity.this, PhotoGalleryActivity.class);
			intent.putParcelableArrayListExtra("PhotoListPaths",
					files);
			intent.putExtra("PhotoListIndex", position);
			startActivity(intent);
		}
	}

	/**
	 * Non-null while a query has been started for the current foreground period; onStart checks it
	 * and onPause clears it.
	 */
	AsyncTask<Object, Object, List<LocalMediaInfo>> queryPhotoTask;
	MediaFileFilter mFilter;

	private class QueryPhotoTask extends
			AsyncTask<Object, Object, List<LocalMediaInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<LocalMediaInfo> doInBackground(Object... params) {
			int maxcount = -1;
			// Only the recent album is capped, at 100 items; every other album passes -1.
			if(albumId != null && albumId.equals("$RecentAlbumId")) {
				maxcount = 100;
			}
			albumName = "";
			List<LocalMediaInfo> localMediaInfoList = AlbumUtil.getAlbumMedias(
					PhotoListActivity.this, albumId, albumName, maxcount,
					mFilter);
			List<LocalMediaInfo> returnResult = localMediaInfoList;
			if (localMediaInfoList == null) {
				returnResult = null;
			} else {
				int len = localMediaInfoList.size();
				ArrayList<String> temp = new ArrayList<String>(len);
				// Restores selection marks for paths chosen earlier, adds any of their positions
				// missing from selectedIndex, and collects type 0 paths for the preview screen.
				for(int i=0; i<localMediaInfoList.size(); i++) {
					LocalMediaInfo photo = localMediaInfoList.get(i);
					if(photo.path != null) {
						if (selectedPhotoList.contains(photo.path)) {
							photo.selectStatus = 1;
							if (!selectedIndex.contains(photo.position)) {
								selectedIndex.add(photo.position);
							}
						}

						int type = AlbumUtil.getMediaType(photo);
						if (type == 0) {
							temp.add(photo.path);
						}
					}
				}

				// Replaced only when the query returned a list, so a null result keeps the
				// previous paths.
				photoPaths = temp;
			}
			return returnResult;
		}

		@Override
		protected void onPostExecute(List<LocalMediaInfo> localPhotoInfoList) {
			// A null result and an empty list both show the toast, but only a null result leaves
			// the adapter's old contents in place.
			if (localPhotoInfoList == null) {
				Toast.makeText(PhotoListActivity.this, "暂无媒体文件",
						Toast.LENGTH_LONG).show();
			} else {
				photoListAdapter.setPhotoList(localPhotoInfoList);
				if (localPhotoInfoList.isEmpty()) {
					Toast.makeText(PhotoListActivity.this, "暂无媒体文件",
							Toast.LENGTH_LONG).show();
				}
				// Only the first result for this instance restores the scroll position. It is
				// clamped: a saved 50 with 20 items becomes 19, -1 becomes 0, and an empty grid
				// uses 0.
				if (firstResume) {
					firstResume = false;
					int position = sPhotoListFirstPos;
					if (position != PHOTO_POSITION_INVALID) {
						sPhotoListFirstPos = PHOTO_POSITION_INVALID;
					}
					int count = photoListAdapter.getCount();
					if (count == 0) {
						position = 0;
					} else if (position > count - 1) {
						position = count - 1;
					} else if (position < 0) {
						position = 0;
					}
					mGridView.setSelection(position);
				}

				photoListAdapter.notifyDataSetChanged();
				updateButton();
			}
		}
	}

	private class PhotoListAdapter extends BaseAdapter {
		/**
		 * Only ever cleared; no view is stored in it.
		 */
		public HashMap<Integer, View> viewMap = new HashMap<Integer, View>();

		ArrayList<LocalMediaInfo> mAllImages = new ArrayList<LocalMediaInfo>();

		ColorDrawable colorDrawable;
		LayoutInflater mInflater = null;
		Resources mResources = null;
		Drawable mDefaultPhotoDrawable = null;

		public PhotoListAdapter() {
			colorDrawable = new ColorDrawable(0x22000000);
			mInflater = getLayoutInflater();
			mResources = PhotoListActivity.this.getResources();
			mDefaultPhotoDrawable = mResources.getDrawable(R.drawable.xl_defaultphoto);
		}

		@Override
		public int getCount() {
			return mAllImages.size();
		}

		@Override
		public LocalMediaInfo getItem(int position) {
			return mAllImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			// The view type comes from the item's media type, and getViewTypeCount is sized from
			// the same AlbumUtil map, as Android requires every type to be below that count.
			return AlbumUtil.getMediaType(mAllImages.get(position));
		}

		@Override
		public int getViewTypeCount() {
			return AlbumUtil.MEDIA_TYPE_MAPS.size();
		}

		public class ViewHolder {
			SimpleDraweeView mDraweeView;
			ImageView mSelectedColorView;
			TextView mTextView;
			View mSelectedBtn;
			CheckBox mCheckBox;
			ImageView mSelectedIconView;
			CheckBoxClickedListener checkBoxListener;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			SystemClock.uptimeMillis();
			View view = convertView;
			int type = getItemViewType(position);
			switch (type) {
			// Only type 0 items are inflated and bound here; other types return convertView
			// unchanged.
			case 0:
				final ViewHolder holder;
				if (view == null) {
					view = mInflater.inflate(
							R.layout.fennolin_photo_select_item, null);
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							mImageWidth, mImageHeight);
					view.setLayoutParams(params);
					holder = new ViewHolder();
					holder.mDraweeView = (SimpleDraweeView) view
							.findViewById(R.id.photo_select_item_photo_iv);

					holder.mSelectedColorView = (ImageView) view
							.findViewById(R.id.photo_select_item_selected_color_iv);
					holder.mSelectedIconView = (ImageView) view
							.findViewById(R.id.photo_select_item_selected_icon_iv);

					holder.mSelectedBtn = view
							.findViewById(R.id.photo_select_item_selected_btn);
					holder.mCheckBox = (CheckBox) view.findViewById(R.id.photo_select_item_selected_cb);
					holder.checkBoxListener = new CheckBoxClickedListener();
					if (holder.mSelectedBtn != null) {
						holder.mSelectedBtn
								.setOnClickListener(holder.checkBoxListener);
						holder.mSelectedBtn.setVisibility(View.VISIBLE);
					}

					view.setTag(holder);

					if (!isSingleMode) {
						holder.mSelectedBtn.setVisibility(View.VISIBLE);
					}
				} else {
					holder = (ViewHolder) view.getTag();
				}
				// Recycled holders are rebound to the current position and checkbox on every call,
				// so the shared listener always acts on the item now shown.
				holder.checkBoxListener.setPosition(position);
				holder.checkBoxListener.setCheckBox(holder.mCheckBox);
				final SimpleDraweeView imageView = holder.mDraweeView;
				final LocalMediaInfo imageInfo = getItem(position);

				// Both thumbnail dimensions use the same constant, giving square thumbnails.
				imageInfo.thumbHeight = AlbumConstants.THUMB_WIDHT;
				imageInfo.thumbWidth = AlbumConstants.THUMB_WIDHT;
				final CheckBoxClickedListener keepListener = holder.checkBoxListener;
				// The cached thumbnail file is preferred over the full image when one exists.
				Uri uri = Uri.fromFile(new File(imageInfo.path));
				if (imageInfo.thumbPath != null) {
					uri = Uri.fromFile(new File(imageInfo.thumbPath));
				}

				LocalMediaInfo preInfo = (LocalMediaInfo) imageView.getTag();
				boolean needSetTag = false;
				// Comparing paths skips restarting the image request when a view is rebound to the
				// same item, as happens after each notifyDataSetChanged.
				if (preInfo == null || !preInfo.path.equals(imageInfo.path)) {
					needSetTag = true;
				}
				if(needSetTag) {
					ImageRequest imageRequest = ImageRequestBuilder
							.newBuilderWithSource(uri).build();
					// Passing the old controller lets Fresco reuse it instead of building a new
					// hierarchy for the recycled view.
					DraweeController controller = Fresco.newDraweeControllerBuilder()
							.setImageRequest(imageRequest)
							.setOldController(imageView.getController())
							.setAutoPlayAnimations(false)
							.build();
					imageView.setController(controller);
					imageView.setTag(imageInfo);
					// Tapping the image forwards to the same checkbox listener, so a tile tap
					// toggles selection like the button does.
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(keepListener != null) {
								keepListener.onClick(keepListener.mCheckBox);
							}
						}
					});
				}

				ImageView selectedMask = holder.mSelectedColorView;
				// The mask and checkbox are set on every bind because recycled views still show
				// the previous item's state.
				if (imageInfo.selectStatus == 1) {
					selectedMask.setVisibility(View.VISIBLE);
					holder.mCheckBox.setChecked(true);
				} else {
					selectedMask.setVisibility(View.INVISIBLE);
					holder.mCheckBox.setChecked(false);
				}
				break;
			}
			return view;
		}

		/**
		 * Only replaces the backing list; the caller must call notifyDataSetChanged, as
		 * onPostExecute does.
		 */
		public void setPhotoList(List<LocalMediaInfo> photoList) {
			mAllImages.clear();
			viewMap.clear();
			if (photoList == null || photoList.size() == 0) {
			} else {
				mAllImages.addAll(photoList);
			}
		}
	}

	/**
	 * One instance per view holder; getView retargets it to a new position and checkbox on each
	 * bind.
	 */
	private class CheckBoxClickedListener implements View.OnClickListener {

		private int mPosition;
		private CheckBox mCheckBox;

		public CheckBoxClickedListener() {
		}

		public void setCheckBox(CheckBox cb) {
			mCheckBox = cb;
		}

		public void setPosition(int pos) {
			mPosition = pos;
		}

		@Override
		public void onClick(View v) {
			boolean status = false;
			PhotoListAdapter listAdapter = photoListAdapter;
			LocalMediaInfo photo = listAdapter.getItem(mPosition);
			int oldSelectStatus = photo.selectStatus;
			// The limit blocks only new selections, and unselecting is always allowed; the
			// checkbox is unchecked because the click may already have toggled it.
			if (oldSelectStatus != 1
					&& selectedPhotoList.size() >= maxSelectNum) {
				Toast.makeText(PhotoListActivity.this,
						"最多只能选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT)
						.show();
				mCheckBox.setChecked(false);
				return;
			}
			// A status of 1 becomes 2, and any other status becomes 1.
			photo.selectStatus = oldSelectStatus == 1 ? 2 : 1;
			status = (photo.selectStatus == 1);
			String url = photo.path;
			if (status) {
				Log.i("phototest", "select + " + url);
				selectedPhotoList.add(url);
				selectedIndex.add(photo.position);
			} else {
				Log.i("phototest", "unselect + " + url);
				selectedPhotoList.remove(url);
				selectedIndex.remove(Integer.valueOf(photo.position));
			}
			// Rebinds the visible tiles so their masks and checkboxes reflect the change.
			listAdapter.notifyDataSetChanged();
			updateButton();
		}
	}

	@Override
	public void icon2Click() {
		super.icon2Click();
		if( selectedPhotoList != null && selectedPhotoList.size() > 0 ) {
			returnSelectResult();
		} else {
            App.showToast("您还没选择图片");
		}
	}

	/**
	 * Only the paths are returned; selectedIndex is not part of the result.
	 */
	private void returnSelectResult() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("PhotoConst.SELECTED_PATHS", selectedPhotoList);
		setResult(RESULT_OK, intent);
		finish();
	}
}
