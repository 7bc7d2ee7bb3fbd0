/*
 * Records one user's registration for one activity as a Wire protobuf message: user id, activity
 * id, registration time and a registration status code. The four nullable fields are set once in
 * the constructor, either directly or through the Builder, whose build passes them and the builder
 * to the private constructor. Equality and the cached hash cover exactly these four fields.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.UINT64;

/**
 * 用户活动报名信息
 */
public final class ActivityUserInfo extends Message {

    /**
     * These defaults are never applied here, so an unset field is null in the built message.
     */
    public static final Long DEFAULT_UID = 0L;
    public static final Long DEFAULT_ACTIVITYID = 0L;
    public static final Long DEFAULT_REGISTERAT = 0L;
    public static final Integer DEFAULT_USERACTIVITYSTATUS = 0;
    private static final long serialVersionUID = 0L;
    /**
     * 用户id
     */
    @ProtoField(tag = 1, type = UINT64)
    public final Long uid;
    /**
     * 活动id
     */
    @ProtoField(tag = 2, type = UINT64)
    public final Long activityId;
    /**
     * 报名时间
     */
    @ProtoField(tag = 3, type = UINT64)
    public final Long registerAt;
    /**
     * 活动报名状态
     */
    @ProtoField(tag = 4, type = INT32)
    public final Integer userActivityStatus;

    /**
     * Parameter order is uid, activityId, registerAt, userActivityStatus, and the three Long
     * arguments are easy to swap because the compiler cannot tell them apart.
     */
    public ActivityUserInfo(Long uid, Long activityId, Long registerAt,
                            Integer userActivityStatus) {
        this.uid = uid;
        this.activityId = activityId;
        this.registerAt = registerAt;
        this.userActivityStatus = userActivityStatus;
    }

    private ActivityUserInfo(Builder builder) {
        this(builder.uid, builder.activityId, builder.registerAt,
             builder.userActivityStatus);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ActivityUserInfo)) return false;
        ActivityUserInfo o = (ActivityUserInfo) other;
        // Comparisons are null-safe through the base helper, so two records match only when all
        // four fields match.
        return equals(uid, o.uid) && equals(activityId, o.activityId) &&
               equals(registerAt, o.registerAt) && equals(userActivityStatus, o.userActivityStatus);
    }

    @Override
    public int hashCode() {
        // Zero means the hash is not yet computed, so the hash of an all-null record is recomputed
        // on each call.
        int result = hashCode;
        if (result == 0) {
            // Example: with uid 2, activityId 3 and the rest null, the running value goes 2, then
            // 2*37+3=77, then 2849, then 105413.
            result = (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (activityId != null ? activityId.hashCode() : 0);
            result = result * 37 + (registerAt != null ? registerAt.hashCode() : 0);
            result = result * 37 + (userActivityStatus != null ? userActivityStatus.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ActivityUserInfo> {

        public Long uid;
        public Long activityId;
        public Long registerAt;
        public Integer userActivityStatus;

        public Builder() {
        }

        /**
         * A null source leaves all four fields null; otherwise they are copied as they stand.
         */
        public Builder(ActivityUserInfo message) {
            super(message);
            if (message == null) return;
            this.uid = message.uid;
            this.activityId = message.activityId;
            this.registerAt = message.registerAt;
            this.userActivityStatus = message.userActivityStatus;
        }

        /**
         * 用户id
         */
        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        /**
         * 活动id
         */
        public Builder activityId(Long activityId) {
            this.activityId = activityId;
            return this;
        }

        /**
         * 报名时间
         */
        public Builder registerAt(Long registerAt) {
            this.registerAt = registerAt;
            return this;
        }

        /**
         * 活动报名状态
         */
        public Builder userActivityStatus(Integer userActivityStatus) {
            // Takes any Integer, and no check ties it to a set of status codes.
            this.userActivityStatus = userActivityStatus;
            return this;
        }

        @Override
        public ActivityUserInfo build() {
            return new ActivityUserInfo(this);
        }
    }
}
