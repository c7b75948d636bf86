/*
 * Gives typed access to the views of item_receipt, a MaterialCardView holding four value text
 * views, each paired with a label text view for amount, buyer, date-time and receipt number.
 * inflate builds the card from the layout and calls bind. bind finds all eight text views by ID in
 * a fixed order and builds the holder only when every one exists. A holder keeps final references
 * to one inflated card, so each card needs its own holder.
 */
package com.teltelio.loyversepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltelio.loyversepos.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemReceiptBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Each of the eight TextView fields is non-null once the holder exists, since bind refuses to
   * construct it while any lookup has come back null.
   */
  @NonNull
  public final TextView textViewAmount;

  @NonNull
  public final TextView textViewAmountLabel;

  @NonNull
  public final TextView textViewBuyer;

  @NonNull
  public final TextView textViewBuyerLabel;

  @NonNull
  public final TextView textViewDateTime;

  @NonNull
  public final TextView textViewDateTimeLabel;

  @NonNull
  public final TextView textViewReceiptNumber;

  @NonNull
  public final TextView textViewReceiptNumberLabel;

  private ItemReceiptBinding(@NonNull MaterialCardView rootView, @NonNull TextView textViewAmount,
      @NonNull TextView textViewAmountLabel, @NonNull TextView textViewBuyer,
      @NonNull TextView textViewBuyerLabel, @NonNull TextView textViewDateTime,
      @NonNull TextView textViewDateTimeLabel, @NonNull TextView textViewReceiptNumber,
      @NonNull TextView textViewReceiptNumberLabel) {
    // The constructor is private, so bind is the only way to obtain an instance and the
    // all-present check cannot be bypassed.
    this.rootView = rootView;
    this.textViewAmount = textViewAmount;
    this.textViewAmountLabel = textViewAmountLabel;
    this.textViewBuyer = textViewBuyer;
    this.textViewBuyerLabel = textViewBuyerLabel;
    this.textViewDateTime = textViewDateTime;
    this.textViewDateTimeLabel = textViewDateTimeLabel;
    this.textViewReceiptNumber = textViewReceiptNumber;
    this.textViewReceiptNumberLabel = textViewReceiptNumberLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater creates no layout params for the card from its XML attributes,
    // so use the three-argument form with a parent to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the card's XML layout params be built for
    // that parent, while adding it stays a separate, explicit step below.
    View root = inflater.inflate(R.layout.item_receipt, parent, false);
    if (attachToParent) {
      // Needs a non-null parent here, because addView on a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiptBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view, leaving its ID in id.
    int id;
    missingId: {
      // Each label is looked up right after its value view, so if only textViewAmountLabel is
      // missing, textViewAmount is found first and id holds the label's ID when the block exits.
      id = R.id.textViewAmount;
      TextView textViewAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewAmount == null) {
        break missingId;
      }

      id = R.id.textViewAmountLabel;
      TextView textViewAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewAmountLabel == null) {
        break missingId;
      }

      id = R.id.textViewBuyer;
      TextView textViewBuyer = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuyer == null) {
        break missingId;
      }

      id = R.id.textViewBuyerLabel;
      TextView textViewBuyerLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuyerLabel == null) {
        break missingId;
      }

      id = R.id.textViewDateTime;
      TextView textViewDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateTime == null) {
        break missingId;
      }

      id = R.id.textViewDateTimeLabel;
      TextView textViewDateTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateTimeLabel == null) {
        break missingId;
      }

      id = R.id.textViewReceiptNumber;
      TextView textViewReceiptNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewReceiptNumber == null) {
        break missingId;
      }

      id = R.id.textViewReceiptNumberLabel;
      TextView textViewReceiptNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewReceiptNumberLabel == null) {
        break missingId;
      }

      // Casting the root to MaterialCardView happens last, so a layout whose root is another type
      // passes every child lookup and then throws ClassCastException.
      return new ItemReceiptBinding((MaterialCardView) rootView, textViewAmount,
          textViewAmountLabel, textViewBuyer, textViewBuyerLabel, textViewDateTime,
          textViewDateTimeLabel, textViewReceiptNumber, textViewReceiptNumberLabel);
    }
    // The resources come from the root view's context, and the message ends in id/textViewBuyer
    // when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
