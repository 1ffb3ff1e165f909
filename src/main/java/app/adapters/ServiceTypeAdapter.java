/*
 * Lists the service types a driver can offer, each with its name, image, prices and an on/off
 * switch. Each switch starts on only if the type's id appears in selectedIds. A subclass
 * implements onServiceTypeSelected to react when the user flips a switch. A single userTouched
 * flag, shared by all rows, separates user flips from the setChecked calls made while binding: a
 * touch sets it, a bind clears it, and onCheckedChanged reports a change only while it is set.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.TypeList;

import java.text.NumberFormat;
import java.util.ArrayList;

import utils.AppConstants;
import utils.AppPreferences;
import utils.CurrencyHelper;
import utils.DialogUtils;
import com.bumptech.glide.Glide;

public abstract class ServiceTypeAdapter extends RecyclerView.Adapter<ServiceTypeAdapter.ServiceTypeViewHolder> {
    private ArrayList<TypeList> types;
    private Context context;
    private NumberFormat priceFormat;

    /**
     * Held by reference and only read here; the adapter never adds or removes ids itself.
     */
    private ArrayList<String> selectedIds;
    private boolean userTouched = false;

    public ServiceTypeAdapter(Context context, ArrayList<TypeList> types, ArrayList<String> selectedIds) {
        this.context = context;
        this.types = types;
        this.selectedIds = selectedIds;
        // The currency format for the code stored in preferences is built once, so a later change
        // of code only shows in a new adapter.
        priceFormat = CurrencyHelper.getInstance(context).getCurrencyFormat(AppPreferences.getInstance(context).getCurrencyCode());
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public void onBindViewHolder(ServiceTypeViewHolder holder, int position) {
        holder.name.setText(types.get(position).getTypeDetail().getTypename());
        Glide.with(context)
                .load(AppConstants.IMAGE_BASE_URL + types.get(position)
                        .getTypeDetail().getTypeImageUrl())
                .error(R.drawable.ellipse).placeholder(R.drawable.ellipse).override(200, 200)
                .into(holder.image);
        // The base price shows the currency amount followed by the distance it covers, as
        // formatted by DialogUtils.formatDistance in the stored distance unit.
        holder.basePrice.setText(priceFormat.format(types.get(position).getBasePrice())
                + DialogUtils.formatDistance(types.get(position).getBasePriceDistance(), AppPreferences.getInstance(context).getDistanceUnit()));
        // The per-distance price is the currency amount followed by "/" and the stored unit text.
        holder.distancePrice.setText(priceFormat.format(types.get(position).getPricePerUnitDistance())
                + "/" + AppPreferences.getInstance(context).getDistanceUnit());
        holder.timePrice.setText(priceFormat.format(types.get(position).getPriceForTotalTime()) +
                context.getResources().getString(R.string.text_unit_per_min));
        // A touch that toggled nothing (it became a scroll) must not make this binding a choice.
        userTouched = false;
        if (selectedIds.size() > 0) {
            boolean isSelected = false;
            // Scans the whole list without stopping at a match; any equal id turns the switch on.
            for (int i = 0; i < selectedIds.size(); i++) {
                if (selectedIds.get(i).equals(types.get(position).getTypeDetail().getId())) {
                    isSelected = true;
                }
            }
            // setChecked here fires onCheckedChanged, which reports nothing because userTouched
            // was just cleared.
            holder.serviceSwitch.setChecked(isSelected);
        } else {
            holder.serviceSwitch.setChecked(false);
        }

    }

    @Override
    public ServiceTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_service_type, parent, false);
        return new ServiceTypeViewHolder(view);
    }

    /**
     * Receives the adapter position of a switch the user changed; the new checked state is not
     * passed.
     */
    public abstract void onServiceTypeSelected(int position);

    public class ServiceTypeViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        private ImageView image;
        private MyFontTextView name;
        private MyFontTextView distancePrice;
        private MyFontTextView basePrice;
        private MyFontTextView timePrice;
        private SwitchCompat serviceSwitch;

        public ServiceTypeViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.ivServiceType);
            name = view.findViewById(R.id.tvServiceTypeName);
            distancePrice = view.findViewById(R.id.tvDistancePrice);
            basePrice = view.findViewById(R.id.tvBasePrice);
            timePrice = view.findViewById(R.id.tvTimePrice);
            serviceSwitch = view.findViewById(R.id.switchServiceType);
            serviceSwitch.setOnCheckedChangeListener(this);

            // Only switch changes that follow a touch are reported
            serviceSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    userTouched = true;
                    // Returning false leaves the event to the switch, so it still toggles
                    // normally.
                    return false;
                }
            });
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.switchServiceType:
                    if (userTouched) {
                        // The flag is cleared before reporting, so one touch reports at most one
                        // change.
                        userTouched = false;
                        // The position is read when the change happens; a holder no longer in the
                        // adapter yields NO_POSITION (-1), and its change is not reported.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            onServiceTypeSelected(getAdapterPosition());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
