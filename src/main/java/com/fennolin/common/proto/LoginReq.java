/*
 * Immutable protobuf login request with seven fields: account name, password, device token, code,
 * an int32 source, a nested LoginWxUserInfo message and a chanel string. The seven-argument
 * constructor takes them in tag order, and the private Builder-based constructor passes the
 * builder's fields to it in that same order before calling setBuilder. equals and hashCode cover
 * all seven fields, so changing the field set means updating the constructor, both Builder
 * constructors, equals and hashCode together.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LoginReq extends Message {

	private static final long serialVersionUID = 0L;

	public static final String DEFAULT_ACCOUNTNAME = "";
	public static final String DEFAULT_PASSWORD = "";
	public static final String DEFAULT_DEVICETOKEN = "";
	public static final String DEFAULT_CODE = "";
	public static final Integer DEFAULT_SOURCE = 0;
	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public final String accountName;
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public final String password;
	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public final String deviceToken;
	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public final String code;
	@ProtoField(tag = 5, type = Message.Datatype.INT32)
	public final Integer source;
	/**
	 * No datatype is given, so the field is handled as a nested message of the declared
	 * LoginWxUserInfo type.
	 */
	@ProtoField(tag = 6)
	public final LoginWxUserInfo wxUser;

	/**
	 * Arguments are positional and several are Strings, so swapping two String arguments still
	 * compiles but stores the values under the wrong tags.
	 */
	public LoginReq(String accountName, String password, String deviceToken, String code, Integer source,
			LoginWxUserInfo wxUser, String chanel) {
		super();
		this.accountName = accountName;
		this.password = password;
		this.deviceToken = deviceToken;
		this.code = code;
		this.source = source;
		this.wxUser = wxUser;
		this.chanel = chanel;
	}

	/**
	 * The chanel default and field are declared after the constructor; encoding order comes from
	 * the tag in the annotation, not from declaration order.
	 */
	public static final String DEFAULT_CHANEL = "";

	@ProtoField(tag = 7, type = Message.Datatype.STRING)
	public final String chanel;

	private LoginReq(Builder builder) {
		this(builder.accountName, builder.password, builder.deviceToken, builder.code, builder.source, builder.wxUser,
				builder.chanel);
		setBuilder(builder);
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof LoginReq)) {
			return false;
		}
		LoginReq l = (LoginReq) obj;
		// Fields are compared in tag order, and the chain stops at the first difference.
		return equals(accountName, l.accountName) && equals(password, l.password)
				&& equals(deviceToken, l.deviceToken) && equals(code, l.code) && equals(source, l.source)
				&& equals(wxUser, l.wxUser) && equals(chanel, l.chanel);
	}

	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Folding seven fields with multiplier 37 can overflow int for ordinary strings; Java
			// int arithmetic wraps around, and the result is still a consistent hash.
			result = accountName != null ? accountName.hashCode() : 0;
			result = result * 37 + (password != null ? password.hashCode() : 0);
			result = result * 37 + (deviceToken != null ? deviceToken.hashCode() : 0);
			result = result * 37 + (code != null ? code.hashCode() : 0);
			result = result * 37 + (source != null ? source.hashCode() : 0);
			result = result * 37 + (wxUser != null ? wxUser.hashCode() : 0);
			result = result * 37 + (chanel != null ? chanel.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<LoginReq> {

		public String accountName;
		public String password;
		public String deviceToken;
		public String code;
		public Integer source;
		public LoginWxUserInfo wxUser;
		public String chanel;

		public Builder() {
		}

		public Builder(LoginReq message) {
			super(message);
			// The copy is shallow: wxUser refers to the same nested message object as the source.
			if (message == null) {
				return;
			} else {
				accountName = message.accountName;
				password = message.password;
				deviceToken = message.deviceToken;
				code = message.code;
				source = message.source;
				wxUser = message.wxUser;
				chanel = message.chanel;
				return;
			}
		}

		public Builder accountName(String accountName) {
			this.accountName = accountName;
			return this;
		}

		public Builder password(String password) {
			this.password = password;
			return this;
		}

		public Builder deviceToken(String deviceToken) {
			this.deviceToken = deviceToken;
			return this;
		}

		public Builder code(String code) {
			this.code = code;
			return this;
		}

		public Builder source(Integer source) {
			this.source = source;
			return this;
		}

		public Builder wxUser(LoginWxUserInfo wxUser) {
			this.wxUser = wxUser;
			return this;
		}

		public Builder chanel(String chanel) {
			this.chanel = chanel;
			return this;
		}

		public LoginReq build() {
			return new LoginReq(this);
		}
	}

}
