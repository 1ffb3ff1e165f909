// Stand-in for Firebase Realtime Database's FirebaseDatabase (stubs/): one in-memory tree for the
// process, with push keys and value listeners called on the main looper when their value changes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;


/**
 * Unlike the real database, there is no server, persistence or offline sync: everything lives in
 * one in-memory tree that is gone when the process ends.
 */
public class FirebaseDatabase {
    /** As in the real database: 32-bit integer keys first, by value, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer intA = asInt(a);
        Integer intB = asInt(b);
        if (intA != null && intB != null) {
            return Integer.compare(intA, intB);
        }
        return intA != null ? -1 : intB != null ? 1 : a.compareTo(b);
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime;
    private static final int[] lastRandomChars = new int[12];
    private static FirebaseDatabase instance;

    /** null or a key-ordered map; leaves are String, Long, Double or Boolean. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    /**
     * Unlike the real getInstance, which throws IllegalStateException when no default FirebaseApp
     * is initialized, this needs no FirebaseApp.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    void addValueListener(String path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        Object current;
        synchronized (this) {
            registrations.add(registration);
            current = copy(nodeAt(root, path));
        }
        deliver(registration, current);
    }

    synchronized void removeValueListener(String path, ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener && r.path.equals(path));
    }

    void write(String path, Object treeValue) {
        List<Registration> changed = new ArrayList<>();
        List<Object> changedValues = new ArrayList<>();
        synchronized (this) {
            List<Object> before = new ArrayList<>();
            for (Registration registration : registrations) {
                before.add(copy(nodeAt(root, registration.path)));
            }
            root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, treeValue);
            for (int i = 0; i < registrations.size(); i++) {
                Object after = nodeAt(root, registrations.get(i).path);
                if (!Objects.equals(before.get(i), after)) {
                    changed.add(registrations.get(i));
                    changedValues.add(copy(after));
                }
            }
        }
        for (int i = 0; i < changed.size(); i++) {
            deliver(changed.get(i), changedValues.get(i));
        }
    }

    /** Calls the listener on the main looper, unless it has been removed by then. */
    private void deliver(final Registration registration, final Object value) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (FirebaseDatabase.this) {
                if (!registrations.contains(registration)) {
                    return;
                }
            }
            registration.listener.onDataChange(new DataSnapshot(new DatabaseReference(this, registration.path), value));
        });
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] segments, int index, Object value) {
        if (index == segments.length) {
            return value;
        }
        if (value == null && !(node instanceof Map)) {
            return node;
        }
        Map<String, Object> children = node instanceof Map
                ? (Map<String, Object>) node : new TreeMap<String, Object>(KEY_ORDER);
        Object child = put(children.get(segments[index]), segments, index + 1, value);
        if (child == null) {
            children.remove(segments[index]);
        } else {
            children.put(segments[index], child);
        }
        return children.isEmpty() ? null : children;
    }

    static Object nodeAt(Object node, String path) {
        for (String segment : path.isEmpty() ? new String[0] : path.split("/")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copied = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copied.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copied;
    }

    /** "a//b/" becomes "a/b"; "" and "/" become "". */
    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                out.append(out.length() > 0 ? "/" : "").append(segment);
            }
        }
        return out.toString();
    }

    /** 8 characters of time in ms, then 12 random ones counted up within one ms, so keys sort by creation. */
    static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] timeChars = new char[8];
        for (int i = 7; i >= 0; i--) {
            timeChars[i] = PUSH_CHARS.charAt((int) (now % 64));
            now = now / 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                lastRandomChars[i] = RANDOM.nextInt(64);
            }
        } else {
            int i = 11;
            while (i >= 0 && lastRandomChars[i] == 63) {
                lastRandomChars[i--] = 0;
            }
            if (i < 0) {
                throw new IllegalStateException("push keys exhausted for this millisecond");
            }
            lastRandomChars[i]++;
        }
        StringBuilder key = new StringBuilder(20).append(timeChars);
        for (int i = 0; i < 12; i++) {
            key.append(PUSH_CHARS.charAt(lastRandomChars[i]));
        }
        return key.toString();
    }

    private static Integer asInt(String key) {
        if (key.equals("-0") || !key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value < Integer.MIN_VALUE || value > Integer.MAX_VALUE ? null : (int) value;
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
