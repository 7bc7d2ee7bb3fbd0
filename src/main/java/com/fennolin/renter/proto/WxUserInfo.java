/*
 * Immutable Wire protobuf message that holds a WeChat user's nickname, avatar, sex code and openid
 * under tags 1 to 4. Instances come from the public constructor or from Builder.build(), which
 * copies the builder's four fields and then passes the builder to setBuilder. Equality and the
 * cached hash compare all four fields, and a null field counts as a value.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

public final class WxUserInfo extends Message {

  /**
   * These are defaults for absent fields, but neither constructor applies them, so an unset field
   * stays null.
   */
  public static final String DEFAULT_WXNICKNAME = "";
  public static final String DEFAULT_WXICON = "";
  public static final Integer DEFAULT_WXSEX = 0;
  public static final String DEFAULT_WXOPENID = "";

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = STRING)
  public final String WXNickName;

  /**
   * 微信头像
   */
  @ProtoField(tag = 2, type = STRING)
  public final String WXIcon;

  /**
   * Sex arrives as an int32 code; nothing here gives its values a meaning.
   */
  @ProtoField(tag = 3, type = INT32)
  public final Integer WXSex;

  /**
   * 微信openid
   */
  @ProtoField(tag = 4, type = STRING)
  public final String WXOpenid;

  public WxUserInfo(String WXNickName, String WXIcon, Integer WXSex, String WXOpenid) {
    this.WXNickName = WXNickName;
    this.WXIcon = WXIcon;
    this.WXSex = WXSex;
    this.WXOpenid = WXOpenid;
  }

  private WxUserInfo(Builder builder) {
    this(builder.WXNickName, builder.WXIcon, builder.WXSex, builder.WXOpenid);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WxUserInfo)) return false;
    WxUserInfo o = (WxUserInfo) other;
    return equals(WXNickName, o.WXNickName)
        && equals(WXIcon, o.WXIcon)
        && equals(WXSex, o.WXSex)
        && equals(WXOpenid, o.WXOpenid);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. Null
    // fields add 0 and each step multiplies by 37, so with only WXSex = 1 set the result goes 0,
    // 0, 1, 37. A message whose hash works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = WXNickName != null ? WXNickName.hashCode() : 0;
      result = result * 37 + (WXIcon != null ? WXIcon.hashCode() : 0);
      result = result * 37 + (WXSex != null ? WXSex.hashCode() : 0);
      result = result * 37 + (WXOpenid != null ? WXOpenid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<WxUserInfo> {

    public String WXNickName;
    public String WXIcon;
    public Integer WXSex;
    public String WXOpenid;

    public Builder() {
    }

    /**
     * Copies all four fields from an existing message so some can be changed before build(); a
     * null message gives an empty builder.
     */
    public Builder(WxUserInfo message) {
      super(message);
      if (message == null) return;
      this.WXNickName = message.WXNickName;
      this.WXIcon = message.WXIcon;
      this.WXSex = message.WXSex;
      this.WXOpenid = message.WXOpenid;
    }

    public Builder WXNickName(String WXNickName) {
      this.WXNickName = WXNickName;
      return this;
    }

    public Builder WXIcon(String WXIcon) {
      this.WXIcon = WXIcon;
      return this;
    }

    public Builder WXSex(Integer WXSex) {
      this.WXSex = WXSex;
      return this;
    }

    public Builder WXOpenid(String WXOpenid) {
      this.WXOpenid = WXOpenid;
      return this;
    }

    @Override
    public WxUserInfo build() {
      return new WxUserInfo(this);
    }
  }
}
