/*
 * Lists add, delete and update actions with wire numbers 1, 2 and 3, which getValue returns for
 * encoding.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

public enum ActionType implements ProtoEnum {
	ADD(1), DEL(2), UPDATE(3);
	private final int value;

	ActionType(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
