/*
 * Immutable request carrying a single unsigned 64-bit uid under tag 1, built directly or through
 * its Builder. The builder copy constructor takes the uid from an existing message and leaves it
 * null when given null. build passes through the private constructor to the public one, so both
 * paths set the same field.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 租客登录请求 RequestToken
 *
 */
public final class RequestTokenReq extends Message {

	private static final long serialVersionUID = 0L;

	public static final Long DEFAULT_UID = 0L;
	
	@ProtoField(tag = 1, type = Message.Datatype.UINT64)
	public final Long uid;
	
	public RequestTokenReq(Long uid){
		this.uid = uid;
	}
	
	private RequestTokenReq(Builder builder){
		this(builder.uid);
		setBuilder(builder);
	}
	
	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RequestTokenReq))
			return false;
		// Only the uid decides equality, so two requests with the same uid count as the same key
		// in hash-based collections.
		return equals(uid, ((RequestTokenReq) other).uid);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = uid != null ? uid.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<RequestTokenReq> {
		
		public Long uid;
		
		public Builder(){
			super();
		}
		
		public Builder(RequestTokenReq message){
			super(message);
			if(null == message)
				return;
			
			this.uid = message.uid;
		}
		
		public Builder uid(Long uid){
			this.uid = uid;
			return this;
		}
		
		@Override
		public RequestTokenReq build() {
			return new RequestTokenReq(this);
		}
	}
}
