/*
 * Shows and sends the messages of one chat room in the realtime database, the child of the root
 * named by a trip id. onCreate must read the intent extras first, because initFormatAndDatabase
 * derives the room id from them; setupAdapter then builds a FirebaseUI adapter on that room. The
 * adapter listens only between onResume and onPause. Each new message is written under a key from
 * push(), with type 11, unread, and stamped in UTC.
 */
package com.jalnoria.eber.driver;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.driven.driver.R;
import com.jalnoria.eber.driver.adapter.ChatAdapter;
import com.jalnoria.eber.driver.models.datamodels.Message;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.firebase.ui.database.SnapshotParser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import utils.AppLog;
import utils.DialogUtils;

public class ChatActivity extends BaseActivity
    implements com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

  private RecyclerView chatList;
  private DatabaseReference database;
  private ChatAdapter chatAdapter;
  /**
   * Replaced in initFormatAndDatabase by the trip id from the intent or, failing that, the stored
   * trip id.
   */
  private String chatRoomId = "Demo";
  private String firstName, lastName, tripId;
  private Button sendButton;
  private EditText messageInput;
  private SimpleDateFormat dateFormat;

  private void setupAdapter() {

    final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    // Stacks items from the bottom, so a short conversation sits next to the input.
    layoutManager.setStackFromEnd(true);

    SnapshotParser<Message> parser =
        new SnapshotParser<Message>() {
          @Override
          public Message parseSnapshot(DataSnapshot snapshot) {
            // Each child of the room is mapped to a Message.
            return snapshot.getValue(Message.class);
          }
        };
    DatabaseReference messagesRef = database.child(chatRoomId);
    FirebaseRecyclerOptions<Message> options =
        new FirebaseRecyclerOptions.Builder<Message>().setQuery(messagesRef, parser).build();
    chatAdapter = new ChatAdapter(this, options);
    // After an insert, both branches scroll. They go to the inserted position when nothing is
    // fully visible or the end was in view, and otherwise to the last item. Example: with items 0
    // to 4 fully shown and one message added, positionStart 5 and count 6 pass the first test and
    // the list scrolls to 5; if only item 2 was fully visible, it still scrolls to 5 as the last
    // item.
    chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        int messageCount = chatAdapter.getItemCount();
        int lastVisiblePosition =
            layoutManager.findLastCompletelyVisibleItemPosition();

        // Follow new items only when the list is empty or already scrolled to the end.
        if (lastVisiblePosition == RecyclerView.NO_POSITION
            || (positionStart >= (messageCount - 1)
            && lastVisiblePosition == (positionStart - 1))) {
          chatList.scrollToPosition(positionStart);
        } else {
          chatList.scrollToPosition(messageCount - 1);
        }
      }
    });
    chatList.setLayoutManager(layoutManager);
    chatList.setAdapter(chatAdapter);
  }

  private void initFormatAndDatabase() {

    // ISO-8601 in UTC with milliseconds and a literal Z; Locale.US keeps the digits ASCII whatever
    // the device locale.
    dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    database = FirebaseDatabase.getInstance().getReference();
    // Needs readIntentExtras to have run first; without a trip_id extra, the stored trip id names
    // the room.
    chatRoomId = tripId != null ? tripId : preferenceHelper.getTripId();
  }

  private void readIntentExtras() {
    // Without extras all three stay null, and the toolbar title and room id then fall back to the
    // current trip.
    if (getIntent().getExtras() != null) {

      firstName = getIntent().getExtras().getString("first_name");
      lastName = getIntent().getExtras().getString("last_name");
      tripId = getIntent().getExtras().getString("trip_id");
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat);
    setupToolbar();
    readIntentExtras();
    // When the intent carries a first name, the title uses the intent's names; otherwise it uses
    // the current trip's user names.
    setToolbarTitle(firstName != null ? getResources().getString(R.string.text_chat_to_user) +
        " " + firstName + " " + lastName : getResources().getString(R.string.text_chat_to_user)
        + " " + CurrentTrip.getInstance().getUserFirstName() +
        " " + CurrentTrip.getInstance().getUserLastName());

    initFormatAndDatabase();
    chatList = findViewById(R.id.rcvChat);
    sendButton = findViewById(R.id.btnSend);
    sendButton.setOnClickListener(this);
    // Starts disabled and dimmed to match the empty input.
    sendButton.setEnabled(false);
    sendButton.setAlpha(0.5f);

    messageInput = findViewById(R.id.messageEditText);
    messageInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Whitespace-only input keeps the button disabled; sendMessage trims the same way before
        // sending.
        if (s.toString().trim().length() > 0) {
          sendButton.setEnabled(true);
          sendButton.setAlpha(1f);
        } else {
          sendButton.setEnabled(false);
          sendButton.setAlpha(0.5f);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });


    setupAdapter();

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnSend:
        sendMessage();
        break;
      default:
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The null checks cover the case where the adapter has not been built.
    if (chatAdapter != null) {
      chatAdapter.startListening();
    }
  }

  @Override
  public void onPause() {
    // Listening stops before the activity pauses, so database updates are not applied while the
    // screen is in the background.
    if (chatAdapter != null) {
      chatAdapter.stopListening();
    }
    super.onPause();
  }

  @Override
  public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
    DialogUtils.showToast("Google Connection Failed", this);
  }

  /**
   * Account, GPS and socket changes are ignored on this screen.
   */
  @Override
  public void onAccountDeclined() {

  }

  @Override
  public void onAccountApproved() {

  }

  @Override
  public void onGpsStateChanged(boolean isGpsEnable) {

  }

  @Override
  public void onBackArrowPressed() {
    onBackPressed();
  }

  @Override
  public void onSocketConnectionChanged(boolean isSocketConnect) {

  }

  private void sendMessage() {

    if (database != null) {
      // push() builds a new unique, time-ordered key on the client without writing anything; the
      // message is then written under it, so keys sort in send order.
      String key = database.child(chatRoomId)
          .push().getKey();

      if (!TextUtils.isEmpty(key)) {
        // message type 11: sent from this app
        Message message =
            new Message(key,
                messageInput.getText().toString().trim(),
                dateFormat.format(new Date()),
                11,
                false
            );
        AppLog.log(ChatActivity.class.getSimpleName(), "" + message);
        database.child(chatRoomId)
            .child(key)
            .setValue(message);

        // Clearing the input fires onTextChanged, which disables the button again.
        messageInput.setText("");
      }
    }
  }
  /**
   * Method is used to mark message as read.
   *
   * @param messageKey the message key
   */
  public void markMessageRead(final String messageKey) {
    // Sets only the is_read child of that message to true and leaves the rest of the message as it
    // is.
    database.child(chatRoomId)
        .child(messageKey)
        .child("is_read")
        .setValue(true);
  }

}
