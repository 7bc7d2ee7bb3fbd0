/*
 * Carries one Room as field 1 of a Wire response message. Its shape mirrors the create-or-update
 * request: a direct constructor, a Builder whose build() goes through the private constructor, and
 * equals and hashCode that look only at the room.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CreateOrUpdateRoomResp extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * 房源
     */
    @ProtoField(tag = 1)
    public final Room room;

    public CreateOrUpdateRoomResp(Room room) {
        this.room = room;
    }

    private CreateOrUpdateRoomResp(Builder builder) {
        this(builder.room);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof CreateOrUpdateRoomResp))
            return false;
        return equals(room, ((CreateOrUpdateRoomResp) other).room);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A null room yields 0, which the cache reads as unset, so the hash is worked out again on
        // each call; any other result is stored in the inherited hashCode field and reused.
        return result != 0 ? result : (hashCode = (room != null ? room.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<CreateOrUpdateRoomResp> {

        /**
         * 房源
         */
        public Room room;

        public Builder() {
        }

        public Builder(CreateOrUpdateRoomResp message) {
            super(message);
            if (message == null)
                return;
            this.room = message.room;
        }

        /**
         * 房源
         */
        public Builder room(Room room) {
            this.room = room;
            return this;
        }

        @Override
        public CreateOrUpdateRoomResp build() {
            return new CreateOrUpdateRoomResp(this);
        }
    }

}
