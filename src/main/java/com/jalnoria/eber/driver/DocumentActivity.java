/*
 * Lists the driver's documents. On create it sets up a RecyclerView over one list, fetches the
 * documents once and refills that list from the server reply. The connection, GPS and approval
 * callbacks only map each state to the matching BaseActivity handler.
 */
package com.jalnoria.eber.driver;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.models.datamodels.Document;
import com.jalnoria.eber.driver.models.responsemodels.DocumentResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import api.ApiClient;
import api.ApiService;
import app.adapters.DocumentAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.AppLog;
import utils.DialogUtils;

public class DocumentActivity extends BaseActivity {
    /**
     * The adapter is given this list, so the list is refilled in place rather than reassigned.
     */
    private final ArrayList<Document> documents = new ArrayList<>();
    private DocumentAdapter documentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        setupToolbar();
        setToolbarTitle(getString(R.string.text_documents));
        RecyclerView documentList = findViewById(R.id.rcvDocument);
        documentList.setLayoutManager(new LinearLayoutManager(this));
        documentAdapter = new DocumentAdapter(this, documents);
        documentList.setAdapter(documentAdapter);
        getDocuments();
    }

    private void getDocuments() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", preferenceHelper.getProviderId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
        } catch (JSONException e) {
            AppLog.handleException(DocumentActivity.class.getSimpleName(), e);
        }
        Call<DocumentResponse> call = ApiClient.getClient().create(ApiService.class)
                .getDocuments(ApiClient.makeJsonRequestBody(jsonObject));
        call.enqueue(new Callback<DocumentResponse>() {
            @Override
            public void onResponse(Call<DocumentResponse> call, Response<DocumentResponse> response) {
                // isSuccessful screens the HTTP reply first. A body reporting failure shows a
                // toast for its error code and leaves the list as it was.
                if (parseContent.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        // Clearing before adding keeps a repeated load from duplicating rows. This
                        // runs on the main thread through the executor ApiClient sets, as
                        // notifyDataSetChanged requires.
                        documents.clear();
                        documents.addAll(response.body().getDocuments());
                        documentAdapter.notifyDataSetChanged();
                    } else {
                        DialogUtils.showErrorToast(response.body().getErrorCode(), DocumentActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<DocumentResponse> call, Throwable t) {
                // Network failures are only logged, and the list keeps its previous contents.
                AppLog.handleThrowable(DocumentActivity.class.getSimpleName(), t);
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
