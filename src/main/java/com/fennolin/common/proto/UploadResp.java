/*
 * Immutable Wire protobuf response carrying a repeated list of UploadTicket entries under tag 1,
 * one upload record per image. The constructor stores the list through Message.immutableCopyOf.
 * The Builder copies an existing message's list with copyOf or accepts a new one via
 * checkForNulls, and build() goes through the private constructor. equals and the cached hash
 * depend only on the list.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 上传照片信息
 */

public final class UploadResp extends Message{
    private static final long serialVersionUID=0L;

    public static final List<UploadTicket> DEFAULT_TICKETS=Collections.emptyList();

    /**
     * 图片上传信息
     */

    @ProtoField(tag=1,label=Label.REPEATED,messageType = UploadTicket.class)
    public final List<UploadTicket> tickets;
    public UploadResp(List<UploadTicket> tickets) {
        this.tickets = Message.immutableCopyOf(tickets);
    }

    private UploadResp(UploadResp.Builder builder){
        this(builder.tickets);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other){
        if(other==this){
            return true;
        }else if(!(other instanceof UploadResp)){
            return  false;
        }else{
            return equals(tickets,((UploadResp)other).tickets);
        }

    }
    @Override
    public int hashCode(){
        int result=hashCode;
        // Null maps to 1 rather than 0, and an empty list also hashes to 1 per the List contract,
        // so either value is cached instead of recomputed.
        return result !=0?result:(hashCode=tickets!=null?tickets.hashCode():1);
    }

    public static final class Builder extends Message.Builder<UploadResp>{
        public List<UploadTicket> tickets;

        public Builder(){
        }

        public Builder(UploadResp diy){
            super(diy);
            if(diy==null){
                return;
            }else{
                this.tickets = copyOf(diy.tickets);
            }
        }
        public UploadResp.Builder tickets(List<UploadTicket> tickets){
            this.tickets = checkForNulls(tickets);
            return this;
        }

        @Override
        public UploadResp build(){
            return new UploadResp(this);
        }
    }
}
