// Stand-in for the Firebase Realtime Database client's FirebaseDatabase: the entry point whose
// root reference reads nodes over the database's REST form (<database url>/<path>.json). The
// database URL comes from system property firebase.database.url, by default the server stand-in
// at http://localhost:<stub.server.port, default 8765>.
package com.google.firebase.database;

public class FirebaseDatabase {

    final String url;

    private FirebaseDatabase(String url) {
        this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The URL is read on every call, so a test may point it elsewhere before the app reads. */
    public static FirebaseDatabase getInstance() {
        // A new instance on each call, unlike Firebase, which returns one shared instance per app.
        return new FirebaseDatabase(System.getProperty("firebase.database.url",
                "http://localhost:" + Integer.getInteger("stub.server.port", 8765)));
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
