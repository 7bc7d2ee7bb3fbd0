/*
 * Serves as the outer envelope of a request or response. It holds a command name, user uin,
 * sequence and return code, error text, an opaque body in eBody, and client details: device id,
 * app name and version, platform, default-key flag and app service. It is built through the
 * constructor or Builder, with all twelve fields optional and stored as given. Equality and the
 * cached hash cover all twelve, so a new field must be added to both constructors, Builder, its
 * copy constructor, equals and hashCode.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class Packet extends Message {

    /**
     * Defaults for readers of unset fields; the constructors never apply them, so an unset
     * platform is null rather than DEFAULT_PLATFORM.
     */
    public static final String DEFAULT_CMD = "";
    public static final Long DEFAULT_UIN = 0L;
    public static final Integer DEFAULT_SEQ = 0;
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_ERROR = "";
    public static final ByteString DEFAULT_EBODY = ByteString.EMPTY;
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_APPNAME = "";
    public static final String DEFAULT_APPVER = "";
    /**
     * Refers to the Android constant of AppPlatform rather than to an empty or zero value.
     */
    public static final AppPlatform DEFAULT_PLATFORM = AppPlatform.Android;
    public static final Boolean DEFAULT_USEDEFAULTKEY = false;
    public static final Integer DEFAULT_APPSERVICE = 0;

    private static final long serialVersionUID = 0L;

    /**
     * 包类型
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String cmd;

    /**
     * 用户uin
     */
    @ProtoField(tag = 2, type = Message.Datatype.UINT64)
    public final Long uin;

    /**
     * 协议序列号
     */
    @ProtoField(tag = 3, type = Message.Datatype.UINT32)
    public final Integer seq;

    /**
     * 协议返回码
     */
    @ProtoField(tag = 4, type = Message.Datatype.UINT32)
    public final Integer ret;

    /**
     * 协议出错提示
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String error;

    /**
     * 包体
     */
    @ProtoField(tag = 6, type = Message.Datatype.BYTES)
    public final ByteString eBody;
    /**
     * Fields 7 to 9 are plain strings with no length or format check; the empty string is their
     * default.
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String imei;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String appName;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String appVer;

    /**
     * 发起请求的硬件系统平台
     */
    @ProtoField(tag = 10, type = Message.Datatype.ENUM)
    public final AppPlatform platform;

    /**
     * 使用默认Key
     */
    @ProtoField(tag = 11, type = Message.Datatype.BOOL)
    public final Boolean useDefaultKey;

    /**
     * app业务
     */
    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer appService;

    /**
     * Takes the twelve values in tag order 1 through 12; swapping two same-typed arguments, such
     * as imei and appName, still compiles, so Builder's named setters avoid that mix-up.
     */
    public Packet(String cmd, Long uin, Integer seq, Integer ret, String error,
                  ByteString eBody, String imei, String appName, String appVer,
                  AppPlatform platform, Boolean useDefaultKey, Integer appService) {
        this.cmd = cmd;
        this.uin = uin;
        // seq and ret are UINT32 on the wire but a signed Integer here, so values above
        // Integer.MAX_VALUE read back negative; uin, as UINT64 in a Long, behaves likewise.
        this.seq = seq;
        this.ret = ret;
        this.error = error;
        this.eBody = eBody;
        this.imei = imei;
        this.appName = appName;
        this.appVer = appVer;
        this.platform = platform;
        this.useDefaultKey = useDefaultKey;
        this.appService = appService;
    }

    /**
     * Passes the builder's fields in the same tag order, then gives the builder to setBuilder;
     * later builder changes do not reach the built packet.
     */
    private Packet(Builder builder) {
        this(builder.cmd, builder.uin, builder.seq, builder.ret, builder.error,
                builder.eBody, builder.imei, builder.appName, builder.appVer,
                builder.platform, builder.useDefaultKey, builder.appService);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Packet)) {
            return false;
        }
        Packet o = (Packet) other;
        // Compares all twelve fields in tag order and stops at the first mismatch, so a packet
        // that differs only in appService is unequal even though every earlier field matched.
        return equals(cmd, o.cmd)
                && equals(uin, o.uin)
                && equals(seq, o.seq)
                && equals(ret, o.ret)
                && equals(error, o.error)
                && equals(eBody, o.eBody)
                && equals(imei, o.imei)
                && equals(appName, o.appName)
                && equals(appVer, o.appVer)
                && equals(platform, o.platform)
                && equals(useDefaultKey, o.useDefaultKey)
                && equals(appService, o.appService);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Folds twelve fields with multiplier 37 in the same order as equals, and the int
            // wraps on overflow; with only uin 7 set, the result is 7 multiplied by 37 ten more
            // times.
            result = cmd != null ? cmd.hashCode() : 0;
            result = result * 37 + (uin != null ? uin.hashCode() : 0);
            result = result * 37 + (seq != null ? seq.hashCode() : 0);
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (error != null ? error.hashCode() : 0);
            result = result * 37 + (eBody != null ? eBody.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (appName != null ? appName.hashCode() : 0);
            result = result * 37 + (appVer != null ? appVer.hashCode() : 0);
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            result = result * 37 + (useDefaultKey != null ? useDefaultKey.hashCode() : 0);
            result = result * 37 + (appService != null ? appService.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Packet> {
        public String cmd;
        public Long uin;
        public Integer seq;
        public Integer ret;
        public String error;
        public ByteString eBody;
        public String imei;
        public String appName;
        public String appVer;
        public AppPlatform platform;
        public Boolean useDefaultKey;
        public Integer appService;

        public Builder() {
        }

        /**
         * Copies every field so a few, for example ret and error, can be changed before building a
         * new packet; a null message gives an empty builder.
         */
        public Builder(Packet message) {
            super(message);
            if (message == null) return;
            this.cmd = message.cmd;
            this.uin = message.uin;
            this.seq = message.seq;
            this.ret = message.ret;
            this.error = message.error;
            this.eBody = message.eBody;
            this.imei = message.imei;
            this.appName = message.appName;
            this.appVer = message.appVer;
            this.platform = message.platform;
            this.useDefaultKey = message.useDefaultKey;
            this.appService = message.appService;
        }

        /**
         * 包类型
         */
        public Builder cmd(String cmd) {
            this.cmd = cmd;
            return this;
        }

        /**
         * 用户uin
         */
        public Builder uin(Long uin) {
            this.uin = uin;
            return this;
        }

        /**
         * 协议序列号
         */
        public Builder seq(Integer seq) {
            this.seq = seq;
            return this;
        }

        /**
         * 协议返回码
         */
        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * 协议出错提示
         */
        public Builder error(String error) {
            this.error = error;
            return this;
        }

        /**
         * 包体
         */
        public Builder eBody(ByteString eBody) {
            // The bytes are stored as given; ByteString is immutable, so sharing the reference
            // between builder and packet cannot let one change the other.
            this.eBody = eBody;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appVer(String appVer) {
            this.appVer = appVer;
            return this;
        }

        /**
         * 发起请求的硬件系统平台
         */
        public Builder platform(AppPlatform platform) {
            // A null platform stays null in the packet; DEFAULT_PLATFORM is not filled in.
            this.platform = platform;
            return this;
        }

        /**
         * 使用默认Key
         */
        public Builder useDefaultKey(Boolean useDefaultKey) {
            this.useDefaultKey = useDefaultKey;
            return this;
        }

        /**
         * app业务
         */
        public Builder appService(Integer appService) {
            this.appService = appService;
            return this;
        }

        /**
         * Each call builds a new Packet from the current values, so one builder can produce
         * several packets that differ in, say, seq.
         */
        @Override
        public Packet build() {
            return new Packet(this);
        }
    }

}
