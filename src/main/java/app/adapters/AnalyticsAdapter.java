/*
 * Shows a list of Analytic entries in a RecyclerView, one row per entry with its title and value.
 * The adapter holds the caller's list by reference, so the row count follows that list's current
 * size, and rows are inflated from item_analitic_item and bound by position.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.components.MyAppTitleFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.Analytic;

import java.util.ArrayList;

public class AnalyticsAdapter extends RecyclerView.Adapter<AnalyticsAdapter.AnalyticViewHolder> {
    private ArrayList<Analytic> analytics;

    public AnalyticsAdapter(ArrayList<Analytic> analytics) {
        this.analytics = analytics;
    }

    @Override
    public int getItemCount() {
        return analytics.size();
    }

    @Override
    public void onBindViewHolder(AnalyticViewHolder holder, int position) {
        // Both texts are read from the list at bind time and the views keep no copy, so a changed
        // entry shows once the row is bound again.
        holder.title.setText(analytics.get(position).getTitle());
        holder.value.setText(analytics.get(position).getValue());
    }

    @Override
    public AnalyticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_analitic_item, parent, false);
        return new AnalyticViewHolder(view);
    }

    protected class AnalyticViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView value;
        MyAppTitleFontTextView title;

        /**
         * The two text views are found once per inflated row, so binding only has to set text.
         */
        public AnalyticViewHolder(View itemView) {
            super(itemView);
            value = itemView.findViewById(R.id.tvAnalyticValue);
            title = itemView.findViewById(R.id.tvAnalyticName);

        }
    }
}
