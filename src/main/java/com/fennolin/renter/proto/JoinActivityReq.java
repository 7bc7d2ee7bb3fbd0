/*
 * Asks to join an activity, carrying an activity id and a user id as uint64 fields 1 and 2 of a
 * Wire message. The Builder collects both ids, and build() passes them to the private constructor,
 * which also calls setBuilder. equals needs both ids to match, and hashCode combines them with a
 * factor of 37.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class JoinActivityReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Both defaults are 0, but the constructor does not apply them, so unset ids stay null.
     */
    public static final Long DEFAULT_ACTIVITYID = 0L;
    public static final Long DEFAULT_USERID = 0L;

    /**
     * 活动ID
     */
    @ProtoField(tag = 1, type = Datatype.UINT64)
    public final Long activityId;

    /**
     * 用户ID
     */
    @ProtoField(tag = 2, type = Datatype.UINT64)
    public final Long userId;

    /**
     * Stores the ids unchecked. Because uint64 values are held in signed Longs, ids above
     * Long.MAX_VALUE read as negative numbers in Java.
     */
    public JoinActivityReq(Long activityId, Long userId) {
        this.activityId = activityId;
        this.userId = userId;
    }

    private JoinActivityReq(Builder builder) {
        this(builder.activityId, builder.userId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof JoinActivityReq))
            return false;
        JoinActivityReq o = (JoinActivityReq) other;
        return equals(activityId, o.activityId) && equals(userId, o.userId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Example: activityId 1 and userId 2 hash to 1 * 37 + 2 = 39, which is stored in the
        // inherited hashCode field.
        if (result == 0) {
            result = activityId != null ? activityId.hashCode() : 0;
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<JoinActivityReq> {

        /**
         * 活动ID
         */
        public Long activityId;

        /**
         * 用户ID
         */
        public Long userId;

        public Builder() {
        }

        public Builder(JoinActivityReq message) {
            super(message);
            if (message == null)
                return;
            this.activityId = message.activityId;
            this.userId = message.userId;
        }

        /**
         * 活动ID
         */
        public Builder activityId(Long activityId) {
            this.activityId = activityId;
            return this;
        }

        /**
         * 用户ID
         */
        public Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public JoinActivityReq build() {
            return new JoinActivityReq(this);
        }
    }

}
