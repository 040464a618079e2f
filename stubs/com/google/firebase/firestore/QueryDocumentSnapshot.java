/*
 * Stand-in for Firebase's QueryDocumentSnapshot (the Firestore server can't be had here): a
 * document that a query found, so it exists.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> fields) {
        super(id, fields);
    }
}
