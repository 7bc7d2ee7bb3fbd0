/*
 * Immutable protocol-buffer message describing one room-seeking listing, encoded and decoded by
 * the Wire runtime from the @ProtoField annotations on its fields. Callers fill a nested Builder
 * through chained setters or its public fields. Then build() passes the Builder to the private
 * constructor, which forwards every field to the public constructor and afterwards hands the
 * Builder to the base class with setBuilder. equals compares all 23 fields, and hashCode combines
 * the same fields once and caches the result. A Builder made from an existing message starts from
 * that message's values, so changing one field and calling build() gives a new message with the
 * rest unchanged.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Read-only once built: every field is public final, so a changed listing means a new instance
 * made through a Builder.
 */
public final class RoomSeek extends Message
{
        /**
         * String defaults are empty strings, numeric defaults are zero and the list default is an
         * immutable empty list; neither constructor substitutes them, so a field left unset in the
         * Builder stays null in the message.
         */
        public static final String DEFAULT_CHECKINDAY = "";
        public static final String DEFAULT_CITY = "";
        public static final String DEFAULT_CONTACTMAN = "";
        public static final String DEFAULT_EXTRANOTE = "";
        public static final String DEFAULT_OFFICIALTIPS = "";
        public static final String DEFAULT_PROVINCE = "";
        public static final String DEFAULT_REGION = "";
        public static final String DEFAULT_TITLE = "";
        private static final long serialVersionUID = 0L;
        public static final Long DEFAULT_ID = 0L;
        public static final Integer DEFAULT_TYPE = 0;
        public static final Integer DEFAULT_RENTMODE = 0;
        public static final List<String> DEFAULT_SUBREGIONS = Collections.emptyList();
        public static final Integer DEFAULT_ROOMS = 0;
        public static final Integer DEFAULT_OFFICES = 0;
        public static final Integer DEFAULT_WCS = 0;
        public static final Double DEFAULT_AREA = 0.0;
        public static final Integer DEFAULT_PRICE = 0;
        public static final Integer DEFAULT_REWARD = 0;
        public static final Long DEFAULT_CREATEAT = 0L;
        public static final Long DEFAULT_UPDATEAT = 0L;
        public static final Integer DEFAULT_STATUS = 0;
        public static final Long DEFAULT_VIEWCOUNT = 0L;

        /**
         * Tag numbers, not field names or declaration order, identify each value in the encoded
         * bytes; here they run from 1 to 32 with gaps, and changing or reusing one makes
         * previously encoded data land in the wrong field.
         */
        @ProtoField(tag=1, type=Message.Datatype.UINT64)
        public final Long id;

        /**
         * Has no type attribute, unlike the scalar fields; the declared class RentSimpleUserInfo
         * is the nested message type.
         */
        @ProtoField(tag=2)
        public final RentSimpleUserInfo publishUser;

        /**
         * Held as a plain Integer rather than an enum, so any int32 received is kept as it
         * arrived.
         */
        @ProtoField(tag=3, type=Message.Datatype.INT32)
        public final Integer type;

        @ProtoField(tag=4, type=Message.Datatype.INT32)
        public final Integer rentMode;

        @ProtoField(tag=5, type=Message.Datatype.STRING)
        public final String title;

        @ProtoField(tag=8, type=Message.Datatype.STRING)
        public final String province;

        @ProtoField(tag=9, type=Message.Datatype.STRING)
        public final String city;

        @ProtoField(tag=10, type=Message.Datatype.STRING)
        public final String region;

        /**
         * Repeated field: each string is one element, and an absent field and an empty list both
         * mean no elements on the wire.
         */
        @ProtoField(tag=11, type=Message.Datatype.STRING, label=Label.REPEATED)
        public final List<String> subRegions;

        @ProtoField(tag=15, type=Message.Datatype.INT32)
        public final Integer rooms;

        @ProtoField(tag=16, type=Message.Datatype.INT32)
        public final Integer offices;

        @ProtoField(tag=17, type=Message.Datatype.INT32)
        public final Integer wcs;

        /**
         * The only floating-point field; price and reward below are whole int32 numbers.
         */
        @ProtoField(tag=18, type=Message.Datatype.DOUBLE)
        public final Double area;

