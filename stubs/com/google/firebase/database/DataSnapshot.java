// Stand-in for Firebase Realtime Database's DataSnapshot (stubs/).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public DataSnapshot child(String path) {
        // Unlike the real DataSnapshot.child, which throws DatabaseException for a path holding
        // '.', '#', '$', '[' or ']', this accepts any path.
        return new DataSnapshot(ref.child(path), FirebaseDatabase.nodeAt(value, FirebaseDatabase.normalize(path)));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convert(value, valueType);
    }

    public Object getValue() {
        return CustomClassMapper.toPlain(value);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
