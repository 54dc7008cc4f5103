// Stand-in for Firestore's QuerySnapshot: in-memory Firestore stub whose documents are loaded
// from a JSON data file. An immutable, ordered list of the documents a query matched.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> docs;

    QuerySnapshot(List<QueryDocumentSnapshot> docs) {
        this.docs = Collections.unmodifiableList(new ArrayList<>(docs));
    }

    public boolean isEmpty() {
        return docs.isEmpty();
    }

    public int size() {
        return docs.size();
    }

    public List<DocumentSnapshot> getDocuments() {
        return Collections.unmodifiableList(new ArrayList<DocumentSnapshot>(docs));
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return docs.iterator();
    }

    @Override
    public String toString() {
        return "QuerySnapshot{size=" + docs.size() + "}";
    }
}
