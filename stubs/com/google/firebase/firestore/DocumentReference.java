/*
 * Stand-in for Firebase's DocumentReference (the Firestore server can't be had here): reads and
 * writes one document of the in-memory store.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore db;
    private final String collection, id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(id, db.documents(collection).get(id)));
    }

    /** SetOptions.merge() is the only option: the document's other fields are kept. */
    public Task<Void> set(Map<String, ?> data, SetOptions options) {
        db.documents(collection).computeIfAbsent(id, k -> new HashMap<>()).putAll(data);
        db.written(collection);
        return Tasks.forResult(null);
    }
}
