package com.xl.rent.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.xl.rent.PathConf;
import com.xl.rent.R;
import com.xl.rent.view.ClipImageLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Avatar crop screen. Started for result with extra "path" (the picked or shot image); "确定"
 * saves the cropped part as a PNG under photoSavePath and returns its path in extra "path" with
 * RESULT_OK.
 */
public class ClipActivity extends RentBaseAct implements View.OnClickListener {
    /** Folder of the avatar files (camera shots and crops); ends with a separator. */
    public static String photoSavePath = PathConf.APP_ROOT_PATH + "avatar" + File.separator;

    private ClipImageLayout mClipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_clip);
        mClipLayout = (ClipImageLayout) findViewById(R.id.clip_layout);
        findViewById(R.id.btn_clip_ok).setOnClickListener(this);

        // An unreadable image ends the screen without setResult, so the caller gets
        // RESULT_CANCELED.
        Bitmap bitmap = loadBitmap(getIntent().getStringExtra("path"));
        if (bitmap == null) {
            showToast("图片读取失败");
            finish();
            return;
        }
        mClipLayout.setImageBitmap(bitmap);
    }

    /**
     * Decodes the image no larger than about the screen and turned upright by its EXIF
     * orientation; null when the file can't be read.
     */
    private Bitmap loadBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth/outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        opts.inSampleSize = 1;
        // The sample size doubles until the longer side is at most twice the screen's longer side.
        // E.g. a 4000px image on a 1920px screen: 4000 > 3840 gives 2, and 2000 stops the loop.
        while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > max * 2) {
            opts.inSampleSize *= 2;
        }
        // This must be reset, or the second decode would again return only bounds.
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            // no EXIF: keep as decoded
        }
        // The rotation is applied to the pixels, so the crop view and the saved PNG come out
        // upright.
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_clip_ok) {
            return;
        }
        Bitmap clipped = mClipLayout.clip();
        if (clipped == null) {
            showToast("图片保存失败");
            return;
        }
        File dir = new File(photoSavePath);
        // The folder may not exist on first use; the result of mkdirs is not checked, and a
        // failure shows up as an IOException below.
        dir.mkdirs();
        // The timestamp makes each crop a new file, so an earlier result is never overwritten.
        File out = new File(dir, "clip_" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            // PNG is lossless, so the quality argument has no effect.
            clipped.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            showToast("图片保存失败");
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // already written or failed above
                }
            }
        }
        // The result is set only after the stream is closed in finally; a failed write has already
        // returned.
        Intent data = new Intent();
        data.putExtra("path", out.getPath());
        setResult(RESULT_OK, data);
        finish();
    }
}
