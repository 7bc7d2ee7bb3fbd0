/*
 * Immutable Wire protobuf response that holds a charge string and a signed INT64 orderNo, built
 * directly or through its Builder, with equals and hashCode over both fields.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RechargeResp extends Message {

	private static final long serialVersionUID = 0L;

	public static final String DEFAULT_CHARGE = "";
	public static final Long DEFAULT_ORDERNO = 0L;

	@ProtoField(tag = 1, type = Datatype.STRING)
	public final String charge;

	/**
	 * INT64 is signed, so every wire value fits Java's Long as is. This differs from the UINT64
	 * uin fields, whose high values read back as negative numbers.
	 */
	@ProtoField(tag = 2, type = Datatype.INT64)
	public final Long orderNo;

	public RechargeResp(String charge, Long orderNo) {
		this.charge = charge;
		this.orderNo = orderNo;
	}

	private RechargeResp(RechargeResp.Builder builder) {
		this(builder.charge, builder.orderNo);
		setBuilder(builder);
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof RechargeResp)) {
			return false;
		} else {
			RechargeResp o = (RechargeResp) other;
			// The charge strings are compared first, and orderNo is checked only if they match.
			return equals(charge, o.charge) && equals(orderNo, o.orderNo);
		}
	}

	public int hashCode() {
		int result = hashCode;
		// Example: charge null and orderNo 3 give 0*37+3=3. A message with both fields null hashes
		// to 0, which is never cached and is recomputed on each call.
		if (result == 0) {
			if (this.charge != null) {
				result = this.charge.hashCode();
			} else {
				result = 0;
			}

			int fieldHash;
			if (this.orderNo != null) {
				fieldHash = this.orderNo.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			this.hashCode = result;
		}

		return result;
	}

	public static final class Builder extends Message.Builder<RechargeResp> {
		public String charge;
		public Long orderNo;

		public Builder() {
		}

		/**
		 * A null message leaves both fields null. Otherwise the builder starts from the message's
		 * charge and orderNo.
		 */
		public Builder(RechargeResp message) {
			super(message);
			if (message == null) {
				return;
			}

			this.charge = message.charge;
			this.orderNo = message.orderNo;
		}

		public RechargeResp.Builder charge(String charge) {
			this.charge = charge;
			return this;
		}

		public RechargeResp.Builder orderNo(Long orderNo) {
			this.orderNo = orderNo;
			return this;
		}

		public RechargeResp build() {
			return new RechargeResp(this);
		}
	}

}