        @ProtoField(tag=20, type=Message.Datatype.INT32)
        public final Integer price;

        @ProtoField(tag=21, type=Message.Datatype.INT32)
        public final Integer reward;

        /**
         * UINT64 values are held in a signed Long, so a wire value above Long.MAX_VALUE shows up
         * negative here; id and viewCount use the same mapping.
         */
        @ProtoField(tag=23, type=Message.Datatype.UINT64)
        public final Long createAt;

        @ProtoField(tag=24, type=Message.Datatype.UINT64)
        public final Long updateAt;

        @ProtoField(tag=25, type=Message.Datatype.INT32)
        public final Integer status;

        /**
         * Kept as free text, unlike createAt and updateAt, which are numeric UINT64 values.
         */
        @ProtoField(tag=28, type=Message.Datatype.STRING)
        public final String checkInDay;

        @ProtoField(tag=29, type=Message.Datatype.STRING)
        public final String extraNote;

        @ProtoField(tag=30, type=Message.Datatype.UINT64)
        public final Long viewCount;

        @ProtoField(tag=31, type=Message.Datatype.STRING)
        public final String contactMan;

        @ProtoField(tag=32, type=Message.Datatype.STRING)
        public final String officialTips;

        /**
         * Parameters follow ascending tag order, and the private Builder constructor passes its
         * fields in exactly this order, so adding a field means changing both call sites and
         * equals and hashCode as well.
         */
        public RoomSeek(Long id, RentSimpleUserInfo publishUser, Integer type, Integer rentMode, String title, String province, String city, String region, List<String> subRegions, Integer rooms, Integer offices, Integer wcs, Double area, Integer price, Integer reward, Long createAt, Long updateAt, Integer status, String checkInDay, String extraNote, Long viewCount, String contactMan, String officialTips)
        {
                this.id = id;
                this.publishUser = publishUser;
                this.type = type;
                this.rentMode = rentMode;
                this.title = title;
                this.province = province;
                this.city = city;
                this.region = region;
                // The only field not assigned as given: the list passes through immutableCopyOf,
                // while the Builder side uses copyOf when it reads a message back.
                this.subRegions = immutableCopyOf(subRegions);
                this.rooms = rooms;
                this.offices = offices;
                this.wcs = wcs;
                this.area = area;
                this.price = price;
                this.reward = reward;
                this.createAt = createAt;
                this.updateAt = updateAt;
                this.status = status;
                this.checkInDay = checkInDay;
                this.extraNote = extraNote;
                this.viewCount = viewCount;
                this.contactMan = contactMan;
                this.officialTips = officialTips;
        }

        /**
         * Reachable only through Builder.build(); it reads each Builder field once, so assigning a
         * new value to a Builder field afterwards does not change this message.
         */
        private RoomSeek(Builder builder)
        {
                this(builder.id, builder.publishUser, builder.type, builder.rentMode, builder.title, builder.province, builder.city, builder.region, builder.subRegions, builder.rooms, builder.offices, builder.wcs, builder.area, builder.price, builder.reward, builder.createAt, builder.updateAt, builder.status, builder.checkInDay, builder.extraNote, builder.viewCount, builder.contactMan, builder.officialTips);
                // Must follow this(...), because Java requires the constructor call first; it
                // gives the Message base class the same Builder the fields came from.
                setBuilder(builder);
        }

        @Override
        public boolean equals(Object pOther)
        {
                // The identity shortcut skips comparing 23 fields against themselves.
                if (pOther == this) {
                        return true;
                }
                // instanceof also rejects null, so equals(null) returns false; because the class
                // is final, no subclass can make the comparison asymmetric.
                if (!(pOther instanceof RoomSeek)) {
                        return false;
                }
                RoomSeek o = (RoomSeek)pOther;
                // Fields are compared in declaration order through the base class's two-argument
                // equals helper, and && stops at the first mismatch; a field added here must also
                // be added to hashCode, or two equal messages could hash differently.
                return (equals(this.id, o.id)) && (equals(this.publishUser, o.publishUser)) && (equals(this.type, o.type)) && (equals(this.rentMode, o.rentMode)) && (equals(this.title, o.title)) && (equals(this.province, o.province)) && (equals(this.city, o.city)) && (equals(this.region, o.region)) && (equals(this.subRegions, o.subRegions)) && (equals(this.rooms, o.rooms)) && (equals(this.offices, o.offices)) && (equals(this.wcs, o.wcs)) && (equals(this.area, o.area)) && (equals(this.price, o.price)) && (equals(this.reward, o.reward)) && (equals(this.createAt, o.createAt)) && (equals(this.updateAt, o.updateAt)) && (equals(this.status, o.status)) && (equals(this.checkInDay, o.checkInDay)) && (equals(this.extraNote, o.extraNote)) && (equals(this.viewCount, o.viewCount)) && (equals(this.contactMan, o.contactMan)) && (equals(this.officialTips, o.officialTips));
        }

