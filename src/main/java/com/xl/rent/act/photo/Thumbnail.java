package com.xl.rent.act.photo;

/**
 * 图片列表中的图片缩略图
 */
public class Thumbnail {
	/** 原始图片的id */
	public int _imageId;
	/** 缩略图id */
	public int _id;
	/** 缩略图路径 */
	public String thumbnailPath;

}
