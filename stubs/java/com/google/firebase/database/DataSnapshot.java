// Stand-in for the Firebase Realtime Database client's DataSnapshot: one node of JSON read by
// DatabaseReference.addListenerForSingleValueEvent. A child that is absent reads back as null.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        JsonElement node = value;
        for (String key : path.split("/")) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        return new DataSnapshot(node);
    }

    public <T> T getValue(Class<T> type) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        // Numbers and booleans read as text here; Firebase's mapper throws converting a
        // non-string.
        if (type == String.class && value.isJsonPrimitive()) {
            return type.cast(value.getAsString());
        }
        return new Gson().fromJson(value, type);
    }
}
