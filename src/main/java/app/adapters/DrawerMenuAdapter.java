/*
 * Builds the navigation drawer from two resource arrays, titles and icons, matched by position.
 * Callers mark entries by title through addSelectedItem and removeSelectedItem. Binding shows a
 * dot for a marked title and collapses the bank detail entry entirely once it is marked. A mark
 * shows on screen only when its row is next bound, which neither method triggers.
 */
package app.adapters;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.MainDrawerActivity;
import com.jalnoria.eber.driver.components.MyFontTextView;

import java.util.ArrayList;

import utils.AppPreferences;

public class DrawerMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The item count comes from titles, so icons needs at least as many entries.
     */
    private TypedArray titles, icons;
    private MainDrawerActivity activity;
    /**
     * Holds titles rather than positions, so marks are matched against the bound text.
     */
    private ArrayList<String> selectedItems = new ArrayList<String>();
    private AppPreferences preferences;

    public DrawerMenuAdapter(MainDrawerActivity context) {
        super();
        this.titles = context.getResources().obtainTypedArray(R.array.drawer_menu_item);
        this.icons = context.getResources().obtainTypedArray(R.array.drawer_menu_icons);
        this.activity = context;
        preferences = AppPreferences.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return titles.length();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * ArrayList.remove drops a single occurrence, so a title added twice stays marked after one
     * removal.
     */
    public void removeSelectedItem(String item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        }
    }

    public void addSelectedItem(String item) {
        selectedItems.add(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DrawerViewHolder drawerHolder = (DrawerViewHolder) holder;
        drawerHolder.titleText.setText(titles.getString(position));
        // A missing icon entry resolves to resource 0.
        drawerHolder.iconImage.setImageResource(icons.getResourceId(position, 0));
        drawerHolder.dotImage
                .setVisibility((selectedItems.contains(drawerHolder.titleText.getText().toString()))
                        ? View.VISIBLE : View.GONE);
        // A selected bank detail entry is collapsed out of the menu
        if (TextUtils.equals(activity.getResources().getString(R.string.text_bank_detail),
                drawerHolder.titleText.getText().toString()) &&
                selectedItems.contains(drawerHolder.titleText.getText().toString())) {
            // Zero width and height together with GONE remove the row's space. setLayoutParams
            // applies the changed size.
            ViewGroup.LayoutParams layoutParams = drawerHolder.itemView
                    .getLayoutParams();
            layoutParams.width = 0;
            layoutParams.height = 0;
            drawerHolder.itemView.setVisibility(View.GONE);
            drawerHolder.itemView.setLayoutParams(layoutParams);
        } else {
            // Full width and wrap height are restored because a holder collapsed for the bank
            // entry may be recycled for another title.
            ViewGroup.LayoutParams layoutParams = drawerHolder.itemView
                    .getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            drawerHolder.itemView.setVisibility(View.VISIBLE);
            drawerHolder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer,
                parent, false);
        return new DrawerViewHolder(itemView);
    }

    protected class DrawerViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView titleText;
        ImageView iconImage, dotImage;

        public DrawerViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tvDrawerItemTitle);
            iconImage = view.findViewById(R.id.ivDrawerItemIcon);
            dotImage = view.findViewById(R.id.ivDot);
        }
    }
}
