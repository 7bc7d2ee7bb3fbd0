/*
 * Wire protobuf request describing a room search. It holds price bounds, rent mode, source type,
 * paging, a keyword, a uin, and a location narrowed from province to city to region to a list of
 * subregions. Every field stays null unless set, since the constructors apply none of the DEFAULT_
 * constants. The Builder gathers values through chained setters, and build() passes all twelve to
 * the public constructor in declaration order. Equality and the cached hash cover the same twelve
 * fields.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT64;
import static com.squareup.wire.Message.Label.REPEATED;

public final class QueryRoomReq extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * These proto defaults are not referenced by this class's constructors or builder, so callers
   * must substitute them for null fields themselves.
   */
  public static final Integer DEFAULT_PRICEMIN = 0;
  public static final Integer DEFAULT_PRICEMAX = 0;
  public static final Integer DEFAULT_RENTMODE = 0;
  public static final Integer DEFAULT_SOURCETYPE = 0;
  public static final Integer DEFAULT_PAGE = 0;
  public static final Integer DEFAULT_PAGESIZE = 0;
  public static final Long DEFAULT_UIN = 0L;
  public static final String DEFAULT_PROVINCE = "";
  public static final String DEFAULT_CITY = "";
  public static final String DEFAULT_REGION = "";
  public static final List<String> DEFAULT_SUBREGIONS = Collections.emptyList();
  public static final String DEFAULT_KEYWORD = "";

  /**
   * The tags fall into three groups, 1 to 4, 8 to 11 and 15 to 18, with gaps between them. The
   * encoding depends on these numbers, so a new field needs an unused tag and existing fields must
   * not be renumbered.
   */
  @ProtoField(tag = 1, type = INT32)
  public final Integer priceMin;

  @ProtoField(tag = 2, type = INT32)
  public final Integer priceMax;

  @ProtoField(tag = 3, type = INT32)
  public final Integer rentMode;

  @ProtoField(tag = 4, type = INT32)
  public final Integer sourceType;

  @ProtoField(tag = 8, type = INT32)
  public final Integer page;

  @ProtoField(tag = 9, type = INT32)
  public final Integer pageSize;

  @ProtoField(tag = 10, type = STRING)
  public final String keyword;

  @ProtoField(tag = 11, type = UINT64)
  public final Long uin;

  @ProtoField(tag = 15, type = STRING)
  public final String province;

  @ProtoField(tag = 16, type = STRING)
  public final String city;

  @ProtoField(tag = 17, type = STRING)
  public final String region;

  /**
   * This is a repeated string field in which each entry is one subregion. The constructor
   * normalises it through immutableCopyOf.
   */
  @ProtoField(label = REPEATED, tag = 18, type = STRING)
  public final List<String> subRegions;

  public QueryRoomReq(Integer priceMin, Integer priceMax, Integer rentMode, Integer sourceType, Integer page, Integer pageSize, String keyword, Long uin, String province, String city, String region, List<String> subRegions) {
    this.priceMin = priceMin;
    this.priceMax = priceMax;
    this.rentMode = rentMode;
    this.sourceType = sourceType;
    this.page = page;
    this.pageSize = pageSize;
    this.keyword = keyword;
    this.uin = uin;
    this.province = province;
    this.city = city;
    this.region = region;
    this.subRegions = immutableCopyOf(subRegions);
  }

  private QueryRoomReq(Builder builder) {
    // The argument order must match the public constructor's parameter order exactly. Many
    // neighbouring fields share a type (six Integers and four Strings), so a swap would still
    // compile and silently move values between fields.
    this(builder.priceMin, builder.priceMax, builder.rentMode, builder.sourceType, builder.page, builder.pageSize,
        builder.keyword, builder.uin, builder.province, builder.city, builder.region, builder.subRegions);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QueryRoomReq)) return false;
    QueryRoomReq o = (QueryRoomReq) other;
    return equals(priceMin, o.priceMin)
        && equals(priceMax, o.priceMax)
        && equals(rentMode, o.rentMode)
        && equals(sourceType, o.sourceType)
        && equals(page, o.page)
        && equals(pageSize, o.pageSize)
        && equals(keyword, o.keyword)
        && equals(uin, o.uin)
        && equals(province, o.province)
        && equals(city, o.city)
        && equals(region, o.region)
        && equals(subRegions, o.subRegions);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The fields are folded in declaration order, each step multiplying by 37 and wrapping on
      // int overflow. Null fields add 0, except subRegions, which adds 1. Example with only
      // priceMin 100 and priceMax 500 set: 100, then 100*37+500 = 4200, then nine more steps that
      // multiply by 37 and add 0, and a final step that multiplies by 37 and adds 1 for the null
      // subRegions.
      result = priceMin != null ? priceMin.hashCode() : 0;
      result = result * 37 + (priceMax != null ? priceMax.hashCode() : 0);
      result = result * 37 + (rentMode != null ? rentMode.hashCode() : 0);
      result = result * 37 + (sourceType != null ? sourceType.hashCode() : 0);
      result = result * 37 + (page != null ? page.hashCode() : 0);
      result = result * 37 + (pageSize != null ? pageSize.hashCode() : 0);
      result = result * 37 + (keyword != null ? keyword.hashCode() : 0);
      result = result * 37 + (uin != null ? uin.hashCode() : 0);
      result = result * 37 + (province != null ? province.hashCode() : 0);
      result = result * 37 + (city != null ? city.hashCode() : 0);
      result = result * 37 + (region != null ? region.hashCode() : 0);
      result = result * 37 + (subRegions != null ? subRegions.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<QueryRoomReq> {

    public Integer priceMin;
    public Integer priceMax;
    public Integer rentMode;
    public Integer sourceType;
    public Integer page;
    public Integer pageSize;
    public String keyword;
    public Long uin;
    public String province;
    public String city;
    public String region;
    public List<String> subRegions;

    public Builder() {
    }

    /**
     * Copies all twelve fields from an existing message, so a filter such as the page can be
     * changed and a new request built. subRegions goes through copyOf; the other fields are
     * assigned directly.
     */
    public Builder(QueryRoomReq message) {
      super(message);
      if (message == null) return;
      this.priceMin = message.priceMin;
      this.priceMax = message.priceMax;
      this.rentMode = message.rentMode;
      this.sourceType = message.sourceType;
      this.page = message.page;
      this.pageSize = message.pageSize;
      this.keyword = message.keyword;
      this.uin = message.uin;
      this.province = message.province;
      this.city = message.city;
      this.region = message.region;
      this.subRegions = copyOf(message.subRegions);
    }

    public Builder priceMin(Integer priceMin) {
      this.priceMin = priceMin;
      return this;
    }

    public Builder priceMax(Integer priceMax) {
      this.priceMax = priceMax;
      return this;
    }

    public Builder rentMode(Integer rentMode) {
      this.rentMode = rentMode;
      return this;
    }

    public Builder sourceType(Integer sourceType) {
      this.sourceType = sourceType;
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

    public Builder keyword(String keyword) {
      this.keyword = keyword;
      return this;
    }

    public Builder uin(Long uin) {
      this.uin = uin;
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

    public Builder subRegions(List<String> subRegions) {
      // This is the only setter that checks its input: the list passes through checkForNulls
      // before it is stored. The scalar setters accept null, which leaves that field unset.
      this.subRegions = checkForNulls(subRegions);
      return this;
    }

    @Override
    public QueryRoomReq build() {
      return new QueryRoomReq(this);
    }
  }
}
