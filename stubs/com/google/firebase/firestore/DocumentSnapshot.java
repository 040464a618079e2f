/*
 * Stand-in for Firebase's DocumentSnapshot (the Firestore server can't be had here): a copy of one
 * document of the in-memory store, or of none.
 */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> fields;

    DocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields == null ? null : new HashMap<>(fields);
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return fields != null;
    }

    public String getString(String field) {
        return fields == null ? null : (String) fields.get(field);
    }

    Object get(String field) {
        return fields.get(field);
    }
}
