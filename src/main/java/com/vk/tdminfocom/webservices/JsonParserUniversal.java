package com.vk.tdminfocom.webservices;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Iterator;

/**
 * Fills an object from a JSON object: each field named as a key gets that key's value as text.
 * Keys with no field, nulls and arrays are left alone; the callers copy arrays by hand.
 */
public class JsonParserUniversal {

    public Object parseJson(JSONObject jsonObject, Object object) {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.opt(key);
            if (value instanceof JSONArray || value == JSONObject.NULL) {
                continue;
            }
            try {
                Field field = object.getClass().getDeclaredField(key);
                if (field.getType() == String.class) {
                    field.setAccessible(true);
                    field.set(object, value.toString());
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // no field of that name
            }
        }
        return object;
    }
}
