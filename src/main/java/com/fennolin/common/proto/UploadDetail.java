/*
 * Immutable Wire protobuf message for upload information with three string fields: start time (tag
 * 1), end time (tag 2) and upload URL (tag 3). The nested Builder holds settable copies of the
 * fields, its setters chain, and build() passes the builder through the private constructor.
 * equals compares all three fields, and hashCode combines them with multiplier 37, caching the
 * result in the base class's field.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 上传信息
 */

public final class UploadDetail extends Message{
    private static final long serialversionUID=0L;
    public static final String DEFAULT_START="";
    public static final String DEFAULT_END="";
    public static final String DEFAULT_URL="";

    /**
     * 开始时间
     */
    @ProtoField(tag=1,type = Datatype.STRING)
    public final String start;

    /**
     * 结束时间
     */
    @ProtoField(tag=2,type = Datatype.STRING)
    public final String end;

    /**
     * 上传地址
     */
    @ProtoField(tag=3,type = Datatype.STRING)
    public final String url;

    public UploadDetail(String start,String end,String url) {
        this.start=start;
        this.end=end;
        this.url=url;
    }

    private UploadDetail(Builder builder) {
        // Delegates to the public constructor first, as Java requires, then hands the builder to
        // the base class.
        this(builder.start, builder.end, builder.url);
        setBuilder(builder);
    }
    @Override
    public boolean equals(Object other){
        if(other==this){
            return true;
        }
        else if(!(other instanceof UploadDetail)){
            return false;
        }else {
            UploadDetail diy=(UploadDetail)other;
            return equals(start,diy.start)
                    &&equals(end,diy.end)
                    &&equals(url,diy.url);
        }
    }
    @Override
    public int hashCode(){
        int result=hashCode;
        // Zero marks an uncached hash. Example: start and end null, url "x" (hash 120) gives 0,
        // then 0*37+0 = 0, then 0*37+120 = 120, which is stored.
        if (result==0){
            result=start!=null?start.hashCode():0;
            result=result*37+(end!=null?end.hashCode():0);
            result=result*37+(url!=null?url.hashCode():0);
            hashCode=result;
        }
        return result;
    }
    public static final class Builder extends Message.Builder<UploadDetail>{
        public String start;
        public String end;
        public String url;
        public Builder(){}
        /**
         * A null source returns early and leaves all three fields null.
         */
        public Builder(UploadDetail diy){
            super(diy);
            if (diy==null){
                return;
            }else {
                this.start=diy.start;
                this.end=diy.end;
                this.url=diy.url;
            }
        }
        public Builder start(String start){
            this.start=start;
            return this;
        }
        public Builder end(String end){
            this.end=end;
            return this;
        }
        public Builder url(String url){
            this.url=url;
            return this;
        }
        @Override
        public UploadDetail build(){
            return new UploadDetail(this);
        }
    }
}
