/*
 * Carries two optional string settings, a log upload URL and an image URL prefix, as an immutable
 * Wire message with tags 1 and 2. A Builder collects the values, and build copies them into a new
 * instance. Equality compares both strings, and the hash mixes them once and then caches the
 * result.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AppConfig extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Substitutes that readers may use for null fields. Nothing here applies them automatically.
     */
    public static final String DEFAULT_LOGUPLOADURL = "";
    public static final String DEFAULT_IMAGEURLPREFIX = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String logUploadUrl;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String imageUrlPrefix;

    public AppConfig(String logUploadUrl, String imageUrlPrefix) {
        this.logUploadUrl = logUploadUrl;
        this.imageUrlPrefix = imageUrlPrefix;
    }

    private AppConfig(Builder builder) {
        this(builder.logUploadUrl, builder.imageUrlPrefix);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AppConfig)) return false;
        AppConfig other = (AppConfig) o;
        return equals(logUploadUrl, other.logUploadUrl)
                && equals(imageUrlPrefix, other.imageUrlPrefix);
    }

    @Override
    public int hashCode() {
        // Example: logUploadUrl "a" (hash 97) with imageUrlPrefix null gives 97 * 37 + 0 = 3589,
        // which is stored for later calls. If both fields are null, the result 0 is recomputed
        // each time.
        int result = hashCode;
        if (result == 0) {
            result = logUploadUrl != null ? logUploadUrl.hashCode() : 0;
            result = result * 37 + (imageUrlPrefix != null ? imageUrlPrefix.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<AppConfig> {

        public String logUploadUrl;
        public String imageUrlPrefix;

        public Builder() {
        }

        /**
         * Copying from null leaves both fields null.
         */
        public Builder(AppConfig message) {
            super(message);
            if (message == null) return;
            this.logUploadUrl = message.logUploadUrl;
            this.imageUrlPrefix = message.imageUrlPrefix;
        }

        public Builder logUploadUrl(String logUploadUrl) {
            this.logUploadUrl = logUploadUrl;
            return this;
        }

        public Builder imageUrlPrefix(String imageUrlPrefix) {
            this.imageUrlPrefix = imageUrlPrefix;
            return this;
        }

        @Override
        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
