/*
 * Immutable Wire protobuf message describing an upgrade package with three string fields: new
 * version (tag 1), new-feature text (tag 2) and download URL (tag 3). Instances come from the
 * public constructor or from Builder, whose setters each return the builder for chaining before
 * build() calls the private constructor. Equality compares all three fields, and the combined hash
 * is computed once and cached.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 升级包信息
 */
public final class UpgradeInfo extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * Empty-string defaults for the three fields; the constructors shown store what they are given,
   * null included, without substituting these.
   */
  public static final String DEFAULT_NEWVER = "";
  public static final String DEFAULT_NEWFEATURE = "";
  public static final String DEFAULT_DOWNURL = "";

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String newVer;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String newFeature;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String downUrl;

  public UpgradeInfo(String newVer, String newFeature, String downUrl) {
    this.newVer = newVer;
    this.newFeature = newFeature;
    this.downUrl = downUrl;
  }

  private UpgradeInfo(Builder builder) {
    this(builder.newVer, builder.newFeature, builder.downUrl);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof UpgradeInfo)) return false;
    UpgradeInfo other = (UpgradeInfo) o;
    return equals(newVer, other.newVer)
        && equals(newFeature, other.newFeature)
        && equals(downUrl, other.downUrl);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = newVer != null ? newVer.hashCode() : 0;
      // Each later field folds in as result*37 + fieldHash, with null counting as 0; e.g. newVer
      // "a" (hash 97) with the other two null gives 97*37*37 = 132793.
      result = result * 37 + (newFeature != null ? newFeature.hashCode() : 0);
      result = result * 37 + (downUrl != null ? downUrl.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<UpgradeInfo> {
    public String newVer;
    public String newFeature;
    public String downUrl;

    public Builder(){
    }

    /**
     * Copies all three fields so an altered copy can be built; a null source returns early and
     * leaves an empty builder.
     */
    public Builder(UpgradeInfo diy) {
      super(diy);
      if (diy == null) return;
      newVer = diy.newVer;
      newFeature = diy.newFeature;
      downUrl = diy.downUrl;
    }

    /** 最新版本 */
    public Builder newVer(String newVer) {
      this.newVer = newVer;
      return this;
    }

    /** 新功能 */
    public Builder newFeature(String newFeature) {
      this.newFeature = newFeature;
      return this;
    }

    /** 下载地址 */
    public Builder downUrl(String downUrl) {
      this.downUrl = downUrl;
      return this;
    }

    @Override
    public UpgradeInfo build() {
      return new UpgradeInfo(this);
    }
  }
}
