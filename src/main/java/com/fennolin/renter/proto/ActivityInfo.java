/*
 * Describes one activity as a Wire protobuf message: id, title, description, start and end times,
 * picture and jump URLs, a status code and a nested ActivityUserInfo. All nine fields are nullable
 * and cannot change after construction. The Builder collects them through chained setters, and
 * build passes them with the builder to the private constructor. Equality and the cached hash
 * cover exactly these nine fields, in declaration order.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT64;

/**
 * 活动信息
 */
public final class ActivityInfo extends Message {

    /**
     * Construction applies none of these defaults, so a field never set on the builder reaches the
     * message as null.
     */
    public static final Long DEFAULT_ID = 0L;
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_DESC = "";
    public static final Long DEFAULT_STARTAT = 0L;
    public static final Long DEFAULT_ENDAT = 0L;
    public static final String DEFAULT_PICURL = "";
    public static final String DEFAULT_URL = "";
    public static final Integer DEFAULT_STATUS = 0;
    private static final long serialVersionUID = 0L;
    /**
     * id
     */
    @ProtoField(tag = 1, type = UINT64)
    public final Long id;
    /**
     * 标题
     */
    @ProtoField(tag = 2, type = STRING)
    public final String title;
    /**
     * 内容
     */
    @ProtoField(tag = 3, type = STRING)
    public final String desc;
    /**
     * 开始时间
     */
    @ProtoField(tag = 4, type = UINT64)
    public final Long startAt;
    /**
     * 结束时间
     */
    @ProtoField(tag = 5, type = UINT64)
    public final Long endAt;
    /**
     * 活动图片
     */
    @ProtoField(tag = 6, type = STRING)
    public final String picUrl;
    /**
     * 打开后跳转
     */
    @ProtoField(tag = 7, type = STRING)
    public final String url;
    /**
     * 活动状态 0 有效 1 无效
     */
    @ProtoField(tag = 8, type = INT32)
    public final Integer status;
    /**
     * 活动用户信息
     */
    @ProtoField(tag = 9)
    public final ActivityUserInfo userInfo;

    /**
     * Assigns the arguments as given, with no null checks or defaults, so the caller decides which
     * fields are filled.
     */
    public ActivityInfo(Long id, String title, String desc, Long startAt,
                        Long endAt, String picUrl, String url, Integer status,
                        ActivityUserInfo userInfo) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.startAt = startAt;
        this.endAt = endAt;
        this.picUrl = picUrl;
        this.url = url;
        this.status = status;
        this.userInfo = userInfo;
    }

    /**
     * Passes each builder field in constructor parameter order, and changing that order would
     * silently swap values between fields of the same type, such as title and desc or startAt and
     * endAt.
     */
    private ActivityInfo(Builder builder) {
        this(builder.id, builder.title, builder.desc, builder.startAt,
             builder.endAt, builder.picUrl, builder.url, builder.status,
             builder.userInfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ActivityInfo)) return false;
        ActivityInfo o = (ActivityInfo) other;
        // Each comparison is null-safe through the base helper, and userInfo is compared with
        // ActivityUserInfo's own equals, so any difference inside the nested message makes two
        // activities unequal.
        return equals(id, o.id) && equals(title, o.title) && equals(desc, o.desc) &&
               equals(startAt, o.startAt) && equals(endAt, o.endAt) && equals(picUrl, o.picUrl) &&
               equals(url, o.url) && equals(status, o.status) && equals(userInfo, o.userInfo);
    }

    @Override
    public int hashCode() {
        // Zero marks the inherited cache as empty, so an all-null activity is recomputed on each
        // call.
        int result = hashCode;
        if (result == 0) {
            // Example: with only id set to 1, the eight null fields that follow each multiply the
            // running value by 37, so the result is 37 to the eighth power wrapped to int,
            // -803794207.
            result = (id != null ? id.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (desc != null ? desc.hashCode() : 0);
            result = result * 37 + (startAt != null ? startAt.hashCode() : 0);
            result = result * 37 + (endAt != null ? endAt.hashCode() : 0);
            result = result * 37 + (picUrl != null ? picUrl.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (userInfo != null ? userInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ActivityInfo> {

        public Long id;
        public String title;
        public String desc;
        public Long startAt;
        public Long endAt;
        public String picUrl;
        public String url;
        public Integer status;
        public ActivityUserInfo userInfo;

        public Builder() {
        }

        /**
         * A null message leaves every field null; otherwise all nine are copied, and userInfo is
         * shared by reference rather than duplicated.
         */
        public Builder(ActivityInfo message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.title = message.title;
            this.desc = message.desc;
            this.startAt = message.startAt;
            this.endAt = message.endAt;
            this.picUrl = message.picUrl;
            this.url = message.url;
            this.status = message.status;
            this.userInfo = message.userInfo;
        }

        /**
         * id
         */
        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        /**
         * 标题
         */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * 内容
         */
        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * 开始时间
         */
        public Builder startAt(Long startAt) {
            this.startAt = startAt;
            return this;
        }

        /**
         * 结束时间
         */
        public Builder endAt(Long endAt) {
            this.endAt = endAt;
            return this;
        }

        /**
         * 活动图片
         */
        public Builder picUrl(String picUrl) {
            this.picUrl = picUrl;
            return this;
        }

        /**
         * 打开后跳转
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * 活动状态 0 有效 1 无效
         */
        public Builder status(Integer status) {
            // Stores any Integer unchanged, and nothing here limits it to the ActivityStatus codes
            // 0 and 1.
            this.status = status;
            return this;
        }

        /**
         * 活动用户信息
         */
        public Builder userInfo(ActivityUserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        /**
         * build can be called again after more setter calls, and each call creates a separate
         * ActivityInfo.
         */
        @Override
        public ActivityInfo build() {
            return new ActivityInfo(this);
        }
    }
}
