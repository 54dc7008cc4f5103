// Stand-in for Firestore's DocumentSnapshot: in-memory Firestore stub whose documents are loaded
// from a JSON data file. Holds a private copy of one document's id and fields.
package com.google.firebase.firestore;

import com.google.gson.JsonObject;

public class DocumentSnapshot {
    final String id;
    final JsonObject data;

    DocumentSnapshot(String id, JsonObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /** Maps the fields onto valueType with Gson; fields without a matching property are ignored. */
    public <T> T toObject(Class<T> valueType) {
        // Gson sets fields directly, not through setters as Firestore's mapper does.
        return FirebaseFirestore.GSON.fromJson(data.deepCopy(), valueType);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", data=" + data + "}";
    }
}
