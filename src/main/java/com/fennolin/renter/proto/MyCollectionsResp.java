/*
 * Holds one page of CollectionRoom entries plus the page and pageSize values, as a Wire protobuf
 * message with tags 1 to 3. A caller either passes the three values to the public constructor or
 * fills a Builder and calls build. build goes through the private constructor, so both routes
 * assign the fields the same way. equals compares all three fields by value, and hashCode caches
 * its result in the hashCode field inherited from Message.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MyCollectionsResp extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Default values for absent fields; the instance fields themselves stay null when nothing was
     * set, since the constructors assign exactly what they are given.
     */
    public static final List<CollectionRoom> DEFAULT_ROOM = Collections
            .emptyList();
    public static final Integer DEFAULT_PAGE = 0;
    public static final Integer DEFAULT_PAGESIZE = 0;

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = CollectionRoom.class)
    public final List<CollectionRoom> room;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer page;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer pageSize;

    public MyCollectionsResp(List<CollectionRoom> room, Integer page,
            Integer pageSize) {
        // The repeated field is the only one routed through immutableCopyOf; the two scalars are
        // stored as passed, including null.
        this.room = immutableCopyOf(room);
        this.page = page;
        this.pageSize = pageSize;
    }

    private MyCollectionsResp(Builder builder) {
        this(builder.room, builder.page, builder.pageSize);
        // The delegating this(...) call must come first in Java, so the builder is handed to the
        // Message base only after every field has been assigned.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof MyCollectionsResp))
            return false;
        MyCollectionsResp o = (MyCollectionsResp) other;
        return equals(this.room, o.room) && equals(this.page, o.page) && equals(this.pageSize, o.pageSize);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A cached value of 0 counts as not yet computed, so a message whose hash really is 0
        // repeats this calculation on every call.
        if (result == 0) {
            // A null list seeds the hash with 1 while null scalars add 0; with room null, page 2
            // and pageSize 10 the steps are 1, then 1*37+2=39, then 39*37+10=1453.
            result = room != null ? room.hashCode() : 1;
            result = result * 37 + (page != null ? page.hashCode() : 0);
            result = result
                    * 37
                    + (pageSize != null ? pageSize.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends
            Message.Builder<MyCollectionsResp> {

        public List<CollectionRoom> room;
        public Integer page;
        public Integer pageSize;

        public Builder() {
        }

        public Builder(MyCollectionsResp message) {
            super(message);
            // A null source message leaves every builder field null, so build then yields a
            // message with all three fields unset.
            if (message == null)
                return;
            this.room = copyOf(message.room);
            this.page = message.page;
            this.pageSize = message.pageSize;
        }

        
        public Builder room(List<CollectionRoom> room) {
            // The list is screened for null elements here, so the check happens as the value is
            // set, not later in build.
            this.room = checkForNulls(room);
            return this;
        }

        
        public Builder page(Integer page) {
            this.page = page;
            return this;
        }

        
        public Builder pageSize(Integer pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        @Override
        public MyCollectionsResp build() {
            return new MyCollectionsResp(this);
        }
    }

}
