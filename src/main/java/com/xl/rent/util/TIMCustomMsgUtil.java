/*
 * Builds and parses JSON payloads for Tencent IM custom message elements. There are two payload
 * kinds, "av" (mode, room, identifier, user name) and "location" (name, POI id, address,
 * coordinates as strings). getCustomType decodes a custom element's bytes as UTF-8 JSON through
 * getCustomMsg and classifies it from the "type" field.
 */
package com.xl.rent.util;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.xl.rent.log.QLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class TIMCustomMsgUtil {

    private static final String TAG = "TIMCustomMsgUtil";

    public static final String USERNAME = "userName";//用户名
    public static final String TYPE = "type";//消息类型
    public static final String AV_MODE = "avMode";//音视频模式
    public static final String AV_MODE_VEDIO = "video";//视频模式
    public static final String AV_MODE_AUDIO = "audio";//音频模式
    public static final String ROOM_ID = "roomId";//房间ID
    public static final String IDENTIFIER = "identifier";//用户标识

    //自定义消息类型
    public static final int CUSTOM_TYPE_UNKOWN = 0;
    public static final int CUSTOM_TYPE_AV = 1;
    public static final int CUSTOM_TYPE_LOCATION = 2;

    public static JSONObject getCustomMsg( byte [] data ) {
        JSONObject obj=null;
        try {
            String str = new String( data, "utf-8");
            // Malformed JSON is printed and leads to a null return.
            obj = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return obj;
    }


    public static String getCustomJsonString(boolean isVideo, String roomId, String identifier, String userName){
        // Stays "" if building the JSON throws.
        String str = "";
        String avMode = AV_MODE_AUDIO;
        if(isVideo){
            avMode = AV_MODE_VEDIO;
        }
        try {
            JSONStringer js = new JSONStringer();
            str = js.object()
                    .key(TYPE).value("av")
                    .key(AV_MODE).value(avMode)
                    .key(ROOM_ID).value(roomId)
                    .key(IDENTIFIER).value(identifier)
                    .key(USERNAME).value(userName)
                    .endObject().toString();
            QLog.d(TAG, "getCustomJsonString() result:" + str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return str;
    }

    public static String getCustomLocationJsonString(String name, String latitude, String longitude, String address, String poiID){
        String str = "";
        try {
            JSONStringer js = new JSONStringer();
            str = js.object()
                    .key(TYPE).value("location")
                    .key("name").value(name)
                    .key("poiID").value(poiID)
                    .key("address").value(address)
                    .key("latitude").value(latitude)
                    .key("longitude").value(longitude)
                    .endObject().toString();
            QLog.d(TAG, "getCustomLocationJsonString() result:" + str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 获取自定义消息类型
     * @param elem
     * @return
     */
    public static int getCustomType(TIMElem elem){
        // Null or non-custom elements stay UNKOWN. A type other than "av", including a missing one
        // (optString gives ""), means LOCATION. Type "av" or unparsable data (null JSON) falls
        // through to AV. For example, {"type":"location"} gives 2 and the bytes of "abc" give 1.
        int nType = CUSTOM_TYPE_UNKOWN;
        if(elem != null && elem.getType() == TIMElemType.Custom){
            TIMCustomElem customElem = (TIMCustomElem) elem;
            JSONObject jsonObject = TIMCustomMsgUtil.getCustomMsg(customElem.getData());
            if(jsonObject!= null && !jsonObject.optString("type").equals("av")){
                nType = CUSTOM_TYPE_LOCATION;
                return nType;
            }
            nType = CUSTOM_TYPE_AV;
        }
        return nType;
    }
}
