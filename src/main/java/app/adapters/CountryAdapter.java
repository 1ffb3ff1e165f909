/*
 * Lists countries with their phone codes and narrows them by a typed prefix of the country name.
 * getFilter lazily builds one CountryFilter that copies the list once. performFiltering matches
 * against that copy, and publishResults replaces the adapter's countries reference and redraws.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.models.datamodels.Country;

import java.util.ArrayList;

public class CountryAdapter extends
        RecyclerView.Adapter<CountryAdapter.CountryViewHolder> implements Filterable {
    private Filter filter;
    /**
     * The displayed list. Once a filter result is published, it is the filter's list rather than
     * the one passed to the constructor.
     */
    private ArrayList<Country> countries;

    public CountryAdapter(ArrayList<Country> countryList) {
        this.countries = countryList;
    }

    @Override
    public Filter getFilter() {
        // The copy is made on the first call, so countries added to the caller's list later are
        // not searchable.
        if (filter == null) {
            filter = new CountryFilter(countries);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    /**
     * Returns the current, possibly filtered, list, so that positions taken from clicks match the
     * rows on screen.
     */
    public ArrayList<Country> getCountries() {
        return countries;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        // Each row shows the phone code and the name side by side.
        holder.codeDigit.setText(countries.get(position).getCountryphonecode());
        holder.countryNameText.setText(countries.get(position).getCountryname());
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code,
                        parent, false);
        return new CountryViewHolder(itemView);
    }

    protected class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView codeDigit, countryNameText;
        View divider;

        public CountryViewHolder(View view) {
            super(view);
            codeDigit = view.findViewById(R.id.tvCountryCodeDigit);
            countryNameText = view.findViewById(R.id.tvCountryName);
            divider = view.findViewById(R.id.viewDiveCountry);
        }
    }

    private class CountryFilter extends Filter {
        private ArrayList<Country> originalCountry;

        public CountryFilter(ArrayList<Country> list) {
            originalCountry = new ArrayList<>();
            synchronized (this) {
                originalCountry.addAll(list);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterSeq = constraint.toString();
            FilterResults result = new FilterResults();
            if (filterSeq != null && filterSeq.length() > 0) {
                ArrayList<Country> filter = new ArrayList<>();

                for (Country data : originalCountry) {
                    // Only the country name is matched, case-insensitively and as a prefix: "ind"
                    // matches a name that starts with "Ind", whatever its case.
                    if (data.getCountryname().toUpperCase().startsWith(filterSeq.toUpperCase())) {
                        filter.add(data);
                    }
                }
                result.count = filter.size();
                result.values = filter;
            } else {
                // An empty query hands back the full snapshot.
                synchronized (this) {
                    result.values = originalCountry;
                    result.count = originalCountry.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Zero matches leave the list as it was.
            if (results.count != 0) {
                countries = (ArrayList<Country>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
