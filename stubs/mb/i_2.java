// Stand-in for Firebase Realtime Database's ValueEventListener (stubs/), under the callers' name
// mb.i_2: o = onDataChange (on the main looper), b = onCancelled (never called).
package mb;

import com.google.firebase.database.DataSnapshot;

public interface i_2 {
    void b(b_2 databaseError);

    void o(DataSnapshot dataSnapshot);
}
