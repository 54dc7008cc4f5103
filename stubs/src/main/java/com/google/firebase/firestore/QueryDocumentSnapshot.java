// Stand-in for Firestore's QueryDocumentSnapshot: in-memory Firestore stub whose documents are
// loaded from a JSON data file. A DocumentSnapshot returned as part of a query result.
package com.google.firebase.firestore;

import com.google.gson.JsonObject;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, JsonObject data) {
        super(id, data);
    }
}
