/*
 * Wire request message that carries only the 64-bit id of a sublet. It is created through its
 * Builder or the public constructor, and build() copies the Builder's id and then hands the
 * Builder to the base class. equals and hashCode look at the id alone, and the hash is cached in
 * the inherited hashCode field.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SubletDetailReq extends Message
{
        private static final long serialVersionUID = 0L;
        /**
         * Neither constructor applies this default, so an id left unset stays null.
         */
        public static final Long DEFAULT_ID = 0L;

        /**
         * The UINT64 value is held in a signed Long, so a value above Long.MAX_VALUE reads as
         * negative.
         */
        @ProtoField(tag=1, type=Message.Datatype.UINT64)
        public final Long id;

        public SubletDetailReq(Long id)
        {
                this.id = id;
        }

        private SubletDetailReq(Builder builder)
        {
                this(builder.id);
                setBuilder(builder);
        }

        @Override
        public boolean equals(Object pOther)
        {
                if (pOther == this) {
                        return true;
                }
                if (!(pOther instanceof SubletDetailReq)) {
                        return false;
                }
                SubletDetailReq o = (SubletDetailReq)pOther;
                return equals(this.id, o.id);
        }

        @Override
        public int hashCode()
        {
                int i = this.hashCode;
                // A cached 0 cannot be told apart from not yet computed, so a null id, or an id
                // whose hash is 0 such as 0L, is recomputed on every call.
                if (i == 0) {
                        i = this.id != null ? this.id.hashCode() : 0;
                        this.hashCode = i;
                }
                return i;
        }

        public static final class Builder extends Message.Builder<SubletDetailReq>
        {
                public Long id;

                public Builder()
                {
                }

                public Builder(SubletDetailReq message)
                {
                        super(message);
                        if (message == null) {
                                return;
                        }
                        this.id = message.id;
                }

                public Builder id(Long id)
                {
                        this.id = id;
                        return this;
                }

                public SubletDetailReq build()
                {
                        return new SubletDetailReq(this);
                }
        }
}
