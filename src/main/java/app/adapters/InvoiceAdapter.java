/*
 * Lists Invoice entries, with each row showing a title, a price and a sub-price line, plus a
 * discount marker shown only on the referral bonus row. The Context used to look up that label is
 * captured when a holder is created, which happens before any row is bound, so onBindViewHolder
 * can use it.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.models.datamodels.Invoice;

import java.util.ArrayList;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> {
    private ArrayList<Invoice> invoices;
    private Context context;

    public InvoiceAdapter(ArrayList<Invoice> invoices) {
        this.invoices = invoices;
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, int position) {
        final Invoice invoice = invoices.get(position);
        holder.title.setText(invoice.getTitle());
        holder.priceValue.setText(invoice.getPrice());
        holder.subPriceValue.setText(invoice.getSubTitle());
        // The title is compared with the localized referral bonus string. TextUtils.equals
        // tolerates a null title, and any other title hides the marker with GONE so it takes no
        // space.
        holder.discount.setVisibility(TextUtils.equals(invoice.getTitle(),
                context.getResources().getString(R.string.text_referral_bonus))
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's Context for the string lookup in onBindViewHolder; each new holder
        // overwrites the previous value.
        context = parent.getContext();
        return new InvoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_invoice, parent, false));
    }

    protected class InvoiceViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView priceValue;
        TextView subPriceValue;
        TextView discount;

        public InvoiceViewHolder(View itemView) {
            super(itemView);
            subPriceValue = itemView.findViewById(R.id.tvSubPriceValue);
            priceValue = itemView.findViewById(R.id.tvPriceValue);
            title = itemView.findViewById(R.id.tvTitle);
            discount = itemView.findViewById(R.id.tvDiscount);
        }
    }
}
