/*
 * Returns a list of ActivityInfo entries plus the page, pageSize, total and totalPage values as a
 * Wire protobuf response. The list uses tag 1 and the four counters use tags 8 to 11. The Builder
 * collects values, and build passes them to the private constructor, which delegates to the public
 * one. The list is routed through immutableCopyOf there, while the integers are stored as given.
 * equals compares all five fields, and hashCode caches a fold over them.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class QueryActivityListResp extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Defaults for absent fields; nothing in this class writes them into the instance fields.
     */
    public static final List<ActivityInfo> DEFAULT_ACTIVITIES = Collections
            .emptyList();
    public static final Integer DEFAULT_PAGE = 0;
    public static final Integer DEFAULT_PAGESIZE = 0;
    public static final Integer DEFAULT_TOTAL = 0;
    public static final Integer DEFAULT_TOTALPAGE = 0;

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = ActivityInfo.class)
    public final List<ActivityInfo> activities;

    /**
     * Tags skip from 1 to 8, so new fields need numbers that match every other party encoding this
     * message.
     */
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer page;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer pageSize;

    /**
     * The counters are independent fields; no code here derives total or totalPage from the list
     * or from each other.
     */
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer total;

    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer totalPage;

    public QueryActivityListResp(List<ActivityInfo> activities, Integer page,
            Integer pageSize, Integer total, Integer totalPage) {
        // Only the repeated field passes through immutableCopyOf; the four counters are assigned
        // as given, null included.
        this.activities = immutableCopyOf(activities);
        this.page = page;
        this.pageSize = pageSize;
        this.total = total;
        this.totalPage = totalPage;
    }

    private QueryActivityListResp(Builder builder) {
        this(builder.activities, builder.page, builder.pageSize,
                builder.total, builder.totalPage);
        // Follows the field assignments because the this(...) call has to be the constructor's
        // first statement.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof QueryActivityListResp))
            return false;
        QueryActivityListResp o = (QueryActivityListResp) other;
        // activities is compared first, so a different list ends the check before the counters are
        // examined.
        return equals(this.activities, o.activities)
                && equals(this.page, o.page)
                && equals(this.pageSize, o.pageSize)
                && equals(this.total, o.total)
                && equals(this.totalPage, o.totalPage);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list seeds the hash with 1 rather than 0; with activities null and page,
            // pageSize, total and totalPage all 0, the steps are 1, 37, 1369, 50653, 1874161.
            result = activities != null ? activities.hashCode() : 1;
            result = result * 37 + (page != null ? page.hashCode() : 0);
            result = result * 37 + (pageSize != null ? pageSize.hashCode() : 0);
            result = result * 37 + (total != null ? total.hashCode() : 0);
            result = result * 37 + (totalPage != null ? totalPage.hashCode() : 0);
            // A result of 0 is never a cache hit, so such a message repeats the fold on each call.
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends
            Message.Builder<QueryActivityListResp> {

        public List<ActivityInfo> activities;
        public Integer page;
        public Integer pageSize;
        public Integer total;
        public Integer totalPage;

        public Builder() {
        }

        public Builder(QueryActivityListResp message) {
            super(message);
            // A null source leaves the builder with all five fields null.
            if (message == null)
                return;
            // The builder takes its list through copyOf, separate from the message's own field.
            this.activities = copyOf(message.activities);
            this.page = message.page;
            this.pageSize = message.pageSize;
            this.total = message.total;
            this.totalPage = message.totalPage;
        }

        
        public Builder activities(List<ActivityInfo> activities) {
            // Null elements are checked for at the moment the list is set, before build runs.
            this.activities = checkForNulls(activities);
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

        
        public Builder total(Integer total) {
            this.total = total;
            return this;
        }

        
        public Builder totalPage(Integer totalPage) {
            this.totalPage = totalPage;
            return this;
        }

        @Override
        public QueryActivityListResp build() {
            // Every call creates a new response from the builder's current fields.
            return new QueryActivityListResp(this);
        }
    }

}
