/*
 * Protobuf enum for what a tenant likes: the room owner (wire value 1) or the listing (2).
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

public enum SubletUserAction implements ProtoEnum {
	praise(1), // 喜欢该房东
	wanted(2); // 喜欢该房源

	private final int value;

	private SubletUserAction(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
