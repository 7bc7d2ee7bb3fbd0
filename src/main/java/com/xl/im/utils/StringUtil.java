/*
 * Turns text message bodies that may carry JSON into plain Java maps and lists, returning null for
 * any other text.
 */
package com.xl.im.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StringUtil {

    /**
     * A text message body written as a JSON object, e.g. {"text":"hi @Tom","idlist":["10001"]}, as a
     * map (arrays become lists, nested objects maps); null when the text is not a JSON object.
     */
    public static Map<String, Object> listKeyMaps(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        // Text not starting with a brace is rejected before any parsing, so ordinary messages
        // never go through the tokenizer.
        if (!trimmed.startsWith("{")) {
            return null;
        }
        try {
            // nextValue reads only the first value, so any text after a complete object is
            // ignored.
            Object value = new JSONTokener(trimmed).nextValue();
            if (value instanceof JSONObject) {
                return toMap((JSONObject) value);
            }
        } catch (JSONException e) {
            // plain text
        }
        return null;
    }

    private static Map<String, Object> toMap(JSONObject obj) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, convert(obj.get(key)));
        }
        return map;
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i)));
            }
            return list;
        } else if (value == JSONObject.NULL) {
            return null;
        }
        // Strings, numbers and booleans are kept as the objects org.json returned.
        return value;
    }
}
