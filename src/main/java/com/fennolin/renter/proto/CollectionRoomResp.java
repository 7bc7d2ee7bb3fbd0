/*
 * Holds a single optional string, roomGenId, as protobuf field 1 of a Wire message. The public
 * constructor stores it as given. The Builder lets callers set it step by step, and its build()
 * goes through the private constructor, which also passes the builder to the Message base through
 * setBuilder. Equality and the hash depend only on roomGenId.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * @brief 收藏的房源和联租房源
 */
public final class CollectionRoomResp extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The constructor does not apply this default, so a message built without roomGenId keeps null
     * in the field.
     */
    public static final String DEFAULT_ROOMGENID = "";

    /**
     * 房源 id
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String roomGenId;

    public CollectionRoomResp(String roomGenId) {
        this.roomGenId = roomGenId;
    }

    private CollectionRoomResp(Builder builder) {
        this(builder.roomGenId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof CollectionRoomResp))
            return false;
        return equals(roomGenId, ((CollectionRoomResp) other).roomGenId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The hash is cached in the inherited hashCode field. A null id, or any id whose hash is
        // 0, gives 0, which the cache reads as not yet computed, so that case is worked out again
        // on each call.
        return result != 0 ? result : (hashCode = (roomGenId != null ? roomGenId.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<CollectionRoomResp> {

        /**
         * 房源 id
         */
        public String roomGenId;

        public Builder() {
        }

        public Builder(CollectionRoomResp message) {
            super(message);
            if (message == null)
                return;
            this.roomGenId = message.roomGenId;
        }

        /**
         * 房源 id
         */
        public Builder roomGenId(String roomGenId) {
            this.roomGenId = roomGenId;
            return this;
        }

        @Override
        public CollectionRoomResp build() {
            return new CollectionRoomResp(this);
        }
    }

}
