/*
 * Queries MediaStore for images and turns each row into a LocalMediaInfo, keeping static caches
 * that persist across calls. getAlbumMedias checks the filter, then getAlbumPhotos builds a bucket
 * selection and calls queryImages. queryImages runs the query and hands the cursor to
 * getImageList, after which thumbnail paths are joined in from the Thumbnails table by image id.
 * getImageList skips missing or empty files and MIME types the filter rejects. It takes width and
 * height from columns or by decoding bounds through getWHByPath, which caches packed sizes per
 * path.
 */
package com.xl.rent.act.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.xl.rent.App;
import com.xl.rent.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumUtil {
    /**
     * This and sSelectItemAlbum are shared static selection state, and clearSelectItemInfo empties
     * both together.
     */
    public static HashMap<String, LinkedHashMap<String, Integer>> sSelectItemPosMap = new HashMap<>();
    public static HashMap<String, Pair<String, String>> sSelectItemAlbum = new HashMap<>();
    public static final HashMap<String, Integer> MEDIA_TYPE_MAPS = new HashMap<>();
    static {
        // The "image" and "video" codes match MEDIA_TYPE_IMAGE and MEDIA_TYPE_VIDEO.
        MEDIA_TYPE_MAPS.put("image", 0);
        MEDIA_TYPE_MAPS.put("video", 1);
        MEDIA_TYPE_MAPS.put("mobileqq", 2);
    }
    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_NONE = -1;

    /**
     * Returns MEDIA_TYPE_IMAGE when MimeHelper gives null. Otherwise the first element is looked
     * up in MEDIA_TYPE_MAPS, and that element must be a key there, because a missing key unboxes
     * null.
     */
    public static int getMediaType(LocalMediaInfo mediaInfo) {
        int mediaType = MEDIA_TYPE_IMAGE;
        String[] mimeString = MimeHelper.getMimeType(mediaInfo.mMimeType);
        if (mimeString != null){
            mediaType = MEDIA_TYPE_MAPS.get(mimeString[0]);
        }
        return mediaType;
    }

    public static String generateAlbumThumbURL(LocalMediaInfo photoInfo) {
        return generateAlbumThumbURL(photoInfo, null);
    }

    public static void clearSelectItemInfo() {
        sSelectItemAlbum.clear();
        sSelectItemPosMap.clear();
    }

    /**
     * 生成相册缩略图URL
     *
     * @param photoInfo
     * @return
     */
    public static String generateAlbumThumbURL(LocalMediaInfo photoInfo, String decodeType) {
        StringBuilder urlStrBuilder = new StringBuilder("albumthumb");
        urlStrBuilder.append("://");
        urlStrBuilder.append(photoInfo.path);
        if (decodeType != null){
            urlStrBuilder.append("#");
            urlStrBuilder.append(decodeType);
        }
        return urlStrBuilder.toString();
    }

    /**
     * @param albumId  相册ID，同getAlbumPhotos
     * @param albumName 相册名，为null时返回null
     * @param maxCount 最多返回的数量，小于等于0时不限
     * @param filter   为null或不显示图片时返回null
     * @return
     */
    public static List<LocalMediaInfo> getAlbumMedias(Context context, String albumId, String albumName,
                                                      int maxCount, MediaFileFilter filter) {
        List<LocalMediaInfo> photoList = null;
        // Only images are returned. A null filter, or one whose showImage is false, yields null.
        if (filter !=null && filter.showImage()) {
            Log.i("phototest","here");
            photoList = getAlbumPhotos(context, albumId, albumName, maxCount, filter);
        }

        return photoList;
    }

    /**
     * 得到相册下的图片
     *
     * @param context
     * @param albumId   相册ID，为$RecentAlbumId时返回null；为空时查询全部图片，否则按相册ID查询
     * @param albumName 相册名，为null时返回null
     * @param maxCount  最多返回的数量，小于等于0时不限
     * @param filter    为非空对象时，查询后使用filter过滤
     * @return
     */
    public static List<LocalMediaInfo> getAlbumPhotos(Context context, String albumId, String albumName,
                                                      int maxCount, MediaFileFilter filter) {
        List<LocalMediaInfo> photoList = null;
        HashMap<Integer, Thumbnail> thumbnailList = null;
        if (albumName == null) {
            return photoList;
        }
        // For RECENT_ALBUM_ID this branch is skipped and null is returned.
        if (albumId == null || !albumId.equals(AlbumConstants.RECENT_ALBUM_ID)) {
            String selectionClause = null;
            if (!TextUtils.isEmpty(albumId)) {
                // sqlEscapeString quotes the id, so id 123 gives BUCKET_ID='123'. A null or empty
                // id leaves the selection null, which queries every image.
                selectionClause = MediaStore.Images.Media.BUCKET_ID + "=" + DatabaseUtils.sqlEscapeString(albumId);
            }
            photoList = queryImages(context, selectionClause, maxCount, filter);
            if ((photoList != null) && (photoList.size() > 0)) {
                // Each call reads the whole Thumbnails table once. Media with no matching
                // thumbnail keep their thumbPath unchanged.
                thumbnailList = getThumbnailList();
                Thumbnail thumb = null;
                for (LocalMediaInfo media : photoList) {
                    // The long _id is narrowed to int to match the map keys, which come from
                    // getInt.
                    thumb = thumbnailList.get((int)media._id);
                    if (thumb != null) {
                        media.thumbPath = thumb.thumbnailPath;
                    }
                }
            }
        }

        return photoList;
    }

    /**
     * Sorting by _ID descending returns the newest inserted images first.
     */
    private static final String IMAGE_ORDER_BY = MediaStore.Images.Media._ID + " DESC";
    /**
     * 0xffff is the largest size that fits the 16-bit halves of a pathWHMap entry.
     */
    private static final int MAX_PHOTO_WIDTH_OF_CACHE = 0xffff;
    private static final int MAX_PHOTO_HEIGHT_OF_CACHE = 0xffff;
    /**
     * Holds the largest DATE_MODIFIED seen across all queries. Nothing here resets it.
     */
    private static long sLastModify = 0;
    /**
     * Caches, per file path, the width in the high 16 bits and the height in the low 16 bits.
     */
    private static Map<String, Integer> pathWHMap = new HashMap<String, Integer>();
    static String[] columns;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            columns = new String[]{
                    MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATE_ADDED,
                    MediaStore.MediaColumns.DATE_MODIFIED,
                    MediaStore.Images.ImageColumns.ORIENTATION,
                    MediaStore.MediaColumns.SIZE,
                    MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT};
        }else{
            columns = new String[]{
                    MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATE_ADDED,
                    MediaStore.MediaColumns.DATE_MODIFIED,
                    MediaStore.Images.ImageColumns.ORIENTATION,
                    MediaStore.MediaColumns.SIZE};
        }
    }

    private static List<LocalMediaInfo> queryImages(Context context, String selectionClause, int maxCount, MediaFileFilter filter) {
        Log.i("phototest","here1");
        Cursor cursor = null;
        List<LocalMediaInfo> mediaList = new ArrayList<LocalMediaInfo>();
        try {
            // minWidth is passed as -1, so getImageList never drops images by size on this path.
            cursor = queryImages(context, selectionClause, null, maxCount);
            getImageList(cursor, mediaList, -1, maxCount,Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN, filter);
        }catch (Exception ex){
            // Any query or read failure is only logged. The caller still gets the entries
            // collected before the failure, possibly none.
            Log.i("phototest",ex.getLocalizedMessage());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mediaList;
    }

    private static Cursor queryImages(Context context, String selection, String[] selectionArgs, int limit) {
        Uri uri;
        // maxCount 50, for example, appends "?limit=50". getImageList also stops at maxCount on
        // its own.
        if (limit > 0) {
            Uri.Builder builder = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon();
            builder.appendQueryParameter("limit", String.valueOf(limit));
            uri = builder.build();
        } else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        return context.getContentResolver().query(uri, columns, selection, selectionArgs, IMAGE_ORDER_BY);
    }
    private static void getImageList(Cursor cursor, List<LocalMediaInfo> mediaList, int minWidth,
                                     int maxCount, boolean hasWHColumns, MediaFileFilter filter) {
        // An empty cursor returns before any column lookup, leaving mediaList empty.
        int count = cursor.getCount();
        if(count<=0){
            Log.i("phototest","here3");
            return;
        }
        if (mediaList == null) {
            mediaList = new ArrayList<LocalMediaInfo>();
        }

        int mediaId = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
        int dataColumnId = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        int orientationColumnId = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
        int dateAddedColumnId = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED);
        int dateModifiedColumnId = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED);
        int mimeTypeColumnId = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE);
        int mediaSizeColumnId = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);

        int widthColumnId = 0;
        int heightColumnId = 0;
        if (hasWHColumns) {
            widthColumnId = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH);
            heightColumnId = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT);
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        LocalMediaInfo mediaInfo = null;
        int[] arr = new int[2];
        // Counts only the entries added, so rows that are skipped do not use up maxCount.
        int tempCount = 0;
        while (cursor.moveToNext()) {
            String path = cursor.getString(dataColumnId);
            // Rows whose file is gone or empty are dropped before the filter or any decoding runs.
            if (!FileUtil.fileExistsAndNotEmpty(path)) {
                continue;
            }
            String mimeType = cursor.getString(mimeTypeColumnId);
            if (filter != null) {
                // The filter returns true to exclude a MIME type.
                if (filter.filter(mimeType)) {
                    continue;
                }
            }
            long id = cursor.getInt(mediaId);
            long addTime = cursor.getLong(dateAddedColumnId);
            long dateModifyTime = cursor.getLong(dateModifiedColumnId);
            if (sLastModify < dateModifyTime) {
                sLastModify = dateModifyTime;
            }

            boolean needDecode = false;

            // A stored width of 0 means the size is unknown, so the file's bounds must be decoded.
            if (hasWHColumns && cursor.getInt(widthColumnId) == 0) {
                needDecode = true;
            }

            // A row is dropped only when both dimensions are below minWidth. With minWidth 200, a
            // 150x300 image is kept and a 150x180 image is dropped.
            if (minWidth > 0 && (!hasWHColumns || needDecode)) {
                getWHByPath(path, opts, arr);
                if (arr[0] < minWidth && arr[1] < minWidth) {
                    continue;
                }
                mediaInfo = new LocalMediaInfo();
                mediaInfo._id = id;
                mediaInfo.path = path;
                mediaInfo.addedDate = addTime;
                mediaInfo.modifiedDate = dateModifyTime;
                mediaInfo.orientation = cursor.getInt(orientationColumnId);
                mediaInfo.mMimeType = mimeType;
                mediaInfo.fileSize = cursor.getLong(mediaSizeColumnId);
                mediaList.add(mediaInfo);
                tempCount++;
            } else {
                mediaInfo = new LocalMediaInfo();
                mediaInfo._id = id;
                mediaInfo.path = path;
                mediaInfo.addedDate = cursor.getLong(dateAddedColumnId);
                mediaInfo.modifiedDate = cursor.getLong(dateModifiedColumnId);
                mediaInfo.orientation = cursor.getInt(orientationColumnId);
                mediaInfo.mMimeType = mimeType;
                mediaInfo.fileSize = cursor.getLong(mediaSizeColumnId);

                if (hasWHColumns) {
                    mediaInfo.mediaWidth = cursor.getInt(widthColumnId);
                    mediaInfo.mediaHeight = cursor.getInt(heightColumnId);
                }

                // This also covers rows read without WIDTH and HEIGHT columns. Their size comes
                // from decoding bounds through the cache.
                if (mediaInfo.mediaWidth <= 0 || mediaInfo.mediaHeight <= 0) {
                    getWHByPath(path, opts, arr);
                    mediaInfo.mediaWidth = arr[0];
                    mediaInfo.mediaHeight = arr[1];
                }
                if (mediaInfo.mediaWidth > 0 && mediaInfo.mediaHeight <= 0) {
                }
                mediaList.add(mediaInfo);
                tempCount++;
            }

            // maxCount of 0 or less means there is no cap.
            if (maxCount > 0 && tempCount >= maxCount) {
                break;
            }

        }
    }

    /**
     * Maps image id to its Thumbnail. A later row with the same image id overwrites the earlier
     * one, and an empty table yields an empty map.
     */
    private static HashMap<Integer, Thumbnail> getThumbnailList() {

        HashMap<Integer, Thumbnail> map = new HashMap<Integer, Thumbnail>();
        ContentResolver cr =App.getApp().getContentResolver();
        String[] pro = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, pro, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                int _idColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID);
                int _imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                do {
                    Thumbnail thumbnail = new Thumbnail();
                    thumbnail._id = cursor.getInt(_idColumn);
                    thumbnail._imageId = cursor.getInt(_imageIdColumn);
                    thumbnail.thumbnailPath = cursor.getString(dataColumn);
                    map.put(thumbnail._imageId, thumbnail);
                } while (cursor.moveToNext());
            } else {
                return map;
            }
        } finally {
        	// The finally block closes the cursor on the early return as well.
        	if(cursor != null)
        		cursor.close();
        }
        return map;
    }

    /**
     * Writes the width to arr[0] and the height to arr[1]. The caller's opts has
     * inJustDecodeBounds set, so only the bounds are read. An OutOfMemoryError leaves 0 and 0 and
     * caches nothing.
     */
    public static void getWHByPath(String path, BitmapFactory.Options opts, int[] arr) {
        Integer packedWH = pathWHMap.get(path);
        int w = 0;
        int h = 0;
        if (packedWH == null) {
            try {
                SafeBitmapFactory.decodeFile(path, opts);
                w = opts.outWidth;
                h = opts.outHeight;
                if (w > MAX_PHOTO_WIDTH_OF_CACHE || h > MAX_PHOTO_HEIGHT_OF_CACHE) {
                    // 照片太大的话就不缓存宽高参数
                } else {
                    // For example, 4000x3000 packs as 4000 << 16 | 3000 = 262147000. The mask on
                    // the high half keeps sizes above 0x7fff correct even though the int becomes
                    // negative.
                    packedWH = opts.outWidth << 16 & 0xffff0000 | (opts.outHeight & 0xffff);
                    pathWHMap.put(path, packedWH);
                }
            } catch (OutOfMemoryError e) {
            }
        } else {
            // Masking after the shift undoes sign extension, so 262147000 unpacks back to 4000 and
            // 3000.
            w = (packedWH >> 16) & 0xffff;
            h = packedWH & 0xffff;
        }

        arr[0] = w;
        arr[1] = h;
    }
}
