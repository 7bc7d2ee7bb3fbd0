/*
 * Protobuf enum of the three screens a red-dot tip is grouped under: private rooms (1), tenant
 * inquiries (2) and my rooms (3).
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

public enum TipsGroup implements ProtoEnum {
	TIPS_GROUP_PRIVET_ROOM(1), // 私人房源模块
	TIPS_GROUP_RENTER_ASK(2), // 租客询价模块
	TIPS_GROUP_MY_ROOM(3); // 我的房源模块

	private final int value;

	private TipsGroup(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
