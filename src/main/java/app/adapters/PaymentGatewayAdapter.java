/*
 * Supplies PaymentGateway names to a list widget, one text row per gateway. Rows are recycled
 * through the view tag: a new view gets a holder stored in its tag, and a reused view gets its
 * holder back from that tag, so findViewById runs once per view.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.driven.driver.R;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.PaymentGateway;

import java.util.ArrayList;

public class PaymentGatewayAdapter extends BaseAdapter {
    private ArrayList<PaymentGateway> gateways;
    private LayoutInflater inflater;
    /**
     * Scratch reference set on each getView call; it is only meaningful within that call.
     */
    private PaymentViewHolder holder;

    public PaymentGatewayAdapter(Context context, ArrayList<PaymentGateway> gateways) {
        this.gateways = gateways;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the gateway's name, not the PaymentGateway object.
     */
    @Override
    public String getItem(int i) {
        return gateways.get(i).getName();
    }

    @Override
    public int getCount() {
        return gateways.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so row ids cannot tell gateways apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_payment_list, viewGroup, false);
            holder = new PaymentViewHolder();
            holder.name = view.findViewById(R.id.tvPaymentName);
            view.setTag(holder);
        } else {
            holder = (PaymentViewHolder) view.getTag();
        }
        holder.name.setText(gateways.get(i).getName());
        return view;
    }

    private class PaymentViewHolder {
        MyFontTextView name;
    }
}
