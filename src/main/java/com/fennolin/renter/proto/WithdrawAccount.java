/*
 * Message describing one withdrawal account: an int64 id, required channel and account strings,
 * and an optional account name. The Builder is the path that enforces the required fields, because
 * its build calls checkRequiredFields before constructing; the public constructor accepts any
 * values, including nulls. Equality and the cached hash cover all four fields.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WithdrawAccount extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * These defaults are not applied here, so unset fields stay null.
	 */
	public static final Long DEFAULT_ID = 0L;
	public static final String DEFAULT_CHANNEL = "";
	public static final String DEFAULT_ACCOUNT = "";
	public static final String DEFAULT_ACCOUNTNAME = "";

	@ProtoField(tag = 1, type = Message.Datatype.INT64)
	public final Long id;

	/**
	 * checkRequiredFields in build inspects this REQUIRED label.
	 */
	@ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String channel;

	@ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String account;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public final String accountName;

	public WithdrawAccount(Long id, String channel, String account,
			String accountName) {
		this.id = id;
		this.channel = channel;
		this.account = account;
		this.accountName = accountName;
	}

	private WithdrawAccount(Builder builder) {
		this(builder.id, builder.channel, builder.account, builder.accountName);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof WithdrawAccount))
			return false;
		WithdrawAccount o = (WithdrawAccount) other;
		return equals(id, o.id) && equals(channel, o.channel)
				&& equals(account, o.account)
				&& equals(accountName, o.accountName);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Fields are folded in tag order, multiplying by 37 at each step; for example, id 1
			// with the rest null gives 1, 37, 1369 and then 50653.
			result = id != null ? id.hashCode() : 0;
			result = result * 37 + (channel != null ? channel.hashCode() : 0);
			result = result * 37 + (account != null ? account.hashCode() : 0);
			result = result * 37
					+ (accountName != null ? accountName.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<WithdrawAccount> {

		public Long id;

		public String channel;

		public String account;

		public String accountName;

		public Builder() {
		}

		public Builder(WithdrawAccount message) {
			super(message);
			// Copying from null sets nothing, so the required fields start null and must be set
			// before build.
			if (message == null)
				return;
			this.id = message.id;
			this.channel = message.channel;
			this.account = message.account;
			this.accountName = message.accountName;
		}

		public Builder id(Long id) {
			this.id = id;
			return this;
		}

		/** Required. */
		public Builder channel(String channel) {
			this.channel = channel;
			return this;
		}

		/** Required. */
		public Builder account(String account) {
			this.account = account;
			return this;
		}

		public Builder accountName(String accountName) {
			this.accountName = accountName;
			return this;
		}

		@Override
		public WithdrawAccount build() {
			// This throws when channel or account is still null, before any message is made.
			checkRequiredFields();
			return new WithdrawAccount(this);
		}
	}
}
