/*
 * Carries a paging request with an integer type, a page number and a page size as int32 fields 1
 * to 3 of a Wire message. The Builder sets the values one by one, and build() passes them in that
 * order to the private constructor, which then calls setBuilder. equals needs all three fields to
 * match, and hashCode folds them with a factor of 37.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * @brief 我的楼盘收藏
 */
public final class MyCollectionsReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * All three defaults are 0, yet the constructor keeps null for any field not given, so a page
     * of 0 and an unset page differ for equals.
     */
    public static final Integer DEFAULT_TYPE = 0;
    public static final Integer DEFAULT_PAGE = 0;
    public static final Integer DEFAULT_PAGESIZE = 0;

    /**
     * 类型
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer type;

    /**
     * 页码
     */
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer page;

    /**
     * 每页数量
     */
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer pageSize;

    public MyCollectionsReq(Integer type, Integer page, Integer pageSize) {
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
    }

    private MyCollectionsReq(Builder builder) {
        this(builder.type, builder.page, builder.pageSize);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof MyCollectionsReq))
            return false;
        MyCollectionsReq o = (MyCollectionsReq) other;
        return equals(type, o.type) && equals(page, o.page) && equals(pageSize, o.pageSize);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Example: type 1, page 2 and pageSize 10 give 1, then 1 * 37 + 2 = 39, then 39 * 37 + 10
        // = 1453, which is cached in the inherited hashCode field.
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (page != null ? page.hashCode() : 0);
            result = result * 37 + (pageSize != null ? pageSize.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MyCollectionsReq> {

        /**
         * 类型
         */
        public Integer type;

        /**
         * 页码
         */
        public Integer page;

        /**
         * 每页数量
         */
        public Integer pageSize;

        public Builder() {
        }

        /**
         * A null message leaves all three fields null. Otherwise the builder copies them, so a
         * later page can be built by changing only page.
         */
        public Builder(MyCollectionsReq message) {
            super(message);
            if (message == null)
                return;
            this.type = message.type;
            this.page = message.page;
            this.pageSize = message.pageSize;
        }

        /**
         * 类型
         */
        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        /**
         * 页码
         */
        public Builder page(Integer page) {
            this.page = page;
            return this;
        }

        /**
         * 每页数量
         */
        public Builder pageSize(Integer pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        @Override
        public MyCollectionsReq build() {
            return new MyCollectionsReq(this);
        }
    }

}
