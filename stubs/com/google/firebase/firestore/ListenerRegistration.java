/*
 * Stand-in for Firebase's ListenerRegistration (the Firestore server can't be had here): removes a
 * snapshot listener from the in-memory store.
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {

    void remove();
}
