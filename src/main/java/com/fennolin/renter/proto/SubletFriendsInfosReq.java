/*
 * Wire request message carrying a repeated list of signed 64-bit user ids. The list enters through
 * Builder.uid, which runs checkForNulls, and the constructor stores it through immutableCopyOf. A
 * Builder made from a message starts from copyOf of that message's list. equals and the cached
 * hash depend on the list alone.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SubletFriendsInfosReq extends Message
{
        private static final long serialVersionUID = 0L;
        public static final List<Long> DEFAULT_UID = Collections.emptyList();

        /**
         * Declared INT64, which is signed, whereas RoomSeek and SubletDetailReq declare their ids
         * as UINT64; in Java all of them are held as Long.
         */
        @ProtoField(tag=1, type=Message.Datatype.INT64, label=Label.REPEATED)
        public final List<Long> uid;

        public SubletFriendsInfosReq(List<Long> uid)
        {
                this.uid = immutableCopyOf(uid);
        }

        private SubletFriendsInfosReq(Builder builder)
        {
                this(builder.uid);
                setBuilder(builder);
        }

        @Override
        public boolean equals(Object pOther)
        {
                if (pOther == this) {
                        return true;
                }
                if (!(pOther instanceof SubletFriendsInfosReq)) {
                        return false;
                }
                SubletFriendsInfosReq o = (SubletFriendsInfosReq)pOther;
                return equals(this.uid, o.uid);
        }

        @Override
        public int hashCode()
        {
                int i = this.hashCode;
                if (i == 0) {
                        // A null list hashes to 1, and a non-null list uses List.hashCode, which
                        // is also 1 for an empty list, so null and empty share one hash value even
                        // when equals tells them apart.
                        i = this.uid != null ? this.uid.hashCode() : 1;
                        this.hashCode = i;
                }
                return i;
        }

        public static final class Builder extends Message.Builder<SubletFriendsInfosReq>
        {
                public List<Long> uid;

                public Builder()
                {
                }

                public Builder(SubletFriendsInfosReq message)
                {
                        super(message);
                        if (message == null) {
                                return;
                        }
                        this.uid = SubletFriendsInfosReq.copyOf(message.uid);
                }

                public Builder uid(List<Long> uid)
                {
                        this.uid = checkForNulls(uid);
                        return this;
                }

                public SubletFriendsInfosReq build()
                {
                        return new SubletFriendsInfosReq(this);
                }
        }
}
