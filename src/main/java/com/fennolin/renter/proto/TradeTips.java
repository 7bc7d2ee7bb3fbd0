/*
 * Describes one red-dot notification between two users. It holds who receives it, who sent it with
 * their name and avatar, a numeric tip type and group, the text, and three ids tying it to a
 * detail record, a tenant ask and a rental room. All ten fields are optional and immutable. The
 * Builder mirrors them as public mutable fields with chaining setters, and build() copies them
 * through the private constructor. equals and hashCode walk the same ten fields in tag order, so a
 * new field must be added to the constructors, the copying Builder, equals and hashCode together.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 红点消息
 */
public final class TradeTips extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * These defaults tell how each null field is to be read: zero for ids and numbers, empty for
	 * text. Neither constructor fills them in.
	 */
	public static final Long DEFAULT_TOUIN = 0L;

	public static final Long DEFAULT_FROMUIN = 0L;

	public static final String DEFAULT_FROMNAME = "";

	public static final String DEFAULT_FROMIOCN = "";

	public static final Integer DEFAULT_TIPSTYPE = 0;

	public static final String DEFAULT_TIPSTEXT = "";

	public static final Long DEFAULT_DETAILID = 0L;

	public static final Integer DEFAULT_TIPSGROUP = 0;

	public static final Long DEFAULT_ASKID = 0L;

	public static final Long DEFAULT_RENTALROOMID = 0L;

	/** 接收方UIN */
	@ProtoField(tag = 1, type = Datatype.UINT64)
	public final Long toUin;

	/** 发送方UIN */
	@ProtoField(tag = 2, type = Datatype.UINT64)
	public final Long fromUin;

	/** 发送方昵称 */
	@ProtoField(tag = 3, type = Datatype.STRING)
	public final String fromName;

	/** 发送方头像 */
	@ProtoField(tag = 4, type = Datatype.STRING)
	public final String fromIocn;

	/** 红点类型 */
	@ProtoField(tag = 5, type = Datatype.INT32)
	public final Integer tipsType;

	/** 消息内容 */
	@ProtoField(tag = 6, type = Datatype.STRING)
	public final String tipsText;

	/** 外键id */
	@ProtoField(tag = 7, type = Datatype.UINT64)
	public final Long detailId;

	/** 红点分组 */
	@ProtoField(tag = 8, type = Datatype.INT32)
	public final Integer tipsGroup;

	/** 租客的求租ID */
	@ProtoField(tag = 9, type = Datatype.UINT64)
	public final Long askId;

	/** 房源ID */
	@ProtoField(tag = 10, type = Datatype.UINT64)
	public final Long rentalRoomId;

	/**
	 * The parameters follow tags 1 to 10. toUin and fromUin are adjacent Longs, so swapping them
	 * compiles silently; the named Builder setters avoid that risk.
	 */
	public TradeTips(Long toUin, Long fromUin, String fromName, String fromIocn, Integer tipsType, String tipsText,
			Long detailId, Integer tipsGroup, Long askId, Long rentalRoomId) {
		this.toUin = toUin;
		this.fromUin = fromUin;
		this.fromName = fromName;
		this.fromIocn = fromIocn;
		this.tipsType = tipsType;
		this.tipsText = tipsText;
		this.detailId = detailId;
		this.tipsGroup = tipsGroup;
		this.askId = askId;
		this.rentalRoomId = rentalRoomId;
	}

	private TradeTips(Builder builder) {
		this(builder.toUin, builder.fromUin, builder.fromName, builder.fromIocn, builder.tipsType, builder.tipsText,
				builder.detailId, builder.tipsGroup, builder.askId, builder.rentalRoomId);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof TradeTips)) {
			return false;
		}
		TradeTips o = (TradeTips) other;
		return (equals(toUin, o.toUin)) && (equals(fromUin, o.fromUin)) && (equals(fromName, o.fromName))
				&& (equals(fromIocn, o.fromIocn)) && (equals(tipsType, o.tipsType)) && (equals(tipsText, o.tipsText))
				&& (equals(detailId, o.detailId)) && (equals(tipsGroup, o.tipsGroup)) && (equals(askId, o.askId))
				&& (equals(rentalRoomId, o.rentalRoomId));
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// The UINT64 ids are held in signed Longs, so a wire value of 2^63 or more appears
			// negative here. It still hashes and compares by its bit pattern.
			result = toUin != null ? toUin.hashCode() : 0;
			result = result * 37 + (fromUin != null ? fromUin.hashCode() : 0);
			result = result * 37 + (fromName != null ? fromName.hashCode() : 0);
			result = result * 37 + (fromIocn != null ? fromIocn.hashCode() : 0);
			result = result * 37 + (tipsType != null ? tipsType.hashCode() : 0);
			result = result * 37 + (tipsText != null ? tipsText.hashCode() : 0);
			result = result * 37 + (detailId != null ? detailId.hashCode() : 0);
			result = result * 37 + (tipsGroup != null ? tipsGroup.hashCode() : 0);
			result = result * 37 + (askId != null ? askId.hashCode() : 0);
			// Each of the nine multiplications by 37 weights earlier fields by higher powers, and
			// int overflow wraps silently. With only rentalRoomId 2 set, the hash is 2; with only
			// askId 2 set, it is 2*37 = 74.
			result = result * 37 + (rentalRoomId != null ? rentalRoomId.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<TradeTips> {

		public Long toUin;

		public Long fromUin;

		public String fromName;

		public String fromIocn;

		public Integer tipsType;

		public String tipsText;

		public Long detailId;

		public Integer tipsGroup;

		public Long askId;

		public Long rentalRoomId;

		public Builder() {
		}

		/**
		 * Copying from a message lets a caller change one field of a tip, for example new
		 * Builder(tips).tipsText(...).build(). A null message leaves every field null.
		 */
		public Builder(TradeTips message) {
			super(message);
			if (message == null)
				return;
			this.toUin = message.toUin;
			this.fromUin = message.fromUin;
			this.fromName = message.fromName;
			this.fromIocn = message.fromIocn;
			this.tipsType = message.tipsType;
			this.tipsText = message.tipsText;
			this.detailId = message.detailId;
			this.tipsGroup = message.tipsGroup;
			this.askId = message.askId;
			this.rentalRoomId = message.rentalRoomId;
		}

		public Builder toUin(Long toUin) {
			this.toUin = toUin;
			return this;
		}

		public Builder fromUin(Long fromUin) {
			this.fromUin = fromUin;
			return this;
		}

		public Builder fromName(String fromName) {
			this.fromName = fromName;
			return this;
		}

		public Builder fromIocn(String fromIocn) {
			this.fromIocn = fromIocn;
			return this;
		}

		/**
		 * tipsType and tipsGroup are plain Integers, so any int is accepted. Nothing in this class
		 * checks them against a fixed set of values.
		 */
		public Builder tipsType(Integer tipsType) {
			this.tipsType = tipsType;
			return this;
		}

		public Builder tipsText(String tipsText) {
			this.tipsText = tipsText;
			return this;
		}

		public Builder detailId(Long detailId) {
			this.detailId = detailId;
			return this;
		}

		public Builder tipsGroup(Integer tipsGroup) {
			this.tipsGroup = tipsGroup;
			return this;
		}

		public Builder askId(Long askId) {
			this.askId = askId;
			return this;
		}

		public Builder rentalRoomId(Long rentalRoomId) {
			this.rentalRoomId = rentalRoomId;
			return this;
		}

		@Override
		public TradeTips build() {
			// No field is checked, so a tip with some or all fields null can be built.
			return new TradeTips(this);
		}
	}

}
