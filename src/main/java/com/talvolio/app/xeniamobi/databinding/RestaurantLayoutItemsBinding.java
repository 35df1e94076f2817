/*
 * Wraps one inflated restaurant_layout_items view tree, whose root is a CardView, and exposes
 * sixteen of its descendant views as final fields. Both inflate overloads build the tree from
 * R.layout.restaurant_layout_items and pass it to bind. Callers may also call bind directly on a
 * view they inflated themselves. bind looks up each required id in a fixed order and calls the
 * private constructor only after every lookup succeeds. A missing id ends binding with a
 * NullPointerException naming that id, so a constructed instance never holds a null field.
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

public final class RestaurantLayoutItemsBinding implements ViewBinding {
  /**
   * getRoot returns this object, which is the same view handed to bind after it is cast to
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * This is the first id bind checks, so if the layout lacks it, binding fails before any other id
   * is examined.
   */
  @NonNull
  public final LinearLayout laySaleItemCess;

  @NonNull
  public final RelativeLayout laySaleItemKFCess;

  @NonNull
  public final RelativeLayout layTaxContainer;

  @NonNull
  public final TextView lblSaleItemAddCessAmount;

  @NonNull
  public final TextView lblSaleItemAddCessRate;

  @NonNull
  public final TextView lblSaleItemCessAmount;

  @NonNull
  public final TextView lblSaleItemCessPer;

  @NonNull
  public final TextView lblSaleItemDisAmount;

  @NonNull
  public final TextView lblSaleItemDisPer;

  @NonNull
  public final TextView lblSaleItemKFCessAmount;

  @NonNull
  public final TextView lblSaleItemKFCessPer;

  @NonNull
  public final TextView lblSaleItemName;

  @NonNull
  public final TextView lblSaleItemSubTotal;

  @NonNull
  public final TextView lblSaleItemTaxAmount;

  @NonNull
  public final TextView lblSaleItemTaxPer;

  @NonNull
  public final TextView lblSaleItemTotal;

  /**
   * Private, so bind is the only caller. It stores each view exactly as received and checks
   * nothing itself, because bind has already rejected every null lookup.
   */
  private RestaurantLayoutItemsBinding(@NonNull CardView rootView,
      @NonNull LinearLayout laySaleItemCess, @NonNull RelativeLayout laySaleItemKFCess,
      @NonNull RelativeLayout layTaxContainer, @NonNull TextView lblSaleItemAddCessAmount,
      @NonNull TextView lblSaleItemAddCessRate, @NonNull TextView lblSaleItemCessAmount,
      @NonNull TextView lblSaleItemCessPer, @NonNull TextView lblSaleItemDisAmount,
      @NonNull TextView lblSaleItemDisPer, @NonNull TextView lblSaleItemKFCessAmount,
      @NonNull TextView lblSaleItemKFCessPer, @NonNull TextView lblSaleItemName,
      @NonNull TextView lblSaleItemSubTotal, @NonNull TextView lblSaleItemTaxAmount,
      @NonNull TextView lblSaleItemTaxPer, @NonNull TextView lblSaleItemTotal) {
    this.rootView = rootView;
    this.laySaleItemCess = laySaleItemCess;
    this.laySaleItemKFCess = laySaleItemKFCess;
    this.layTaxContainer = layTaxContainer;
    this.lblSaleItemAddCessAmount = lblSaleItemAddCessAmount;
    this.lblSaleItemAddCessRate = lblSaleItemAddCessRate;
    this.lblSaleItemCessAmount = lblSaleItemCessAmount;
    this.lblSaleItemCessPer = lblSaleItemCessPer;
    this.lblSaleItemDisAmount = lblSaleItemDisAmount;
    this.lblSaleItemDisPer = lblSaleItemDisPer;
    this.lblSaleItemKFCessAmount = lblSaleItemKFCessAmount;
    this.lblSaleItemKFCessPer = lblSaleItemKFCessPer;
    this.lblSaleItemName = lblSaleItemName;
    this.lblSaleItemSubTotal = lblSaleItemSubTotal;
    this.lblSaleItemTaxAmount = lblSaleItemTaxAmount;
    this.lblSaleItemTaxPer = lblSaleItemTaxPer;
    this.lblSaleItemTotal = lblSaleItemTotal;
  }

  /**
   * Returns the CardView root itself, so callers attach or measure this view rather than any of
   * the fields.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no layout params from a container and is not attached
   * anywhere; the caller must add it to a hierarchy later.
   */
  @NonNull
  public static RestaurantLayoutItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestaurantLayoutItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root. Attaching is always false
    // here and is done separately below, so both cases return the root view to bind rather than
    // the parent.
    View root = inflater.inflate(R.layout.restaurant_layout_items, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestaurantLayoutItemsBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup so that, after a break, it still holds the exact id that
    // failed.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below. The block ends
    // in a return, so reaching the error code always means a lookup returned null.
    missingId: {
      // Lookups run in this fixed order. When several ids are missing, only the first in order is
      // reported; for example, with both laySaleItemCess and lblSaleItemTotal absent, the message
      // names laySaleItemCess.
      id = R.id.laySaleItemCess;
      LinearLayout laySaleItemCess = ViewBindings.findChildViewById(rootView, id);
      if (laySaleItemCess == null) {
        break missingId;
      }

      id = R.id.laySaleItemKFCess;
      RelativeLayout laySaleItemKFCess = ViewBindings.findChildViewById(rootView, id);
      if (laySaleItemKFCess == null) {
        break missingId;
      }

      id = R.id.layTaxContainer;
      RelativeLayout layTaxContainer = ViewBindings.findChildViewById(rootView, id);
      if (layTaxContainer == null) {
        break missingId;
      }

      id = R.id.lblSaleItemAddCessAmount;
      TextView lblSaleItemAddCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemAddCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleItemAddCessRate;
      TextView lblSaleItemAddCessRate = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemAddCessRate == null) {
        break missingId;
      }

      id = R.id.lblSaleItemCessAmount;
      TextView lblSaleItemCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleItemCessPer;
      TextView lblSaleItemCessPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemCessPer == null) {
        break missingId;
      }

      id = R.id.lblSaleItemDisAmount;
      TextView lblSaleItemDisAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemDisAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleItemDisPer;
      TextView lblSaleItemDisPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemDisPer == null) {
        break missingId;
      }

      id = R.id.lblSaleItemKFCessAmount;
      TextView lblSaleItemKFCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemKFCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleItemKFCessPer;
      TextView lblSaleItemKFCessPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemKFCessPer == null) {
        break missingId;
      }

      id = R.id.lblSaleItemName;
      TextView lblSaleItemName = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemName == null) {
        break missingId;
      }

      id = R.id.lblSaleItemSubTotal;
      TextView lblSaleItemSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemSubTotal == null) {
        break missingId;
      }

      id = R.id.lblSaleItemTaxAmount;
      TextView lblSaleItemTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemTaxAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleItemTaxPer;
      TextView lblSaleItemTaxPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemTaxPer == null) {
        break missingId;
      }

      id = R.id.lblSaleItemTotal;
      TextView lblSaleItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemTotal == null) {
        break missingId;
      }

      // The CardView cast runs only after all sixteen lookups succeed, so a root of another type
      // passes the id checks and then fails here with ClassCastException.
      return new RestaurantLayoutItemsBinding((CardView) rootView, laySaleItemCess,
          laySaleItemKFCess, layTaxContainer, lblSaleItemAddCessAmount, lblSaleItemAddCessRate,
          lblSaleItemCessAmount, lblSaleItemCessPer, lblSaleItemDisAmount, lblSaleItemDisPer,
          lblSaleItemKFCessAmount, lblSaleItemKFCessPer, lblSaleItemName, lblSaleItemSubTotal,
          lblSaleItemTaxAmount, lblSaleItemTaxPer, lblSaleItemTotal);
    }
    // getResourceName turns the numeric id into its full package:type/name form so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException with the resource name appended, matching the null the
    // failed lookup returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
