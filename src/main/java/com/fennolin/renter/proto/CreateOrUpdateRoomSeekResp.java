/*
 * Returns a RoomSeek (field 1) together with a Boolean jumpToPay (field 2) in a Wire response
 * message. The Builder gathers the two values, build() hands them to the private constructor, and
 * setBuilder is called once they are stored. Two messages are equal only when both fields match.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CreateOrUpdateRoomSeekResp extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The constructor does not fall back to this value, so an unset jumpToPay stays null rather
     * than false.
     */
    public static final Boolean DEFAULT_JUMPTOPAY = false;

    /**
     * 求租
     */
    @ProtoField(tag = 1)
    public final RoomSeek roomSeek;

    /**
     * 跳转到支付界面
     */
    @ProtoField(tag = 2, type = Datatype.BOOL)
    public final Boolean jumpToPay;

    public CreateOrUpdateRoomSeekResp(RoomSeek roomSeek, Boolean jumpToPay) {
        this.roomSeek = roomSeek;
        this.jumpToPay = jumpToPay;
    }

    private CreateOrUpdateRoomSeekResp(Builder builder) {
        this(builder.roomSeek, builder.jumpToPay);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof CreateOrUpdateRoomSeekResp))
            return false;
        CreateOrUpdateRoomSeekResp o = (CreateOrUpdateRoomSeekResp) other;
        return equals(roomSeek, o.roomSeek) && equals(jumpToPay, o.jumpToPay);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The two field hashes are combined as first * 37 + second. For example, a null roomSeek
        // with jumpToPay false gives 0 * 37 + 1237 = 1237, which is then cached.
        if (result == 0) {
            result = roomSeek != null ? roomSeek.hashCode() : 0;
            result = result * 37 + (jumpToPay != null ? jumpToPay.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CreateOrUpdateRoomSeekResp> {

        /**
         * 求租
         */
        public RoomSeek roomSeek;

        /**
         * 跳转到支付界面
         */
        public Boolean jumpToPay;

        public Builder() {
        }

        /**
         * A null message leaves both fields null.
         */
        public Builder(CreateOrUpdateRoomSeekResp message) {
            super(message);
            if (message == null)
                return;
            this.roomSeek = message.roomSeek;
            this.jumpToPay = message.jumpToPay;
        }

        /**
         * 求租
         */
        public Builder roomSeek(RoomSeek roomSeek) {
            this.roomSeek = roomSeek;
            return this;
        }

        /**
         * 跳转到支付界面
         */
        public Builder jumpToPay(Boolean jumpToPay) {
            this.jumpToPay = jumpToPay;
            return this;
        }

        @Override
        public CreateOrUpdateRoomSeekResp build() {
            return new CreateOrUpdateRoomSeekResp(this);
        }
    }

}