        @Override
        public int hashCode()
        {
                // hashCode is an inherited field used as a cache where 0 means not computed yet,
                // so a message whose fields happen to combine to exactly 0 is recomputed on every
                // call, with the same result.
                int i = this.hashCode;
                if (i == 0)
                {
                        // Each later step multiplies the running value by 37 and adds the next
                        // field's hash, wrapping on int overflow; for example, id 5L, a null
                        // publishUser and type 2 give 5, then 185, then 6847.
                        i = this.id != null ? this.id.hashCode() : 0;
                        i = i * 37 + (this.publishUser != null ? this.publishUser.hashCode() : 0);
                        i = i * 37 + (this.type != null ? this.type.hashCode() : 0);
                        i = i * 37 + (this.rentMode != null ? this.rentMode.hashCode() : 0);
                        i = i * 37 + (this.title != null ? this.title.hashCode() : 0);
                        i = i * 37 + (this.province != null ? this.province.hashCode() : 0);
                        i = i * 37 + (this.city != null ? this.city.hashCode() : 0);
                        i = i * 37 + (this.region != null ? this.region.hashCode() : 0);
                        // A null list contributes 1 rather than the 0 used for every other null
                        // field.
                        i = i * 37 + (this.subRegions != null ? this.subRegions.hashCode() : 1);
                        i = i * 37 + (this.rooms != null ? this.rooms.hashCode() : 0);
                        i = i * 37 + (this.offices != null ? this.offices.hashCode() : 0);
                        i = i * 37 + (this.wcs != null ? this.wcs.hashCode() : 0);
                        i = i * 37 + (this.area != null ? this.area.hashCode() : 0);
                        i = i * 37 + (this.price != null ? this.price.hashCode() : 0);
                        i = i * 37 + (this.reward != null ? this.reward.hashCode() : 0);
                        i = i * 37 + (this.createAt != null ? this.createAt.hashCode() : 0);
                        i = i * 37 + (this.updateAt != null ? this.updateAt.hashCode() : 0);
                        i = i * 37 + (this.status != null ? this.status.hashCode() : 0);
                        i = i * 37 + (this.checkInDay != null ? this.checkInDay.hashCode() : 0);
                        i = i * 37 + (this.extraNote != null ? this.extraNote.hashCode() : 0);
                        i = i * 37 + (this.viewCount != null ? this.viewCount.hashCode() : 0);
                        i = i * 37 + (this.contactMan != null ? this.contactMan.hashCode() : 0);
                        i = i * 37 + (this.officialTips != null ? this.officialTips.hashCode() : 0);
                        // The value is stored only after the full computation, so two threads
                        // racing here each compute and store the same int.
                        this.hashCode = i;
                }
                return i;
        }

        /**
         * Mutable counterpart of the message: its fields may be set directly or through setters
         * that return this, and nothing is checked before build(), so any field may be left null.
         */
        public static final class Builder extends Message.Builder<RoomSeek>
        {
                public Long id;
                public RentSimpleUserInfo publishUser;
                public Integer type;
                public Integer rentMode;
                public String title;
                public String province;
                public String city;
                public String region;
                public List<String> subRegions;
                public Integer rooms;
                public Integer offices;
                public Integer wcs;
                public Double area;
                public Integer price;
                public Integer reward;
                public Long createAt;
                public Long updateAt;
                public Integer status;
                public String checkInDay;
                public String extraNote;
                public Long viewCount;
                public String contactMan;
                public String officialTips;

