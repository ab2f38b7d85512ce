package com.example.videostatus.Util;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Builds the server requests: Gson turns a new instance into the base JSON object, and the JSON
 * text travels Base64-encoded in the "data" form field.
 */
public class RequestEncryptor {

    public static String encode(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The "data" field for method_name and the given name and value pairs.
     */
    public static RequestParams request(String methodName, String... namesAndValues) {
        JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new RequestEncryptor());
        jsonObject.addProperty("method_name", methodName);
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            jsonObject.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        RequestParams params = new RequestParams();
        params.put("data", encode(jsonObject.toString()));
        return params;
    }

    /**
     * The first object of an answer's result array.
     */
    public static JSONObject firstResult(byte[] bytes) throws JSONException {
        return new JSONObject(new String(bytes)).getJSONArray(AppConfig.resultKey).getJSONObject(0);
    }
}
