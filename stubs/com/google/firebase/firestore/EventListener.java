/*
 * Stand-in for Firebase's EventListener (the Firestore server can't be had here).
 */
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

public interface EventListener<T> {

    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
