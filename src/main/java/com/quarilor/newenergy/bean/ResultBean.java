package com.quarilor.newenergy.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The answer envelope of every request: {"code":0,"msg":"..","data":..}.
 * The login answer also carries token and userRole at the top level.
 *
 * The parsers never throw: a body that is not a JSON object with a numeric code gives null
 * (OkHttpModel then calls back nothing). A data member that is absent, null or does not fit the
 * target class gives data == null, with code and msg kept.
 */
public class ResultBean {
    private static final Gson GSON = new Gson();

    public int code;
    public String msg;
    public Object data;

    private String token;
    private String userRole;

    public String getToken() {
        return token;
    }

    public String getUserRole() {
        return userRole;
    }

    /**
     * Reads only the top-level members; data stays null.
     */
    public static ResultBean parseResult(String json) {
        JsonObject object = parseObject(json);
        return object == null ? null : parseEnvelope(object);
    }

    /**
     * data becomes one instance of cls when the data member is a JSON object.
     */
    public static ResultBean parseData(String json, Class<?> cls) {
        JsonObject object = parseObject(json);
        if (object == null) {
            return null;
        }
        ResultBean bean = parseEnvelope(object);
        if (bean == null) {
            return null;
        }
        JsonElement element = object.get("data");
        if (cls != null && element != null && element.isJsonObject()) {
            try {
                bean.data = GSON.fromJson(element, cls);
            } catch (RuntimeException e) {
                bean.data = null;
            }
        }
        return bean;
    }

    /**
     * data becomes a List of cls instances when the data member is a JSON array.
     */
    public static ResultBean parseArrayData(String json, Class<?> cls) {
        JsonObject object = parseObject(json);
        if (object == null) {
            return null;
        }
        ResultBean bean = parseEnvelope(object);
        if (bean == null) {
            return null;
        }
        JsonElement element = object.get("data");
        if (cls != null && element != null && element.isJsonArray()) {
            try {
                Type listType = TypeToken.getParameterized(List.class, cls).getType();
                bean.data = GSON.fromJson(element, listType);
            } catch (RuntimeException e) {
                bean.data = null;
            }
        }
        return bean;
    }

    private static JsonObject parseObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static ResultBean parseEnvelope(JsonObject object) {
        Integer code = asInt(object.get("code"));
        if (code == null) {
            return null;
        }
        ResultBean bean = new ResultBean();
        bean.code = code;
        bean.msg = asString(object.get("msg"));
        bean.token = asString(object.get("token"));
        bean.userRole = asString(object.get("userRole"));
        return bean;
    }

    private static Integer asInt(JsonElement element) {
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        try {
            return element.getAsInt();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String asString(JsonElement element) {
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        return element.getAsString();
    }
}
