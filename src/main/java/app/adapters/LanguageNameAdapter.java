/*
 * Lists the language names from the language_name array resource, one text row per entry, reusing
 * the city-name row layout. The TypedArray is read once in the constructor and kept for the
 * adapter's life, so the row count and labels come straight from that resource.
 */
package app.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;

public class LanguageNameAdapter extends RecyclerView.Adapter<LanguageNameAdapter.LanguageNameViewHolder> {
    private TypedArray languageNames;

    public LanguageNameAdapter(Context context) {
        languageNames = context.getResources()
                .obtainTypedArray(R.array.language_name);
    }

    @Override
    public int getItemCount() {
        return languageNames.length();
    }

    @Override
    public void onBindViewHolder(LanguageNameViewHolder holder, int position) {
        // Position indexes the resource array directly, so row n shows the n-th entry of
        // language_name.
        holder.cityName.setText(languageNames.getString(position));
    }

    @Override
    public LanguageNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_city_name, parent, false);
        return new LanguageNameViewHolder(view);
    }

    class LanguageNameViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;

        LanguageNameViewHolder(View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.tvItemCityName);
        }
    }
}
