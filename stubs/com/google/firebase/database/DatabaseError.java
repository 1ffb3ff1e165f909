// Stand-in for Firebase Realtime Database's DatabaseError (stubs/); the in-memory tree never makes one.
package com.google.firebase.database;

public final class DatabaseError {
    private DatabaseError() {
    }
}
