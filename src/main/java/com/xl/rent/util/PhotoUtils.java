/*
 * Helpers for the photo picker and camera flow: dp-to-pixel conversion, spoken descriptions for
 * media items, choosing a unique camera file name, launching the system camera, copying the shot
 * into the album, and handing files or bytes to the Qiniu UploadManager. enterCamera and saveImage
 * share state through the default SharedPreferences key "camera_photo_path". enterCamera writes
 * the chosen path before starting the capture activity, and saveImage reads it back once the
 * result arrives, so saveImage only finds a path after enterCamera has run. enterCamera calls
 * getCameraPath to get a name that does not clash with an existing .jpg. Each upload overload
 * builds a fresh UploadManager for its single put call.
 */
package com.xl.rent.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.xl.rent.act.photo.LocalMediaInfo;
import com.xl.rent.act.photo.PhotoConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PhotoUtils {
    /**
     * Shared formatters: minute precision for createContentDescription and hour precision for the
     * checkbox variant.
     */
    public static SimpleDateFormat sDateFormatForMinute = new SimpleDateFormat("yyyy年MM月dd HH点mm分");
    public static SimpleDateFormat sDateFormatForHour = new SimpleDateFormat("yyyy年MM月dd HH点");

    public static final int dp2px(float dp, Resources resources) {
        float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3dp at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }

    public static String createContentDescription(int type, LocalMediaInfo localMediaInfo, int availableCount) {
        StringBuilder sb = new StringBuilder();
        sb.append("照片 ");
        sb.append("拍摄时间: ");
        // modifiedDate is multiplied by 1000, so it is read as seconds since the epoch.
        Date date = new Date(localMediaInfo.modifiedDate * 1000L);
        SimpleDateFormat sdf = sDateFormatForMinute;
        String content = sdf.format(date);
        sb.append(content);
        // 0 为图像，1 为视频
        if (type == 0) {
            sb.append(" 图像");
        } else if (type == 1) {
            sb.append(" 视频");
        }
        return sb.toString();
    }

    /**
     * The result depends only on modifiedDate, formatted to the hour; no media-type label is
     * appended here.
     */
    public static String createContentDescriptionWithCheckBox(int type, LocalMediaInfo localMediaInfo,
                                                              int availableCount, boolean isChecked) {
        StringBuilder sb = new StringBuilder();
        sb.append("照片 ");
        sb.append("拍摄时间: ");
        Date date = new Date(localMediaInfo.modifiedDate * 1000L);
        SimpleDateFormat sdf = sDateFormatForHour;
        String content = sdf.format(date);
        sb.append(content);
        return sb.toString();
    }

    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts, so storage mounted read-only returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getCameraPath() {
        Calendar calendar = Calendar.getInstance();
        StringBuilder sb = new StringBuilder(PhotoConstants.SDCARD_IMG_CAMERA);
        sb.append("IMG");
        sb.append(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1; values below 10 get a leading zero so every
        // field has two digits, e.g. 9:05:07 becomes "090507".
        int month = calendar.get(Calendar.MONTH) + 1;
        sb.append(month < 10 ? "0" + month : month);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        sb.append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        sb.append(hour < 10 ? "0" + hour : hour);
        int minute = calendar.get(Calendar.MINUTE);
        sb.append(minute < 10 ? "0" + minute : minute);
        int second = calendar.get(Calendar.SECOND);
        sb.append(second < 10 ? "0" + second : second);
        int indexStart;
        // 同名文件已存在时追加 (n) 序号
        if ((new File(sb.toString() + ".jpg").exists())) {
            StringBuilder tmpSb = new StringBuilder(sb);
            // indexStart marks the end of the base name, so each failed try is trimmed back to it
            // before the next number is appended. For example, if "(1).jpg" exists, the loop next
            // tries "(2).jpg".
            indexStart = sb.length();
            for (int i = 1; i < Integer.MAX_VALUE; ++i) {
                tmpSb.append('(');
                tmpSb.append(i);
                tmpSb.append(')');
                tmpSb.append(".jpg");
                if (!(new File(tmpSb.toString()).exists())) {
                    return tmpSb.toString();
                }
                tmpSb.delete(indexStart, tmpSb.length());
            }
        }
        return sb.toString() + ".jpg";
    }

    public static void enterCamera(Activity context) {
        // 创建存放照片的目录
        if (PhotoUtils.hasSdcard()) {
            File vFile = new File(PhotoConstants.SDCARD_IMG_CAMERA);
            if (vFile.exists() == false) {
                vFile.mkdirs();
            }

            String imgFilePath = getCameraPath();

            Uri uri = Uri.fromFile(new File(imgFilePath));
            // commit() writes synchronously, so the path is persisted before the camera app takes
            // over and saveImage can read it later.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("camera_photo_path", imgFilePath).commit();

            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            takePhotoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 100);
            // The caller's onActivityResult must match request code 1024.
            context.startActivityForResult(takePhotoIntent, 1024);
        }
    }

    // 保存照片到系统相册，返回拍照时记录的文件路径
    static public String saveImage(final Activity context, Uri uriSrc) {
        // In the null-URI branch the stored path itself is resolved; otherwise the path comes from
        // uriSrc, but it is saved only when a stored path exists. The return value is the stored
        // path either way, or "" if none was recorded.
        String imgFilePath = "";
        if (uriSrc == null) {
            imgFilePath = PreferenceManager.getDefaultSharedPreferences(context).getString("camera_photo_path", "");
            if (!imgFilePath.equalsIgnoreCase("")) {
                String photoPath = ImageUtil.getRealPathFromContentURI(context, Uri.fromFile(new File(imgFilePath)));
                if (photoPath != null) {
                    ImageUtil.savePhotoToSysAlbum(context, photoPath);
                }
            }
        } else {
            imgFilePath = PreferenceManager.getDefaultSharedPreferences(context).getString("camera_photo_path", "");
            String filePath = ImageUtil.getRealPathFromContentURI(context, uriSrc);
            if (!TextUtils.isEmpty(imgFilePath)) {
                ImageUtil.savePhotoToSysAlbum(context, filePath);
            }
        }
        return imgFilePath;
    }

    /**
     * 指定先上传文件路径
     * @param paths 文件路径
     * @param fileids 文件id
     * @param t_token 上传token
     * @param upCompletionHandler 上传回调
     */
    public static void uploadPics(String paths, String fileids, String t_token,UpCompletionHandler upCompletionHandler) {
        UploadManager uploadManager = new UploadManager();
        // Passes null options; use the five-argument overload to supply UploadOptions.
        uploadManager.put(paths, fileids, t_token, upCompletionHandler, null);
    }
    public static void uploadPics(String paths, String fileids, String t_token,UpCompletionHandler upCompletionHandler,UploadOptions uploadOptions) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(paths, fileids, t_token, upCompletionHandler, uploadOptions);
    }
    /**
     * 指定先上传文件路径
     * @param data 文件数据byte[]
     * @param fileids 文件id
     * @param t_token 上传token
     * @param upCompletionHandler 上传回调
     */
    public static void uploadPics(byte[] data, String fileids, String t_token,UpCompletionHandler upCompletionHandler) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(data, fileids, t_token, upCompletionHandler, null);
    }
    public static void uploadPics(byte[] data, String fileids, String t_token,UpCompletionHandler upCompletionHandler,UploadOptions uploadOptions) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(data, fileids, t_token, upCompletionHandler, uploadOptions);
    }
    /**
     * 指定先上传文件路径
     * @param files 文件对象
     * @param fileids 文件id
     * @param t_token 上传token
     * @param upCompletionHandler 上传回调
     */
    public static void uploadPics(File files, String fileids, String t_token,UpCompletionHandler upCompletionHandler) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(files, fileids, t_token, upCompletionHandler, null);
    }
    public static void uploadPics(File files, String fileids, String t_token,UpCompletionHandler upCompletionHandler,UploadOptions uploadOptions) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(files, fileids, t_token, upCompletionHandler, uploadOptions);
    }
}
