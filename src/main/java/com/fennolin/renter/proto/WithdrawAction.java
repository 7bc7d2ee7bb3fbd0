/*
 * Wire enum of three withdrawal actions, each carrying the fixed number that getValue returns.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

public enum WithdrawAction implements ProtoEnum {

	ADD(1), DEL(2), UPDATE(3);

	private final int value;

	private WithdrawAction(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
