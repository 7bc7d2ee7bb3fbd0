/*
 * Wire enum of four sublet actions; each getValue is one above its ordinal(), from 1 to 4.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

public enum SubletActionType
  implements ProtoEnum
{
  Publish(1),  Update(2),
  Delete(3),  Rollback(4);
  
  private final int value;
  
  private SubletActionType(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
}
