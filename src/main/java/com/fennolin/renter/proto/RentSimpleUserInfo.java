/*
 * Immutable user profile message with ten optional fields: a numeric uin and gender, plus eight
 * strings for nick, head URL, phone and personal details; age is one of those strings, not a
 * number. RentalTrade embeds it for the owner and the renter. Values reach the final fields either
 * through the ten-argument constructor or through the Builder, whose build passes every builder
 * field to that constructor in order. Builder(RentSimpleUserInfo) seeds a builder from an existing
 * instance for partial edits, and equals and hashCode cover all ten fields.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RentSimpleUserInfo extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * Defaults for the matching fields. The fields themselves can still be null, because the
	 * constructor stores its arguments unchanged, so readers who need a value must fall back to
	 * these.
	 */
	public static final Long DEFAULT_UIN = 0L;
	public static final String DEFAULT_NICK = "";
	public static final String DEFAULT_HEADURL = "";
	public static final String DEFAULT_PHONE = "";
	public static final Long DEFAULT_GENDER = 0L;
	public static final String DEFAULT_OCCUPATION = "";
	public static final String DEFAULT_AGE = "";
	public static final String DEFAULT_CONSTELLATION = "";
	public static final String DEFAULT_EDUCATION = "";
	public static final String DEFAULT_MARRIAGE = "";

	@ProtoField(tag = 1, type = Message.Datatype.UINT64)
	public final Long uin;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public final String nick;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public final String headUrl;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public final String phone;

	/**
	 * Tags jump from 4 to 8 and leave 5 to 7 unused in this class. On the wire, fields are
	 * identified by tag number, so these numbers must stay fixed for already encoded data to keep
	 * decoding.
	 */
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

	/**
	 * Arguments are stored as given, with no null checks and no defaults applied. Parameter order
	 * must match the call in the Builder-based constructor below, and since eight parameters are
	 * Strings, two swapped strings would compile without complaint.
	 */
	public RentSimpleUserInfo(Long uin, String nick, String headUrl,
			String phone, Long gender, String occupation, String age,
			String constellation, String education, String marriage) {
		this.uin = uin;
		this.nick = nick;
		this.headUrl = headUrl;
		this.phone = phone;
		this.gender = gender;
		this.occupation = occupation;
		this.age = age;
		this.constellation = constellation;
		this.education = education;
		this.marriage = marriage;
	}

	private RentSimpleUserInfo(Builder builder) {
		this(builder.uin, builder.nick, builder.headUrl, builder.phone,
				builder.gender, builder.occupation, builder.age,
				builder.constellation, builder.education, builder.marriage);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RentSimpleUserInfo))
			return false;
		RentSimpleUserInfo o = (RentSimpleUserInfo) other;
		return equals(uin, o.uin) && equals(nick, o.nick)
				&& equals(headUrl, o.headUrl) && equals(phone, o.phone)
				&& equals(gender, o.gender) && equals(occupation, o.occupation)
				&& equals(age, o.age)
				&& equals(constellation, o.constellation)
				&& equals(education, o.education) && equals(marriage, o.marriage);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Each field folds in as result*37 plus its hash, with null counting as 0. Example
			// with only marriage set to "a" (hash 97): every earlier step stays 0, and the last
			// gives 0*37+97 = 97.
			result = uin != null ? uin.hashCode() : 0;
			result = result * 37 + (nick != null ? nick.hashCode() : 0);
			result = result * 37 + (headUrl != null ? headUrl.hashCode() : 0);
			result = result * 37 + (phone != null ? phone.hashCode() : 0);
			result = result * 37 + (gender != null ? gender.hashCode() : 0);
			result = result * 37
					+ (occupation != null ? occupation.hashCode() : 0);
			result = result * 37 + (age != null ? age.hashCode() : 0);
			result = result * 37
					+ (constellation != null ? constellation.hashCode() : 0);
			result = result * 37 + (education != null ? education.hashCode() : 0);
			result = result * 37 + (marriage != null ? marriage.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
	
	public static final class Builder extends Message.Builder<RentSimpleUserInfo> {

		public Long uin;
		public String nick;
		public String headUrl;
		public String phone;
		public Long gender;
		public String occupation;
		public String age;
		public String constellation;
		public String education;
		public String marriage;

		public Builder() {
			super();
		}

		/**
		 * A null message leaves every field null, as with the no-argument constructor; otherwise
		 * all ten values are taken over by reference.
		 */
		public Builder(RentSimpleUserInfo message) {
			super(message);
			if (message == null)
				return;
			this.uin = message.uin;
			this.nick = message.nick;
			this.headUrl = message.headUrl;
			this.phone = message.phone;
			this.gender = message.gender;
			this.occupation = message.occupation;
			this.age = message.age;
			this.constellation = message.constellation;
			this.education = message.education;
			this.marriage = message.marriage;
		}

		public Builder uin(Long uin) {
			this.uin = uin;
			return this;
		}

		public Builder nick(String nick) {
			this.nick = nick;
			return this;
		}

		public Builder headUrl(String headUrl) {
			this.headUrl = headUrl;
			return this;
		}

		public Builder phone(String phone) {
			this.phone = phone;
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

		@Override
		public RentSimpleUserInfo build() {
			return new RentSimpleUserInfo(this);
		}
	}
}
