/*
 * Immutable protobuf login response with nine fields: user, key and iv as bytes, a uint64 uin,
 * imei, deviceToken, token and tlsSign strings, and a nested LoginWxUserInfo. The nine-argument
 * constructor assigns them, and the private constructor forwards every Builder field to it and
 * then calls setBuilder. equals and hashCode both span all nine fields. The Builder can start
 * empty or from an existing response, so a caller can copy a response and change a few fields
 * before build().
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class LoginResp extends Message {
	private static final long serialVersionUID = 0L;
	public static final ByteString DEFAULT_USER = ByteString.EMPTY;
	public static final Long DEFAULT_UIN = 0L;
	public static final ByteString DEFAULT_KEY = ByteString.EMPTY;
	public static final ByteString DEFAULT_IV = ByteString.EMPTY;
	public static final String DEFAULT_IMEI = "";
	public static final String DEFAULT_DEVICETOKEN = "";
	public static final String DEFAULT_TOKEN = "";
	public static final String DEFAULT_TLSSIGN = "";
	/**
	 * Tags 1 to 6 are declared before the constructor and tags 7 to 9 after it; only the tag
	 * values matter for encoding.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.BYTES)
	public final ByteString user;
	@ProtoField(tag = 2, type = Message.Datatype.UINT64)
	public final Long uin;
	@ProtoField(tag = 3, type = Message.Datatype.BYTES)
	public final ByteString key;
	@ProtoField(tag = 4, type = Message.Datatype.BYTES)
	public final ByteString iv;
	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public final String imei;
	@ProtoField(tag = 6, type = Message.Datatype.STRING)
	public final String deviceToken;

	/**
	 * Parameters follow tag order 1 through 9, so wxUser sits between deviceToken and token.
	 */
	public LoginResp(ByteString user, Long uin, ByteString key, ByteString iv, String imei,
			String deviceToken, LoginWxUserInfo wxUser, String token, String tlsSign) {
		super();
		this.user = user;
		this.uin = uin;
		this.key = key;
		this.iv = iv;
		this.imei = imei;
		this.deviceToken = deviceToken;
		this.wxUser = wxUser;
		this.token = token;
		this.tlsSign = tlsSign;
	}

	@ProtoField(tag = 7)
	public final LoginWxUserInfo wxUser;
	@ProtoField(tag = 8, type = Message.Datatype.STRING)
	public final String token;
	@ProtoField(tag = 9, type = Message.Datatype.STRING)
	public final String tlsSign;

	private LoginResp(Builder builder) {
		this(builder.user, builder.uin, builder.key, builder.iv, builder.imei, builder.deviceToken,
				builder.wxUser, builder.token, builder.tlsSign);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof LoginResp)) {
			return false;
		}
		LoginResp l = (LoginResp) obj;
		// Compares the nine fields in tag order and returns false at the first mismatch.
		return equals(user, l.user) && equals(uin, l.uin) && equals(key, l.key) && equals(iv, l.iv)
				&& equals(imei, l.imei) && equals(deviceToken, l.deviceToken) && equals(wxUser, l.wxUser)
				&& equals(token, l.token) && equals(tlsSign, l.tlsSign);
	}

	@Override
	public int hashCode() {
		// Cached like the other messages, with the earlier fields multiplied by 37 up to eight
		// times in wrapping int arithmetic. Example: with only tlsSign set, every earlier term is
		// 0 and the result is tlsSign.hashCode().
		int result = hashCode;
		if (result == 0) {
			result = user != null ? user.hashCode() : 0;
			result = result * 37 + (uin != null ? uin.hashCode() : 0);
			result = result * 37 + (key != null ? key.hashCode() : 0);
			result = result * 37 + (iv != null ? iv.hashCode() : 0);
			result = result * 37 + (imei != null ? imei.hashCode() : 0);
			result = result * 37 + (deviceToken != null ? deviceToken.hashCode() : 0);
			result = result * 37 + (wxUser != null ? wxUser.hashCode() : 0);
			result = result * 37 + (token != null ? token.hashCode() : 0);
			result = result * 37 + (tlsSign != null ? tlsSign.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends com.squareup.wire.Message.Builder<LoginResp> {
		public ByteString user;
		public Long uin;
		public ByteString key;
		public ByteString iv;
		public String imei;
		public String deviceToken;
		public LoginWxUserInfo wxUser;
		public String token;
		public String tlsSign;

		public Builder() {
		}

		public Builder(LoginResp message) {
			super(message);
			// Unlike the other builders, this one returns early on null instead of using an else
			// branch; the effect is the same.
			if (message == null) {
				return;
			}
			this.user = message.user;
			this.uin = message.uin;
			this.key = message.key;
			this.iv = message.iv;
			this.imei = message.imei;
			this.deviceToken = message.deviceToken;
			this.wxUser = message.wxUser;
			this.token = message.token;
			this.tlsSign = message.tlsSign;
		}

		/**
		 * Each setter stores the value as given, null included, and returns the builder for
		 * chaining.
		 */
		public Builder user(ByteString user) {
			this.user = user;
			return this;
		}

		public Builder uin(Long uin) {
			this.uin = uin;
			return this;
		}

		public Builder key(ByteString key) {
			this.key = key;
			return this;
		}

		public Builder iv(ByteString iv) {
			this.iv = iv;
			return this;
		}

		public Builder imei(String imei) {
			this.imei = imei;
			return this;
		}

		public Builder deviceToken(String deviceToken) {
			this.deviceToken = deviceToken;
			return this;
		}

		public Builder wxUser(LoginWxUserInfo wxUser) {
			this.wxUser = wxUser;
			return this;
		}

		public Builder token(String token) {
			this.token = token;
			return this;
		}

		public Builder tlsSign(String tlsSign) {
			this.tlsSign = tlsSign;
			return this;
		}

		public LoginResp build() {
			return new LoginResp(this);
		}
	}

}