                /**
                 * Starts with every field null.
                 */
                public Builder()
                {
                }

                /**
                 * A null message leaves every field null; otherwise each value is taken by
                 * reference except subRegions, which passes through copyOf.
                 */
                public Builder(RoomSeek message)
                {
                        // super(message) must come before the null check because Java requires the
                        // super call first, so the base Builder receives the message even when it
                        // is null.
                        super(message);
                        if (message == null) {
                                return;
                        }
                        this.id = message.id;
                        this.publishUser = message.publishUser;
                        this.type = message.type;
                        this.rentMode = message.rentMode;
                        this.title = message.title;
                        this.province = message.province;
                        this.city = message.city;
                        this.region = message.region;
                        this.subRegions = RoomSeek.copyOf(message.subRegions);
                        this.rooms = message.rooms;
                        this.offices = message.offices;
                        this.wcs = message.wcs;
                        this.area = message.area;
                        this.price = message.price;
                        this.reward = message.reward;
                        this.createAt = message.createAt;
                        this.updateAt = message.updateAt;
                        this.status = message.status;
                        this.checkInDay = message.checkInDay;
                        this.extraNote = message.extraNote;
                        this.viewCount = message.viewCount;
                        this.contactMan = message.contactMan;
                        this.officialTips = message.officialTips;
                }

                /**
                 * Each setter assigns and returns this so calls chain, for example new
                 * Builder().id(5L).price(3000).build().
                 */
                public Builder id(Long id)
                {
                        this.id = id;
                        return this;
                }

                public Builder publishUser(RentSimpleUserInfo publishUser)
                {
                        this.publishUser = publishUser;
                        return this;
                }

                public Builder type(Integer type)
                {
                        this.type = type;
                        return this;
                }

                public Builder rentMode(Integer rentMode)
                {
                        this.rentMode = rentMode;
                        return this;
                }

                public Builder title(String title)
                {
                        this.title = title;
                        return this;
                }

                public Builder province(String province)
                {
                        this.province = province;
                        return this;
                }

                public Builder city(String city)
                {
                        this.city = city;
                        return this;
                }

                public Builder region(String region)
                {
                        this.region = region;
                        return this;
                }

                /**
                 * The only setter that runs its argument through checkForNulls before storing it;
                 * every other setter stores its argument unchanged, null included.
                 */
                public Builder subRegions(List<String> subRegions)
                {
                        this.subRegions = checkForNulls(subRegions);
                        return this;
                }

                public Builder rooms(Integer rooms)
                {
                        this.rooms = rooms;
                        return this;
                }

                public Builder offices(Integer offices)
                {
                        this.offices = offices;
                        return this;
                }

                public Builder wcs(Integer wcs)
                {
                        this.wcs = wcs;
                        return this;
                }

                public Builder area(Double area)
                {
                        this.area = area;
                        return this;
                }

                public Builder price(Integer price)
                {
                        this.price = price;
                        return this;
                }

                public Builder reward(Integer reward)
                {
                        this.reward = reward;
                        return this;
                }

                public Builder createAt(Long createAt)
                {
                        this.createAt = createAt;
                        return this;
                }

                public Builder updateAt(Long updateAt)
                {
                        this.updateAt = updateAt;
                        return this;
                }

                public Builder status(Integer status)
                {
                        this.status = status;
                        return this;
                }

                public Builder checkInDay(String checkInDay)
                {
                        this.checkInDay = checkInDay;
                        return this;
                }

                public Builder extraNote(String extraNote)
                {
                        this.extraNote = extraNote;
                        return this;
                }

                public Builder viewCount(Long viewCount)
                {
                        this.viewCount = viewCount;
                        return this;
                }

                public Builder contactMan(String contactMan)
                {
                        this.contactMan = contactMan;
                        return this;
                }

                public Builder officialTips(String officialTips)
                {
                        this.officialTips = officialTips;
                        return this;
                }

                /**
                 * Each call builds a new message from the Builder's current fields, so one Builder
                 * can produce several messages, for example with a different price set between
                 * calls.
                 */
                public RoomSeek build()
                {
                        return new RoomSeek(this);
                }
        }
}
