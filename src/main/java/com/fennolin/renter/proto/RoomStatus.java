/*
 * Listing status codes as a Wire enum; getValue returns wire numbers 1 to 4, not ordinal().
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

public enum RoomStatus
  implements ProtoEnum
{
  Progress(1),  Success(2),
  Takeback(3),  Outdate(4);
  
  private final int value;
  
  private RoomStatus(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
}
