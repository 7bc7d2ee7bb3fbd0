/*
 * Returns one ActivityInfo as field 1 of a Wire response message. It can be made directly or
 * through the Builder, whose build() goes through the private constructor and setBuilder. equals
 * and hashCode depend only on activityInfo and defer to that type's own methods, and the hash is
 * cached once computed.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class JoinActivityResp extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * 活动信息
     */
    @ProtoField(tag = 1)
    public final ActivityInfo activityInfo;

    public JoinActivityResp(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    private JoinActivityResp(Builder builder) {
        this(builder.activityInfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof JoinActivityResp))
            return false;
        return equals(activityInfo, ((JoinActivityResp) other).activityInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        return result != 0 ? result : (hashCode = (activityInfo != null ? activityInfo.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<JoinActivityResp> {

        /**
         * 活动信息
         */
        public ActivityInfo activityInfo;

        public Builder() {
        }

        /**
         * A null message leaves activityInfo null. Otherwise the builder starts from the message's
         * value, which can be changed before build().
         */
        public Builder(JoinActivityResp message) {
            super(message);
            if (message == null)
                return;
            this.activityInfo = message.activityInfo;
        }

        /**
         * 活动信息
         */
        public Builder activityInfo(ActivityInfo activityInfo) {
            this.activityInfo = activityInfo;
            return this;
        }

        @Override
        public JoinActivityResp build() {
            return new JoinActivityResp(this);
        }
    }

}
