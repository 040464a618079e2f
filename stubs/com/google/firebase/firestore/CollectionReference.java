/*
 * Stand-in for Firebase's CollectionReference (the Firestore server can't be had here): a
 * collection of the in-memory store.
 */
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String collection) {
        super(db, collection, doc -> true, null);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, collection, id);
    }
}
