/*
 * Wraps one Room as field 1 of a Wire request message, built either directly or through the
 * Builder. The Builder's build() routes through the private constructor and setBuilder. Equality
 * and the hash compare only the room, deferring to Room's own equals and hashCode.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CreateOrUpdateRoomReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * 房源（ 如果添加，room.genid=0 ）
     */
    @ProtoField(tag = 1)
    public final Room room;

    public CreateOrUpdateRoomReq(Room room) {
        this.room = room;
    }

    /**
     * Java requires the this(...) call to come first, so setBuilder runs only after the room field
     * is set.
     */
    private CreateOrUpdateRoomReq(Builder builder) {
        this(builder.room);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof CreateOrUpdateRoomReq))
            return false;
        return equals(room, ((CreateOrUpdateRoomReq) other).room);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        return result != 0 ? result : (hashCode = (room != null ? room.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<CreateOrUpdateRoomReq> {

        /**
         * 房源（ 如果添加，room.genid=0 ）
         */
        public Room room;

        public Builder() {
        }

        /**
         * A null message leaves room null, the same as the no-argument builder.
         */
        public Builder(CreateOrUpdateRoomReq message) {
            super(message);
            if (message == null)
                return;
            this.room = message.room;
        }

        /**
         * 房源（ 如果添加，room.genid=0 ）
         */
        public Builder room(Room room) {
            this.room = room;
            return this;
        }

        @Override
        public CreateOrUpdateRoomReq build() {
            return new CreateOrUpdateRoomReq(this);
        }
    }

}
