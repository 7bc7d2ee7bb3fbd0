/*
 * Returns one page of sublet listings as an immutable Wire message holding a repeated list of
 * SubletItem messages together with page and pageSize. The nested Builder collects the values and
 * build() passes them to the public constructor, which stores the list through immutableCopyOf.
 * equals compares the three fields, and hashCode combines them and caches the result.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 转租列表 response
 */
public final class SubletListResp extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The defaults are an empty list and zeros. The constructor does not substitute them, so an
     * unset list or page value is null on the message.
     */
    public static final List<SubletItem> DEFAULT_LIST   =
            Collections.emptyList();
    public static final Integer DEFAULT_PAGE            = Integer.valueOf( 0 );
    public static final Integer DEFAULT_PAGESIZE        = Integer.valueOf( 0 );

    @ProtoField(label = Label.REPEATED, messageType = SubletItem.class, tag = 1)
    public final List<SubletItem> list;

    @ProtoField(type = Datatype.INT32, tag = 2)
    public final Integer page;

    @ProtoField(type = Datatype.INT32, tag = 3)
    public final Integer pageSize;

    /**
     * Only the list goes through immutableCopyOf, while page and pageSize are stored as given.
     */
    public SubletListResp(List<SubletItem> list, Integer page,
			Integer pageSize)
    {
    	this.list = immutableCopyOf(list);
    	this.page = page;
    	this.pageSize = pageSize;
    }

    private SubletListResp(Builder builder) {
        this(builder.list, builder.page, builder.pageSize);
        setBuilder( builder );
    }

    @Override
    public boolean equals(Object other) {
        if ( other == this )
            return true;
        if ( !( other instanceof SubletListResp ))
            return false;
        SubletListResp that = ( SubletListResp )other;
        return equals( list, that.list ) &&
                equals( page, that.page ) &&
                equals( pageSize, that.pageSize );
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The list comes first and adds 1 when null, the same as an empty list. With all three
            // fields null the hash runs 1, then 37, then 1369.
            result = list != null ? list.hashCode() : 1;
            result = result * 37 + ( page != null ? page.hashCode() : 0 );
            result = result * 37 + ( pageSize != null ? pageSize.hashCode() : 0 );
            hashCode = result;
        }
        return result;
    }

    public static final class Builder
            extends Message.Builder<SubletListResp> {

        public List<SubletItem> list;
        public Integer page;
        public Integer pageSize;

        public Builder() {}

        /**
         * A null message leaves all fields null. Otherwise the list is passed through copyOf and
         * the two integers are assigned directly.
         */
        public Builder( SubletListResp message ) {
            super( message );
            if ( message == null ) {
                return;
            }
            this.list = copyOf( message.list );
            this.page = message.page;
            this.pageSize = message.pageSize;
        }

        /**
         * Runs the list through checkForNulls before storing it, whereas page and pageSize are
         * accepted unchecked.
         */
        public Builder list( List<SubletItem> list ) {
            this.list = checkForNulls( list );
            return this;
        }

        public Builder page( Integer page ) {
            this.page = page;
            return this;
        }

        public Builder pageSize( Integer pageSize ) {
            this.pageSize = pageSize;
            return this;
        }

        @Override
        public SubletListResp build() {
            return new SubletListResp( this );
        }
    }
}
