/*
 * Stand-in for Firebase's Query (the Firestore server can't be had here): filters and orders the
 * in-memory store's documents as the server does.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Filters and sorts the in-memory documents synchronously on each snapshot.
 */
public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String collection;
    private final Predicate<Map<String, Object>> filter;
    private final Comparator<QueryDocumentSnapshot> order;

    Query(FirebaseFirestore db, String collection, Predicate<Map<String, Object>> filter, Comparator<QueryDocumentSnapshot> order) {
        this.db = db;
        this.collection = collection;
        this.filter = filter;
        this.order = order;
    }

    public Query whereEqualTo(String field, Object value) {
        // Objects.equals never matches 1 with 1L, unlike Firestore, which compares numbers by
        // value.
        return new Query(db, collection, filter.and(doc -> Objects.equals(doc.get(field), value)), order);
    }

    /** Like the server, leaves out documents without the field; strings compare as text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Query orderBy(String field, Direction direction) {
        Comparator<QueryDocumentSnapshot> byField = Comparator.comparing(doc -> (Comparable) doc.get(field));
        // A second orderBy replaces the first instead of adding a tiebreak, unlike Firestore.
        return new Query(db, collection, filter.and(doc -> doc.get(field) != null),
                direction == Direction.DESCENDING ? byField.reversed() : byField);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.listen(collection, () -> listener.onEvent(snapshot(), null));
    }

    private QuerySnapshot snapshot() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : db.documents(collection).entrySet()) {
            if (filter.test(doc.getValue())) {
                docs.add(new QueryDocumentSnapshot(doc.getKey(), doc.getValue()));
            }
        }
        if (order != null) {
            docs.sort(order);
        }
        return new QuerySnapshot(docs);
    }
}
