// Stand-in for Firebase Realtime Database's DatabaseReference (stubs/): a path in the in-memory
// tree.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        // Unlike the real child, which throws DatabaseException for '.', '#', '$', '[' or ']', no
        // path check here.
        String childPath = FirebaseDatabase.normalize(pathString);
        if (childPath.isEmpty()) {
            return this;
        }
        return new DatabaseReference(database, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.nextPushKey());
    }

    public void setValue(Object value) {
        database.write(path, CustomClassMapper.toTree(value));
    }

    @Override
    public String toString() {
        return "DatabaseReference{/" + path + "}";
    }
}
