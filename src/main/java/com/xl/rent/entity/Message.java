/*
 * Stores chat messages through the ORM. The protobuf msg is skipped as a column and kept in data
 * as bytes: preSave encodes it and afterLoad decodes it, so msg must be set before saving and is
 * only filled after loading. The unique constraint on seq replaces any existing row with the same
 * seq.
 */
package com.xl.rent.entity;

import com.squareup.wire.Wire;
import com.fennolin.common.proto.Msg;
import com.xl.rent.db.orm.DBObj;
import com.xl.rent.db.orm.DBObjBase;
import com.xl.rent.db.orm.dsl.ConflictClause;
import com.xl.rent.db.orm.dsl.Ignore;
import com.xl.rent.db.orm.dsl.UniqueConstraints;

@UniqueConstraints(clause = ConflictClause.REPLACE, columnNames = "seq")
public class Message  extends DBObjBase implements DBObj {

    static Wire wire = new Wire();
    public long msgTime;
    public long receivingTime;
    public String netState;
    @Ignore
    public Msg msg;
    public long seq;
    public long toUin;
    public long fromUin;
    public byte[] data;
    public long msgType;

    @Override
    public void preSave() {
        if (msg != null) {
            data = msg.toByteArray();
        } else {
            data = null;
        }
    }

    @Override
    public void afterLoad() {
        msg = null;
        if (data != null) {
            try {
                msg = wire.parseFrom(data, Msg.class);
            } catch (Exception e) {
                e.printStackTrace();
                msg = null;
            }
        }

    }
}
