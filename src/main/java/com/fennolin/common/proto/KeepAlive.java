/*
 * Immutable protobuf keep-alive message carrying a single uint64 timestamp field, built directly
 * or through its Builder.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class KeepAlive extends Message {

	private static final long serialVersionUID = 0L;

	public static final Long DEFAULT_TS = 0L;
	@ProtoField(tag = 1, type = Message.Datatype.UINT64)
	public final Long ts;

	public KeepAlive(Long ts) {
		this.ts = ts;
	}

	private KeepAlive(Builder builder) {
		this(builder.ts);
		setBuilder(builder);
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// Two instances are equal when both are KeepAlive and their ts values match under the base
		// class comparison.
		return (obj instanceof KeepAlive) && equals(ts, ((KeepAlive) obj).ts);
	}

	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Long.hashCode mixes the high and low 32 bits, so ts 7 hashes to 7. A ts of 0 hashes
			// to 0 and is recomputed on each call, because 0 marks an uncomputed cache.
			result = ts != null ? ts.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<KeepAlive> {

		public Long ts;

		public Builder() {
		}

		public Builder(KeepAlive message) {
			super(message);
			if (message == null) {
				return;
			} else {
				ts = message.ts;
				return;
			}
		}

		public Builder ts(Long ts) {
			this.ts = ts;
			return this;
		}

		public KeepAlive build() {
			return new KeepAlive(this);
		}
	}

}
