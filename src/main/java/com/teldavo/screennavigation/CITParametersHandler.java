/*
 * Loads a JSON asset and converts it to plain Java collections. getDataFileData reads the whole
 * file as UTF-8, takes either the top-level array or the array under key, and passes it to toJava.
 * toJava recursively turns arrays into ArrayLists and objects into LinkedHashMaps that keep key
 * order.
 */
package com.teldavo.screennavigation;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Reads the data files in assets: assets/NAME.json holds an array of rows, or an object whose
 * array under a key holds them.
 */
public class CITParametersHandler {
    public final Context context;

    public CITParametersHandler(Context context) {
        this.context = context;
    }

    /** The rows of the data file, or null when it can't be read. */
    public ArrayList<Object> getDataFileData(String fileName, String key) {
        // "levels" and "levels.json" open the same asset.
        String name = fileName.endsWith(".json") ? fileName : fileName + ".json";
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            String text = bytes.toString("UTF-8").trim();
            // Only a leading brace selects the keyed form. A missing key or a non-array value
            // throws JSONException, and the method then returns null.
            JSONArray rows = text.startsWith("{") ? new JSONObject(text).getJSONArray(key) : new JSONArray(text);
            return (ArrayList<Object>) toJava(rows);
        } catch (IOException | JSONException e) {
            // A missing file and malformed JSON look the same to the caller.
            return null;
        }
    }

    public static Object toJava(Object json) throws JSONException {
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, toJava(object.get(k)));
            }
            return map;
        }
        // Strings, numbers, booleans and JSONObject.NULL come back unchanged.
        return json;
    }
}
