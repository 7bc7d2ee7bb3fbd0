/*
 * Carries the profile fields a user submits for update: occupation, age, constellation, education
 * and marriage as free text, and gender as an unsigned number. Every field is optional and final.
 * The Builder holds mutable public copies with chaining setters, and build() hands them to the
 * private constructor, which also passes the builder to the base class. equals and hashCode walk
 * the six fields in tag order, so a new field must be added to the constructor, the copying
 * Builder constructor, equals and hashCode alike.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UpdateAccountDataReq extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * These defaults tell how a null field is to be read: empty text, or gender 0. Nothing in this
	 * class substitutes them.
	 */
	public static final String DEFAULT_OCCUPATION = "";

	public static final String DEFAULT_AGE = "";

	public static final String DEFAULT_CONSTELLATION = "";

	public static final String DEFAULT_EDUCATION = "";

	public static final String DEFAULT_MARRIAGE = "";

	public static final Integer DEFAULT_GENDER = 0;

	@ProtoField(tag = 1, type = Datatype.STRING)
	public final String occupation;

	/**
	 * Age travels as a string, not a number, so any text passes through without a range check.
	 */
	@ProtoField(tag = 2, type = Datatype.STRING)
	public final String age;

	@ProtoField(tag = 3, type = Datatype.STRING)
	public final String constellation;

	/**  学历 */
	@ProtoField(tag = 4, type = Datatype.STRING)
	public final String education;

	/**  婚姻 */
	@ProtoField(tag = 5, type = Datatype.STRING)
	public final String marriage;

	/**  性别 */
	@ProtoField(tag = 6, type = Datatype.UINT32)
	public final Integer gender;

	/**
	 * Five String parameters come in a row, so swapped arguments still compile. The named Builder
	 * setters avoid that risk.
	 */
	public UpdateAccountDataReq(String occupation, String age, String constellation, String education, String marriage,
			Integer gender) {
		this.occupation = occupation;
		this.age = age;
		this.constellation = constellation;
		this.education = education;
		this.marriage = marriage;
		this.gender = gender;
	}

	private UpdateAccountDataReq(Builder builder) {
		this(builder.occupation, builder.age, builder.constellation, builder.education, builder.marriage,
				builder.gender);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof UpdateAccountDataReq)) {
			return false;
		}
		UpdateAccountDataReq o = (UpdateAccountDataReq) other;
		return (equals(occupation, o.occupation)) && (equals(age, o.age))
				&& (equals(constellation, o.constellation)) && (equals(education, o.education))
				&& (equals(marriage, o.marriage)) && (equals(gender, o.gender));
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = occupation != null ? occupation.hashCode() : 0;
			result = result * 37 + (age != null ? age.hashCode() : 0);
			result = result * 37 + (constellation != null ? constellation.hashCode() : 0);
			result = result * 37 + (education != null ? education.hashCode() : 0);
			result = result * 37 + (marriage != null ? marriage.hashCode() : 0);
			// Gender is mixed in last. With only gender 1 set, the hash is 1, but with only
			// occupation "a" set it is 97*37^5, which wraps past the int range.
			result = result * 37 + (gender != null ? gender.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<UpdateAccountDataReq> {

		public String occupation;

		public String age;

		public String constellation;

		/**  学历 */
		public String education;

		/**  婚姻 */
		public String marriage;

		/**  性别 */
		public Integer gender;

		public Builder() {
		}

		/**
		 * Starting from a message lets a caller change one field, for example new
		 * Builder(req).gender(2).build(). A null message leaves all six fields null.
		 */
		public Builder(UpdateAccountDataReq message) {
			super(message);
			if (message == null)
				return;
			this.occupation = message.occupation;
			this.age = message.age;
			this.constellation = message.constellation;
			this.education = message.education;
			this.marriage = message.marriage;
			this.gender = message.gender;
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

		/**  学历 */
		public Builder education(String education) {
			this.education = education;
			return this;
		}

		/**  婚姻 */
		public Builder marriage(String marriage) {
			this.marriage = marriage;
			return this;
		}

		/**  性别 */
		public Builder gender(Integer gender) {
			// Gender is an Integer standing for a UINT32 field, so wire values above
			// Integer.MAX_VALUE appear negative here.
			this.gender = gender;
			return this;
		}

		@Override
		public UpdateAccountDataReq build() {
			return new UpdateAccountDataReq(this);
		}
	}

}
