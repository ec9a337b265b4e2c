// Stand-in for the Firebase Realtime Database client's DatabaseReference: child(path) is the child
// reference, addListenerForSingleValueEvent(listener) reads the node once. The read is a GET of
// <database url>/<path>.json on a background thread; the parsed JSON goes to onDataChange on the
// main thread, and any failure to onCancelled there.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // One unauthenticated HTTP GET per read, with no cache, instead of the real client's
        // persistent connection.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(database.url + "/" + path + ".json").openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() != 200) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                JsonElement value;
                try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    value = new JsonParser().parse(reader);
                }
                final DataSnapshot snapshot = new DataSnapshot(value);
                main.post(() -> listener.onDataChange(snapshot));
            } catch (Exception e) {
                final DatabaseError error = new DatabaseError(String.valueOf(e));
                main.post(() -> listener.onCancelled(error));
            }
        }, "firebase-read").start();
    }
}
