/*
 * Holds one account's profile as an immutable Wire protobuf message of ten optional fields under
 * tags 1 to 10: nine strings and one unsigned 32-bit gender. Callers either pass all ten values to
 * the public constructor or fill a Builder through its chained setters and call build. The builder
 * is then handed to a private constructor that copies every field. Equality compares all ten
 * fields, and the hash is computed once and cached in the base class's hashCode field.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AccountData extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These are fallback values a reader can use when a field is null. Neither constructor applies
     * them, so a field never set on the builder stays null in the message.
     */
    public static final String DEFAULT_PHONE = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_ICON = "";
    public static final Integer DEFAULT_GENDER = 0;
    public static final String DEFAULT_OCCUPATION = "";
    public static final String DEFAULT_AGE = "";
    public static final String DEFAULT_CONSTELLATION = "";
    public static final String DEFAULT_EDUCATION = "";
    public static final String DEFAULT_MARRIAGE = "";
    public static final String DEFAULT_PERFECTIONDEGREE = "";

    /**
     * Tag numbers identify fields on the wire. Renumbering or reusing one breaks decoding against
     * peers that use the old numbering, while renaming the Java field does not.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String phone;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String nickName;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String icon;

    /**
     * Declared UINT32 but held in a signed Integer, so unsigned values above 2147483647 show up
     * here as negative numbers.
     */
    @ProtoField(tag = 4, type = Datatype.UINT32)
    public final Integer gender;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String occupation;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String age;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String constellation;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String education;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public final String marriage;

    @ProtoField(tag = 10, type = Datatype.STRING)
    public final String PerfectionDegree;

    /**
     * Stores each argument exactly as given, with no null checks and no defaults. When calling it
     * directly, the argument order must match the field order.
     */
    public AccountData(String phone, String nickName, String icon, Integer gender, String occupation, String age, String constellation, String education, String marriage, String PerfectionDegree) {
        this.phone = phone;
        this.nickName = nickName;
        this.icon = icon;
        this.gender = gender;
        this.occupation = occupation;
        this.age = age;
        this.constellation = constellation;
        this.education = education;
        this.marriage = marriage;
        this.PerfectionDegree = PerfectionDegree;
    }

    /**
     * Copies the builder's current values into final fields, so later setter calls on the same
     * builder don't change this message.
     */
    private AccountData(Builder builder) {
        this(builder.phone, builder.nickName, builder.icon, builder.gender, builder.occupation, builder.age, builder.constellation, builder.education, builder.marriage, builder.PerfectionDegree);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AccountData)) return false;
        AccountData other = (AccountData) o;
        // Compares every field through the base class's two-argument equals helper. The cached
        // hash plays no part in equality.
        return equals(phone, other.phone)
                && equals(nickName, other.nickName)
                && equals(icon, other.icon)
                && equals(gender, other.gender)
                && equals(occupation, other.occupation)
                && equals(age, other.age)
                && equals(constellation, other.constellation)
                && equals(education, other.education)
                && equals(marriage, other.marriage)
                && equals(PerfectionDegree, other.PerfectionDegree);
    }

    @Override
    public int hashCode() {
        // Zero in the inherited cache means not yet computed, so the mix runs once and is stored.
        // Each step multiplies the running value by 37 and adds the next field's hash, counting
        // null as 0. With only gender set to 1, the result is 37^6 = 2565726409, which wraps in
        // int arithmetic to -1729240887. If every field is null the result is 0, which is
        // recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = phone != null ? phone.hashCode() : 0;
            result = result * 37 + (nickName != null ? nickName.hashCode() : 0);
            result = result * 37 + (icon != null ? icon.hashCode() : 0);
            result = result * 37 + (gender != null ? gender.hashCode() : 0);
            result = result * 37 + (occupation != null ? occupation.hashCode() : 0);
            result = result * 37 + (age != null ? age.hashCode() : 0);
            result = result * 37 + (constellation != null ? constellation.hashCode() : 0);
            result = result * 37 + (education != null ? education.hashCode() : 0);
            result = result * 37 + (marriage != null ? marriage.hashCode() : 0);
            result = result * 37 + (PerfectionDegree != null ? PerfectionDegree.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * An unsynchronized, mutable holder whose public fields and chained setters collect values
     * before build. It can be reused, and each build takes a snapshot.
     */
    public static final class Builder extends Message.Builder<AccountData> {

        public String phone;
        public String nickName;
        public String icon;
        public Integer gender;
        public String occupation;
        public String age;
        public String constellation;
        public String education;
        public String marriage;
        public String PerfectionDegree;

        public Builder() {
        }

        /**
         * Starts from an existing message's values so a copy can be changed field by field. Given
         * null, it still calls the base constructor and leaves every field null.
         */
        public Builder(AccountData message) {
            super(message);
            if (message == null) return;
            this.phone = message.phone;
            this.nickName = message.nickName;
            this.icon = message.icon;
            this.gender = message.gender;
            this.occupation = message.occupation;
            this.age = message.age;
            this.constellation = message.constellation;
            this.education = message.education;
            this.marriage = message.marriage;
            this.PerfectionDegree = message.PerfectionDegree;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder nickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder gender(Integer gender) {
            this.gender = gender;
            return this;
        }

        public Builder occupation(String occupation) {
            this.occupation = occupation;
            return this;
        }

        public Builder age(String age) {
            this.age = age;
            return this;
        }

        public Builder constellation(String constellation) {
            this.constellation = constellation;
            return this;
        }

        public Builder education(String education) {
            this.education = education;
            return this;
        }

        public Builder marriage(String marriage) {
            this.marriage = marriage;
            return this;
        }

        public Builder PerfectionDegree(String PerfectionDegree) {
            this.PerfectionDegree = PerfectionDegree;
            return this;
        }

        /**
         * Performs no required-field check, so any field never set is null in the result.
         */
        @Override
        public AccountData build() {
            return new AccountData(this);
        }
    }
}
