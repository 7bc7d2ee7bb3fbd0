package com.xl.rent.entity;

import com.xl.rent.db.orm.DBObjBase;
import com.xl.rent.db.orm.dsl.ConflictClause;
import com.xl.rent.db.orm.dsl.UniqueConstraints;

/**
 * One stored trade notification (TradeTips message). A tip pulled again with the same seq replaces
 * the stored row.
 */
@UniqueConstraints(clause = ConflictClause.REPLACE, columnNames = "seq")
public class TradeTipsEntity extends DBObjBase {
    public long msgTime;
    /**
     * This is the unique column. Inserting a tip whose seq is already stored deletes the old row
     * and inserts the new one.
     */
    public long seq;
    public long toUin;
    public long fromUin;
    public long detailId;
    public String fromName;
    public int tipsType;
    public String fromIcon;
    public String msgContent;
    public int tipsGroup;
    public long roomId;
    public long roomAskId;
}
