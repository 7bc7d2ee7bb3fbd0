/*
 * Message for one withdrawal application, with eleven fields: ids, a double amount and balance,
 * two int64 dates, an int32 status, the channel and account details, and a remark. Callers fill
 * the Builder, whose build first runs checkRequiredFields, so channel, account and accountName
 * must be non-null. It then copies every field through the private constructor, which hands over
 * unknown fields through setBuilder. The public constructor skips that check. Equality compares
 * all eleven fields, and the hash folds them in tag order and caches the result.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WithdrawApply extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * The constructors apply none of these defaults, so any field left unset stays null in the
	 * message.
	 */
	public static final Long DEFAULT_APPLYID = 0L;
	public static final Double DEFAULT_AMOUNT = 0.0D;
	public static final Long DEFAULT_CREATEDATE = 0L;
	public static final Long DEFAULT_HANDLEDATE = 0L;
	public static final Integer DEFAULT_STATUS = 0;
	public static final String DEFAULT_CHANNEL = "";
	public static final Long DEFAULT_ACCOUNTID = 0L;
	public static final String DEFAULT_ACCOUNT = "";
	public static final String DEFAULT_ACCOUNTNAME = "";
	public static final String DEFAULT_REMARK = "";
	public static final Double DEFAULT_BALANCE = 0.0D;

	@ProtoField(tag = 1, type = Message.Datatype.INT64)
	public final Long applyId;

	/**
	 * DOUBLE holds the amount as a binary floating-point value, so amounts like 0.1 are not stored
	 * exactly.
	 */
	@ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
	public final Double amount;

	@ProtoField(tag = 3, type = Message.Datatype.INT64)
	public final Long createDate;

	@ProtoField(tag = 4, type = Message.Datatype.INT64)
	public final Long handleDate;

	@ProtoField(tag = 5, type = Message.Datatype.INT32)
	public final Integer status;

	@ProtoField(tag = 6, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String channel;

	@ProtoField(tag = 7, type = Message.Datatype.INT64)
	public final Long accountId;

	@ProtoField(tag = 8, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String account;

	/**
	 * Unlike in WithdrawAccount, accountName is required here, so build rejects a null name.
	 */
	@ProtoField(tag = 9, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String accountName;

	@ProtoField(tag = 10, type = Message.Datatype.STRING)
	public final String remark;

	@ProtoField(tag = 11, type = Message.Datatype.DOUBLE)
	public final Double balance;

	public WithdrawApply(Long applyId, Double amount, Long createDate,
			Long handleDate, Integer status, String channel, Long accountId,
			String account, String accountName, String remark, Double balance) {
		this.applyId = applyId;
		this.amount = amount;
		this.createDate = createDate;
		this.handleDate = handleDate;
		this.status = status;
		this.channel = channel;
		this.accountId = accountId;
		this.account = account;
		this.accountName = accountName;
		this.remark = remark;
		this.balance = balance;
	}

	/**
	 * The argument order must match the public constructor's parameter list; swapping two Long or
	 * two String arguments would still compile but silently misplace values.
	 */
	private WithdrawApply(Builder builder) {
		this(builder.applyId, builder.amount, builder.createDate,
				builder.handleDate, builder.status, builder.channel,
				builder.accountId, builder.account, builder.accountName,
				builder.remark, builder.balance);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof WithdrawApply))
			return false;
		WithdrawApply o = (WithdrawApply) other;
		// Double fields are compared through equals on the boxed values, so 0.0 and -0.0 differ
		// while two NaN amounts count as equal.
		return equals(applyId, o.applyId) && equals(amount, o.amount)
				&& equals(createDate, o.createDate)
				&& equals(handleDate, o.handleDate) && equals(status, o.status)
				&& equals(channel, o.channel) && equals(accountId, o.accountId)
				&& equals(account, o.account)
				&& equals(accountName, o.accountName)
				&& equals(remark, o.remark) && equals(balance, o.balance);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Each step multiplies by 37 and then adds the next field's hash, so with eleven
			// fields the int can overflow; Java defines that wrap, so the same values always give
			// the same hash.
			result = applyId != null ? applyId.hashCode() : 0;
			result = result * 37 + (amount != null ? amount.hashCode() : 0);
			result = result * 37
					+ (createDate != null ? createDate.hashCode() : 0);
			result = result * 37
					+ (handleDate != null ? handleDate.hashCode() : 0);
			result = result * 37 + (status != null ? status.hashCode() : 0);
			result = result * 37 + (channel != null ? channel.hashCode() : 0);
			result = result * 37
					+ (accountId != null ? accountId.hashCode() : 0);
			result = result * 37 + (account != null ? account.hashCode() : 0);
			result = result * 37
					+ (accountName != null ? accountName.hashCode() : 0);
			result = result * 37 + (remark != null ? remark.hashCode() : 0);
			result = result * 37 + (balance != null ? balance.hashCode() : 0);
			// A result of 0 is not remembered, so it is recomputed on the next call.
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<WithdrawApply> {

		public Long applyId;

		public Double amount;

		public Long createDate;

		public Long handleDate;

		public Integer status;

		public String channel;

		public Long accountId;

		public String account;

		public String accountName;

		public String remark;

		public Double balance;

		public Builder() {
		}

		public Builder(WithdrawApply message) {
			super(message);
			// A null source leaves all eleven fields null; build would then reject it for the
			// missing required strings.
			if (message == null)
				return;
			this.applyId = message.applyId;
			this.amount = message.amount;
			this.createDate = message.createDate;
			this.handleDate = message.handleDate;
			this.status = message.status;
			this.channel = message.channel;
			this.accountId = message.accountId;
			this.account = message.account;
			this.accountName = message.accountName;
			this.remark = message.remark;
			this.balance = message.balance;
		}

		public Builder applyId(Long applyId) {
			this.applyId = applyId;
			return this;
		}

		/**
		 * There is no check on sign or range; any Double, including NaN, is stored as given.
		 */
		public Builder amount(Double amount) {
			this.amount = amount;
			return this;
		}

		public Builder createDate(Long createDate) {
			this.createDate = createDate;
			return this;
		}

		public Builder handleDate(Long handleDate) {
			this.handleDate = handleDate;
			return this;
		}

		/**
		 * status is a bare int32 with no enum behind it here, so any value is accepted.
		 */
		public Builder status(Integer status) {
			this.status = status;
			return this;
		}

		/** Required. */
		public Builder channel(String channel) {
			this.channel = channel;
			return this;
		}

		public Builder accountId(Long accountId) {
			this.accountId = accountId;
			return this;
		}

		/** Required. */
		public Builder account(String account) {
			this.account = account;
			return this;
		}

		/** Required. */
		public Builder accountName(String accountName) {
			this.accountName = accountName;
			return this;
		}

		public Builder remark(String remark) {
			this.remark = remark;
			return this;
		}

		public Builder balance(Double balance) {
			this.balance = balance;
			return this;
		}

		@Override
		public WithdrawApply build() {
			// This throws before constructing if channel, account or accountName is null.
			checkRequiredFields();
			return new WithdrawApply(this);
		}
	}
}
