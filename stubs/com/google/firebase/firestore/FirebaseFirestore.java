/*
 * Stand-in for Firebase's FirebaseFirestore (the Firestore server can't be had here): a small
 * in-memory document store, started from firestore-data.json in stubs/.
 */
package com.google.firebase.firestore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps collections in memory with no server, cache or offline mode, seeded on the first
 * getInstance call from the firestore-data.json resource.
 */
public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Collection name to its documents by id, in id order as the server lists them. */
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final Map<String, List<Runnable>> listeners = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.load();
        }
        return instance;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }

    TreeMap<String, Map<String, Object>> documents(String collection) {
        return collections.computeIfAbsent(collection, k -> new TreeMap<>());
    }

    /**
     * Runs the listener at once on the caller's thread and again after each write to the
     * collection, unlike Firebase, which delivers snapshots asynchronously.
     */
    ListenerRegistration listen(String collection, Runnable listener) {
        List<Runnable> list = listeners.computeIfAbsent(collection, k -> new ArrayList<>());
        list.add(listener);
        listener.run();
        return () -> list.remove(listener);
    }

    void written(String collection) {
        for (Runnable listener : new ArrayList<>(listeners.getOrDefault(collection, new ArrayList<>()))) {
            listener.run();
        }
    }

    private void load() {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream("/firestore-data.json")) {
            JSONObject root = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> c = root.keys(); c.hasNext(); ) {
                String collection = c.next();
                JSONObject docs = root.getJSONObject(collection);
                for (Iterator<String> d = docs.keys(); d.hasNext(); ) {
                    String id = d.next();
                    JSONObject fields = docs.getJSONObject(id);
                    Map<String, Object> doc = new HashMap<>();
                    for (Iterator<String> f = fields.keys(); f.hasNext(); ) {
                        String field = f.next();
                        doc.put(field, fields.get(field));
                    }
                    documents(collection).put(id, doc);
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("firestore-data.json", e);
        }
    }
}
