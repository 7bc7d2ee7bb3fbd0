/*
 * Immutable Wire protobuf request that carries search criteria: a cityId, an area, a price range,
 * a rentMode, a keyword, a uin, paging values, and a location given as province, city, region and
 * a repeated subRegions list. A Builder collects the values through chained setters. build then
 * passes them to the private constructor, which delegates to the public one. subRegions is the
 * only list. It goes through immutableCopyOf on construction, copyOf when a builder is seeded from
 * a message, and checkForNulls in its setter. equals and hashCode cover all thirteen fields in
 * declaration order.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class QueryRoomSeekReq extends Message {

	private static final long serialVersionUID = 0L;

	public static final Integer DEFAULT_CITYID = 0;
	public static final String DEFAULT_AREA = "";
	public static final Integer DEFAULT_PRICEMIN = 0;
	public static final Integer DEFAULT_PRICEMAX = 0;
	public static final Integer DEFAULT_RENTMODE = 0;
	public static final Integer DEFAULT_PAGE = 0;
	public static final Integer DEFAULT_PAGESIZE = 0;
	public static final String DEFAULT_KEYWORD = "";
	public static final Long DEFAULT_UIN = 0L;
	public static final String DEFAULT_PROVINCE = "";
	public static final String DEFAULT_CITY = "";
	public static final String DEFAULT_REGION = "";
	/**
	 * The DEFAULT_ constants hold each field's zero value. Nothing here fills the instance fields
	 * from them, so a field that is never set stays null.
	 */
	public static final List<String> DEFAULT_SUBREGIONS = Collections.emptyList();

	@ProtoField(tag = 1, type = Datatype.INT32)
	public final Integer cityId;

	@ProtoField(tag = 2, type = Datatype.STRING)
	public final String area;

	/**
	 * priceMin and priceMax are independent INT32 fields. Nothing in this class compares them, so
	 * a request whose priceMin is above its priceMax builds, compares and hashes like any other
	 * request.
	 */
	@ProtoField(tag = 3, type = Datatype.INT32)
	public final Integer priceMin;

	@ProtoField(tag = 4, type = Datatype.INT32)
	public final Integer priceMax;

	@ProtoField(tag = 5, type = Datatype.INT32)
	public final Integer rentMode;

	@ProtoField(tag = 6, type = Datatype.INT32)
	public final Integer page;

	@ProtoField(tag = 7, type = Datatype.INT32)
	public final Integer pageSize;

	@ProtoField(tag = 8, type = Datatype.STRING)
	public final String keyword;

	/**
	 * uin is encoded as UINT64 but held in a signed Long. Wire values above Long.MAX_VALUE
	 * therefore appear as negative numbers in Java.
	 */
	@ProtoField(tag = 9, type = Datatype.UINT64)
	public final Long uin;

	/**
	 * The tags jump from 9 to 15. Each tag number identifies its field on the wire, so existing
	 * numbers must not be changed or reused for other fields.
	 */
	@ProtoField(tag = 15, type = Datatype.STRING)
	public final String province;

	@ProtoField(tag = 16, type = Datatype.STRING)
	public final String city;

	@ProtoField(tag = 17, type = Datatype.STRING)
	public final String region;

	@ProtoField(label = Label.REPEATED, tag = 18, type = Datatype.STRING)
	public final List<String> subRegions;

	public QueryRoomSeekReq(Integer cityId, String area, Integer priceMin,
			Integer priceMax, Integer rentMode, Integer page, Integer pageSize,
			String keyword, Long uin, String province, String city,
			String region, List<String> subRegions) {
		// Every scalar is stored exactly as passed, including null. Only subRegions goes through
		// immutableCopyOf.
		this.cityId = cityId;
		this.area = area;
		this.priceMin = priceMin;
		this.priceMax = priceMax;
		this.rentMode = rentMode;
		this.page = page;
		this.pageSize = pageSize;
		this.keyword = keyword;
		this.uin = uin;
		this.province = province;
		this.city = city;
		this.region = region;
		this.subRegions = immutableCopyOf(subRegions);
	}

	private QueryRoomSeekReq(QueryRoomSeekReq.Builder builder) {
		this(builder.cityId, builder.area, builder.priceMin, builder.priceMax,
				builder.rentMode, builder.page, builder.pageSize,
				builder.keyword, builder.uin, builder.province, builder.city,
				builder.region, builder.subRegions);
		// this(...) must run first in a Java constructor, so setBuilder is called after all
		// thirteen fields are already assigned.
		setBuilder(builder);
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof QueryRoomSeekReq)) {
			return false;
		} else {
			QueryRoomSeekReq o = (QueryRoomSeekReq) other;
			// Fields are compared through the inherited two-argument equals helper, and the &&
			// chain stops at the first mismatch. Because the class is final, the instanceof test
			// cannot accept a subclass, which keeps equality symmetric.
			return equals(cityId, o.cityId) && equals(area, o.area)
					&& equals(priceMin, o.priceMin)
					&& equals(priceMax, o.priceMax)
					&& equals(rentMode, o.rentMode) && equals(page, o.page)
					&& equals(pageSize, o.pageSize)
					&& equals(keyword, o.keyword) && equals(uin, o.uin)
					&& equals(province, o.province) && equals(city, o.city)
					&& equals(region, o.region)
					&& equals(subRegions, o.subRegions);
		}
	}

	public int hashCode() {
		int result = hashCode;
		// The hash starts from cityId and folds in each later field as result*37+fieldHash, with
		// int overflow wrapping silently. Null scalars add 0, but a null subRegions adds 1, which
		// matches an empty list's hash. Example: cityId 3, area null and priceMin 100 give 3, then
		// 3*37+0=111, then 111*37+100=4207, before the remaining fields are folded in. A final
		// result of 0 is not remembered, because 0 means not yet computed.
		if (result == 0) {
			if (this.cityId != null) {
				result = this.cityId.hashCode();
			} else {
				result = 0;
			}

			int fieldHash;
			if (this.area != null) {
				fieldHash = this.area.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			if (this.priceMin != null) {
				fieldHash = this.priceMin.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			if (this.priceMax != null) {
				fieldHash = this.priceMax.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			if (this.rentMode != null) {
				fieldHash = this.rentMode.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			if (this.page != null) {
				fieldHash = this.page.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			if (this.pageSize != null) {
				fieldHash = this.pageSize.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			if (this.keyword != null) {
				fieldHash = this.keyword.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			if (this.uin != null) {
				fieldHash = this.uin.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			if (this.province != null) {
				fieldHash = this.province.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			if (this.city != null) {
				fieldHash = this.city.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			if (this.region != null) {
				fieldHash = this.region.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			if (this.subRegions != null) {
				fieldHash = this.subRegions.hashCode();
			} else {
				fieldHash = 1;
			}

			result = result * 37 + fieldHash;
			this.hashCode = result;
		}

		return result;
	}

	public static final class Builder extends Message.Builder<QueryRoomSeekReq> {
		public Integer cityId;
		public String area;
		public Integer priceMin;
		public Integer priceMax;
		public Integer rentMode;
		public Integer page;
		public Integer pageSize;
		public String keyword;
		public Long uin;
		public String province;
		public String city;
		public String region;
		public java.util.List<String> subRegions;

		public Builder() {
		}

		/**
		 * Seeding from null returns before any copy and leaves every field null, the same as the
		 * no-argument constructor.
		 */
		public Builder(QueryRoomSeekReq message) {
			super(message);
			if (message == null) {
				return;
			}

			this.cityId = message.cityId;
			this.area = message.area;
			this.priceMin = message.priceMin;
			this.priceMax = message.priceMax;
			this.rentMode = message.rentMode;
			this.page = message.page;
			this.pageSize = message.pageSize;
			this.keyword = message.keyword;
			this.uin = message.uin;
			this.province = message.province;
			this.city = message.city;
			this.region = message.region;
			this.subRegions = QueryRoomSeekReq.copyOf(message.subRegions);
		}

		/**
		 * Each scalar setter stores its argument unchanged, including null, and returns the same
		 * builder so calls can be chained. The setters check nothing, so null or out-of-range
		 * values reach build as they are.
		 */
		public QueryRoomSeekReq.Builder cityId(Integer cityId) {
			this.cityId = cityId;
			return this;
		}

		public QueryRoomSeekReq.Builder area(String area) {
			this.area = area;
			return this;
		}

		public QueryRoomSeekReq.Builder priceMin(Integer priceMin) {
			this.priceMin = priceMin;
			return this;
		}

		public QueryRoomSeekReq.Builder priceMax(Integer priceMax) {
			this.priceMax = priceMax;
			return this;
		}

		public QueryRoomSeekReq.Builder rentMode(Integer rentMode) {
			this.rentMode = rentMode;
			return this;
		}

		public QueryRoomSeekReq.Builder page(Integer page) {
			this.page = page;
			return this;
		}

		public QueryRoomSeekReq.Builder pageSize(Integer pageSize) {
			this.pageSize = pageSize;
			return this;
		}

		public QueryRoomSeekReq.Builder keyword(String keyword) {
			this.keyword = keyword;
			return this;
		}

		public QueryRoomSeekReq.Builder uin(Long uin) {
			this.uin = uin;
			return this;
		}

		public QueryRoomSeekReq.Builder province(String province) {
			this.province = province;
			return this;
		}

		public QueryRoomSeekReq.Builder city(String city) {
			this.city = city;
			return this;
		}

		public QueryRoomSeekReq.Builder region(String region) {
			this.region = region;
			return this;
		}

		public QueryRoomSeekReq.Builder subRegions(
				java.util.List<String> subRegions) {
			// Unlike the scalar setters, this setter runs the list through checkForNulls before
			// storing it.
			this.subRegions = checkForNulls(subRegions);
			return this;
		}

		/**
		 * Each call constructs a new message from the builder's current values.
		 */
		public QueryRoomSeekReq build() {
			return new QueryRoomSeekReq(this);
		}
	}

}
