// Stand-in for the Umeng social SDK: status codes its callbacks report.
package com.umeng.socialize.bean;

public class StatusCode {
    public static final int ST_CODE_SUCCESSED = 200;
    public static final int ST_CODE_SDK_NO_OAUTH = -101;
    public static final int ST_CODE_ERROR_CANCEL = 40000;
}
