/*
 * Protobuf enum for whether a like request adds the like (wire value 1) or withdraws it (2).
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

public enum SubletUserActionType implements ProtoEnum {
	submit(1), // 喜欢
	cancel(2); // 取消喜欢

	private final int value;

	private SubletUserActionType(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
