// Stand-in for Firebase Realtime Database's DatabaseError (stubs/), under the callers' name mb.b_2;
// the in-memory tree never makes one.
package mb;

public final class b_2 {
    private b_2() {
    }
}
