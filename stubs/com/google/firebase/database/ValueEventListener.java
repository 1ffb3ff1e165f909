// Stand-in for Firebase Realtime Database's ValueEventListener (stubs/): onDataChange runs on the main
// looper; onCancelled is never called.
package com.google.firebase.database;

public interface ValueEventListener {
    void onCancelled(DatabaseError databaseError);

    void onDataChange(DataSnapshot dataSnapshot);
}
