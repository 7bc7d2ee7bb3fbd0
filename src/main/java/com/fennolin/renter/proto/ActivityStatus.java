/*
 * Lists activity states with wire numbers 0 for Online and 1 for Unline, which getValue returns
 * for encoding.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

public enum ActivityStatus implements ProtoEnum {
	/**
	 * 激活
	 */
	Online(0),
	/**
	 * 禁止
	 */
	Unline(1);

	private final int value;

	ActivityStatus(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
