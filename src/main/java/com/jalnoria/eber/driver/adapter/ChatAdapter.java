/*
 * Binds chat messages from a Firebase query into rows. Each row is aligned and coloured by whether
 * the message type is 10, and its time is reformatted for display. Binding also passes the
 * database key of each received unread message to ChatActivity.markMessageRead, so the read flag
 * is updated as messages appear on screen.
 */
package com.jalnoria.eber.driver.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.jalnoria.eber.driver.ChatActivity;
import com.jalnoria.eber.driver.models.datamodels.Message;

import parse.ApiResponseHelper;

public class ChatAdapter extends FirebaseRecyclerAdapter<Message, ChatAdapter.MessageViewHolder> {
    private final ChatActivity activity;

    public ChatAdapter(ChatActivity activity, FirebaseRecyclerOptions<Message> options) {
        super(options);
        this.activity = activity;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat, parent, false));
    }

    @Override
    protected void onBindViewHolder(MessageViewHolder holder, int position, Message message) {
        // Only a type of 10 counts as received, and every other type is laid out as sent.
        boolean received = message.getType() == 10;
        holder.row.setGravity(received ? Gravity.START : Gravity.END);
        holder.messageText.setBackgroundResource(received ? R.color.color_white : R.color.color_app_header);
        holder.messageText.setText(message.getMessage());
        ApiResponseHelper helper = ApiResponseHelper.getInstance();
        try {
            // Parses the time with webFormat and prints it with timeFormat. Any exception, such as
            // text that does not match, falls back to showing the raw time string.
            holder.timeText.setText(helper.timeFormat.format(helper.webFormat.parse(message.getTime())));
        } catch (Exception e) {
            holder.timeText.setText(message.getTime());
        }
        // getRef(position).getKey() is this snapshot's database key. Because the call happens on
        // every bind, a row rebound before its read flag changes calls markMessageRead again.
        if (received && !message.isIs_read()) {
            activity.markMessageRead(getRef(position).getKey());
        }
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout row;
        TextView messageText, timeText;

        MessageViewHolder(View itemView) {
            super(itemView);
            // The item_chat root must be a LinearLayout, or this cast throws.
            row = (LinearLayout) itemView;
            messageText = itemView.findViewById(R.id.tvChatMessage);
            timeText = itemView.findViewById(R.id.tvChatTime);
        }
    }
}
