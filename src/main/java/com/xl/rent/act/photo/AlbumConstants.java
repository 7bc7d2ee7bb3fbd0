/*
 * Holds constants for the album picker: the selection cap, thumbnail decode-type tags, intent
 * extra keys, the recent-album id and display names, and minimum photo sizes.
 */
package com.xl.rent.act.photo;

public class AlbumConstants {
	public static final int MAX_SELECT_PHOTO_SIZE = 8;
	
	public static final String ALBUM_THUMB_VIDEO = "VIDEO";
	
	public static final String ALBUM_THUMB_FLOW_THUMB = "FLOW_THUMB";
	public static final String ALBUM_THUMB_DEFAULT = "DEFAULT";
	
	public static final String FROM = "from";
	public static final String MAXSELECTNUM = "maxselectnum";
	
	/**
	 * 最近照片、视频相册id
	 */
	public static final String RECENT_ALBUM_ID = "$RecentAlbumId";
	public static final String RECENT_ALBUM_NAME = "最近照片";
	public static final String RECENT_ALBUM_NAME_VIDEO = "视频";
	/**
	 * 最近照片中，照片最小的长、宽
	 */
	public static final int RECENT_PHOTO_MIN_WIDTH = 200;
	public static final int RECENT_PHOTO_MIN_HEIGHT = 200;
	
	/**
	 * Unlike the others, this value is not final, so any caller can change it at runtime.
	 */
	public static int THUMB_WIDHT = 200;
}
