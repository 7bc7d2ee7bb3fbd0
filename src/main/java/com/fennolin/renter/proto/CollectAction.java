/*
 * Protobuf enum pairing Collect with wire value 1 and Cancel with wire value 2.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

public enum CollectAction implements ProtoEnum {
  /**
   * 收藏
   */
  Collect(1),
  /**
   * 取消收藏
   */
  Cancel(2);

  private final int value;

  private CollectAction(int value) {
    this.value = value;
  }

  /**
   * Return the constant's value.
   */
  public int getValue() {
    // Returns the wire number, not the ordinal, which is 0 and 1.
    return value;
  }
}
