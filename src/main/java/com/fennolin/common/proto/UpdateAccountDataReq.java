/*
 * Immutable Wire message carrying profile fields to update. Occupation, age, constellation,
 * education and marriage are strings in fields 1 to 5, and gender is a uint32 in field 6. Any
 * field left null is unset. A caller either passes all six values by position to the public
 * constructor, or sets only the wanted ones on a Builder and calls build(); the private
 * constructor forwards the builder's values in the same order. Equality compares all six fields,
 * and the hash combines them in declaration order and caches the result.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT32;

public final class UpdateAccountDataReq extends Message {

    /**
     * Protobuf defaults; each field stays null when absent, so readers fall back to these values.
     */
    public static final String DEFAULT_OCCUPATION = "";
    public static final String DEFAULT_AGE = "";
    public static final String DEFAULT_CONSTELLATION = "";
    public static final String DEFAULT_EDUCATION = "";
    public static final String DEFAULT_MARRIAGE = "";
    private static final long serialVersionUID = 0L;
    /**
     * Gender is a uint32 held in a signed Integer, so values above Integer.MAX_VALUE appear
     * negative.
     */
    public static final Integer DEFAULT_GENDER = 0;

    /**
     * 职业
     */
    @ProtoField(tag = 1, type = STRING)
    public final String occupation;

    /**
     * 年龄，描述
     */
    @ProtoField(tag = 2, type = STRING)
    public final String age;

    /**
     * 星座，描述
     */
    @ProtoField(tag = 3, type = STRING)
    public final String constellation;

    /**
     * 教育程度
     */
    @ProtoField(tag = 4, type = STRING)
    public final String education;

    /**
     * 婚恋
     */
    @ProtoField(tag = 5, type = STRING)
    public final String marriage;

    /**
     * 性别
     */
    @ProtoField(tag = 6, type = UINT32)
    public final Integer gender;

    /**
     * The parameter order must match field tags 1 to 6. Five of the parameters are Strings, so
     * swapping two of them still compiles without any warning.
     */
    public UpdateAccountDataReq(String occupation, String age, String constellation, String education, String marriage, Integer gender) {
        this.occupation = occupation;
        this.age = age;
        this.constellation = constellation;
        this.education = education;
        this.marriage = marriage;
        this.gender = gender;
    }

    private UpdateAccountDataReq(Builder builder) {
        this(builder.occupation, builder.age, builder.constellation, builder.education, builder.marriage, builder.gender);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateAccountDataReq)) return false;
        UpdateAccountDataReq o = (UpdateAccountDataReq) other;
        return equals(occupation, o.occupation)
                && equals(age, o.age)
                && equals(constellation, o.constellation)
                && equals(education, o.education)
                && equals(marriage, o.marriage)
                && equals(gender, o.gender);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, using 0 for null, and int
            // overflow wraps. Example: with every field null except gender 1, each step gives 0
            // and the last gives 0*37+1 = 1.
            result = occupation != null ? occupation.hashCode() : 0;
            result = result * 37 + (age != null ? age.hashCode() : 0);
            result = result * 37 + (constellation != null ? constellation.hashCode() : 0);
            result = result * 37 + (education != null ? education.hashCode() : 0);
            result = result * 37 + (marriage != null ? marriage.hashCode() : 0);
            result = result * 37 + (gender != null ? gender.hashCode() : 0);
            // The cached value lives in the base-class field, where 0 means not yet computed, so
            // an all-null request is recomputed on each call.
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UpdateAccountDataReq> {

        public String occupation;
        public String age;
        public String constellation;
        public String education;
        public String marriage;
        public Integer gender;

        public Builder() {
            super();
        }

        /**
         * Copies all six fields; a null message gives an empty builder.
         */
        public Builder(UpdateAccountDataReq message) {
            super(message);
            if (message != null) {
                this.occupation = message.occupation;
                this.age = message.age;
                this.constellation = message.constellation;
                this.education = message.education;
                this.marriage = message.marriage;
                this.gender = message.gender;
            }
        }

        /**
         * 职业
         */
        public Builder occupation(String occupation) {
            this.occupation = occupation;
            return this;
        }

        /**
         * 年龄，描述
         */
        public Builder age(String age) {
            this.age = age;
            return this;
        }

        /**
         * 星座，描述
         */
        public Builder constellation(String constellation) {
            this.constellation = constellation;
            return this;
        }

        /**
         * 教育程度
         */
        public Builder education(String education) {
            this.education = education;
            return this;
        }

        /**
         * 婚恋
         */
        public Builder marriage(String marriage) {
            this.marriage = marriage;
            return this;
        }

        /**
         * 性别
         */
        public Builder gender(Integer gender) {
            this.gender = gender;
            return this;
        }

        @Override
        public UpdateAccountDataReq build() {
            return new UpdateAccountDataReq(this);
        }
    }

}
