/*
 * Carries the query for a page of sublet listings as an immutable Wire message: an area, priceMin
 * and priceMax, a features list, page and pageSize, and an ownerId. A request is built through the
 * nested Builder, whose build() passes all seven values to the public constructor and then hands
 * the builder to the base class. Only features passes through checkForNulls on the builder and
 * through immutableCopyOf on the message. equals and hashCode cover all seven fields in
 * declaration order, and the hash is cached after its first nonzero computation.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SubletListReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The defaults are zero for the numbers, the empty string for area and an empty list for
     * features. The constructor does not apply them, so any field left unset is null in the built
     * request.
     */
    public static final String DEFAULT_AREA     = "";
    public static final Integer DEFAULT_PRICEMIN= Integer.valueOf( 0 );
    public static final Integer DEFAULT_PRICEMAX= Integer.valueOf( 0 );
    public static final List<String> DEFAULT_FEATURES =
            Collections.emptyList();
    public static final Integer DEFAULT_PAGE    = Integer.valueOf( 0 );
    public static final Integer DEFAULT_PAGESIZE= Integer.valueOf( 0 );
    public static final Long DEFAULT_OWNERID    = Long.valueOf( 0L );

    @ProtoField(type = Datatype.STRING, tag = 1)
    public final String area;

    @ProtoField(type = Datatype.INT32, tag = 2)
    public final Integer priceMin;

    @ProtoField(type = Datatype.INT32, tag = 3)
    public final Integer priceMax;

    @ProtoField(label = Label.REPEATED, type = Datatype.STRING, tag = 4)
    public final List<String> features;

    @ProtoField(type = Datatype.INT32, tag = 5)
    public final Integer page;

    @ProtoField(type = Datatype.INT32, tag = 6)
    public final Integer pageSize;

    @ProtoField(type = Datatype.UINT64, tag = 7)
    public final Long ownerId;

    /**
     * Stores area, the price bounds, the paging values and ownerId exactly as given, with no check
     * that priceMin is not above priceMax or that page and pageSize are positive. Only features
     * goes through immutableCopyOf.
     */
    public SubletListReq(String area, Integer priceMin,
			Integer priceMax, List<String> features, Integer page,
			Integer pageSize, Long ownerId)
    {
    	this.area = area;
    	this.priceMin = priceMin;
    	this.priceMax = priceMax;
    	this.features = immutableCopyOf(features);
    	this.page = page;
    	this.pageSize = pageSize;
    	this.ownerId = ownerId;
    }

    /**
     * All fields are assigned by the this(...) call, which Java requires to come first, before the
     * builder is handed to the base class.
     */
    private SubletListReq(Builder builder) {
        this(builder.area, builder.priceMin, builder.priceMax,
                builder.features, builder.page, builder.pageSize,
                builder.ownerId);
        setBuilder( builder );
    }

    @Override
    public boolean equals(Object other) {
        if ( other == this )
            return true;
        if ( !( other instanceof SubletListReq ))
            return false;
        SubletListReq that = ( SubletListReq )other;
        // Compares field by field with the inherited null-tolerant helper and stops at the first
        // difference.
        return equals( area, that.area ) &&
                equals( priceMin, that.priceMin ) &&
                equals( priceMax, that.priceMax ) &&
                equals( features, that.features ) &&
                equals( page, that.page ) &&
                equals( pageSize, that.pageSize ) &&
                equals( ownerId, that.ownerId );
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, and a value of zero means it has not been
        // computed.
        int result = hashCode;
        if (result == 0) {
            // Worked case with every field null: area, priceMin and priceMax give 0. features adds
            // 1, giving 1, then page, pageSize and ownerId each multiply by 37, giving 37, 1369
            // and finally 50653. An empty features list hashes to 1 as well, so it gives the same
            // result.
            result = area != null ? area.hashCode() : 0;
            result = result * 37 + ( priceMin != null ? priceMin.hashCode() : 0 );
            result = result * 37 + ( priceMax != null ? priceMax.hashCode() : 0 );
            result = result * 37 + ( features != null ? features.hashCode() : 1 );
            result = result * 37 + ( page != null ? page.hashCode() : 0 );
            result = result * 37 + ( pageSize != null ? pageSize.hashCode() : 0 );
            result = result * 37 + ( ownerId != null ? ownerId.hashCode() : 0 );
            hashCode = result;
        }
        return result;
    }

    public static final class Builder
            extends Message.Builder<SubletListReq> {

        public String area;
        public Integer priceMin;
        public Integer priceMax;
        public List<String> features ;

        public Integer page;

        public Integer pageSize;

        public Long ownerId;

        public Builder() {}

        /**
         * A null message leaves every field null after super(message). Otherwise features goes
         * through copyOf, and the other six fields are assigned directly.
         */
        public Builder( SubletListReq message ) {
            super( message );
            if ( message == null ) {
                return;
            }
            this.area = message.area;
            this.priceMin = message.priceMin;
            this.priceMax = message.priceMax;
            this.features = copyOf( message.features );
            this.page = message.page;
            this.pageSize = message.pageSize;
            this.ownerId = message.ownerId;
        }

        public Builder area( String area ) {
            this.area = area;
            return this;
        }

        public Builder priceMin( Integer priceMin ) {
            this.priceMin = priceMin;
            return this;
        }

        public Builder priceMax( Integer priceMax ) {
            this.priceMax = priceMax;
            return this;
        }

        /**
         * Only this setter runs its argument through checkForNulls; the scalar setters accept null
         * unchanged.
         */
        public Builder features( List<String> features ) {
            this.features = checkForNulls( features );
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

        public Builder ownerId( Long ownerId ) {
            this.ownerId = ownerId;
            return this;
        }

        /**
         * Each call creates a new immutable request from the builder's current values, so the
         * builder can be adjusted, for example to a later page, and built again.
         */
        @Override
        public SubletListReq build() {
            return new SubletListReq( this );
        }
    }
}
