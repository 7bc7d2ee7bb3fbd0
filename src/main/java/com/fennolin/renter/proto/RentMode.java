/*
 * Rent modes sent as protobuf enum numbers: shared 1, whole 2, none 0.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

public enum RentMode implements ProtoEnum {
	Share(1), // 合租
	Whole(2), // 整租
	None(0);

	private final int value;

	RentMode(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
