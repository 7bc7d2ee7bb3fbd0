/*
 * Wire response message returning a repeated list of RentSimpleUserInfo messages. The Builder
 * receives the list through userInfo, which applies checkForNulls. build() hands it to a
 * constructor that stores it through immutableCopyOf. equals and the cached hash look only at this
 * list.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SubletFriendsInfosResp extends Message
{
        private static final long serialVersionUID = 0L;
        public static final List<RentSimpleUserInfo> DEFAULT_USERINFO = Collections.emptyList();

        /**
         * Unlike the single nested message fields elsewhere, this repeated message field names its
         * element class explicitly in messageType.
         */
        @ProtoField(tag=1, messageType=RentSimpleUserInfo.class, label=Label.REPEATED)
        public final List<RentSimpleUserInfo> userInfo;

        public SubletFriendsInfosResp(List<RentSimpleUserInfo> userInfo)
        {
                this.userInfo = immutableCopyOf(userInfo);
        }

        private SubletFriendsInfosResp(Builder builder)
        {
                this(builder.userInfo);
                setBuilder(builder);
        }

        @Override
        public boolean equals(Object pOther)
        {
                if (pOther == this) {
                        return true;
                }
                if (!(pOther instanceof SubletFriendsInfosResp)) {
                        return false;
                }
                SubletFriendsInfosResp o = (SubletFriendsInfosResp)pOther;
                return equals(this.userInfo, o.userInfo);
        }

        @Override
        public int hashCode()
        {
                int i = this.hashCode;
                if (i == 0) {
                        // List.hashCode starts at 1 and folds in each element as 31 * h +
                        // element.hashCode(), so one element hashing to 7 gives 38; a null list
                        // also yields 1.
                        i = this.userInfo != null ? this.userInfo.hashCode() : 1;
                        this.hashCode = i;
                }
                return i;
        }

        public static final class Builder extends Message.Builder<SubletFriendsInfosResp>
        {
                public List<RentSimpleUserInfo> userInfo;

                public Builder()
                {
                }

                public Builder(SubletFriendsInfosResp message)
                {
                        super(message);
                        if (message == null) {
                                return;
                        }
                        // A null source message leaves userInfo null; otherwise the list goes
                        // through copyOf, and its elements are the same RentSimpleUserInfo
                        // messages.
                        this.userInfo = SubletFriendsInfosResp.copyOf(message.userInfo);
                }

                public Builder userInfo(List<RentSimpleUserInfo> userInfo)
                {
                        this.userInfo = checkForNulls(userInfo);
                        return this;
                }

                public SubletFriendsInfosResp build()
                {
                        return new SubletFriendsInfosResp(this);
                }
        }
}
