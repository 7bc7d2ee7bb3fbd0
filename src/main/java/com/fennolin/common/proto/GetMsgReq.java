/*
 * Immutable protobuf request carrying a client sequence number (tag 1, uint64) and a sync flag
 * (tag 2, enum). It is built either directly through the public constructor or through the nested
 * Builder, whose build() passes its fields to the private constructor and then registers the
 * builder with setBuilder. Equality and the cached hash cover both fields.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetMsgReq extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * Defaults published for readers when a field is absent; the constructors themselves store
	 * whatever is passed, including null.
	 */
	public static final Long DEFAULT_CLISEQ = 0L;
	public static final MsgSyncFlag DEFAULT_SYNCFLAG = MsgSyncFlag.SYNC_BEGIN;
	@ProtoField(tag = 1, type = Message.Datatype.UINT64)
	public final Long cliSeq;
	@ProtoField(tag = 2, type = Message.Datatype.ENUM)
	public final MsgSyncFlag syncFlag;

	public GetMsgReq(Long cliSeq, MsgSyncFlag syncFlag) {
		this.cliSeq = cliSeq;
		this.syncFlag = syncFlag;
	}

	private GetMsgReq(Builder builder) {
		this(builder.cliSeq, builder.syncFlag);
		setBuilder(builder);
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof GetMsgReq)) {
			return false;
		}
		GetMsgReq g = (GetMsgReq) obj;
		return equals(cliSeq, g.cliSeq) && equals(syncFlag, g.syncFlag);
	}

	public int hashCode() {
		int result = hashCode;
		// A zero in the inherited hashCode field means the hash is not yet computed, so a hash
		// that really is 0 is recomputed on each call. Example: cliSeq 5 and a null syncFlag give
		// 5*37+0 = 185.
		if (result == 0) {
			result = cliSeq != null ? cliSeq.hashCode() : 0;
			result = result * 37 + (syncFlag != null ? syncFlag.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<GetMsgReq> {

		public Long cliSeq;

		public MsgSyncFlag syncFlag;

		public Builder() {
		}

		public Builder(GetMsgReq message) {
			super(message);
			// With a null source message the builder's own fields stay null.
			if (message == null) {
				return;
			} else {
				cliSeq = message.cliSeq;
				syncFlag = message.syncFlag;
				return;
			}
		}

		public Builder cliSeq(Long cliSeq) {
			this.cliSeq = cliSeq;
			return this;
		}

		public Builder syncFlag(MsgSyncFlag syncFlag) {
			this.syncFlag = syncFlag;
			return this;
		}

		public GetMsgReq build() {
			return new GetMsgReq(this);
		}
	}

}
