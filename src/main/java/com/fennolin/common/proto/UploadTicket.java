/*
 * Immutable Wire protobuf message pairing an ImageInfo (tag 1, a nested message) with an upload
 * token (tag 2) and a key string (tag 3). Instances are built directly or through the chaining
 * Builder, whose build() calls the private constructor. equals compares all three fields, the
 * ImageInfo through its own equals, and hashCode combines them with multiplier 37 into a value
 * cached on the base class.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 上传照片信息
 */
public final class UploadTicket extends Message{
    private static final long serialVersionUID=0L;
    /**
     * Empty-string defaults for token and key; ImageInfo has no declared default here, and the
     * constructors keep nulls as passed.
     */
    public static final String DEFAULT_TOKEN="";
    public static final String DEFAULT_KEY="";

    /**
     * 图片信息
     */
    @ProtoField(tag=1)
    public final ImageInfo img;

    /**
     * 图片上传凭证
     */
    @ProtoField(tag=2,type = Datatype.STRING)
    public final String token;

    /**
     * 图片的key
     */
    @ProtoField(tag=3,type = Datatype.STRING)
    public final String key;

    public UploadTicket(ImageInfo img,String token,String key){
        this.img=img;
        this.token=token;
        this.key=key;
    }
    private UploadTicket(UploadTicket.Builder builder){
        this(builder.img,builder.token,builder.key);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other){
        if(other==this){
            return true;
        }else if(!(other instanceof UploadTicket)){
            return false;
        }else{
            UploadTicket diy=(UploadTicket)other;
            return equals(img,diy.img)&&equals(token,diy.token)&&equals(key,diy.key);
        }
    }

    @Override
    public int hashCode(){
        int result=hashCode;
        if(result==0){
            // img contributes its own hash, then token and key each fold in as result*37 + hash;
            // e.g. all three null gives 0, which stays uncached, so that case recomputes on every
            // call.
            result=img!=null?img.hashCode():0;
            result=result*37+(token!=null?token.hashCode():0);
            result=result*37+(key!=null?key.hashCode():0);
            hashCode=result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UploadTicket>{
        public ImageInfo img;
        public String token;
        public String key;

        public Builder(){}

        public Builder(UploadTicket diy){
            super(diy);
            if(diy==null){
                return;
            }else{
                img=diy.img;
                token=diy.token;
                key=diy.key;
            }
        }
        public UploadTicket.Builder img(ImageInfo img){
            this.img=img;
            return this;
        }

        public UploadTicket.Builder token(String token){
            this.token=token;
            return this;
        }

        public UploadTicket.Builder key(String key){
            this.key=key;
            return this;
        }

        @Override
        public UploadTicket build(){
            return new UploadTicket(this);
        }
    }
}
