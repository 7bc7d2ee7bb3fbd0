/*
 * Protobuf enum of ten tip kinds, with wire values 1 to 10 in declaration order. They cover
 * viewing requests and replies, payment confirmation and replies, and owner, tenant and system
 * room matching.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

public enum TipsType implements ProtoEnum {
	TIPS_TYPE_APPLY_VIEW(1), // 申请看房
	TIPS_TYPE_AGREE_VIEW(2), // 同意看房
	TIPS_TYPE_REFUSE_VIEW(3), // 拒绝看房
	TIPS_TYPE_FIND_RENTER(4), // 房东找租客
	TIPS_APPLY_PAY(5), // 确认付款
	TIPS_TYPE_AGREE_PAY(6), // 同意交易
	TIPS_TYPE_REFUSE_PAY(7), // 不同意交易
	TIPS_TYPE_FIND_ROOM(8), // 租客找房
	TIPS_TYPE_SUGGEST_ROOM(9), // 系统推荐房源
	TIPS_TYPE_AGREE_SUGGEST(10); // 同意推荐

	private final int value;

	private TipsType(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
