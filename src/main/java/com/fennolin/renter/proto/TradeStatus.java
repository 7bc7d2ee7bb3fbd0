/*
 * Order states expressed as protobuf enum values. The negative values mark recommendations, and
 * the positive ones run from the viewing application through payment.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

/**
 * 订单状态
 */
public enum TradeStatus implements ProtoEnum {
	SysRecommendUser2Owner(-3), // 系统推荐租客给房东
	SysRecommendRoom2Tenant(-2), // 系统推荐房源给租客
	OwnerRecommendRoom2Tenant(-1), // 房东推荐房源给租客
	ApplyCreate(1), // 进入初始化待看房阶段
	ApplyAgreed(2), // 同意看房
	/**
	 * The values are not contiguous, so use getValue(), not ordinal(). This constant has ordinal 5
	 * but value 10.
	 */
	ApplyRequestPay(10), // 申请确认付款
	PayRefused(15), // 租客不同意付款
	ApplyPaySuccess(20); // 租客同意付款，交易完成

	private final int value;

	private TradeStatus(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
