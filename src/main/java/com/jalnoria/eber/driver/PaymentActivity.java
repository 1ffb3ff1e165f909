/*
 * Shows the signed-in provider's saved cards in a RecyclerView and the available payment gateways
 * in a ListView. Each list is filled by its own asynchronous API call started in onCreate. Both
 * lists are fields the adapters hold, so every successful response clears and refills the same
 * list in place and then notifies its adapter. Deleting or selecting a card also goes through
 * updateCards, so the shown cards are always replaced by the card list the server returns after
 * that action rather than edited locally.
 */
package com.jalnoria.eber.driver;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.models.datamodels.Card;
import com.jalnoria.eber.driver.models.datamodels.PaymentGateway;
import com.jalnoria.eber.driver.models.responsemodels.CardsResponse;
import com.jalnoria.eber.driver.models.responsemodels.PaymentGatewayResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import api.ApiClient;
import api.ApiService;
import app.adapters.PaymentCardAdapter;
import app.adapters.PaymentGatewayAdapter;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.AppLog;
import utils.DialogUtils;

public class PaymentActivity extends BaseActivity {
    /**
     * Backing list shared with cardAdapter. It is never reassigned, only cleared and refilled by
     * updateCards, so the adapter always sees the same instance.
     */
    private final ArrayList<Card> cards = new ArrayList<>();
    private final ArrayList<PaymentGateway> gateways = new ArrayList<>();
    private PaymentCardAdapter cardAdapter;
    private PaymentGatewayAdapter gatewayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setupToolbar();
        setToolbarTitle(getString(R.string.text_payments));
        RecyclerView cardList = findViewById(R.id.rcvCards);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        // The anonymous subclass routes row actions back to this activity. The position is looked
        // up in cards at the moment the action fires.
        cardAdapter = new PaymentCardAdapter(this, cards) {
            @Override
            public void onCardDelete(int position) {
                // NO_POSITION (-1) arrives when the row is being removed or a layout is pending;
                // cards.get(-1) would throw.
                if (position != RecyclerView.NO_POSITION) {
                    updateCards(apiService().deleteCard(cardRequest(cards.get(position).getId())));
                }
            }

            @Override
            public void onCardSelected(int position) {
                if (position != RecyclerView.NO_POSITION) {
                    updateCards(apiService().selectCard(cardRequest(cards.get(position).getId())));
                }
            }
        };
        cardList.setAdapter(cardAdapter);
        gatewayAdapter = new PaymentGatewayAdapter(this, gateways);
        ((ListView) findViewById(R.id.lvPaymentGateway)).setAdapter(gatewayAdapter);
        // The initial load passes a null cardId, so the request carries only provider id and
        // token, with no card_id key.
        updateCards(apiService().getCards(cardRequest(null)));
        getPaymentGateways();
    }

    private ApiService apiService() {
        return ApiClient.getClient().create(ApiService.class);
    }

    /**
     * Builds the body shared by all card calls: provider id and session token always, plus card_id
     * only when cardId is non-null. A JSONException is logged, and the partly built object is
     * still sent.
     */
    private RequestBody cardRequest(String cardId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", preferenceHelper.getProviderId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            if (cardId != null) {
                jsonObject.put("card_id", cardId);
            }
        } catch (JSONException e) {
            AppLog.handleException(PaymentActivity.class.getSimpleName(), e);
        }
        return ApiClient.makeJsonRequestBody(jsonObject);
    }

    /**
     * Enqueues any call that returns a CardsResponse. On success it replaces the whole card list
     * with the returned cards, which is why delete and select need no local removal. A body
     * reporting failure shows a toast built from its error code, and a transport failure is only
     * logged.
     */
    private void updateCards(Call<CardsResponse> call) {
        call.enqueue(new Callback<CardsResponse>() {
            @Override
            public void onResponse(Call<CardsResponse> call, Response<CardsResponse> response) {
                // body() is dereferenced only after parseContent.isSuccessful accepts the
                // response.
                if (parseContent.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        cards.clear();
                        cards.addAll(response.body().getCards());
                        cardAdapter.notifyDataSetChanged();
                    } else {
                        DialogUtils.showErrorToast(response.body().getErrorCode(), PaymentActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<CardsResponse> call, Throwable t) {
                AppLog.handleThrowable(PaymentActivity.class.getSimpleName(), t);
            }
        });
    }

    /**
     * Requested with an empty JSON object, so unlike the card calls it sends no provider id or
     * token. Its response handling mirrors updateCards.
     */
    private void getPaymentGateways() {
        apiService().getPaymentGateways(ApiClient.makeJsonRequestBody(new JSONObject()))
                .enqueue(new Callback<PaymentGatewayResponse>() {
                    @Override
                    public void onResponse(Call<PaymentGatewayResponse> call,
                                           Response<PaymentGatewayResponse> response) {
                        if (parseContent.isSuccessful(response)) {
                            if (response.body().isSuccess()) {
                                gateways.clear();
                                gateways.addAll(response.body().getPaymentGateways());
                                gatewayAdapter.notifyDataSetChanged();
                            } else {
                                DialogUtils.showErrorToast(response.body().getErrorCode(),
                                        PaymentActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentGatewayResponse> call, Throwable t) {
                        AppLog.handleThrowable(PaymentActivity.class.getSimpleName(), t);
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackArrowPressed() {
        onBackPressed();
    }

    /**
     * The connectivity, GPS and account callbacks below only forward to the BaseActivity handlers.
     */
    @Override
    public void onSocketConnectionChanged(boolean isConnected) {
        if (isConnected) {
            handleSocketConnected();
        } else {
            handleSocketDisconnected();
        }
    }

    @Override
    public void onGpsStateChanged(boolean isEnabled) {
        if (isEnabled) {
            handleGpsEnabled();
        } else {
            handleGpsDisabled();
        }
    }

    @Override
    public void onAccountApproved() {
        handleAccountApproved();
    }

    @Override
    public void onAccountDeclined() {
        handleAccountDeclined();
    }
}
