// Stand-in for the Firebase Realtime Database client's ValueEventListener: receives a read's
// result on the main thread.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {

    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
