/*
 * Immutable Wire protobuf request carrying a repeated list of ImageInfo entries under tag 1,
 * describing photos to upload. The public constructor stores the list through
 * Message.immutableCopyOf. The Builder either copies an existing message's list or takes a new one
 * through checkForNulls, and build() then wraps it. Equality compares the lists, and the hash
 * comes from the list's own hashCode.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 上传照片信息
 */

public final class UploadReq extends Message{
    private static final long serialVersionUID=0L;

    public static final List<ImageInfo> DEFAULT_IMGS=Collections.emptyList();

    /**
     * 图片信息
     */

    @ProtoField(tag=1,label = Label.REPEATED,messageType = ImageInfo.class)
    public final List<ImageInfo> imgs;
    public UploadReq(List<ImageInfo> imgs) {
        this.imgs = Message.immutableCopyOf(imgs);
    }

    private UploadReq(UploadReq.Builder builder){
        this(builder.imgs);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other){
        if(other==this){
            return true;
        }else if(!(other instanceof UploadReq)){
            return  false;
        }else{
            return equals(imgs,((UploadReq)other).imgs);
        }

    }
    @Override
    public int hashCode(){
        int result=hashCode;
        // An empty list hashes to 1 under the java.util.List contract, so the usual empty case is
        // non-zero and gets cached; a null field also yields 1.
        return result !=0 ? result:(hashCode=imgs !=null ? imgs.hashCode() :1);
    }

    public static final class Builder extends Message.Builder<UploadReq>{
        public List<ImageInfo> imgs;

        public Builder(){
        }

        public Builder(UploadReq diy){
            super(diy);
            if(diy==null){
                return;
            }else{
                this.imgs = copyOf(diy.imgs);
            }
        }
        public UploadReq.Builder imgs(List<ImageInfo> imgs){
            this.imgs = checkForNulls(imgs);
            return this;
        }

        @Override
        public UploadReq build(){
            return new UploadReq(this);
        }
    }
}
