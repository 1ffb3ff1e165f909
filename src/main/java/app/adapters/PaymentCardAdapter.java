/*
 * Lists saved payment cards and leaves the tap actions to a subclass. Each row shows a masked
 * number and a tick on the default card. Taps on the row or its delete icon call onCardSelected or
 * onCardDelete with the row's current adapter position. The constructor also points the shared
 * ApiResponseHelper instance at the given activity.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.PaymentActivity;
import com.jalnoria.eber.driver.models.datamodels.Card;

import java.util.ArrayList;

import parse.ApiResponseHelper;
import utils.AppLog;

public abstract class PaymentCardAdapter extends
        RecyclerView.Adapter<PaymentCardAdapter.CardViewHolder> {
    private ArrayList<Card> cards;
    private PaymentActivity activity;
    private ApiResponseHelper apiResponseHelper;


    public PaymentCardAdapter(PaymentActivity activity, ArrayList<Card> cardList) {
        this.cards = cardList;
        this.activity = activity;
        // ApiResponseHelper is a singleton, so setContext changes the context that every other
        // user of it sees.
        apiResponseHelper = ApiResponseHelper.getInstance();
        apiResponseHelper.setContext(activity);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, int position) {
        Card card = cards.get(position);
        String lastFour = card.getLastFour();
        // Logs the last four digits together with the card type in upper case.
        AppLog.log("cardNo", lastFour + ' ' + card.getCardType().toUpperCase());
        // Example: last four "4242" is shown as "****4242".
        holder.cardNumber.setText("****" + lastFour);
        holder.cardLayout.setVisibility(View.VISIBLE);
        // The tick appears only when getIsDefault is exactly 1.
        holder.selectedIcon.setVisibility((card.getIsDefault() == 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    public PaymentCardAdapter.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_payment_card_list,
                parent, false);
        return new CardViewHolder(itemView);
    }

    /**
     * Receives an adapter position, which indexes cards only until the list changes.
     */
    public abstract void onCardDelete(int position);

    public abstract void onCardSelected(int position);

    protected class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView cardNumber;
        ImageView deleteButton, selectedIcon;
        LinearLayout cardLayout;

        public CardViewHolder(View view) {
            super(view);
            cardNumber = view.findViewById(R.id.tvCardNo);
            cardLayout = view.findViewById(R.id.llCreditCard);
            cardLayout.setOnClickListener(this);
            deleteButton = view.findViewById(R.id.ivDelete);
            selectedIcon = view.findViewById(R.id.ivSelected);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row being removed or rebound has no adapter position yet.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The row body selects the card and the delete icon removes it; both pass the position
            // checked just above.
            switch (v.getId()) {
                case R.id.ivDelete:
                    onCardDelete(getAdapterPosition());
                    break;
                case R.id.llCreditCard:
                    onCardSelected(getAdapterPosition());
                    break;
                default:
                    break;
            }
        }
    }
}
