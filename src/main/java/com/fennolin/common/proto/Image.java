/*
 * Immutable protobuf message describing an image by path bytes, size, MD5 bytes, height and width
 * under tags 1 to 5, with size, height and width encoded as uint32. Values arrive either through
 * the five-argument constructor or through the Builder, whose build() routes its fields into the
 * private constructor. equals compares all five fields in order, and hashCode folds them into a
 * cached value.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class Image extends Message {

	private static final long serialVersionUID = 0L;
	
	/**
	 * Absent bytes fields default to ByteString.EMPTY and numeric fields default to 0; the
	 * constructors do not apply these constants.
	 */
	public static final ByteString DEFAULT_PATH = ByteString.EMPTY;
	public static final Integer DEFAULT_SIZE = 0;
	public static final ByteString DEFAULT_MD5 = ByteString.EMPTY;
	public static final Integer DEFAULT_HEIGHT = 0;
	public static final Integer DEFAULT_WIDTH = 0;
	/**
	 * Tag numbers define the encoded layout and must stay fixed for messages already exchanged.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.BYTES)
	public final ByteString path;
	@ProtoField(tag = 2, type = Message.Datatype.UINT32)
	public final Integer size;
	@ProtoField(tag = 3, type = Message.Datatype.BYTES)
	public final ByteString md5;
	@ProtoField(tag = 4, type = Message.Datatype.UINT32)
	public final Integer height;
	@ProtoField(tag = 5, type = Message.Datatype.UINT32)
	public final Integer width;

	public Image(ByteString path, Integer size, ByteString md5, Integer height,
			Integer width) {
		this.path = path;
		this.size = size;
		this.md5 = md5;
		this.height = height;
		this.width = width;
	}

	private Image(Builder builder) {
		this(builder.path, builder.size, builder.md5, builder.height,
				builder.width);
		setBuilder(builder);
	}

	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof Image))
			return false;
		Image g = (Image) obj;
		return equals(path, g.path) && equals(size, g.size)
				&& equals(md5, g.md5) && equals(height, g.height)
				&& equals(width, g.width);
	}

	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Each field is folded in as result*37 plus its hash, with null counting as 0.
			// Example: path and md5 null, size 10, height 2 and width 3 give 10, then 370, then
			// 13692, then 506607.
			result = path != null ? path.hashCode() : 0;
			result = result * 37 + (size != null ? size.hashCode() : 0);
			result = result * 37 + (md5 != null ? md5.hashCode() : 0);
			result = result * 37 + (height != null ? height.hashCode() : 0);
			result = result * 37 + (width != null ? width.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<Image> {

		public ByteString path;
		public Integer size;
		public ByteString md5;
		public Integer height;
		public Integer width;

		public Builder() {
		}

		public Builder(Image message) {
			super(message);
			// Given null, nothing is copied and the builder's fields stay unset.
			if (message == null) {
				return;
			} else {
				this.path = message.path;
				this.size = message.size;
				this.md5 = message.md5;
				this.height = message.height;
				this.width = message.width;
				return;
			}
		}

		public Builder path(ByteString path) {
			this.path = path;
			return this;
		}

		public Builder size(Integer size) {
			this.size = size;
			return this;
		}

		public Builder md5(ByteString md5) {
			this.md5 = md5;
			return this;
		}

		public Builder height(Integer height) {
			this.height = height;
			return this;
		}

		public Builder width(Integer width) {
			this.width = width;
			return this;
		}

		public Image build() {
			return new Image(this);
		}
	}
}
