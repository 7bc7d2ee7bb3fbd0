/*
 * Holds one room record as an immutable Wire protobuf message. Each public final field is bound by
 * @ProtoField to a tag and a wire type, which Wire uses to encode and decode it. Instances come
 * from the long public constructor, or from the nested Builder, whose build() passes its public
 * fields through a private constructor into that same constructor. equals and hashCode both cover
 * all 39 fields in one fixed order, and hashCode caches its result in the inherited hashCode
 * field. Builder(Room) turns a message back into mutable form, so fields can be changed before
 * building again.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class Room extends Message {

    /**
     * Default values, one per field. The constructor does not apply them, so a field left unset on
     * the Builder stays null in the built Room rather than taking the value given here.
     */
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_ROOMNAME = "";
    public static final String DEFAULT_OFFICIALTIPS = "";
    public static final Long DEFAULT_CHECKINDAY = 0L;
    public static final Boolean DEFAULT_ISCOLLECT = false;
    public static final Integer DEFAULT_ACTIVITYPRICE = 0;
    public static final Boolean DEFAULT_ISACTIVITY = false;
    public static final List<String> DEFAULT_FEATURES = Collections.emptyList();
    public static final List<String> DEFAULT_IMAGEIDS = Collections.emptyList();
    public static final List<String> DEFAULT_BRANDFEATURES = Collections.emptyList();

    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_PROVINCE = "";
    public static final String DEFAULT_ROOMGENID = "";
    public static final String DEFAULT_DISCOUNT ="";
    public static final String DEFAULT_REGION = "";
    public static final String DEFAULT_SUBREGION = "";

    public static final Long DEFAULT_ID = 0L;
    public static final Integer DEFAULT_RENTMODE = 0;
    public static final Integer DEFAULT_ROOMS = 0;
    public static final Integer DEFAULT_OFFICES = 0;
    public static final Integer DEFAULT_WCS = 0;
    public static final Integer DEFAULT_FLOOR = 0;
    public static final Integer DEFAULT_PRICE = 0;
    public static final Integer DEFAULT_PAYTIMES = 0;
    public static final Integer DEFAULT_DEPOSITTIMES = 0;
    public static final Integer DEFAULT_REWARD = 0;
    public static final Integer DEFAULT_VIEWS = 0;
    public static final Integer DEFAULT_APPLYS = 0;
    public static final Long DEFAULT_CREATEAT = 0L;
    public static final Long DEFAULT_UPDATEAT = 0L;
    public static final Integer DEFAULT_ROOMSTATUS = 0;

    public static final Integer DEFAULT_TOTOLFLOORS = 0;
    public static final Integer DEFAULT_CASHBACKMONEY = 0;

    public static final String DEFAULT_COMMUNITY = "";
    public static final String DEFAULT_RENTREQUIRE = "";
    public static final String DEFAULT_CONTACTMAN = "";
    public static final Double DEFAULT_AREA = 0.0;
    public static final Integer DEFAULT_TYPE = 0;

    /**
     * Fixed serial version, so Java serialization of this class depends only on its field layout.
     */
    private static final long serialVersionUID = 0L;
    /**
     * The tag number, not the Java field name or position, identifies each field in encoded bytes.
     * Changing or reusing a tag breaks decoding of data already encoded. The tags are not
     * contiguous, so always read the tag from the annotation.
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer type;

    /**
     * Nested message with no explicit type in the annotation. It is assigned by reference in both
     * the constructor and Builder(Room), so two Rooms can share one RentSimpleUserInfo instance.
     */
    @ProtoField(tag = 3)
    public final RentSimpleUserInfo publishUser;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer rentMode;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String community;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String province;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String city;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String region;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String subRegion;

    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer rooms;

    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer offices;

    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer wcs;

    /**
     * DOUBLE is the only floating-point field, so area feeds Double.hashCode and Double-based
     * equality.
     */
    @ProtoField(tag = 15, type = Message.Datatype.DOUBLE)
    public final Double area;

    @ProtoField(tag = 16, type = Message.Datatype.INT32)
    public final Integer floor;

    @ProtoField(tag = 17, type = Message.Datatype.INT32)
    public final Integer totolFloors;

    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public final String desc;

    /**
     * REPEATED fields map to List<String>. This one and imageIds and brandFeatures are the only
     * three lists, and each gets its own list handling in the constructor, Builder(Room), the
     * Builder setters and hashCode.
     */
    @ProtoField(tag = 20, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public final List<String> features;

    @ProtoField(tag = 21, type = Message.Datatype.INT32)
    public final Integer price;

    @ProtoField(tag = 22, type = Message.Datatype.INT32)
    public final Integer payTimes;

    @ProtoField(tag = 23, type = Message.Datatype.INT32)
    public final Integer depositTimes;

    @ProtoField(tag = 24, type = Message.Datatype.INT32)
    public final Integer reward;

    @ProtoField(tag = 25, type = Message.Datatype.STRING)
    public final String rentRequire;

    @ProtoField(tag = 26, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public final List<String> imageIds;

    @ProtoField(tag = 27, type = Message.Datatype.INT32)
    public final Integer views;

    @ProtoField(tag = 28, type = Message.Datatype.INT32)
    public final Integer applys;

    /**
     * UINT64 is carried in a signed Java Long, so an encoded value above Long.MAX_VALUE reads back
     * as a negative number. This applies to id, createAt, updateAt and checkInDay.
     */
    @ProtoField(tag = 29, type = Message.Datatype.UINT64)
    public final Long createAt;

    @ProtoField(tag = 30, type = Message.Datatype.UINT64)
    public final Long updateAt;

    @ProtoField(tag = 31, type = Message.Datatype.INT32)
    public final Integer roomStatus;

    @ProtoField(tag = 32, type = Message.Datatype.STRING)
    public final String roomGenId;

    @ProtoField(tag = 33, type = Message.Datatype.STRING)
    public final String contactMan;

    @ProtoField(tag = 34, type = Message.Datatype.INT32)
    public final Integer cashbackMoney;

    @ProtoField(tag = 35, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public final List<String> brandFeatures;

    @ProtoField(tag = 36, type = Message.Datatype.STRING)
    public final String roomName;

    @ProtoField(tag = 37, type = Message.Datatype.STRING)
    public final String officialTips;

    @ProtoField(tag = 38, type = Message.Datatype.UINT64)
    public final Long checkInDay;

    /**
     * Boolean wrapper rather than boolean, so null (unset) stays distinct from false.
     */
    @ProtoField(tag = 39, type = Message.Datatype.BOOL)
    public final Boolean isCollect;

    @ProtoField(tag = 40, type = Message.Datatype.INT32)
    public final Integer activityPrice;

    @ProtoField(tag = 41, type = Message.Datatype.BOOL)
    public final Boolean isActivity;

    @ProtoField(tag = 42, type = Message.Datatype.STRING)
    public final String discount;

    /**
     * Public all-fields constructor, taking parameters in declaration order. Many parameters share
     * a type, such as the many Integers, so swapped arguments still compile. The Builder, whose
     * setters are named, is less error-prone for that reason.
     */
    public Room(
            Long id,
            Integer type,
            RentSimpleUserInfo publishUser,
            Integer rentMode,
            String community,
            String province,
            String city,
            String region,
            String subRegion,
            Integer rooms,
            Integer offices,
            Integer wcs,
            Double area,
            Integer floor,
            Integer totolFloors,
            String desc,
            List<String> features,
            Integer price,
            Integer payTimes,
            Integer depositTimes,
            Integer reward,
            String rentRequire,
            List<String> imageIds,
            Integer views,
            Integer applys,
            Long createAt,
            Long updateAt,
            Integer roomStatus,
            String roomGenId,
            String contactMan,
            Integer cashbackMoney,
            List<String> brandFeatures,
            String roomName,
            String officialTips,
            Long checkInDay,
            Boolean isCollect,
            Integer activityPrice,
            Boolean isActivity,
            String discount ) {
        this.id = id;
        this.type = type;
        this.publishUser = publishUser;
        this.rentMode = rentMode;
        this.community = community;
        this.province = province;
        this.city = city;
        this.region = region;
        this.subRegion = subRegion;
        this.rooms = rooms;
        this.offices = offices;
        this.wcs = wcs;
        this.area = area;
        this.floor = floor;
        this.totolFloors = totolFloors;
        this.desc = desc;
        // The list fields are the only ones passed through immutableCopyOf. Every other argument
        // is stored as given.
        this.features = immutableCopyOf(features);
        this.price = price;
        this.payTimes = payTimes;
        this.depositTimes = depositTimes;
        this.reward = reward;
        this.rentRequire = rentRequire;
        this.imageIds = immutableCopyOf(imageIds);
        this.views = views;
        this.applys = applys;
        this.createAt = createAt;
        this.updateAt = updateAt;
        this.roomStatus = roomStatus;
        this.roomGenId = roomGenId;
        this.contactMan = contactMan;
        this.cashbackMoney = cashbackMoney;
        this.brandFeatures = immutableCopyOf(brandFeatures);
        this.roomName = roomName;
        this.officialTips = officialTips;
        this.checkInDay = checkInDay;
        this.isCollect = isCollect;
        this.activityPrice = activityPrice;
        this.isActivity = isActivity;
        this.discount  = discount;
    }

    /**
     * Builder path: reads every builder field in the order the public constructor expects, so a
     * reordered argument here would silently land in the wrong field.
     */
    private Room(Builder builder) {
        this(builder.id,
                builder.type,
                builder.publishUser,
                builder.rentMode,
                builder.community,
                builder.province,
                builder.city,
                builder.region,
                builder.subRegion,
                builder.rooms,
                builder.offices,
                builder.wcs,
                builder.area
                ,builder.floor,
                builder.totolFloors
                ,builder.desc,
                builder.features,
                builder.price,
                builder.payTimes,
                builder.depositTimes,
                builder.reward,
                builder.rentRequire,
                builder.imageIds,
                builder.views,
                builder.applys,
                builder.createAt,
                builder.updateAt,
                builder.roomStatus,
                builder.roomGenId,
                builder.contactMan,
                builder.cashbackMoney,
                builder.brandFeatures,
                builder.roomName,
                builder.officialTips,
                builder.checkInDay,
                builder.isCollect,
                builder.activityPrice,
                builder.isActivity,
                builder.discount);
        // Runs after the fields are assigned, and passes the builder to the Message base through
        // setBuilder.
        setBuilder(builder);
    }

    /**
     * Two Rooms are equal only when all 39 fields match. Identity returns true immediately, and
     * anything that is not a Room returns false before any field is read.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Room)) return false;
        Room o = (Room) other;
        // Compares each field pair through the inherited two-argument equals helper, in
        // declaration order. The && chain stops at the first field that differs.
        return equals(id, o.id)
                && equals(type, o.type)
                && equals(publishUser, o.publishUser)
                && equals(rentMode, o.rentMode)
                && equals(community, o.community)
                && equals(province, o.province)
                && equals(city, o.city)
                && equals(region, o.region)
                && equals(subRegion, o.subRegion)
                && equals(rooms, o.rooms)
                && equals(offices, o.offices)
                && equals(wcs, o.wcs)
                && equals(area, o.area)
                && equals(floor, o.floor)
                && equals(totolFloors, o.totolFloors)
                && equals(desc, o.desc)
                && equals(features, o.features)
                && equals(price, o.price)
                && equals(payTimes, o.payTimes)
                && equals(depositTimes, o.depositTimes)
                && equals(reward, o.reward)
                && equals(rentRequire, o.rentRequire)
                && equals(imageIds, o.imageIds)
                && equals(views, o.views)
                && equals(applys, o.applys)
                && equals(createAt, o.createAt)
                && equals(updateAt, o.updateAt)
                && equals(roomStatus, o.roomStatus)
                && equals(roomGenId, o.roomGenId)
                && equals(contactMan, o.contactMan)
                && equals(cashbackMoney, o.cashbackMoney)
                && equals(brandFeatures, o.brandFeatures)
                && equals(roomName, o.roomName)
                && equals(officialTips, o.officialTips)
                && equals(checkInDay, o.checkInDay)
                && equals(isCollect, o.isCollect)
                && equals(activityPrice, o.activityPrice)
                && equals(isActivity, o.isActivity)
                && equals(discount,o.discount);

    }

    /**
     * Hashes the same 39 fields that equals compares, which keeps equal Rooms at equal hash codes.
     * Add any new field to both methods together.
     */
    @Override
    public int hashCode() {
        // A value of 0 in the inherited cache means not yet computed. A Room whose hash genuinely
        // comes out as 0 therefore recomputes on every call. Reusing the cache is valid because
        // every field is final.
        int result = hashCode;
        if (result == 0) {
            // Combines the fields as result * 37 + fieldHash, starting from id. For example, id=1
            // and type=2 give 1*37+2=39. With publishUser null that becomes 39*37+0=1443, and so
            // on down the list. Int overflow wraps silently, which is harmless for a hash.
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (publishUser != null ? publishUser.hashCode() : 0);
            result = result * 37 + (rentMode != null ? rentMode.hashCode() : 0);
            result = result * 37 + (community != null ? community.hashCode() : 0);
            result = result * 37 + (province != null ? province.hashCode() : 0);
            result = result * 37 + (city != null ? city.hashCode() : 0);
            result = result * 37 + (region != null ? region.hashCode() : 0);
            result = result * 37 + (subRegion != null ? subRegion.hashCode() : 0);
            result = result * 37 + (rooms != null ? rooms.hashCode() : 0);
            result = result * 37 + (offices != null ? offices.hashCode() : 0);
            result = result * 37 + (wcs != null ? wcs.hashCode() : 0);
            result = result * 37 + (area != null ? area.hashCode() : 0);
            result = result * 37 + (floor != null ? floor.hashCode() : 0);
            result = result * 37 + (totolFloors != null ? totolFloors.hashCode() : 0);
            result = result * 37 + (desc != null ? desc.hashCode() : 0);
            // A null list contributes 1 instead of 0, unlike the scalar fields. This also holds
            // for imageIds and brandFeatures.
            result = result * 37 + (features != null ? features.hashCode() : 1);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (payTimes != null ? payTimes.hashCode() : 0);
            result = result * 37 + (depositTimes != null ? depositTimes.hashCode() : 0);
            result = result * 37 + (reward != null ? reward.hashCode() : 0);
            result = result * 37 + (rentRequire != null ? rentRequire.hashCode() : 0);
            result = result * 37 + (imageIds != null ? imageIds.hashCode() : 1);
            result = result * 37 + (views != null ? views.hashCode() : 0);
            result = result * 37 + (applys != null ? applys.hashCode() : 0);
            result = result * 37 + (createAt != null ? createAt.hashCode() : 0);
            result = result * 37 + (updateAt != null ? updateAt.hashCode() : 0);
            result = result * 37 + (roomStatus != null ? roomStatus.hashCode() : 0);
            result = result * 37 + (roomGenId != null ? roomGenId.hashCode() : 0);
            result = result * 37 + (contactMan != null ? contactMan.hashCode() : 0);
            result = result * 37 + (cashbackMoney != null ? cashbackMoney.hashCode() : 0);
            result = result * 37 + (brandFeatures != null ? brandFeatures.hashCode() : 1);
            result = result * 37 + (roomName != null ? roomName.hashCode() : 0);
            result = result * 37 + (officialTips != null ? officialTips.hashCode() : 0);
            result = result * 37 + (checkInDay != null ? checkInDay.hashCode() : 0);
            result = result * 37 + (isCollect != null ? isCollect.hashCode() : 0);
            result = result * 37 + (activityPrice != null ? activityPrice.hashCode() : 0);
            result = result * 37 + (isActivity != null  ? isActivity.hashCode() : 0);
            result = result * 37 + (discount != null  ? discount.hashCode() : 0);
            // Stores the computed value so later calls skip the loop over all fields.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable staging object for a Room. Its fields are public and can be set directly or through
     * chained setters, then build() produces the immutable message.
     */
    public static final class Builder extends Message.Builder<Room> {

        /**
         * Each builder field mirrors the Room field of the same name. Unset fields stay null and
         * reach the Room as null.
         */
        public Long id;

        public Integer type;

        public RentSimpleUserInfo publishUser;

        public Integer rentMode;

        public String community;

        public String province;

        public String city;

        public String region;

        public String subRegion;

        public Integer rooms;

        public Integer offices;

        public Integer wcs;

        public Double area;

        public Integer floor;

        public Integer totolFloors;

        public String desc;

        public List<String> features;

        public Integer price;

        public Integer payTimes;

        public Integer depositTimes;

        public Integer reward;

        public String rentRequire;

        public List<String> imageIds;

        public Integer views;

        public Integer applys;

        public Long createAt;

        public Long updateAt;

        public Integer roomStatus;

        public String roomGenId;

        public String contactMan;

        public Integer cashbackMoney;

        public List<String> brandFeatures;

        public String roomName;

        public String officialTips;

        public Long checkInDay;

        public Boolean isCollect;

        public Integer activityPrice;

        public Boolean isActivity;

        public String discount;



        /**
         * Starts with every field null.
         */
        public Builder() {
        }

        /**
         * Prefills the builder from an existing Room, so it can be changed and rebuilt. The
         * message is first handed to the Message.Builder super constructor.
         */
        public Builder(Room message) {
            super(message);
            // A null message leaves every field at null, the same as the no-argument constructor.
            if (message == null) return;
            this.id = message.id;
            this.type = message.type;
            this.publishUser = message.publishUser;
            this.rentMode = message.rentMode;
            this.community = message.community;
            this.province = message.province;
            this.city = message.city;
            this.region = message.region;
            this.subRegion = message.subRegion;
            this.rooms = message.rooms;
            this.offices = message.offices;
            this.wcs = message.wcs;
            this.area = message.area;
            this.floor = message.floor;
            this.totolFloors = message.totolFloors;
            this.desc = message.desc;
            // The three list fields go through copyOf, while scalars and publishUser are taken by
            // plain assignment.
            this.features = copyOf(message.features);
            this.price = message.price;
            this.payTimes = message.payTimes;
            this.depositTimes = message.depositTimes;
            this.reward = message.reward;
            this.rentRequire = message.rentRequire;
            this.imageIds = copyOf(message.imageIds);
            this.views = message.views;
            this.applys = message.applys;
            this.createAt = message.createAt;
            this.updateAt = message.updateAt;
            this.roomStatus = message.roomStatus;
            this.roomGenId = message.roomGenId;
            this.contactMan = message.contactMan;
            this.cashbackMoney = message.cashbackMoney;
            this.brandFeatures = copyOf(message.brandFeatures);
            this.roomName = message.roomName;
            this.officialTips = message.officialTips;
            this.checkInDay = message.checkInDay;
            this.isCollect = message.isCollect;
            this.activityPrice = message.activityPrice;
            this.isActivity = message.isActivity;
            this.discount = message.discount;
        }

        /**
         * Each scalar setter stores its argument unchanged, null included, and returns this so
         * calls can be chained.
         */
        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder publishUser(RentSimpleUserInfo publishUser) {
            this.publishUser = publishUser;
            return this;
        }

        public Builder rentMode(Integer rentMode) {
            this.rentMode = rentMode;
            return this;
        }

        public Builder community(String community) {
            this.community = community;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Builder subRegion(String subRegion) {
            this.subRegion = subRegion;
            return this;
        }

        public Builder rooms(Integer rooms) {
            this.rooms = rooms;
            return this;
        }

        public Builder offices(Integer offices) {
            this.offices = offices;
            return this;
        }

        public Builder wcs(Integer wcs) {
            this.wcs = wcs;
            return this;
        }

        public Builder area(Double area) {
            this.area = area;
            return this;
        }

        public Builder floor(Integer floor) {
            this.floor = floor;
            return this;
        }

        public Builder totolFloors(Integer totolFloors) {
            this.totolFloors = totolFloors;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * List setters, unlike the scalar ones, pass the argument through checkForNulls before
         * storing it. A list assigned directly to the public field bypasses that check.
         */
        public Builder features(List<String> features) {
            this.features = checkForNulls(features);
            return this;
        }

        public Builder price(Integer price) {
            this.price = price;
            return this;
        }

        public Builder payTimes(Integer payTimes) {
            this.payTimes = payTimes;
            return this;
        }

        public Builder depositTimes(Integer depositTimes) {
            this.depositTimes = depositTimes;
            return this;
        }

        public Builder reward(Integer reward) {
            this.reward = reward;
            return this;
        }

        public Builder rentRequire(String rentRequire) {
            this.rentRequire = rentRequire;
            return this;
        }

        public Builder imageIds(List<String> imageIds) {
            this.imageIds = checkForNulls(imageIds);
            return this;
        }

        public Builder views(Integer views) {
            this.views = views;
            return this;
        }

        public Builder applys(Integer applys) {
            this.applys = applys;
            return this;
        }

        public Builder createAt(Long createAt) {
            this.createAt = createAt;
            return this;
        }

        public Builder updateAt(Long updateAt) {
            this.updateAt = updateAt;
            return this;
        }

        public Builder roomStatus(Integer roomStatus) {
            this.roomStatus = roomStatus;
            return this;
        }

        public Builder roomGenId(String roomGenId) {
            this.roomGenId = roomGenId;
            return this;
        }

        public Builder contactMan(String contactMan) {
            this.contactMan = contactMan;
            return this;
        }

        public Builder cashbackMoney(Integer cashbackMoney) {
            this.cashbackMoney = cashbackMoney;
            return this;
        }

        public Builder brandFeatures(List<String> brandFeatures) {
            this.brandFeatures = checkForNulls(brandFeatures);
            return this;
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public Builder officialTips(String officialTips) {
            this.officialTips = officialTips;
            return this;
        }

        public Builder checkInDay(Long checkInDay) {
            this.checkInDay = checkInDay;
            return this;
        }

        public Builder isCollect(Boolean isCollect) {
            this.isCollect = isCollect;
            return this;
        }

        public Builder activityPrice(Integer activityPrice) {
            this.activityPrice = activityPrice;
            return this;
        }

        public Builder isActivity(Boolean isActivity) {
            this.isActivity = isActivity;
            return this;
        }

        /**
         * Last setter, for tag 42. Like the other scalar setters, it stores the value without any
         * check.
         */
        public Builder discount(String discount){
            this.discount = discount;
            return this;
        }

        /**
         * Performs no required-field or range checks, so a Room built from an untouched Builder
         * has every field null.
         */
        @Override
        public Room build() {
            // Goes through the private Builder constructor, which also calls setBuilder.
            return new Room(this);
        }
    }
}
