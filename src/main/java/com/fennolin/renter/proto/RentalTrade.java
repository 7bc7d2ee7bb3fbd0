/*
 * Immutable message for one rental trade between an owner and a renter, nesting two
 * RentSimpleUserInfo profiles, a Room and a RoomSeek alongside an id, createAt and updateAt
 * values, a remark, integer status and source codes, and a balance tip text. Callers fill a
 * Builder field by field and call build, which passes all eleven values through the private
 * constructor to the public one. Builder(RentalTrade) reseeds a builder from an existing trade.
 * equals and the cached hashCode walk all eleven fields and descend into the nested messages' own
 * equals and hashCode. RecommendRoomResp and RefuseAwardResp both carry this type.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RentalTrade extends Message {
	
	private static final long serialVersionUID = 0L;

	public static final Long DEFAULT_ID = 0L;
	public static final Long DEFAULT_CREATEAT = 0L;
	public static final Long DEFAULT_UPDATEAT = 0L;
	public static final String DEFAULT_REMARK = "";
	/**
	 * The status and source defaults are Integers because both fields are declared as plain INT32
	 * values, not as enum types.
	 */
	public static final Integer DEFAULT_STATUS = 0;
	public static final Integer DEFAULT_SOURCE = 0;
	public static final String DEFAULT_BALANCETIPS = "";
	
	@ProtoField(tag = 1, type = Message.Datatype.UINT64)
	public final Long id;
	
	@ProtoField(tag = 2)
	public final RentSimpleUserInfo ownerUser;
	
	// 租客用户信息
	@ProtoField(tag = 3)
	public final RentSimpleUserInfo rentUser;
	
	@ProtoField(tag = 4)
	public final Room room;
	
	@ProtoField(tag = 5)
	public final RoomSeek roomSeek;
	
	@ProtoField(tag = 7, type = Message.Datatype.UINT64)
	public final Long createAt;
	
	@ProtoField(tag = 8, type = Message.Datatype.UINT64)
	public final Long updateAt;
	
	@ProtoField(tag = 9, type = Message.Datatype.STRING)
	public final String remark;
	
	// 状态
	@ProtoField(tag = 6, type = Message.Datatype.INT32)
	public final Integer status;
	
	
	/**
	 * Tags are not in declaration order here: status uses 6, source 11 and balanceTips 10. The
	 * wire form follows tag numbers, so fields may be reordered in the class but their tags must
	 * not change.
	 */
	@ProtoField(tag = 11, type = Message.Datatype.INT32)
	public final Integer source;
	
	@ProtoField(tag = 10, type = Message.Datatype.STRING)
	public final String balanceTips;
	
	
	/**
	 * Parameters follow declaration order, not tag order, and the Builder-based constructor relies
	 * on that same order. Adjacent pairs of the same type (ownerUser and rentUser, createAt and
	 * updateAt, status and source) could be swapped without a compile error.
	 */
	public RentalTrade(Long id, RentSimpleUserInfo ownerUser,
			RentSimpleUserInfo rentUser, Room room, RoomSeek roomSeek,
			Long createAt, Long updateAt, String remark, Integer status,
			Integer source, String balanceTips) {
		super();
		this.id = id;
		this.ownerUser = ownerUser;
		this.rentUser = rentUser;
		this.room = room;
		this.roomSeek = roomSeek;
		this.createAt = createAt;
		this.updateAt = updateAt;
		this.remark = remark;
		this.status = status;
		this.source = source;
		this.balanceTips = balanceTips;
	}

	private RentalTrade(Builder builder) {
		this(builder.id, builder.ownerUser, builder.rentUser, builder.room,
				builder.roomSeek, builder.createAt, builder.updateAt,
				builder.remark, builder.status, builder.source, builder.balanceTips);
		setBuilder(builder);
	}
	

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RentalTrade))
			return false;
		RentalTrade o = (RentalTrade) other;
		// Nested messages are compared with their own equals, so two trades match only when the
		// user, room and seek sub-messages are also equal field by field.
		return equals(id, o.id) && 
				equals(ownerUser, o.ownerUser)
				&& equals(rentUser, o.rentUser)
				&& equals(room, o.room) 
				&& equals(roomSeek, o.roomSeek)
				&& equals(createAt, o.createAt)
				&& equals(updateAt, o.updateAt)
				&& equals(remark, o.remark) 
				&& equals(status, o.status) 
				&& equals(source, o.source) 
				&& equals(balanceTips, o.balanceTips);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Each nested message contributes its own cached hash. Example with only status 3 and
			// source 2 set: the first eight steps stay 0, status gives 3, source gives 3*37+2 =
			// 113, and the null balanceTips gives 113*37 = 4181.
			result = id != null ? id.hashCode() : 0;
			result = result * 37 + (ownerUser != null ? ownerUser.hashCode() : 0);
			result = result * 37 + (rentUser != null ? rentUser.hashCode() : 0);
			result = result * 37 + (room != null ? room.hashCode() : 0);
			result = result * 37 + (roomSeek != null ? roomSeek.hashCode() : 0);
			result = result * 37 + (createAt != null ? createAt.hashCode() : 0);
			result = result * 37 + (updateAt != null ? updateAt.hashCode() : 0);
			result = result * 37 + (remark != null ? remark.hashCode() : 0);
			result = result * 37 + (status != null ? status.hashCode() : 0);
			result = result * 37 + (source != null ? source.hashCode() : 0);
			result = result * 37 + (balanceTips != null ? balanceTips.hashCode() : 0);
			
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<RentalTrade> {

		public Long id;
		public RentSimpleUserInfo ownerUser;
		public RentSimpleUserInfo rentUser;
		public Room room;
		public RoomSeek roomSeek;
		public Long createAt;
		public Long updateAt;
		public String remark;
		public Integer status;
		public Integer source;
		public String balanceTips;
		
		public Builder(){
			super();
		}
		
		/**
		 * Nested messages are shared by reference with the source trade rather than rebuilt.
		 */
		public Builder(RentalTrade message) {
			super(message);
			if (message == null)
				return;
			this.id = message.id;
			this.ownerUser = message.ownerUser;
			this.rentUser = message.rentUser;
			this.room = message.room;
			this.roomSeek = message.roomSeek;
			this.createAt = message.createAt;
			this.updateAt = message.updateAt;
			this.remark = message.remark;
			this.status = message.status;
			this.source = message.source;
			this.balanceTips = message.balanceTips;
		}

		public Builder id(Long id){
			this.id = id;
			return this;
		}
		
		public Builder ownerUser(RentSimpleUserInfo ownerUser){
			this.ownerUser = ownerUser;
			return this;
		}
		
		public Builder rentUser(RentSimpleUserInfo rentUser){
			this.rentUser = rentUser;
			return this;
		}
		
		public Builder room(Room room){
			this.room = room;
			return this;
		}
		
		public Builder roomSeek(RoomSeek roomSeek){
			this.roomSeek = roomSeek;
			return this;
		}
		
		public Builder createAt(Long createAt){
			this.createAt = createAt;
			return this;
		}
		
		public Builder updateAt(Long updateAt){
			this.updateAt = updateAt;
			return this;
		}
		
		public Builder remark(String remark){
			this.remark = remark;
			return this;
		}
		
		public Builder status(Integer status){
			this.status = status;
			return this;
		}
		
		public Builder source(Integer source){
			this.source = source;
			return this;
		}
		
		public Builder balanceTips(String balanceTips){
			this.balanceTips = balanceTips;
			return this;
		}
		
		@Override
		public RentalTrade build() {
			return new RentalTrade(this);
		}
	}
}
