/*
 * Wraps one inflated purchase-return item row, whose root is a CardView, and holds direct
 * references to its three container layouts and thirteen text labels so callers can fill them
 * without repeated view lookups. Either inflate overload creates the row from
 * R.layout.lay_purchase_return_item_list_item and hands it to bind. bind resolves every required
 * child by id and only then runs the private constructor. A row that lacks any of these ids never
 * yields an instance, because bind throws instead. Once built, every public field is final and
 * points into the same view tree that getRoot returns.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayPurchaseReturnItemListItemBinding implements ViewBinding {
  /**
   * Root of the row as passed to bind; kept private and exposed through getRoot, so the
   * ViewBinding contract returns the CardView type rather than a plain View.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Container views are bound just like the labels: each must exist in the layout or bind fails,
   * even if a caller only uses the labels inside it.
   */
  @NonNull
  public final LinearLayout layPurchaseReturnItemCess;

  @NonNull
  public final RelativeLayout layPurchaseReturnItemKFCess;

  @NonNull
  public final RelativeLayout layPurchaseReturnTax;

  /**
   * Each label from here on is non-null after construction, because bind refuses to build the
   * object while any of them is missing.
   */
  @NonNull
  public final TextView lblPurchaseReturnItemAddCessAmount;

  @NonNull
  public final TextView lblPurchaseReturnItemAddCessRate;

  @NonNull
  public final TextView lblPurchaseReturnItemCessAmount;

  @NonNull
  public final TextView lblPurchaseReturnItemCessPer;

  @NonNull
  public final TextView lblPurchaseReturnItemDisAmount;

  @NonNull
  public final TextView lblPurchaseReturnItemDisPer;

  @NonNull
  public final TextView lblPurchaseReturnItemKFCessAmount;

  @NonNull
  public final TextView lblPurchaseReturnItemKFCessPer;

  @NonNull
  public final TextView lblPurchaseReturnItemName;

  @NonNull
  public final TextView lblPurchaseReturnItemSubTotal;

  @NonNull
  public final TextView lblPurchaseReturnItemTaxAmount;

  @NonNull
  public final TextView lblPurchaseReturnItemTaxPer;

  @NonNull
  public final TextView lblPurchaseReturnItemTotal;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument against rootView's tree; the constructor itself only stores references and does no
   * checks.
   */
  private LayPurchaseReturnItemListItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout layPurchaseReturnItemCess,
      @NonNull RelativeLayout layPurchaseReturnItemKFCess,
      @NonNull RelativeLayout layPurchaseReturnTax,
      @NonNull TextView lblPurchaseReturnItemAddCessAmount,
      @NonNull TextView lblPurchaseReturnItemAddCessRate,
      @NonNull TextView lblPurchaseReturnItemCessAmount, @NonNull TextView lblPurchaseReturnItemCessPer,
      @NonNull TextView lblPurchaseReturnItemDisAmount, @NonNull TextView lblPurchaseReturnItemDisPer,
      @NonNull TextView lblPurchaseReturnItemKFCessAmount,
      @NonNull TextView lblPurchaseReturnItemKFCessPer, @NonNull TextView lblPurchaseReturnItemName,
      @NonNull TextView lblPurchaseReturnItemSubTotal,
      @NonNull TextView lblPurchaseReturnItemTaxAmount, @NonNull TextView lblPurchaseReturnItemTaxPer,
      @NonNull TextView lblPurchaseReturnItemTotal) {
    this.rootView = rootView;
    this.layPurchaseReturnItemCess = layPurchaseReturnItemCess;
    this.layPurchaseReturnItemKFCess = layPurchaseReturnItemKFCess;
    this.layPurchaseReturnTax = layPurchaseReturnTax;
    this.lblPurchaseReturnItemAddCessAmount = lblPurchaseReturnItemAddCessAmount;
    this.lblPurchaseReturnItemAddCessRate = lblPurchaseReturnItemAddCessRate;
    this.lblPurchaseReturnItemCessAmount = lblPurchaseReturnItemCessAmount;
    this.lblPurchaseReturnItemCessPer = lblPurchaseReturnItemCessPer;
    this.lblPurchaseReturnItemDisAmount = lblPurchaseReturnItemDisAmount;
    this.lblPurchaseReturnItemDisPer = lblPurchaseReturnItemDisPer;
    this.lblPurchaseReturnItemKFCessAmount = lblPurchaseReturnItemKFCessAmount;
    this.lblPurchaseReturnItemKFCessPer = lblPurchaseReturnItemKFCessPer;
    this.lblPurchaseReturnItemName = lblPurchaseReturnItemName;
    this.lblPurchaseReturnItemSubTotal = lblPurchaseReturnItemSubTotal;
    this.lblPurchaseReturnItemTaxAmount = lblPurchaseReturnItemTaxAmount;
    this.lblPurchaseReturnItemTaxPer = lblPurchaseReturnItemTaxPer;
    this.lblPurchaseReturnItemTotal = lblPurchaseReturnItemTotal;
  }

  /**
   * Returns the CardView stored at construction, which is the view that inflate created or that
   * was given to bind.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayPurchaseReturnItemListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the row gets no layout parameters from
    // a container and is returned detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayPurchaseReturnItemListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, even when the caller asked to attach, so the
    // returned root is the row itself rather than the parent; parent is still passed so the row's
    // layout parameters come from it.
    View root = inflater.inflate(R.layout.lay_purchase_return_item_list_item, parent, false);
    // Attachment is done here by hand with addView, so parent must be non-null whenever
    // attachToParent is true, or this call fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing id throws only after the row has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static LayPurchaseReturnItemListItemBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each lookup below sets id first and then breaks out on null; the return at the end is
    // reached only if all sixteen lookups succeed.
    missingId: {
      id = R.id.layPurchaseReturnItemCess;
      // findChildViewById searches the children of rootView, not rootView itself, so an id placed
      // on the root card would not satisfy this check.
      LinearLayout layPurchaseReturnItemCess = ViewBindings.findChildViewById(rootView, id);
      if (layPurchaseReturnItemCess == null) {
        break missingId;
      }

      id = R.id.layPurchaseReturnItemKFCess;
      RelativeLayout layPurchaseReturnItemKFCess = ViewBindings.findChildViewById(rootView, id);
      if (layPurchaseReturnItemKFCess == null) {
        break missingId;
      }

      id = R.id.layPurchaseReturnTax;
      RelativeLayout layPurchaseReturnTax = ViewBindings.findChildViewById(rootView, id);
      if (layPurchaseReturnTax == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnItemAddCessAmount;
      TextView lblPurchaseReturnItemAddCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnItemAddCessAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnItemAddCessRate;
      TextView lblPurchaseReturnItemAddCessRate = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnItemAddCessRate == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnItemCessAmount;
      TextView lblPurchaseReturnItemCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnItemCessAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnItemCessPer;
      TextView lblPurchaseReturnItemCessPer = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnItemCessPer == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnItemDisAmount;
      TextView lblPurchaseReturnItemDisAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnItemDisAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnItemDisPer;
      TextView lblPurchaseReturnItemDisPer = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnItemDisPer == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnItemKFCessAmount;
      TextView lblPurchaseReturnItemKFCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnItemKFCessAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnItemKFCessPer;
      TextView lblPurchaseReturnItemKFCessPer = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnItemKFCessPer == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnItemName;
      TextView lblPurchaseReturnItemName = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnItemName == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnItemSubTotal;
      TextView lblPurchaseReturnItemSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnItemSubTotal == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnItemTaxAmount;
      TextView lblPurchaseReturnItemTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnItemTaxAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnItemTaxPer;
      TextView lblPurchaseReturnItemTaxPer = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnItemTaxPer == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnItemTotal;
      TextView lblPurchaseReturnItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnItemTotal == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a CardView; binding a different root type
      // throws ClassCastException here, after all child lookups have passed.
      return new LayPurchaseReturnItemListItemBinding((CardView) rootView,
          layPurchaseReturnItemCess, layPurchaseReturnItemKFCess, layPurchaseReturnTax,
          lblPurchaseReturnItemAddCessAmount, lblPurchaseReturnItemAddCessRate,
          lblPurchaseReturnItemCessAmount, lblPurchaseReturnItemCessPer,
          lblPurchaseReturnItemDisAmount, lblPurchaseReturnItemDisPer,
          lblPurchaseReturnItemKFCessAmount, lblPurchaseReturnItemKFCessPer,
          lblPurchaseReturnItemName, lblPurchaseReturnItemSubTotal,
          lblPurchaseReturnItemTaxAmount, lblPurchaseReturnItemTaxPer,
          lblPurchaseReturnItemTotal);
    }
    // Reached only through a break. For example, if every id up to lblPurchaseReturnItemSubTotal
    // is found but lblPurchaseReturnItemTaxAmount is not, id holds
    // R.id.lblPurchaseReturnItemTaxAmount and the message names that resource, so only the first
    // missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException rather than returning null, which keeps the @NonNull
    // promise on bind and on both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
