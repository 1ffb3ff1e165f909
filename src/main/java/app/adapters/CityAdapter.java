/*
 * Lists cities and narrows them by a typed prefix. getFilter lazily builds one CityFilter that
 * holds a copy of the list at that moment. Filtering runs against that copy, and publishResults
 * swaps the adapter's cities reference to the result and redraws.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.City;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> implements
        Filterable {
    private Filter filter;
    /**
     * The displayed list. After filtering it points at the filter's result instead of the caller's
     * list.
     */
    private ArrayList<City> cities;

    public CityAdapter(ArrayList<City> cityList) {
        this.cities = cityList;
    }

    @Override
    public Filter getFilter() {
        // The snapshot is taken only on the first call, so cities added to the caller's list
        // afterwards are never searched.
        if (filter == null) {
            filter = new CityFilter(cities);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    /**
     * Returns the displayed list, which may be filtered, so a clicked position indexes into what
     * the user sees.
     */
    public ArrayList<City> getCities() {
        return cities;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        holder.countryName.setText(cities.get(position).getFullCityName());
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_name_code,
                        parent, false);
        return new CityViewHolder(itemView);
    }

    protected class CityViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView countryName;
        View divider;

        public CityViewHolder(View view) {
            super(view);
            countryName = view.findViewById(R.id.tvItemCountryName);
            divider = view.findViewById(R.id.viewDiveCity);
        }
    }

    private class CityFilter extends Filter {
        private ArrayList<City> originalCity;

        public CityFilter(ArrayList<City> list) {
            originalCity = new ArrayList<>();
            synchronized (this) {
                originalCity.addAll(list);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterSeq = constraint.toString();
            FilterResults result = new FilterResults();
            if (filterSeq.length() > 0) {
                ArrayList<City> filter = new ArrayList<>();

                for (City data : originalCity) {
                    // Case-insensitive prefix match on the full name: "san" matches a name
                    // starting "San" but not one that only contains it later.
                    if (data.getFullCityName().toUpperCase()
                            .startsWith(filterSeq.toUpperCase())) {
                        filter.add(data);
                    }
                }
                result.count = filter.size();
                result.values = filter;
            } else {
                // An empty query restores the whole snapshot.
                synchronized (this) {
                    result.values = originalCity;
                    result.count = originalCity.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A query with no matches leaves the previous list on screen instead of showing an
            // empty one.
            if (results.count != 0) {
                cities = (ArrayList<City>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
