// Stand-in for Firestore's CollectionReference: in-memory Firestore stub whose documents are
// loaded from a JSON data file. A query over a whole collection that can also create documents.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String collection) {
        super(db, collection);
    }

    public String getId() {
        return collection;
    }

    /** A reference to a new document with a random 20-character id (nothing is stored until set). */
    public DocumentReference document() {
        return new DocumentReference(db, collection, FirebaseFirestore.autoId());
    }
}
