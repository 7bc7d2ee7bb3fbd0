/*
 * Immutable protobuf response holding a server sequence number, a sync flag and a repeated list of
 * Msg entries under tags 1 to 3. The Builder collects the fields, and msg(...) passes the list
 * through checkForNulls. build() hands everything to the private constructor, which stores the
 * list through immutableCopyOf.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GetMsgResp extends Message {

	private static final long serialVersionUID = 0L;
	public static final Long DEFAULT_SRVSEQ = 0L;
	public static final MsgSyncFlag DEFAULT_SYNCFLAG = MsgSyncFlag.SYNC_BEGIN;
	@ProtoField(tag = 1, type = Message.Datatype.UINT64)
	public final Long srvSeq;
	@ProtoField(tag = 2, type = Message.Datatype.ENUM)
	public final MsgSyncFlag syncFlag;
	/**
	 * Empty default for the repeated field, taken from Collections.emptyList(), which is a shared
	 * unmodifiable list.
	 */
	public static final List<Msg> DEFAULT_MSG = Collections.emptyList();
	@ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = Msg.class)
	public final List<Msg> msg;

	public GetMsgResp(Long srvSeq, MsgSyncFlag syncFlag, List<Msg> msg) {
		this.srvSeq = srvSeq;
		this.syncFlag = syncFlag;
		this.msg = immutableCopyOf(msg);
	}

	private GetMsgResp(Builder builder) {
		this(builder.srvSeq, builder.syncFlag, builder.msg);
		setBuilder(builder);
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof GetMsgResp)) {
			return false;
		}
		GetMsgResp g = (GetMsgResp) obj;
		return equals(srvSeq, g.srvSeq) && equals(syncFlag, g.syncFlag) && equals(msg, g.msg);
	}

	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = srvSeq != null ? srvSeq.hashCode() : 0;
			result = result * 37 + (syncFlag != null ? syncFlag.hashCode() : 0);
			// Unlike the scalar fields, a null list contributes 1 rather than 0. Example: srvSeq
			// 2, a null syncFlag and a null msg give (2*37+0)*37+1 = 2739.
			result = result * 37 + (msg != null ? msg.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<GetMsgResp> {

		public Long srvSeq;

		public MsgSyncFlag syncFlag;

		public List<Msg> msg;

		public Builder() {
		}

		public Builder(GetMsgResp message) {
			super(message);
			if (message == null) {
				return;
			} else {
				srvSeq = message.srvSeq;
				syncFlag = message.syncFlag;
				// The list goes through copyOf rather than being assigned directly as the scalar
				// fields are.
				msg = copyOf(message.msg);
				return;
			}
		}

		public Builder srvSeq(Long srvSeq) {
			this.srvSeq = srvSeq;
			return this;
		}

		public Builder syncFlag(MsgSyncFlag syncFlag) {
			this.syncFlag = syncFlag;
			return this;
		}

		public Builder msg(List<Msg> msg) {
			this.msg = checkForNulls(msg);
			return this;
		}

		public GetMsgResp build() {
			return new GetMsgResp(this);
		}
	}

}
