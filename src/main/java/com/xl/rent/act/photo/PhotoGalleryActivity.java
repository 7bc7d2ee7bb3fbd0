/*
 * Pages through a list of image Uris full-screen and can let the user pick one of them as the
 * cover and hand it back. onCreate reads the extras and gives the pager an inner adapter that
 * builds one drawee view per page. It then calls onPageSelected itself so the title and button are
 * set for the start page, where the pager may report no change. The title shows "n/total", and the
 * cover button is disabled on the page whose Uri equals the current cover.
 */
package com.xl.rent.act.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;

import java.util.ArrayList;

/**
 * Full-screen photos, one per page. Extras: "PhotoListPaths" (ArrayList of Uri, local files or
 * server images), "PhotoListIndex" (first page), "ShowSetCover" and "CoverPath" (the current
 * cover). With ShowSetCover, "设为封面" returns RESULT_OK with "CoverPath" (the shown Uri) and
 * "PhotoListPaths" (the list).
 */
public class PhotoGalleryActivity extends RentBaseAct implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ArrayList<Uri> mPaths;
    private Uri mCoverPath;
    private ViewPager mPager;
    private Button mSetCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photo_gallery);
        Intent intent = getIntent();
        mPaths = intent.getParcelableArrayListExtra("PhotoListPaths");
        // A missing list becomes empty, so every later size check, the adapter and the result work
        // on a non-null list.
        if (mPaths == null) {
            mPaths = new ArrayList<Uri>();
        }
        mCoverPath = intent.getParcelableExtra("CoverPath");

        mSetCover = (Button) findViewById(R.id.btn_set_cover);
        // The button appears only when the caller asked for it and there is at least one photo to
        // choose from.
        if (intent.getBooleanExtra("ShowSetCover", false) && mPaths.size() > 0) {
            mSetCover.setVisibility(View.VISIBLE);
            mSetCover.setOnClickListener(this);
        } else {
            mSetCover.setVisibility(View.GONE);
        }

        mPager = (ViewPager) findViewById(R.id.vp_gallery);
        mPager.setAdapter(new GalleryAdapter());
        mPager.setOnPageChangeListener(this);
        int index = intent.getIntExtra("PhotoListIndex", 0);
        // An out-of-range start index, for example 5 with 3 photos, falls back to the first page.
        if (index < 0 || index >= mPaths.size()) {
            index = 0;
        }
        mPager.setCurrentItem(index);
        onPageSelected(index);
    }

    @Override
    public void onPageSelected(int position) {
        // mTitleBar is used without a null check, so act_photo_gallery must contain the title bar;
        // page 0 of 3 shows "1/3".
        mTitleBar.setTitleName(mPaths.isEmpty() ? "" : (position + 1) + "/" + mPaths.size());
        if (!mPaths.isEmpty()) {
            // Uri equality compares the full Uri text, so the same image written with another
            // scheme or path is not taken as the cover.
            boolean isCover = mPaths.get(position).equals(mCoverPath);
            mSetCover.setEnabled(!isCover);
            mSetCover.setText(isCover ? "当前封面" : "设为封面");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_set_cover && !mPaths.isEmpty()) {
            Intent data = new Intent();
            // The cover returned is the Uri on the page now shown, and the whole list goes back so
            // the caller can match it.
            data.putExtra("CoverPath", mPaths.get(mPager.getCurrentItem()));
            data.putParcelableArrayListExtra("PhotoListPaths", mPaths);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Pages are built fresh and not recycled; isViewFromObject works because instantiateItem
     * returns the view itself as the page key.
     */
    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FIT_CENTER scales the whole photo to fit the page without cropping it.
            SimpleDraweeView iv = new SimpleDraweeView(container.getContext(),
                    new GenericDraweeHierarchyBuilder(getResources())
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
            iv.setImageURI(mPaths.get(position));
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
