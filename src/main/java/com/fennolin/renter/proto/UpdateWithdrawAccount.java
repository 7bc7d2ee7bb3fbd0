/*
 * Request message pairing a WithdrawAction value with a WithdrawAccount, each of them optional.
 * The Builder collects both and build makes the immutable message without checking required fields
 * itself; the nested account's channel and account are checked only when that account is built
 * through its own Builder.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UpdateWithdrawAccount extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * The constructor does not apply this default, so a null action stays null.
	 */
	public static final WithdrawAction DEFAULT_ACTION = WithdrawAction.ADD;

	/**
	 * ENUM fields travel as the number that WithdrawAction.getValue returns, for example 2 for
	 * DEL.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.ENUM)
	public final WithdrawAction action;

	@ProtoField(tag = 2)
	public final WithdrawAccount accout;

	public UpdateWithdrawAccount(WithdrawAction action, WithdrawAccount accout) {
		this.action = action;
		this.accout = accout;
	}

	private UpdateWithdrawAccount(Builder builder) {
		this(builder.action, builder.accout);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof UpdateWithdrawAccount))
			return false;
		UpdateWithdrawAccount o = (UpdateWithdrawAccount) other;
		return equals(action, o.action) && equals(accout, o.accout);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A Java enum's hashCode is identity-based, so this hash can differ between JVM runs,
			// though it stays fixed within one run.
			result = action != null ? action.hashCode() : 0;
			result = result * 37 + (accout != null ? accout.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends
			Message.Builder<UpdateWithdrawAccount> {

		public WithdrawAction action;

		public WithdrawAccount accout;

		public Builder() {
		}

		public Builder(UpdateWithdrawAccount message) {
			super(message);
			// A null message leaves both fields null.
			if (message == null)
				return;
			this.action = message.action;
			this.accout = message.accout;
		}
		
		public Builder action(WithdrawAction action) {
			this.action = action;
			return this;
		}
		
		public Builder accout(WithdrawAccount accout) {
			this.accout = accout;
			return this;
		}

		@Override
		public UpdateWithdrawAccount build() {
			return new UpdateWithdrawAccount(this);
		}
	}
}
