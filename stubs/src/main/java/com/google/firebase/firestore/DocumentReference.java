// Stand-in for Firestore's DocumentReference: in-memory Firestore stub whose documents are loaded
// from a JSON data file. Points at one document id inside one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Adds or replaces the document; the object is turned into fields with Gson. */
    public Task<Void> set(Object data) {
        // Gson reads fields, not getters as Firestore's mapper does.
        return db.write(collection, id, data);
    }
}
