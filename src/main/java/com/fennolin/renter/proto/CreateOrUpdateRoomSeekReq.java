/*
 * Pairs a RoomSeek (field 1) with a Boolean flag onlyUpdateReward (field 2) in a Wire request
 * message. Both fields may be null. The Builder collects them, and build() passes them to the
 * private constructor, which also calls setBuilder. equals needs both fields to match, and
 * hashCode mixes them with a factor of 37 and caches the result.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CreateOrUpdateRoomSeekReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * This is only a default constant: the constructor leaves onlyUpdateReward null when it is not
     * set, so a null flag and false count as different values for equals and hashCode.
     */
    public static final Boolean DEFAULT_ONLYUPDATEREWARD = false;

    /**
     * 求租
     */
    @ProtoField(tag = 1)
    public final RoomSeek roomSeek;

    /**
     * 只改悬赏
     */
    @ProtoField(tag = 2, type = Datatype.BOOL)
    public final Boolean onlyUpdateReward;

    public CreateOrUpdateRoomSeekReq(RoomSeek roomSeek, Boolean onlyUpdateReward) {
        this.roomSeek = roomSeek;
        this.onlyUpdateReward = onlyUpdateReward;
    }

    private CreateOrUpdateRoomSeekReq(Builder builder) {
        this(builder.roomSeek, builder.onlyUpdateReward);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof CreateOrUpdateRoomSeekReq))
            return false;
        CreateOrUpdateRoomSeekReq o = (CreateOrUpdateRoomSeekReq) other;
        return equals(roomSeek, o.roomSeek) && equals(onlyUpdateReward, o.onlyUpdateReward);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Example: a null roomSeek with onlyUpdateReward true gives 0 * 37 + 1231 = 1231, and with
        // false it gives 1237, following Boolean.hashCode.
        if (result == 0) {
            result = roomSeek != null ? roomSeek.hashCode() : 0;
            result = result * 37 + (onlyUpdateReward != null ? onlyUpdateReward.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CreateOrUpdateRoomSeekReq> {

        /**
         * 求租
         */
        public RoomSeek roomSeek;

        /**
         * 只改悬赏
         */
        public Boolean onlyUpdateReward;

        public Builder() {
        }

        public Builder(CreateOrUpdateRoomSeekReq message) {
            super(message);
            if (message == null)
                return;
            this.roomSeek = message.roomSeek;
            this.onlyUpdateReward = message.onlyUpdateReward;
        }

        /**
         * 求租
         */
        public Builder roomSeek(RoomSeek roomSeek) {
            this.roomSeek = roomSeek;
            return this;
        }

        /**
         * 只改悬赏
         */
        public Builder onlyUpdateReward(Boolean onlyUpdateReward) {
            this.onlyUpdateReward = onlyUpdateReward;
            return this;
        }

        @Override
        public CreateOrUpdateRoomSeekReq build() {
            return new CreateOrUpdateRoomSeekReq(this);
        }
    }

}
