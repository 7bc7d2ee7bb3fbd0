/*
 * Immutable Wire protobuf request that holds a uin, an amount, a channel and an address. Values
 * are set through the public constructor or through the Builder's chained setters, and build
 * passes them on via the private constructor. equals and hashCode cover all four fields in the
 * same order. The hash is cached once it has been computed.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RechargeReq extends Message {

	private static final long serialVersionUID = 0L;

	public static final Long DEFAULT_UIN = 0L;
	public static final Double DEFAULT_AMOUNT = 0.0D;
	public static final String DEFAULT_CHANNEL = "";
	public static final String DEFAULT_ADDRESS = "";

	/**
	 * uin is encoded as UINT64 but held in a signed Long, so wire values above Long.MAX_VALUE
	 * appear negative in Java.
	 */
	@ProtoField(tag = 1, type = Datatype.UINT64)
	public final Long uin;

	/**
	 * amount travels as DOUBLE, a binary floating-point value, so a decimal figure such as 0.1 is
	 * carried only approximately.
	 */
	@ProtoField(tag = 2, type = Datatype.DOUBLE)
	public final Double amount;

	@ProtoField(tag = 3, type = Datatype.STRING)
	public final String channel;

	@ProtoField(tag = 4, type = Datatype.STRING)
	public final String address;

	public RechargeReq(Long uin, Double amount, String channel, String address) {
		this.uin = uin;
		this.amount = amount;
		this.channel = channel;
		this.address = address;
	}

	private RechargeReq(RechargeReq.Builder builder) {
		this(builder.uin, builder.amount, builder.channel, builder.address);
		setBuilder(builder);
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof RechargeReq)) {
			return false;
		} else {
			RechargeReq o = (RechargeReq) other;
			// Fields are compared in order, and the && chain stops at the first mismatch.
			return equals(uin, o.uin) && equals(amount, o.amount)
					&& equals(channel, o.channel) && equals(address, o.address);
		}
	}

	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// The fields are folded in the order uin, amount, channel, address as
			// result*37+fieldHash, with nulls counting as 0. Example: uin 7 with the other fields
			// null gives 7, then 259, then 9583, then 354571. A result of 0 is not cached and is
			// recomputed each call.
			if (this.uin != null) {
				result = this.uin.hashCode();
			} else {
				result = 0;
			}

			int fieldHash;
			if (this.amount != null) {
				fieldHash = this.amount.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			if (this.channel != null) {
				fieldHash = this.channel.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			if (this.address != null) {
				fieldHash = this.address.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			this.hashCode = result;
		}

		return result;
	}

	public static final class Builder extends Message.Builder<RechargeReq> {
		public Long uin;
		public Double amount;
		public String channel;
		public String address;

		public Builder() {
		}

		/**
		 * Seeding from null leaves all four fields null. Otherwise each field is copied from the
		 * message by reference.
		 */
		public Builder(RechargeReq message) {
			super(message);
			if (message == null) {
				return;
			}

			this.uin = message.uin;
			this.amount = message.amount;
			this.channel = message.channel;
			this.address = message.address;
		}

		public RechargeReq.Builder uin(Long uin) {
			this.uin = uin;
			return this;
		}

		/**
		 * The setters check nothing, so a null, negative or NaN amount reaches build unchanged.
		 */
		public RechargeReq.Builder amount(Double amount) {
			this.amount = amount;
			return this;
		}

		public RechargeReq.Builder channel(String channel) {
			this.channel = channel;
			return this;
		}

		public RechargeReq.Builder address(String address) {
			this.address = address;
			return this;
		}

		public RechargeReq build() {
			return new RechargeReq(this);
		}
	}

}
