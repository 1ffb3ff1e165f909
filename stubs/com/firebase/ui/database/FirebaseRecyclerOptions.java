// Stand-in for FirebaseUI's FirebaseRecyclerOptions (stubs/): the query listed and its parser.
package com.firebase.ui.database;

import com.google.firebase.database.Query;

public final class FirebaseRecyclerOptions<T> {
    final Query query;
    final SnapshotParser<T> parser;

    private FirebaseRecyclerOptions(Query query, SnapshotParser<T> parser) {
        this.query = query;
        this.parser = parser;
    }

    public static final class Builder<T> {
        private FirebaseRecyclerOptions<T> options;

        public Builder() {
        }

        public Builder<T> setQuery(Query query, SnapshotParser<T> parser) {
            if (query == null || parser == null) {
                throw new NullPointerException("query and parser are required");
            }
            options = new FirebaseRecyclerOptions<>(query, parser);
            return this;
        }

        public FirebaseRecyclerOptions<T> build() {
            if (options == null) {
                throw new IllegalStateException("Snapshot array must not be null. Call setQuery.");
            }
            return options;
        }
    }
}
