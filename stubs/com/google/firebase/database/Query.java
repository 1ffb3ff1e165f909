// Stand-in for Firebase Realtime Database's Query (stubs/): c = addValueEventListener, g = removeEventListener.
package com.google.firebase.database;

import mb.i_2;

public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public i_2 c(i_2 listener) {
        database.addValueListener(path, listener);
        return listener;
    }

    public void g(i_2 listener) {
        database.removeValueListener(path, listener);
    }
}
