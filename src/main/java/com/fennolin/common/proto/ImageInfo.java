/*
 * Immutable protobuf message holding an image's MD5 bytes, width and height. A Builder's build()
 * feeds the private constructor, and equality and a cached hash cover all three fields.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class ImageInfo extends Message {

	private static final long serialVersionUID = 0L;

	public static final ByteString DEFAULT_MD5 = ByteString.EMPTY;
	public static final Integer DEFAULT_WIDTH = 0;
	public static final Integer DEFAULT_HEIGHT = 0;
	@ProtoField(tag = 1, type = Message.Datatype.BYTES)
	public final ByteString md5;
	/**
	 * Tags here are 1, 3 and 4, with 2 unassigned. Width and height use signed int32, unlike the
	 * uint32 dimensions in Image.
	 */
	@ProtoField(tag = 3, type = Message.Datatype.INT32)
	public final Integer width;
	@ProtoField(tag = 4, type = Message.Datatype.INT32)
	public final Integer height;

	public ImageInfo(ByteString md5, Integer width, Integer height) {
		this.md5 = md5;
		this.width = width;
		this.height = height;
	}

	private ImageInfo(Builder builder) {
		this(builder.md5, builder.width, builder.height);
		setBuilder(builder);
	}

	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof ImageInfo))
			return false;
		ImageInfo g = (ImageInfo) obj;
		return equals(md5, g.md5) && equals(width, g.width)
				&& equals(height, g.height);
	}

	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Same fold as the other messages: md5 null, width 4 and height 5 give 0*37+4 = 4,
			// then 4*37+5 = 153.
			result = md5 != null ? md5.hashCode() : 0;
			result = result * 37 + (width != null ? width.hashCode() : 0);
			result = result * 37 + (height != null ? height.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ImageInfo> {

		public ByteString md5;
		public Integer width;
		public Integer height;

		public Builder() {
		}

		public Builder(ImageInfo message) {
			super(message);
			// With a null message the builder's own fields stay null.
			if (message == null) {
				return;
			} else {
				md5 = message.md5;
				width = message.width;
				height = message.height;
				return;
			}
		}

		public Builder md5(ByteString md5) {
			this.md5 = md5;
			return this;
		}

		public Builder width(Integer width) {
			this.width = width;
			return this;
		}

		public Builder height(Integer height) {
			this.height = height;
			return this;
		}

		public ImageInfo build() {
			return new ImageInfo(this);
		}
	}

}
