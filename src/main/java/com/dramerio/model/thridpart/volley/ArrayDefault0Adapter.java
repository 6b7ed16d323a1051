/*
 * Gson deserializer that turns a JSON array into an ArrayList. A JSON null, an empty string or the
 * string "null" becomes an empty list instead of a parse failure. GsonRequest.buildGson registers
 * it for ArrayList.
 */
package com.dramerio.model.thridpart.volley;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

public class ArrayDefault0Adapter implements JsonSerializer<ArrayList>,
        JsonDeserializer<ArrayList> {
    private Gson gson = new Gson();

    public ArrayDefault0Adapter() {
        super();
    }

    @Override
    public ArrayList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ArrayList arrayList;
        // Example: a field sent as "" or "null" gives an empty list. Any other primitive, such as
        // 5, goes to getAsJsonArray, which throws.
        if (json.isJsonNull() || (json.isJsonPrimitive()
                && (json.getAsString().equals("") || json.getAsString().equals("null")))) {
            arrayList = new ArrayList<>();
        } else {
            arrayList = new ArrayList();
            JsonArray array = json.getAsJsonArray();
            Iterator iterator = array.iterator();
            // For ArrayList<Foo> the element type is Foo. A raw ArrayList falls back to Object, so
            // the elements become Gson's default maps, lists, strings and doubles.
            Type elementType = typeOfT instanceof ParameterizedType
                    ? ((ParameterizedType) typeOfT).getActualTypeArguments()[0] : Object.class;

            while (iterator.hasNext()) {
                JsonElement element = (JsonElement) iterator.next();
                String jsonStr = element.toString();

                // Each element is serialized again and parsed with a plain Gson that has no
                // adapters registered, so lists nested inside elements do not get the empty-string
                // handling.
                Object person = gson.fromJson(jsonStr, elementType);

                arrayList.add(person);
            }
        }

        return arrayList;
    }

    @Override
    public JsonElement serialize(ArrayList src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return null;
    }
}
