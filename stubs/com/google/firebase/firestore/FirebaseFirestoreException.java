/*
 * Stand-in for Firebase's FirebaseFirestoreException (the Firestore server can't be had here): the
 * in-memory store never fails, so nothing throws it.
 */
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
