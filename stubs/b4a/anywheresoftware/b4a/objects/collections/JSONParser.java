// Stand-in for the B4A runtime (not the original): reads JSON text with org.json into Lists and Maps.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class JSONParser {
    private JSONTokener tokener;

    public JSONParser() {
    }

    public void Initialize(String text) {
        tokener = new JSONTokener(text);
    }

    /**
     * Reads the next value, which must be an array. JSON objects inside become java.util.Map,
     * arrays java.util.List, and null becomes null.
     */
    public List NextArray() throws JSONException {
        Object value = tokener.nextValue();
        if (!(value instanceof JSONArray)) {
            throw new JSONException("Not a JSON array: " + value);
        }
        List list = new List();
        list.setObject((java.util.List<?>) convert(value));
        return list;
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            java.util.List<Object> out = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                out.add(convert(array.get(i)));
            }
            return out;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            java.util.Map<String, Object> out = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                out.put(key, convert(object.get(key)));
            }
            return out;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
