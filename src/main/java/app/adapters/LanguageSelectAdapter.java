/*
 * Shows a checkbox row for each Language and keeps each Language's selected flag in step with its
 * checkbox. The list is held by reference, so toggles change the caller's own Language objects and
 * the owner of that list sees the choices.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.models.datamodels.Language;

import java.util.List;

public class LanguageSelectAdapter extends RecyclerView.Adapter<LanguageSelectAdapter.LanguageViewHolder> {
    private List<Language> languages;

    public LanguageSelectAdapter(Context context, List<Language> languages) {
        this.languages = languages;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        final Language item = languages.get(position);
        holder.checkBox.setText(item.getName());
        // The checked state comes from the model on every bind, so a recycled checkbox never
        // carries over the previous row's tick.
        holder.checkBox.setChecked(item.isSelected());
        // The listener is replaced on each bind so that a recycled row toggles the item it now
        // shows. The checkbox flips its own visual state, and this handler mirrors that flip into
        // the model.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
            }
        });
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        LanguageViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelectLanguage);
        }
    }
}
