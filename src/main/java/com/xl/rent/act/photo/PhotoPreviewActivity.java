/*
 * Shows one or more local image files full screen in a horizontally scrolling Gallery. onCreate
 * records the screen size in pixels, then initData reads the path list from the launching Intent,
 * and initUI binds an ImageAdapter over that list. The adapter reads the activity's paths field
 * directly rather than a copy, so initData has to run before initUI attaches the adapter. Each
 * gallery cell is a Fresco SimpleDraweeView that loads its file through an ImageRequest.
 */
package com.xl.rent.act.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xl.rent.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 照片预览
 */
public class PhotoPreviewActivity extends Activity {

	/* 要预览的图片路径列表，单张图片时只含一项 */
	ArrayList<String> paths;
	/* 单张/多张图片模式 */
	boolean isSingleMode = false;
	ImageAdapter adapter;
	Gallery gallery;

	/* 传入的参数 */
	String from;

	/* 要求的图片的宽度 */
	int reqWidth;
	/* 要求的图片的高度 */
	int reqHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.photo_preview_new);

		reqWidth = getResources().getDisplayMetrics().widthPixels;
		reqHeight = getResources().getDisplayMetrics().heightPixels;

		// Must come before initUI, because the adapter's getCount and getView read paths as soon
		// as the gallery asks for items.
		initData();

		initUI();
	}

	/**
	 * 从intent中取出参数信息
	 */
	private void initData() {
		Intent intent = getIntent();

		from = intent.getStringExtra("FROM_WHERE");
		paths = intent.getStringArrayListExtra("PhotoConst.SELECTED_PATHS");

		// Without a list extra, the single-path extra is wrapped in a one-item list, so the
		// adapter handles single and multiple images the same way.
		if (paths == null) {
			paths = new ArrayList<String>();
			String path = intent.getStringExtra("PhotoConst.SINGLE_PHOTO_PATH");

			paths.add(path);
		}

	}

	/**
	 * 加载内存及相关资源
	 */
	private void initUI() {
		gallery = (Gallery) findViewById(R.id.gallery);

		adapter = new ImageAdapter();
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(galleryItemSListener);
	}

	private AdapterView.OnItemSelectedListener galleryItemSListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			if (paths != null)
				return paths.size();

			return 0;
		}

		@Override
		public String getItem(int position) {
			// Out-of-range positions, negative or past the end, yield null instead of throwing.
			if (paths != null && position < paths.size() && position >= 0) {
				return paths.get(position);
			} else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new drawee view and image request are built only when no view is passed in for
			// reuse; a view passed in is returned unchanged.
			if (convertView == null) {
				SimpleDraweeView iv = new SimpleDraweeView(parent.getContext());
				iv.setAdjustViewBounds(false);
				iv.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				Uri uri = Uri.fromFile(new File(getItem(position)));
				ImageRequest request = ImageRequestBuilder
						.newBuilderWithSource(uri)
						.setLocalThumbnailPreviewsEnabled(true).build();
				// Passing the view's current controller lets the builder reuse it instead of
				// allocating a new one.
				PipelineDraweeController draweeController = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) Fresco
						.newDraweeControllerBuilder().setImageRequest(request))
						.setImageRequest(request)
						.setOldController(iv.getController()).build();
				iv.setController(draweeController);
				convertView = iv;
			}
			return convertView;

		}
	}

}
