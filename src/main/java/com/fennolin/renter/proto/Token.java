/*
 * Holds one token string as a single-field protobuf message that is immutable once built. new
 * Builder(existing).token(...).build() yields a changed copy.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Token extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * This is how a null token is to be read. The constructors do not apply it.
	 */
	public static final String DEFAULT_TOKEN = "";

	@ProtoField(tag = 1, type = Datatype.STRING)
	public final String token;

	public Token(String token) {
		this.token = token;
	}

	private Token(Builder builder) {
		this(builder.token);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof Token)) {
			return false;
		}
		Token o = (Token) other;
		return equals(token, o.token);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// The String hash drives the result. For example, token "ab" gives 97*31+98 = 3105,
			// which is cached after the first call.
			result = token != null ? token.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<Token> {

		public String token;

		public Builder() {
		}

		public Builder(Token message) {
			super(message);
			if (message == null)
				return;
			this.token = message.token;
		}

		public Builder token(String token) {
			this.token = token;
			return this;
		}

		@Override
		public Token build() {
			return new Token(this);
		}
	}

}
