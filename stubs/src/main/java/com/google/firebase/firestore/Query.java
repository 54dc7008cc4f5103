// Stand-in for Firestore's Query: in-memory Firestore stub whose documents are loaded from a JSON
// data file. Immutable: each builder call returns a new Query; get() runs it against the store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String collection;
    final List<String> filterFields = new ArrayList<>();
    final List<JsonElement> filterValues = new ArrayList<>();
    final List<String> orderFields = new ArrayList<>();
    final List<Direction> orderDirections = new ArrayList<>();
    DocumentSnapshot startAfter;
    long limit = -1;

    Query(FirebaseFirestore db, String collection) {
        this.db = db;
        this.collection = collection;
    }

    private Query copy() {
        Query q = new Query(db, collection);
        q.filterFields.addAll(filterFields);
        q.filterValues.addAll(filterValues);
        q.orderFields.addAll(orderFields);
        q.orderDirections.addAll(orderDirections);
        q.startAfter = startAfter;
        q.limit = limit;
        return q;
    }

    /** Keeps documents whose field equals value (numbers compare numerically). */
    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.filterFields.add(field);
        q.filterValues.add(FirebaseFirestore.GSON.toJsonTree(value));
        return q;
    }

    /** Orders by field; documents without the field are left out, as in Firestore. */
    public Query orderBy(String field, Direction direction) {
        if (direction == null) throw new NullPointerException("direction");
        Query q = copy();
        q.orderFields.add(field);
        q.orderDirections.add(direction);
        return q;
    }

    /** Starts after the given document's position in this query's ordering. */
    public Query startAfter(DocumentSnapshot snapshot) {
        if (snapshot == null) throw new NullPointerException("snapshot");
        Query q = copy();
        q.startAfter = snapshot;
        return q;
    }

    public Query limit(long limit) {
        if (limit <= 0) throw new IllegalArgumentException("limit must be positive: " + limit);
        Query q = copy();
        q.limit = limit;
        return q;
    }

    /** Runs the query; the returned Task is already complete (result or failure). */
    public Task<QuerySnapshot> get() {
        // Runs at once on the calling thread, while Firestore delivers results later.
        return db.run(this);
    }
}
