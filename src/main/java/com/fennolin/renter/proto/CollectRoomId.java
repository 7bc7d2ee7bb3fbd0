/*
 * Immutable protobuf message naming one collected room: a CollectionRoomType enum at tag 1 and a
 * roomGenId string at tag 2. CollectionRoomReq and CollectRoomIdsResp nest it, and it is built
 * directly or through the Builder. equals compares both fields null-safe, and hashCode combines
 * them and caches the result.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CollectRoomId extends Message
{

  /**
   * Proto defaults are the rentalRoom constant and an empty id. The constructors don't apply them,
   * so unset fields remain null.
   */
  public static final CollectionRoomType DEFAULT_TYPE = CollectionRoomType.rentalRoom;
  public static final String DEFAULT_ROOMGENID = "";
  private static final long serialVersionUID = 0L;
  @ProtoField( tag = 1, type = com.squareup.wire.Message.Datatype.ENUM )
  public final CollectionRoomType type;
  @ProtoField( tag = 2, type = com.squareup.wire.Message.Datatype.STRING )
  public final String roomGenId;

  public CollectRoomId( CollectionRoomType type, String roomGenId )
  {
    this.type = type;
    this.roomGenId = roomGenId;
  }

  private CollectRoomId( Builder builder )
  {
    this( builder.type, builder.roomGenId );
    setBuilder( builder );
  }

  public boolean equals( Object obj )
  {
    boolean result = true;
    // An identical reference skips the field comparison. Any other object must be a CollectRoomId
    // with an equal type and roomGenId.
    if ( obj != this )
    {
      if ( !( obj instanceof CollectRoomId ) )
      {
        result = false;
      }
      else
      {
        CollectRoomId o = (CollectRoomId) obj;
        if ( !equals( type, o.type ) || !equals( roomGenId, o.roomGenId ) )
          result = false;
      }
    }
    return result;
  }

  public int hashCode()
  {
    int result = hashCode;
    if ( result == 0 )
    {
      int i;
      int j;
      // An enum's hashCode is its identity hash, so this part of the result can change between
      // runs and should not be stored.
      if ( type != null )
        i = type.hashCode();
      else
        i = 0;
      if ( roomGenId != null )
        j = roomGenId.hashCode();
      else
        j = 0;
      // Combines the parts as i*37+j. For example, type null and roomGenId null give 0*37+0 = 0,
      // which leaves the cache empty, so the next call recomputes it.
      result = ( ( result = i * 37 + j ) );
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<CollectRoomId>
  {

    public CollectionRoomType type;
    public String roomGenId;

    public Builder()
    {
    }

    /**
     * Copying from a message lets a caller change only the type or the id and rebuild. A null
     * message leaves both fields unset.
     */
    public Builder( CollectRoomId message )
    {
      super( message );
      if ( message != null )
      {
        type = message.type;
        roomGenId = message.roomGenId;
      }
    }

    public Builder type( CollectionRoomType _value )
    {
      type = _value;
      return this;
    }

    public Builder roomGenId( String _value )
    {
      roomGenId = _value;
      return this;
    }

    public CollectRoomId build()
    {
      return new CollectRoomId( this );
    }
  }
}
