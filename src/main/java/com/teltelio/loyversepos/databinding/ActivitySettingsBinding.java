/*
 * Holds typed references to the views of activity_settings: three buttons, spinnerPrinters with
 * progressBarPrinters, and textViewPosId, all under a ScrollView root. inflate creates the tree
 * from the layout and passes it to bind, which looks up the six children in a fixed order. It
 * returns the holder only if every one exists and otherwise throws, naming the first absent ID.
 * The fields are final and set once, so a holder is tied to the single tree it was bound to.
 */
package com.teltelio.loyversepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltelio.loyversepos.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonSaveSettings;

  @NonNull
  public final Button buttonTestPrintLocal;

  @NonNull
  public final Button buttonTestPrintRemote;

  @NonNull
  public final ProgressBar progressBarPrinters;

  @NonNull
  public final Spinner spinnerPrinters;

  @NonNull
  public final TextView textViewPosId;

  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull Button buttonSaveSettings,
      @NonNull Button buttonTestPrintLocal, @NonNull Button buttonTestPrintRemote,
      @NonNull ProgressBar progressBarPrinters, @NonNull Spinner spinnerPrinters,
      @NonNull TextView textViewPosId) {
    this.rootView = rootView;
    this.buttonSaveSettings = buttonSaveSettings;
    this.buttonTestPrintLocal = buttonTestPrintLocal;
    this.buttonTestPrintRemote = buttonTestPrintRemote;
    this.progressBarPrinters = progressBarPrinters;
    this.spinnerPrinters = spinnerPrinters;
    this.textViewPosId = textViewPosId;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that was passed to bind, typed as ScrollView rather than View so
    // callers can use its scroll methods without casting.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root gets no parent layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null or addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view, leaving its ID in id.
    int id;
    missingId: {
      // The lookup order decides which ID is reported when several are missing: with both
      // buttonSaveSettings and spinnerPrinters absent, the block exits at buttonSaveSettings and
      // only that name appears in the message.
      id = R.id.buttonSaveSettings;
      Button buttonSaveSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveSettings == null) {
        break missingId;
      }

      id = R.id.buttonTestPrintLocal;
      Button buttonTestPrintLocal = ViewBindings.findChildViewById(rootView, id);
      if (buttonTestPrintLocal == null) {
        break missingId;
      }

      id = R.id.buttonTestPrintRemote;
      Button buttonTestPrintRemote = ViewBindings.findChildViewById(rootView, id);
      if (buttonTestPrintRemote == null) {
        break missingId;
      }

      id = R.id.progressBarPrinters;
      ProgressBar progressBarPrinters = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPrinters == null) {
        break missingId;
      }

      id = R.id.spinnerPrinters;
      Spinner spinnerPrinters = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPrinters == null) {
        break missingId;
      }

      id = R.id.textViewPosId;
      TextView textViewPosId = ViewBindings.findChildViewById(rootView, id);
      if (textViewPosId == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all six lookups succeed, so a root of another
      // type passes every child check and then fails with ClassCastException.
      return new ActivitySettingsBinding((ScrollView) rootView, buttonSaveSettings,
          buttonTestPrintLocal, buttonTestPrintRemote, progressBarPrinters, spinnerPrinters,
          textViewPosId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes an ID absent from the layout surface at bind time with its resource
    // name, rather than later as a null field, which the NonNull fields rule out.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
