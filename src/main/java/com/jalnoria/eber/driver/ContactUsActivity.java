/*
 * Fills the two fields from stored admin contact values in onCreate and routes taps on them
 * through onClick to emailAdmin or dialAdmin. An empty value does nothing, and a missing handler
 * app shows a toast. Account, GPS and socket events are forwarded to the base handlers.
 */
package com.jalnoria.eber.driver;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.driven.driver.R;
import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.components.MyFontTextView;

import utils.DialogUtils;

/**
 * Shows the admin email and phone from AppPreferences. Tapping either field opens the email app or
 * the dialer.
 */
public class ContactUsActivity extends BaseActivity {

  private MyFontEdittextView emailInput, phoneInput;
  private MyFontTextView thankYouText;

  private void dialAdmin(String adminNo) {
    // TextUtils.isEmpty also covers null, so an unset number is ignored; ACTION_DIAL only fills in
    // the dialer and places no call.
    if (!TextUtils.isEmpty(adminNo)) {
      Intent intent = new Intent(Intent.ACTION_DIAL);
      intent.setData(Uri.parse("tel:" + adminNo));
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        DialogUtils.showToast(getString(R.string.text_no_dialer_app), this);
      }
    }
  }

  private void emailAdmin(String emailId) {
    if (!TextUtils.isEmpty(emailId)) {
      String mailto = "mailto:" + emailId;

      // ACTION_SENDTO with a mailto URI limits handlers to email apps.
      Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
      emailIntent.setData(Uri.parse(mailto));

      try {
        startActivity(emailIntent);
      } catch (ActivityNotFoundException e) {
        DialogUtils.showToast(getString(R.string.text_no_email_app), this);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_us);
    setupToolbar();
    setToolbarTitle(getResources().getString(R.string.text_contact_us));
    emailInput = findViewById(R.id.etAdminEmail);
    thankYouText = findViewById(R.id.tvThankYouFor);
    phoneInput = findViewById(R.id.etAdminPhoneNo);
    // The app name fills the placeholder in the thank-you string.
    thankYouText.setText(getString(R.string.text_thank_you_for_choosing,
        getString(R.string.app_name)));
    emailInput.setOnClickListener(this);
    phoneInput.setOnClickListener(this);

    populateContactInfo();
  }

  private void populateContactInfo() {
    // Runs once in onCreate, so values stored later appear only when the screen is created again.
    emailInput.setText(preferenceHelper.getAdminEmail());
    phoneInput.setText(preferenceHelper.getAdminPhone());
  }

  @Override
  public void onAccountDeclined() {
    handleAccountDeclined();
  }

  @Override
  public void onAccountApproved() {
    handleAccountApproved();
  }

  @Override
  public void onGpsStateChanged(boolean isGpsEnable) {
    if (isGpsEnable) {
      handleGpsEnabled();
    } else {
      handleGpsDisabled();
    }
  }

  @Override
  public void onBackArrowPressed() {
    onBackPressed();
  }

  @Override
  public void onSocketConnectionChanged(boolean isSocketConnect) {
    if (isSocketConnect) {
      handleSocketConnected();
    } else {
      handleSocketDisconnected();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.etAdminEmail:
        // Uses the stored AppPreferences values, not the field text, so edits in the fields do not
        // change the target.
        emailAdmin(preferenceHelper.getAdminEmail());
        break;
      case R.id.etAdminPhoneNo:
        dialAdmin(preferenceHelper.getAdminPhone());
        break;
      default:
        break;
    }
  }
}
