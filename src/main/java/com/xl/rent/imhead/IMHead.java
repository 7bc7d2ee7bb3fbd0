/*
 * Shows a conversation avatar. loadImageFromFresco shows a single image directly through the
 * Drawee. For two or more images it fetches the first four decoded bitmaps from the Fresco
 * pipeline in parallel and keeps scaled copies. Once every fetch has finished, compose joins them
 * into one square bitmap. mCurrent ties each result to the latest call, so a view reused for
 * another conversation does not show a stale picture.
 */
package com.xl.rent.imhead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Avatar of a conversation: one image is shown as it is; two to four (a group's members) are fetched
 * through Fresco and drawn together as one square picture.
 */
public class IMHead extends SimpleDraweeView {
    /**
     * Side of the composed bitmap in pixels; each part is scaled to half of it before it is drawn
     * into its cell.
     */
    private static final int SIZE = 240;
    private static final int GAP = 4;

    /** The request being shown; a late answer for an older request (recycled row) is dropped. */
    private List<Uri> mCurrent;

    public IMHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImageFromFresco(List<Uri> uris) {
        // The list is copied so later changes by the caller don't affect this request, and the
        // copy's identity marks the request in mCurrent.
        final List<Uri> request = uris == null ? new ArrayList<Uri>() : new ArrayList<Uri>(uris);
        mCurrent = request;
        if (request.isEmpty()) {
            // No images clears the view; the new mCurrent also drops any composite still loading
            // from an earlier call.
            setImageURI(null);
            return;
        }
        if (request.size() == 1) {
            setImageURI(request.get(0));
            return;
        }
        // Only the first four images are used; with more members, the rest are not fetched.
        final int n = Math.min(4, request.size());
        final Bitmap[] parts = new Bitmap[n];
        // A one-element array lets the anonymous subscribers count down a shared value. They all
        // run on the UI thread executor, so the count needs no lock.
        final int[] remaining = {n};
        for (int i = 0; i < n; i++) {
            final int index = i;
            DataSource<CloseableReference<CloseableImage>> source =
                    Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(request.get(i)), this);
            source.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // the pipeline's bitmap is only valid during this call
                        parts[index] = Bitmap.createScaledBitmap(bitmap, SIZE / 2, SIZE / 2, true);
                    }
                    // A failed or empty fetch still counts as done, leaving its cell as the gray
                    // background.
                    partDone();
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    partDone();
                }

                private void partDone() {
                    // Only the last of the n callbacks composes, and only if no newer call has
                    // replaced mCurrent.
                    if (--remaining[0] == 0 && mCurrent == request) {
                        setImageBitmap(compose(parts));
                    }
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    /** Two side by side; three as one above two; four as a 2x2 grid. */
    private static Bitmap compose(Bitmap[] parts) {
        Bitmap out = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.parseColor("#DDDDDD"));
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // cell = (240 - 12) / 2 = 114, so two cells and three gaps of 4 fill the width exactly: 4
        // + 114 + 4 + 114 + 4 = 240.
        int cell = (SIZE - 3 * GAP) / 2;
        int n = parts.length;
        for (int i = 0; i < n; i++) {
            int left;
            int top;
            if (n == 2) {
                // With two parts, the left edges are 4 and 122, and both are centered vertically
                // at top (240 - 114) / 2 = 63.
                left = GAP + i * (cell + GAP);
                top = (SIZE - cell) / 2;
            } else if (n == 3 && i == 0) {
                left = (SIZE - cell) / 2;
                top = GAP;
            } else {
                // With three parts, the first is centered on top and the others take grid
                // positions 2 and 3, landing at (4, 122) and (122, 122). With four, positions 0 to
                // 3 give (4, 4), (122, 4), (4, 122) and (122, 122).
                int pos = n == 3 ? i + 1 : i;
                left = GAP + (pos % 2) * (cell + GAP);
                top = GAP + (pos / 2) * (cell + GAP);
            }
            if (parts[i] != null) {
                canvas.drawBitmap(parts[i], null, new Rect(left, top, left + cell, top + cell), paint);
            }
        }
        return out;
    }
}
