package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

/**
 * No constant has value 0, so an int 0 maps to none of these.
 */
public enum RentalSource implements ProtoEnum {
	Personal(1),
	Fennolin(2);
	
	private final int value;

	RentalSource(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
