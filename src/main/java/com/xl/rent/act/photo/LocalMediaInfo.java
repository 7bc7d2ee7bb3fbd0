package com.xl.rent.act.photo;

/**
 * One image row of the device media store as the album picker shows it, plus the picker's own
 * state for that row.
 */
public class LocalMediaInfo {
    /** MediaStore id */
    public long _id;
    /** 文件路径 */
    public String path;
    /** 缩略图路径，没有缩略图时为null */
    public String thumbPath;
    /**
     * The full MIME type, e.g. "image/jpeg"; MediaFileFilter splits it with MimeHelper.
     */
    public String mMimeType;
    /** seconds, as MediaStore stores them */
    public long addedDate;
    public long modifiedDate;
    public int orientation;
    public long fileSize;
    public int mediaWidth;
    public int mediaHeight;
    public int thumbWidth;
    public int thumbHeight;
    /** index in the picker list */
    public int position;
    /** 1 = selected, 2 = unselected; a new row starts unselected */
    public int selectStatus = 2;
}
