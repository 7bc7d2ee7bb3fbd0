/*
 * Describes a user record as a Wire protobuf message with seventeen optional fields under tags 1
 * to 5 and 7 to 18. Tag 6 is not used. A Builder collects values through chained setters, and
 * build passes them to the private constructor, which delegates to the public all-field
 * constructor and then hands the builder to the Message base. equals compares every field in
 * declaration order. hashCode folds the fields into a cached value, with null contributing 0.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PersonalUser extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Default values for absent fields, one per declared field; unset instance fields remain null
     * and these constants are not assigned to them anywhere in this class.
     */
    public static final Long DEFAULT_UIN = 0L;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PHONE = "";
    public static final String DEFAULT_PASS = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final Long DEFAULT_GENDER = 0L;
    public static final String DEFAULT_OCCUPATION = "";
    public static final String DEFAULT_AGE = "";
    public static final String DEFAULT_CONSTELLATION = "";
    public static final String DEFAULT_EDUCATION = "";
    public static final String DEFAULT_MARRIAGE = "";
    public static final String DEFAULT_PERFECTIONDEGREE = "";
    public static final Integer DEFAULT_BALANCE = 0;
    public static final String DEFAULT_OPENID = "";
    public static final Double DEFAULT_NEWBALANCE = 0.0;
    public static final String DEFAULT_IMSIGN = "";

    /**
     * The wire types differ from what the names might suggest: uin and gender are UINT64 held in
     * Long, age is a STRING, balance is INT32, and newBalance is DOUBLE, so changing a Java type
     * here also changes the encoding.
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long uin;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String name;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String phone;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String pass;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String icon;

    /**
     * Tags jump from 5 to 7, so a new field must not reuse a number here without matching every
     * other reader of this message.
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String nickName;

    @ProtoField(tag = 8, type = Message.Datatype.UINT64)
    public final Long gender;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String occupation;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String age;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String constellation;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String education;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String marriage;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String perfectionDegree;

    @ProtoField(tag = 15, type = Message.Datatype.INT32)
    public final Integer balance;

    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String openid;

    @ProtoField(tag = 17, type = Message.Datatype.DOUBLE)
    public final Double newBalance;

    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String imsign;

    /**
     * Arguments are positional and several neighbours share the String type, so swapping two of
     * them compiles silently; the Builder avoids this by naming each value.
     */
    public PersonalUser(Long uin, String name, String phone, String pass,
            String icon, String nickName, Long gender, String occupation,
            String age, String constellation, String education,
            String marriage, String perfectionDegree, Integer balance,
            String openid, Double newBalance, String imsign) {
        this.uin = uin;
        this.name = name;
        this.phone = phone;
        this.pass = pass;
        this.icon = icon;
        this.nickName = nickName;
        this.gender = gender;
        this.occupation = occupation;
        this.age = age;
        this.constellation = constellation;
        this.education = education;
        this.marriage = marriage;
        this.perfectionDegree = perfectionDegree;
        this.balance = balance;
        this.openid = openid;
        this.newBalance = newBalance;
        this.imsign = imsign;
    }

    private PersonalUser(Builder builder) {
        // The argument order must match the public constructor's parameter list exactly, since
        // most of the slots are Strings and a misordering would not be caught by the compiler.
        this(builder.uin, builder.name, builder.phone, builder.pass,
                builder.icon, builder.nickName, builder.gender,
                builder.occupation, builder.age, builder.constellation,
                builder.education, builder.marriage,
                builder.perfectionDegree, builder.balance, builder.openid,
                builder.newBalance, builder.imsign);
        // Called after all fields are assigned because Java requires the this(...) delegation to
        // be the first statement.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof PersonalUser))
            return false;
        PersonalUser o = (PersonalUser) other;
        // The && chain stops at the first differing field, and uin is compared first; a message
        // equals only another PersonalUser, never a subclass of a different message type.
        return equals(this.uin, o.uin) && equals(this.name, o.name)
                && equals(this.phone, o.phone) && equals(this.pass, o.pass)
                && equals(this.icon, o.icon)
                && equals(this.nickName, o.nickName)
                && equals(this.gender, o.gender)
                && equals(this.occupation, o.occupation)
                && equals(this.age, o.age)
                && equals(this.constellation, o.constellation)
                && equals(this.education, o.education)
                && equals(this.marriage, o.marriage)
                && equals(this.perfectionDegree, o.perfectionDegree)
                && equals(this.balance, o.balance)
                && equals(this.openid, o.openid)
                && equals(this.newBalance, o.newBalance)
                && equals(this.imsign, o.imsign);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 is treated as not computed; a user with all seventeen fields null
        // hashes to 0 and therefore recomputes on each call.
        int result = hashCode;
        if (result == 0) {
            // Each later step is result*37 plus the field hash; with uin 3, name null and
            // everything else null, the result is 3 multiplied by 37 sixteen times, with int
            // overflow wrapping silently.
            result = uin != null ? uin.hashCode() : 0;
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (phone != null ? phone.hashCode() : 0);
            result = result * 37 + (pass != null ? pass.hashCode() : 0);
            result = result * 37 + (icon != null ? icon.hashCode() : 0);
            result = result * 37 + (nickName != null ? nickName.hashCode() : 0);
            result = result * 37 + (gender != null ? gender.hashCode() : 0);
            result = result * 37 + (occupation != null ? occupation.hashCode() : 0);
            result = result * 37 + (age != null ? age.hashCode() : 0);
            result = result * 37 + (constellation != null ? constellation.hashCode() : 0);
            result = result * 37 + (education != null ? education.hashCode() : 0);
            result = result * 37 + (marriage != null ? marriage.hashCode() : 0);
            result = result * 37 + (perfectionDegree != null ? perfectionDegree.hashCode() : 0);
            result = result * 37 + (balance != null ? balance.hashCode() : 0);
            result = result * 37 + (openid != null ? openid.hashCode() : 0);
            result = result * 37 + (newBalance != null ? newBalance.hashCode() : 0);
            result = result * 37 + (imsign != null ? imsign.hashCode() : 0);
            // Storing into the inherited hashCode field lets later calls skip the seventeen-field
            // fold.
            hashCode = result;
        }
        return result;
    }

    /**
     * Builder fields are public and mutable, so they can be set directly or through the chained
     * setters; build reads whatever they hold at that moment.
     */
    public static final class Builder extends Message.Builder<PersonalUser> {

        public Long uin;
        public String name;
        public String phone;
        public String pass;
        public String icon;
        public String nickName;
        public Long gender;
        public String occupation;
        public String age;
        public String constellation;
        public String education;
        public String marriage;
        public String perfectionDegree;
        public Integer balance;
        public String openid;
        public Double newBalance;
        public String imsign;

        public Builder() {
        }

        /**
         * The Message.Builder constructor receives the source before the null check, and a null
         * source leaves every field null.
         */
        public Builder(PersonalUser message) {
            super(message);
            if (message == null)
                return;
            // All seventeen values are copied by reference; Strings and boxed numbers are
            // immutable, so the builder and the source cannot affect each other through them.
            this.uin = message.uin;
            this.name = message.name;
            this.phone = message.phone;
            this.pass = message.pass;
            this.icon = message.icon;
            this.nickName = message.nickName;
            this.gender = message.gender;
            this.occupation = message.occupation;
            this.age = message.age;
            this.constellation = message.constellation;
            this.education = message.education;
            this.marriage = message.marriage;
            this.perfectionDegree = message.perfectionDegree;
            this.balance = message.balance;
            this.openid = message.openid;
            this.newBalance = message.newBalance;
            this.imsign = message.imsign;
        }

        
        /**
         * Each setter stores its argument unchecked, null included, and returns this so calls can
         * be chained before build.
         */
        public Builder uin(Long uin) {
            this.uin = uin;
            return this;
        }

        
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        
        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        
        public Builder pass(String pass) {
            this.pass = pass;
            return this;
        }

        
        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        
        public Builder nickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        
        public Builder gender(Long gender) {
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

        
        public Builder perfectionDegree(String perfectionDegree) {
            this.perfectionDegree = perfectionDegree;
            return this;
        }

        
        /**
         * balance takes an Integer for the INT32 field, while newBalance below takes a Double;
         * setting one does not touch the other.
         */
        public Builder balance(Integer balance) {
            this.balance = balance;
            return this;
        }

        
        public Builder openid(String openid) {
            this.openid = openid;
            return this;
        }

        
        public Builder newBalance(Double newBalance) {
            this.newBalance = newBalance;
            return this;
        }

        
        public Builder imsign(String imsign) {
            this.imsign = imsign;
            return this;
        }

        @Override
        public PersonalUser build() {
            // Every build creates a new PersonalUser from the current builder state, so one
            // builder can produce several messages.
            return new PersonalUser(this);
        }
    }

}
