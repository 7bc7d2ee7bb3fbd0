/*
 * Protobuf enum with a single constant, HB, whose wire value returned by getValue() is 1.
 */
package com.fennolin.common.proto;

import com.squareup.wire.ProtoEnum;

public enum HBSubCmd implements ProtoEnum {

	HB(1);

	private HBSubCmd(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	private final int value;
}
