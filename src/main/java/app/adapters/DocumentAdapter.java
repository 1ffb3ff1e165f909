/*
 * Renders a driver's documents as cards with an image, a title, an optional ID number, an optional
 * expiry date and an option label. Each bind reads one Document and sets every optional view both
 * ways, so a recycled row does not keep the previous document's state.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.DocumentActivity;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.Document;

import java.text.ParseException;
import java.util.ArrayList;

import parse.ApiResponseHelper;
import utils.AppConstants;
import utils.AppLog;
import com.bumptech.glide.Glide;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {
    private ArrayList<Document> documents;
    private Context context;

    public DocumentAdapter(Context context, ArrayList<Document> documentList) {
        this.documents = documentList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        Document document = documents.get(position);
        // The image URL is IMAGE_BASE_URL plus the document's picture path. The uploading drawable
        // covers both loading and failure, and override(200, 200) limits the decoded size.
        Glide.with(context)
                .load(AppConstants.IMAGE_BASE_URL + document.getDocumentPicture())
                .dontAnimate()
                .error(R.drawable.uploading)
                .override(200, 200)
                .placeholder(R.drawable.uploading)
                .into(holder.documentImage);
        if (document.isIsExpiredDate()) {
            holder.expireDate.setVisibility(View.VISIBLE);
            // The text starts with the localised expiry label, so something is shown even without
            // a usable date.
            String expireDate =
                    context.getResources().getString(R.string.text_expire_date);
            try {
                // The server date is parsed with webFormat and re-rendered with dateFormat.
                // If the date is empty or does not parse, only the label is shown.
                if (!TextUtils.isEmpty(document.getExpiredDate())) {
                    expireDate = expireDate + " " +
                            ApiResponseHelper.getInstance().dateFormat
                                    .format(ApiResponseHelper.getInstance().webFormat
                                            .parse(document.getExpiredDate()));
                }
            } catch (ParseException e) {
                // The log is tagged with DocumentActivity's name.
                AppLog.handleException(DocumentActivity.class.getSimpleName(), e);
            }
            holder.expireDate.setText(expireDate);
        } else {
            holder.expireDate.setVisibility(View.GONE);
        }
        if (document.isIsUniqueCode()) {
            holder.idNumber.setVisibility(View.VISIBLE);
            // Reads as the localised label, a space, then the document's unique code.
            String idNumber = context.getResources().getString(R.string.text_id_number) + ' ' +
                    document.getUniqueCode();
            holder.idNumber.setText(idNumber);
        } else {
            holder.idNumber.setVisibility(View.GONE);
        }
        holder.title.setText(document.getName());
        // Only an option value of 1 reveals the option view; any other value hides it.
        if (document.getOption() == 1) {
            holder.option.setVisibility(View.VISIBLE);
        } else {
            holder.option.setVisibility(View.GONE);
        }
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document, parent,
                        false);
        return new DocumentViewHolder(itemView);
    }

    /**
     * Looks up the card's views once per inflated row, for onBindViewHolder to fill.
     */
    protected class DocumentViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView title, idNumber, expireDate, option;
        ImageView documentImage;
        LinearLayout uploadLayout;

        public DocumentViewHolder(View view) {
            super(view);
            documentImage = view.findViewById(R.id.ivDocumentImage);
            title = view.findViewById(R.id.tvDocumentTittle);
            uploadLayout = view.findViewById(R.id.llDocumentUpload);
            idNumber = view.findViewById(R.id.tvIdNumber);
            expireDate = view.findViewById(R.id.tvExpireDate);
            option = view.findViewById(R.id.tvOption);
        }
    }
}
