package com.xl.rent.db.orm.dsl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记后，所有字段不会提交服务器的数据
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NotToServer {
}
