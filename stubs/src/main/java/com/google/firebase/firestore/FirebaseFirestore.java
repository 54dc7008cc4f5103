// Stand-in for Firestore's FirebaseFirestore: in-memory Firestore stub whose documents are loaded
// once from a JSON data file, path from system property "firestore.data" (default
// "stubs/data/firestore.json"). Format: {"collection": [{"id": "...", ...fields}, ...], ...}.
// "id" is the document id and stays a field too; if "_id" is given it is the document id instead
// (and is not a field), so a document can carry its own "id" field (e.g. media_comments).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseFirestore instance;

    /** collection name -> (document id -> fields), guarded by itself. */
    private final Map<String, Map<String, JsonObject>> store = new HashMap<>();
    private Exception loadError;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            FirebaseFirestore db = new FirebaseFirestore();
            // Data comes from a local JSON file read once, on the first call, whereas Firestore
            // needs an initialised app and serves documents from its backend and local cache. A
            // failed read is not thrown here; it is kept and raised by every later write or query.
            db.load(System.getProperty("firestore.data", "stubs/data/firestore.json"));
            instance = db;
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        // Only a single-segment path is accepted here, so a subcollection path such as
        // "rooms/r1/messages" is rejected, while Firestore accepts any collection path with an odd
        // number of segments.
        if (collectionPath == null || collectionPath.isEmpty() || collectionPath.contains("/")) {
            throw new IllegalArgumentException("Invalid collection path: " + collectionPath);
        }
        return new CollectionReference(this, collectionPath);
    }

    static String autoId() {
        StringBuilder sb = new StringBuilder(20);
        for (int i = 0; i < 20; i++) sb.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return sb.toString();
    }

    private void load(String path) {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null) throw new IllegalStateException("empty data file");
            for (Map.Entry<String, JsonElement> col : root.entrySet()) {
                Map<String, JsonObject> docs = new LinkedHashMap<>();
                JsonArray array = col.getValue().getAsJsonArray();
                for (JsonElement element : array) {
                    JsonObject fields = element.getAsJsonObject().deepCopy();
                    JsonElement id = fields.remove("_id");
                    if (id == null) id = fields.get("id");
                    docs.put(id == null || id.isJsonNull() ? autoId() : id.getAsString(), fields);
                }
                store.put(col.getKey(), docs);
            }
        } catch (Exception e) {
            loadError = new IllegalStateException("Cannot load Firestore data file " + path, e);
        }
    }

    Task<Void> write(String collection, String id, Object data) {
        try {
            if (loadError != null) throw loadError;
            JsonElement tree = GSON.toJsonTree(data);
            if (!tree.isJsonObject()) throw new IllegalArgumentException("Not an object: " + data);
            synchronized (store) {
                Map<String, JsonObject> docs = store.get(collection);
                if (docs == null) store.put(collection, docs = new LinkedHashMap<>());
                docs.put(id, tree.getAsJsonObject());
            }
            // The returned Task is already complete, whereas Firestore's set completes later, once
            // the server acknowledges the write.
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    Task<QuerySnapshot> run(final Query q) {
        try {
            if (loadError != null) throw loadError;
            // A global switch can make every query fail on purpose; Firestore has no such setting.
            if (stubs.StandIns.failing) throw new IllegalStateException("stand-in set to fail");
            List<QueryDocumentSnapshot> docs = new ArrayList<>();
            synchronized (store) {
                Map<String, JsonObject> col = store.get(q.collection);
                if (col != null) {
                    for (Map.Entry<String, JsonObject> e : col.entrySet()) {
                        docs.add(new QueryDocumentSnapshot(e.getKey(), e.getValue().deepCopy()));
                    }
                }
            }
            for (Iterator<QueryDocumentSnapshot> it = docs.iterator(); it.hasNext(); ) {
                if (!matches(q, it.next().data)) it.remove();
            }
            Comparator<DocumentSnapshot> order = new Comparator<DocumentSnapshot>() {
                @Override
                public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                    for (int i = 0; i < q.orderFields.size(); i++) {
                        String f = q.orderFields.get(i);
                        int c = compareValues(a.data.get(f), b.data.get(f));
                        if (c != 0) return q.orderDirections.get(i) == Query.Direction.DESCENDING ? -c : c;
                    }
                    // Ties break on the document id, in the direction of the last orderBy.
                    int c = a.id.compareTo(b.id);
                    int last = q.orderDirections.size() - 1;
                    return last >= 0 && q.orderDirections.get(last) == Query.Direction.DESCENDING ? -c : c;
                }
            };
            docs.sort(order);
            List<QueryDocumentSnapshot> result = new ArrayList<>();
            for (QueryDocumentSnapshot d : docs) {
                if (q.startAfter != null && order.compare(d, q.startAfter) <= 0) continue;
                if (q.limit >= 0 && result.size() >= q.limit) break;
                result.add(d);
            }
            return Tasks.forResult(new QuerySnapshot(result));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private static boolean matches(Query q, JsonObject data) {
        for (int i = 0; i < q.filterFields.size(); i++) {
            JsonElement v = data.get(q.filterFields.get(i));
            JsonElement want = q.filterValues.get(i);
            if (v == null) return false;
            if (isNumber(v) && isNumber(want)) {
                if (compareValues(v, want) != 0) return false;
            } else if (!v.equals(want)) {
                return false;
            }
        }
        for (String f : q.orderFields) {
            if (!data.has(f)) return false;
        }
        return true;
    }

    private static boolean isNumber(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber();
    }

    /** Firestore-like type order: null < boolean < number < string < array < object. */
    private static int rank(JsonElement e) {
        if (e == null || e.isJsonNull()) return 0;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isBoolean() ? 1 : p.isNumber() ? 2 : 3;
        }
        return e.isJsonArray() ? 4 : 5;
    }

    static int compareValues(JsonElement a, JsonElement b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 0: return 0;
            case 1: return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
            case 2: return a.getAsBigDecimal().compareTo(b.getAsBigDecimal());
            case 3: return a.getAsString().compareTo(b.getAsString());
            // Arrays and objects are ordered by their JSON text here, while Firestore compares
            // arrays element by element and maps by their keys and values.
            default: return a.toString().compareTo(b.toString());
        }
    }
}
