/*
 * Wire enum of three room kinds, numbered 1 to 3 on the wire through getValue.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

public enum RoomType
  implements ProtoEnum
{
  Business(1), Customer(2), Operation(3);
  
  private final int value;
  
  private RoomType(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
}
