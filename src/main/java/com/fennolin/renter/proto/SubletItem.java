/*
 * Holds one sublet listing as an immutable Wire protobuf message with seventeen tagged fields:
 * scalars, a nested RentSimpleUserInfo, and repeated lists of strings and of user infos. Values
 * arrive either through the public all-field constructor or through the nested Builder, whose
 * build() feeds the builder's public fields into that same constructor and then hands the builder
 * to the base class. Repeated fields pass through checkForNulls when set on the builder and
 * through immutableCopyOf when stored on the message. equals compares every field, and hashCode
 * folds them into one value that is cached in the inherited hashCode field.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SubletItem extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The defaults are zero for the numeric fields, the empty string for text fields, an empty
     * list for each repeated field and false for uploadFinished. The constructors here never
     * substitute them for nulls, so a field left unset on the builder stays null on the built
     * message.
     */
    public static final Long DEFAULT_ID             = Long.valueOf( 0L );
    public static final String DEFAULT_SUBLETDESC   = "";
    public static final List<String> DEFAULT_FEATURES =
            Collections.emptyList();
    public static final List<String> DEFAULT_IMAGES =
            Collections.emptyList();
    public static final Long DEFAULT_CREATEAT       = Long.valueOf( 0L );
    public static final Long DEFAULT_UPDATEAT       = Long.valueOf( 0L );
    public static final Integer DEFAULT_WANTNUM     = Integer.valueOf( 0 );
    public static final List<RentSimpleUserInfo> DEFAULT_WANTLIST =
            Collections.emptyList();
    public static final Integer DEFAULT_THUMBUPNUM  = Integer.valueOf( 0 );
    public static final List<RentSimpleUserInfo> DEFAULT_THUMBUPLIST =
            Collections.emptyList();
    public static final Integer DEFAULT_PRICE       = Integer.valueOf( 0 );
    public static final String DEFAULT_AREA         = "";
    public static final String DEFAULT_IMGROUPID    = "";
    public static final List<String> DEFAULT_MEDIAID=
            Collections.emptyList();
    public static final Boolean DEFAULT_UPLOADFINISHED =
            Boolean.valueOf( false );
    public static final String DEFAULT_GENID        = "";

    /**
     * Each tag number is the field's identifier in the encoded form. Renumbering or reusing a tag
     * changes how bytes written under the old numbering are read back, so existing tags must stay
     * fixed.
     */
    @ProtoField(type = Datatype.UINT64, tag = 1)
    public final Long id;

    /**
     * Unlike the scalar fields, this one gives no type attribute, because it holds a nested
     * RentSimpleUserInfo message rather than a primitive value.
     */
    @ProtoField(tag = 2)
    public final RentSimpleUserInfo subleter;

    @ProtoField(type = Datatype.STRING, tag = 3)
    public final String subletDesc;

    @ProtoField(label = Label.REPEATED, type = Datatype.STRING, tag = 4)
    public final List<String> features;

    @ProtoField(label = Label.REPEATED, type = Datatype.STRING, tag = 5)
    public final List<String> images;

    @ProtoField(type = Datatype.UINT64, tag = 6)
    public final Long createAt;

    @ProtoField(type = Datatype.UINT64, tag = 7)
    public final Long updateAt;

    @ProtoField(type = Datatype.INT32, tag = 8)
    public final Integer wantNum;

    /**
     * Repeated message fields name their element class in messageType because the List's generic
     * element type is erased at runtime and cannot be read back from the field.
     */
    @ProtoField(label = Label.REPEATED, messageType = RentSimpleUserInfo.class, tag = 9)
    public final List<RentSimpleUserInfo> wantList;

    @ProtoField(type = Datatype.INT32, tag = 10)
    public final Integer thumbupNum;

    @ProtoField(label = Label.REPEATED, messageType = RentSimpleUserInfo.class, tag = 11)
    public final List<RentSimpleUserInfo> thumbupList;

    @ProtoField(type = Datatype.INT32, tag = 12)
    public final Integer price;

    @ProtoField(type = Datatype.STRING, tag = 13)
    public final String area;

    @ProtoField(type = Datatype.STRING, tag = 14)
    public final String imGroupId;

    @ProtoField(label = Label.REPEATED, type = Datatype.STRING, tag = 15)
    public final List<String> mediaId;

    @ProtoField(type = Datatype.BOOL, tag = 16)
    public final Boolean uploadFinished;

    @ProtoField(type = Datatype.STRING, tag = 17)
    public final String genId;

    /**
     * Stores every argument as given, except the five list arguments, which go through
     * immutableCopyOf. Scalars and the subleter message are kept by reference, and a null argument
     * leaves its field null.
     */
    public SubletItem(Long id, RentSimpleUserInfo subleter,
			String subletDesc, List<String> features,
			List<String> images, Long createAt, Long updateAt,
			Integer wantNum, List<RentSimpleUserInfo> wantList,
			Integer thumbupNum, List<RentSimpleUserInfo> thumbupList,
			Integer price, String area, String imGroupId,
			List<String> mediaId, Boolean uploadFinished, String genId)
    {
    	this.id = id;
    	this.subleter = subleter;
    	this.subletDesc = subletDesc;
    	this.features = immutableCopyOf(features);
    	this.images = immutableCopyOf(images);
    	this.createAt = createAt;
    	this.updateAt = updateAt;
    	this.wantNum = wantNum;
    	this.wantList = immutableCopyOf(wantList);
    	this.thumbupNum = thumbupNum;
    	this.thumbupList = immutableCopyOf(thumbupList);
    	this.price = price;
    	this.area = area;
    	this.imGroupId = imGroupId;
    	this.mediaId = immutableCopyOf(mediaId);
    	this.uploadFinished = uploadFinished;
    	this.genId = genId;
    }

    /**
     * Passes the builder's current values to the all-field constructor, so reusing the builder
     * after build() cannot reassign this message's final fields. setBuilder runs last because Java
     * requires the this(...) call to be the constructor's first statement.
     */
    private SubletItem(Builder builder) {
        this(builder.id, builder.subleter, builder.subletDesc,
                builder.features, builder.images, builder.createAt,
                builder.updateAt, builder.wantNum, builder.wantList,
                builder.thumbupNum, builder.thumbupList, builder.price,
                builder.area, builder.imGroupId, builder.mediaId,
                builder.uploadFinished, builder.genId);
        setBuilder( builder );
    }

    @Override
    public boolean equals(Object other) {
        // The identity check is a shortcut. A null argument or one of another type fails the
        // instanceof test and yields false.
        if ( other == this )
            return true;
        if ( !( other instanceof SubletItem ))
            return false;
        SubletItem that = ( SubletItem )other;
        // All seventeen fields must match through the inherited two-argument equals helper, and
        // the && chain stops at the first mismatch.
        return equals( id, that.id ) &&
                equals( subleter, that.subleter ) &&
                equals( subletDesc, that.subletDesc ) &&
                equals( features, that.features ) &&
                equals( images, that.images ) &&
                equals( createAt, that.createAt ) &&
                equals( updateAt, that.updateAt ) &&
                equals( wantNum, that.wantNum ) &&
                equals( wantList, that.wantList ) &&
                equals( thumbupNum, that.thumbupNum ) &&
                equals( thumbupList, that.thumbupList ) &&
                equals( price, that.price ) &&
                equals( area, that.area ) &&
                equals( imGroupId, that.imGroupId ) &&
                equals( mediaId, that.mediaId ) &&
                equals( uploadFinished, that.uploadFinished ) &&
                equals( genId, that.genId );
    }

    @Override
    public int hashCode() {
        // A cached value of zero means the hash has not been computed yet, so a message whose
        // fields truly combine to 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running value by 37 and adds the next field's hash,
            // wrapping on int overflow. Null scalars and messages add 0, while null lists add 1,
            // which matches the hash of an empty list under the List contract, so a null list and
            // an empty list contribute the same amount.
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + ( subleter != null ? subleter.hashCode() : 0 );
            result = result * 37 + ( subletDesc != null ? subletDesc.hashCode() : 0 );
            result = result * 37 + ( features != null ? features.hashCode() : 1 );
            result = result * 37 + ( images != null ? images.hashCode() : 1 );
            result = result * 37 + ( createAt != null ? createAt.hashCode() : 0 );
            result = result * 37 + ( updateAt != null ? updateAt.hashCode() : 0 );
            result = result * 37 + ( wantNum != null ? wantNum.hashCode() : 0 );
            result = result * 37 + ( wantList != null ? wantList.hashCode() : 1 );
            result = result * 37 + ( thumbupNum != null ? thumbupNum.hashCode() : 0 );
            result = result * 37 + ( thumbupList != null ? thumbupList.hashCode() : 1 );
            result = result * 37 + ( price != null ? price.hashCode() : 0 );
            result = result * 37 + ( area != null ? area.hashCode() : 0 );
            result = result * 37 + ( imGroupId != null ? imGroupId.hashCode() : 0 );
            result = result * 37 + ( mediaId != null ? mediaId.hashCode() : 1 );
            result = result * 37 + ( uploadFinished != null ? uploadFinished.hashCode() : 0 );
            result = result * 37 + ( genId != null ? genId.hashCode() : 0 );
            // Caching is only sound because every field is final and cannot change after
            // construction.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable counterpart of the message with public fields. Setters return this so calls can be
     * chained, and each build() call creates a new SubletItem from the values held at that moment.
     */
    public static final class Builder
            extends Message.Builder<SubletItem> {

        public Long id;
        public RentSimpleUserInfo subleter;
        public String subletDesc;
        public List<String> features;

        public List<String> images;

        public Long createAt;

        public Long updateAt;

        public Integer wantNum;

        public List<RentSimpleUserInfo> wantList;

        public Integer thumbupNum;

        public List<RentSimpleUserInfo> thumbupList;

        public Integer price;

        public String area;

        public String imGroupId;

        public List<String> mediaId;

        public Boolean uploadFinished;

        public String genId;

        public Builder() {}

        /**
         * super(message) runs before the null check, so a null message yields a builder with every
         * field null, the same as the no-argument constructor. Otherwise list fields are passed
         * through copyOf, while scalars and subleter are assigned directly.
         */
        public Builder( SubletItem message ) {
            super( message );
            if ( message == null ) {
                return;
            }
            this.id = message.id;
            this.subleter = message.subleter;
            this.subletDesc = message.subletDesc;
            this.features = copyOf( message.features);
            this.images = copyOf( message.images );
            this.createAt = message.createAt;
            this.updateAt = message.updateAt;
            this.wantNum = message.wantNum;
            this.wantList = copyOf( message.wantList );
            this.thumbupNum = message.thumbupNum;
            this.thumbupList = copyOf( message.thumbupList );
            this.price = message.price;
            this.area = message.area;
            this.imGroupId = message.imGroupId;
            this.mediaId = copyOf( message.mediaId );
            this.uploadFinished = message.uploadFinished;
            this.genId = message.genId;
        }

        public Builder id( Long id ) {
            this.id = id;
            return this;
        }

        public Builder subleter( RentSimpleUserInfo subleter ) {
            this.subleter = subleter;
            return this;
        }

        public Builder subletDesc( String subletDesc ) {
            this.subletDesc = subletDesc;
            return this;
        }

        /**
         * The list setters route their argument through checkForNulls, whereas the scalar setters
         * store whatever they are given, null included.
         */
        public Builder features( List<String> features ) {
            this.features = checkForNulls( features );
            return this;
        }

        public Builder images( List<String> images ) {
            this.images = checkForNulls( images );
            return this;
        }

        public Builder createAt( Long createAt ) {
            this.createAt = createAt;
            return this;
        }

        public Builder updateAt( Long updateAt ) {
            this.updateAt = updateAt;
            return this;
        }

        public Builder wantNum( Integer wantNum ) {
            this.wantNum = wantNum;
            return this;
        }

        public Builder wantList( List<RentSimpleUserInfo> wantList ) {
            this.wantList = checkForNulls( wantList );
            return this;
        }

        public Builder thumbupNum( Integer thumbupNum ) {
            this.thumbupNum = thumbupNum;
            return this;
        }

        public Builder thumbupList( List<RentSimpleUserInfo> thumbupList ) {
            this.thumbupList = checkForNulls( thumbupList );
            return this;
        }

        public Builder price( Integer price ) {
            this.price = price;
            return this;
        }

        public Builder area( String area ) {
            this.area = area;
            return this;
        }

        public Builder imGroupId( String imGroupId ) {
            this.imGroupId = imGroupId;
            return this;
        }

        public Builder mediaId( List<String> mediaId ) {
            this.mediaId = checkForNulls( mediaId );
            return this;
        }

        public Builder uploadFinished( Boolean uploadFinished ) {
            this.uploadFinished = uploadFinished;
            return this;
        }

        public Builder genId( String genId ) {
            this.genId = genId;
            return this;
        }

        /**
         * Does no validation of its own, so a builder with nothing set produces a SubletItem whose
         * fields are all null.
         */
        @Override
        public SubletItem build() {
            return new SubletItem( this );
        }
    }
}
