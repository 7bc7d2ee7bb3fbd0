/*
 * Constants for protocol names, http and file path prefixes, a 60-second request timeout, and big
 * versus thumbnail image type codes.
 */
package com.xl.rent.act.photo;

/**
 * 协议对应的常量类
 */
public interface ProtocolDownloaderConstants {
	/** http协议 */
	String HTTP_PREFIX = "http/";
	/**
	 * Evaluates to "/http/".
	 */
	String HTTP_PREFIX_COMPACT = "/" + HTTP_PREFIX;
	String PROTOCOL_HTTP = "http";
	String PROTOCOL_HTTPS = "https";
	String PROTOCOL_ALBUM_THUMB = "albumthumb"; // 图片预览

	/** 本地文件协议 */
	String FILE_PREFIX = "file/";
	String FILE_PREFIX_COMPACT = "/" + FILE_PREFIX;

	/** 消息请求超时时间 */
	int MSF_REQUEST_TIME_OUT = 60 * 1000;

	int IMAGE_TYPE_BIG = 1;
	int IMAGE_TYPE_THUMB = 0;

}
