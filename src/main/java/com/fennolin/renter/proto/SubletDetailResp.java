/*
 * Wire response message wrapping one nested SubletItem. The Builder collects the item, and build()
 * passes it to the private constructor, which assigns it and then calls setBuilder. equals and
 * hashCode depend only on the item, and the hash is cached in the inherited hashCode field.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SubletDetailResp extends Message
{
        private static final long serialVersionUID = 0L;

        /**
         * Nested message under tag 1 with no type attribute; the declared class SubletItem
         * supplies the message type.
         */
        @ProtoField(tag=1)
        public final SubletItem item;

        public SubletDetailResp(SubletItem item)
        {
                this.item = item;
        }

        private SubletDetailResp(Builder builder)
        {
                this(builder.item);
                setBuilder(builder);
        }

        @Override
        public boolean equals(Object pOther)
        {
                if (pOther == this) {
                        return true;
                }
                if (!(pOther instanceof SubletDetailResp)) {
                        return false;
                }
                SubletDetailResp o = (SubletDetailResp)pOther;
                return equals(this.item, o.item);
        }

        @Override
        public int hashCode()
        {
                int i = this.hashCode;
                if (i == 0) {
                        // Delegates to the item's own hashCode; a null item yields 0, which leaves
                        // the cache looking unset, so it is recomputed on every call.
                        i = this.item != null ? this.item.hashCode() : 0;
                        this.hashCode = i;
                }
                return i;
        }

        public static final class Builder extends Message.Builder<SubletDetailResp>
        {
                public SubletItem item;

                public Builder()
                {
                }

                /**
                 * A null message leaves item null; otherwise the Builder takes the same SubletItem
                 * reference the message holds.
                 */
                public Builder(SubletDetailResp message)
                {
                        super(message);
                        if (message == null) {
                                return;
                        }
                        this.item = message.item;
                }

                public Builder item(SubletItem item)
                {
                        this.item = item;
                        return this;
                }

                public SubletDetailResp build()
                {
                        return new SubletDetailResp(this);
                }
        }
}
