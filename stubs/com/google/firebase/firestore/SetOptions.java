/*
 * Stand-in for Firebase's SetOptions (the Firestore server can't be had here): merge is the only
 * option the code asks for.
 */
package com.google.firebase.firestore;

public class SetOptions {

    private SetOptions() {
    }

    public static SetOptions merge() {
        return new SetOptions();
    }
}
