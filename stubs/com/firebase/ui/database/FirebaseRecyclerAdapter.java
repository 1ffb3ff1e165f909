// Stand-in for FirebaseUI's FirebaseRecyclerAdapter (stubs/): while listening, lists the query's
// children in key order and tells the adapter each item removed, moved, inserted or changed.
package com.firebase.ui.database;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final FirebaseRecyclerOptions<T> options;
    private final List<DataSnapshot> snapshots = new ArrayList<>();
    private final List<T> items = new ArrayList<>();
    private boolean listening;
    private final ValueEventListener listener = new ValueEventListener() {
        // A cancelled query is ignored in this stub; FirebaseUI's adapter hands the error to its
        // onError method.
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            update(dataSnapshot);
        }
    };

    public FirebaseRecyclerAdapter(FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    public void startListening() {
        if (!listening) {
            listening = true;
            options.query.addValueEventListener(listener);
        }
    }

    public void stopListening() {
        if (listening) {
            listening = false;
            options.query.removeEventListener(listener);
            snapshots.clear();
            items.clear();
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public DatabaseReference getRef(int position) {
        return snapshots.get(position).getRef();
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);

    private void update(DataSnapshot parent) {
        List<DataSnapshot> fresh = new ArrayList<>();
        Set<String> freshKeys = new HashSet<>();
        for (DataSnapshot child : parent.getChildren()) {
            fresh.add(child);
            freshKeys.add(child.getKey());
        }
        for (int i = snapshots.size() - 1; i >= 0; i--) {
            if (!freshKeys.contains(snapshots.get(i).getKey())) {
                snapshots.remove(i);
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
        for (int i = 0; i < fresh.size(); i++) {
            DataSnapshot child = fresh.get(i);
            int at = indexOf(child.getKey(), i);
            if (at == -1) {
                snapshots.add(i, child);
                items.add(i, options.parser.parseSnapshot(child));
                notifyItemInserted(i);
                continue;
            }
            if (at != i) {
                snapshots.add(i, snapshots.remove(at));
                items.add(i, items.remove(at));
                notifyItemMoved(at, i);
            }
            if (!Objects.equals(snapshots.get(i).getValue(), child.getValue())) {
                snapshots.set(i, child);
                items.set(i, options.parser.parseSnapshot(child));
                notifyItemChanged(i);
            }
        }
    }

    private int indexOf(String key, int from) {
        for (int i = from; i < snapshots.size(); i++) {
            if (snapshots.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
