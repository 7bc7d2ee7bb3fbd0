/*
 * Translates error code strings from an IM service into Chinese descriptions for display or
 * logging. One static map is filled once when the class initializes, and getErrorDesc reads it.
 * When no entry matches, getErrorDesc returns a fallback message that carries the code. Lookup is
 * by exact string, so codes must be passed in the same decimal form as the keys.
 */
package com.xl.im.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: TIMAPI错误码解释
 */
public class ImErrorCodeUtil {


    /**
     * Double-brace initialization: an anonymous HashMap subclass whose instance initializer runs
     * every put below once, at class load. The map is static, so all callers share the same
     * entries, and a later put with an existing key would replace the earlier description.
     */
    private static Map<String,String> ErrorCodeMap = new HashMap<String,String>(){{
        // Registering the empty key makes containsKey succeed for an empty code, so getErrorDesc
        // returns this entry instead of the fallback text.
        put("","");

        //Error
        put("7000","未知错误");
        put("6001","回包解析失败");
        put("6003","批量操作无成功结果");
        put("6004","会话无效");
        put("6005","加载本地消息存储失败");
        put("6006","文件传输-鉴权失败");
        put("6007","文件传输-获取 server 列表失败");
        put("6008","文件传输-上传失败");
        put("6009","文件传输-下载失败");
        put("6010","HTTP 请求失败");
        put("6011","消息接收方无效");
        put("6012","请求超时");
        put("6013","SDK 未初始化");
        put("6014","SDK 未登录");
        put("6017","API 参数无效");
        put("6200","请求时没有网络");
        put("6201","响应时没有网络");
        put("6207","登录校验权限失败,具体查看错误信息");
        put("6208","其他终端登录帐号被踢,需重新登录");

        //特殊错误码
        put("80001","消息文本安全打击");

        //App 后台回调第三方鉴权错误码
        //App 收到的用于与 IM 交互的票据是否有效,非法的票据一律返回 70001。
        put("70001","sig 过期");
        // Entries 70002 to 70020 each name one ticket-validation step, but the service may still
        // report any invalid ticket as 70001.
        put("70002","票据为空");
        put("70003","票据 base64 解码失败");
        put("70004","票据解压缩失败");
        put("70005","票据转化为 json 格式后的元素为空");
        put("70006","票据转化的 json 格式非 objectValue 类型");
        put("70007","票据转化的 json 格式的 sig 字段 base64 解码失败");
        put("70008","json 格式的票据序列化失败");
        put("70009","用业务公钥验证票据失败");
        put("70010","票据转化的 json 格式解析失败");
        put("70011","票据中 appid3rd 与请求包体中的 appid3rd 不匹配");
        put("70012","票据中账号类型与请求包体中的账号类型不匹配");
        put("70013","票据中 identifier 与请求包体中的 identifier 不匹配");
        put("70014","票据中 sdkappid 与请求包体中的 sdkappid 不匹配");
        put("70015","未找到该 appid 和账号类型对应的验证方式");
        put("70016","拉取到的公钥长度为 0,请正确上传公钥");
        put("70017","内部第三方票据验证超时");
        put("70018","内部验证第三方票据失败");
        put("70019","通过 https 方式验证的票据字段为空");
        put("70020","sdkappid 未找到,请确认是否已经在腾讯云上配置");

        //账号错误
        put("70101","请求包信息为空");
        put("70102","请求包帐号类型错误");
        put("70103","电话号码格式错误");
        put("70104","邮箱格式错误");
        put("70105","TLS 帐号格式错误");
        put("70106","非法帐号格式类型");
        put("70107","Identifer 没有注册");
        put("70113","批量数量不合法");
        put("70114","安全原因被限制");
        put("70115","uin 不是对应 appid 的开发者 uin");
        put("70140","sdkappid 和 acctype 不匹配");
        put("70145","帐号类型错误");
        put("70169","内部错误,请重试");
        // Several codes map to the same text, so a description alone cannot show which code
        // produced it; callers that need the code must keep it separately.
        put("70201","内部错误,请重试");
        put("70202","内部错误,请重试");
        put("70203","内部错误,请重试");
        put("70204","appid 没有对应的 acctype");
        put("70205","查找 acctype 失败,请重试");
        put("70206","请求中批量数量不合法");
        put("70207","内部错误,请重试");
        put("70208","内部错误,请重试");
        put("70209","获取开发者 uin 标志失败");
        put("70210","请求中 uin 为非开发者 uin");
        put("70211","请求中 uin 非法");
        put("70212","内部错误,请重试");
        put("70213","访问内部数据失败,请重试");
        put("70346","票据校验失败");
        put("70347","票据因过期原因校验失败");
        put("70348","内部错误,请重试");

        //解封包错误码
        put("60002","HTTP 解析错误");
        put("60003","Json body 解析错误");
        put("60004","转换为内部帐号体系时,发请求时发生错误");
        put("60005","转换为内部帐号体系时,解析应答时发生错误");

            //TIMErrCode基础错误码
        put("2","已经注册过了");
        // Short keys such as "2" match only that exact string; "02" or " 2" would miss and fall
        // through to the fallback message.
        put("5","当前失败,稍后重试");
        put("11","SdkAppid 和 AccountType 非法");
        put("18","协议格式错误");
        put("19","Identifier 非法");
        put("20","Base64S2 格式不正确");
        put("21","Identifier 和 IdentifierType 不匹配");

        //导入导出错误码
        //0xXYYZZ：X 表示错误级别，1 表示系统级错误；2 表示服务级错误；3 表示模块级错误。YY
        //表示功能域，00 表示无功能域；01 表示资料关系链；03 表示运营类；04 表示直播类；05 表示登录安
        //全相关 ZZ 表示错误码。
        put("20001","无效包");
        // The layout note above is not parsed anywhere; each entry is found only by exact string
        // match on its key.
        put("20002","签名鉴权失败");
        put("20003","无效的号码");
        put("20004","网络异常");
        put("20005","服务异常");
        put("20006","因第三方要求,拦截发送方请求");

        //资料接口错误码
        put("40001","资料解包失败");
        put("40601","设置资料头像 URL 太长");
        put("40603","设置资料非法字段");
        put("40605","设置资料请求参数非法");
        put("40607","设置资料非法字段");
        put("40608","设置资料系统错误非法字段长度");
        put("40801","获取资料字段非法");
        put("40804","获取资料非法字段");
        put("40807","获取资料标配主 Key 不存在");
        put("40809","获取资料自定义主 Key 不存在");
        // These keys are not in numeric order; HashMap lookup ignores insertion order, so a new
        // entry can go anywhere in the block as long as its key is unique.
        put("40602","设置资料读取数据失败");
        put("40604","设置资料系统错误非法字段长度");
        put("40606","设置资料设置标准数据失败");
        put("40609","设置资料设置自定义数据失败");
        put("40802","获取资料系统执行标配任务失败");
        put("40803","获取资料系统解析数据失败");
        put("40805","获取资料系统执行自定义任务列表失败");
        put("40806","获取资料系统错误自定义字段长度非法");
        put("40808","获取资料标配读取数据失败");
        put("40810","获取资料自定义读取数据失败");
        put("40812","获取资料系统填充默认值失败");

        //关系链错误码
        put("30001","关系链解包失败");
        put("30002","SDKAppId 非法");
        put("30501","加好友来源参数错误");
        put("30502","加好友参数长度错误");
        put("30503","加好友个数错误");
        put("30515","已设置被加好友为黑名单");
        put("30516","被加好友设置禁止被添加");
        put("30517","未决一次被加满");
        put("30518","加好友组满");
        put("30519","加好友好友满");
        put("30520","加好友好友已经存在");
        put("30521","获取好友资料信息不存在");
        put("30525","已被被加好友设置为黑名单");
        put("30535","添加对方好友信息好友满");
        put("30539","加未决成功(用特殊错误码特殊标示和好友加成功区分)");
        put("30601","加好友回应动作参数错误");
        put("30602","加好友回应参数长度错误");
        put("30603","加好友回应好友个数错误");
        put("30614","加好友回应未决不存在");
        put("30615","加好友回应己方好友满");
        put("30616","加好友回应组满");
        put("30617","加好友回应好友已经存在");
        put("30630","加好友回应对方好友满");
        put("30801","好友导入参数错误");
        put("30802","好友导入获取 SDKAppId 失败");
        put("30812","好友导入好友满");
        put("30813","好友导入组满");
        put("30901","好友关系检查参数错误");
        put("31101","拉取所有好友参数错误");
        put("31102","拉取所有好友时字段数目异常");
        put("31103","拉取所有好友主键不存在");
        put("31201","按列表拉取好友参数错误");
        put("31202","按列表拉取好友时字段数目异常");
        put("31203","按列表拉取好友主键不存在");
        put("31211","按列表拉取好友不存在");
        put("31301","请求添加的黑名单个数非法");
        put("31302","校验黑名单的 SDKAppId 失败");
        put("31306","添加黑名单失败");
        put("31307","待添加的 TinyId 在黑名单里");
        put("31401","请求校验的黑名单个数非法");
        put("31402","校验黑名单的 SDKAppId 失败");
        put("31403","校验黑名单失败");
        put("31501","请求删除的黑名单个数非法");
        put("31503","请求删除不存在的黑名单");
        put("31504","删除黑名单失败");
        put("31601","请求拉取的黑名单个数非法");
        put("31602","拉取黑名单失败");
        put("31701","删除好友的请求个数非法");
        put("31702","删除好友的请求类型非法");
        put("31703","校验正向的标配数据失败");
        put("31704","请求删除的号码不是好友");

        //签名错误码
        put("10001","调用时所携带的签名校验失败。");
        put("10002","系统错误。");
        put("10003","请求命令非法。");
        put("10004","参数非法。");
        put("10005","请求包体中携带的用户数量过多(超过了 500 个)。");
        put("10006","被频率限制。");
        put("10007","操作权限不足。");
        put("10008","非法请求。");
        put("10009","该群不允许群主主动退出。");
        put("10010","群组不存在,或者曾经存在过,但是目前已经被解散。");
        put("10011","解析 Json 包体失败。");
        put("10012","发起操作的用户 ID 非法。");
        put("10013","被操作的用户已经是群成员。");
        put("10014","群满员,无法再加入新成员。");
        put("10015","群组 ID 非法。");
        put("10016","IM 云发起第三方回调之后,APP 后台返回失败。");
        put("10017","因被禁言而不能发送消息。");
        put("10018","响应包大小超限,导致无法正确应答,请尝试减少需要获取的数据量。");
        put("10019","被操作的用户 ID 非法。");
        put("10020","消息过长");
    }};

    /**
     * Returns the stored description for errorCode, or a prefix with the code appended when the
     * key is absent. Example: "6012" is present and yields its timeout text, while "6015" has no
     * entry, so the result is the fallback prefix followed by 6015.
     */
    public static String getErrorDesc(String errorCode){
        // Checking containsKey before get separates a missing key from a stored value; every value
        // put above is a non-null string. A null errorCode is never a key here, so it takes the
        // fallback path.
        if(ErrorCodeMap.containsKey(errorCode)){
            return ErrorCodeMap.get(errorCode);
        }
        // String concatenation renders a null code as "null", so this fallback does not throw for
        // null input and always includes whatever code was passed.
        return "未知错误code:"+errorCode;
    }

}
