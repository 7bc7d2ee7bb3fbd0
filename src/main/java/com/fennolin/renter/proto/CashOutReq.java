/*
 * Immutable protobuf request for a cash-out, carrying an amount, a real name, an account type code
 * and an account string under tags 1 to 4. Callers either use the four-argument constructor or
 * fill a Builder and call build(). build() goes through the private constructor, so setBuilder can
 * attach the unknown fields the builder collected. equals and hashCode both cover all four fields,
 * compared null-safe, and the hash is cached after its first computation.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CashOutReq extends Message
{

  /**
   * Proto defaults for the four fields. Neither constructor substitutes them, so an unset field
   * stays null in the built message.
   */
  public static final Double DEFAULT_AMOUNT = Double.valueOf( 0.0D );
  public static final String DEFAULT_REALNAME = "";
  public static final Integer DEFAULT_CASHOUTACCOUNTTYPE = Integer.valueOf( 0 );
  public static final String DEFAULT_CASHOUTACCOUNT = "";
  private static final long serialVersionUID = 0L;
  /**
   * Tags 1 to 4 fix each field's position on the wire. Changing a tag breaks reading of already
   * encoded data, while renaming the Java field does not.
   */
  @ProtoField( tag = 1, type = com.squareup.wire.Message.Datatype.DOUBLE )
  public final Double amount;
  @ProtoField( tag = 2, type = com.squareup.wire.Message.Datatype.STRING )
  public final String realName;
  @ProtoField( tag = 3, type = com.squareup.wire.Message.Datatype.INT32 )
  public final Integer cashOutAccountType;
  @ProtoField( tag = 4, type = com.squareup.wire.Message.Datatype.STRING )
  public final String cashOutAccount;

  public CashOutReq( Double amount, String realName, Integer cashOutAccountType, String cashOutAccount )
  {
    this.amount = amount;
    this.realName = realName;
    this.cashOutAccountType = cashOutAccountType;
    this.cashOutAccount = cashOutAccount;
  }

  private CashOutReq( Builder builder )
  {
    this( builder.amount, builder.realName, builder.cashOutAccountType, builder.cashOutAccount );
    // Runs after the fields are assigned, so the unknown fields read into the builder are kept on
    // the message.
    setBuilder( builder );
  }

  public boolean equals( Object obj )
  {
    boolean result = true;
    if ( obj != this )
    {
      if ( !( obj instanceof CashOutReq ) )
      {
        result = false;
      }
      else
      {
        CashOutReq o = (CashOutReq) obj;
        // Uses the inherited null-safe equals, so two nulls match and a null never matches a
        // value.
        if ( !equals( amount, o.amount ) || !equals( realName, o.realName ) || !equals( cashOutAccountType, o.cashOutAccountType ) || !equals( cashOutAccount, o.cashOutAccount ) )
          result = false;
      }
    }
    return result;
  }

  public int hashCode()
  {
    int result = hashCode;
    // Zero marks the cache as empty. A message whose computed hash is zero, such as one with every
    // field null, recomputes on every call.
    if ( result == 0 )
    {
      int i;
      int i1;
      int j;
      int k;
      if ( amount != null )
        i = amount.hashCode();
      else
        i = 0;
      if ( realName != null )
        i1 = realName.hashCode();
      else
        i1 = 0;
      if ( cashOutAccountType != null )
        j = cashOutAccountType.hashCode();
      else
        j = 0;
      if ( cashOutAccount != null )
        k = cashOutAccount.hashCode();
      else
        k = 0;
      // Folds the four field hashes as ((i*37+i1)*37+j)*37+k. With amount null, realName null,
      // type 0 and account null this gives ((0+0)*37+0)*37+0 = 0, so the result stays uncached.
      result = ( ( result = ( ( result = ( ( result = ( i ) * 37 + i1 ) * 37 + j ) * 37 ) + k ) ) );
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<CashOutReq>
  {

    public Double amount;
    public String realName;
    public Integer cashOutAccountType;
    public String cashOutAccount;

    public Builder()
    {
    }

    /**
     * Copies the fields of an existing message so a caller can change one and rebuild. A null
     * message leaves every field null.
     */
    public Builder( CashOutReq message )
    {
      super( message );
      if ( message != null )
      {
        amount = message.amount;
        realName = message.realName;
        cashOutAccountType = message.cashOutAccountType;
        cashOutAccount = message.cashOutAccount;
      }
    }

    public Builder amount( Double _value )
    {
      amount = _value;
      return this;
    }

    public Builder realName( String _value )
    {
      realName = _value;
      return this;
    }

    public Builder cashOutAccountType( Integer _value )
    {
      cashOutAccountType = _value;
      return this;
    }

    public Builder cashOutAccount( String _value )
    {
      cashOutAccount = _value;
      return this;
    }

    /**
     * No field is checked as required, so build() succeeds even with nothing set.
     */
    public CashOutReq build()
    {
      return new CashOutReq( this );
    }
  }
}
