/*
 * Binds the lay_sale_order_item_list_item layout, a CardView holding three layout groups and
 * thirteen text labels, so callers get typed view references instead of repeating id lookups.
 * Either inflate overload builds the view tree and hands it to bind. bind looks up every child by
 * id in a fixed order and builds the binding only when all of them are found. bind can also be
 * called directly on a view inflated elsewhere. An instance holds no state besides its final view
 * references, all set once in the private constructor.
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

public final class LaySaleOrderItemListItemBinding implements ViewBinding {
  /**
   * Top of the view tree; it is reached only through getRoot, while each child below is a public
   * field.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Every public field is final, and once an instance exists none of them is null, because bind
   * calls the constructor only after each lookup has succeeded.
   */
  @NonNull
  public final LinearLayout laySaleOrderItemCess;

  @NonNull
  public final RelativeLayout laySaleOrderItemKFCess;

  @NonNull
  public final RelativeLayout laySaleOrderTax;

  @NonNull
  public final TextView lblSaleOrderItemAddCessAmount;

  @NonNull
  public final TextView lblSaleOrderItemAddCessRate;

  @NonNull
  public final TextView lblSaleOrderItemCessAmount;

  @NonNull
  public final TextView lblSaleOrderItemCessPer;

  @NonNull
  public final TextView lblSaleOrderItemDisAmount;

  @NonNull
  public final TextView lblSaleOrderItemDisPer;

  @NonNull
  public final TextView lblSaleOrderItemKFCessAmount;

  @NonNull
  public final TextView lblSaleOrderItemKFCessPer;

  @NonNull
  public final TextView lblSaleOrderItemName;

  @NonNull
  public final TextView lblSaleOrderItemSubTotal;

  @NonNull
  public final TextView lblSaleOrderItemTaxAmount;

  @NonNull
  public final TextView lblSaleOrderItemTaxPer;

  @NonNull
  public final TextView lblSaleOrderItemTotal;

  /**
   * Private, so bind is the only way to build an instance; the constructor just stores the
   * references it receives and does no checks of its own.
   */
  private LaySaleOrderItemListItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout laySaleOrderItemCess, @NonNull RelativeLayout laySaleOrderItemKFCess,
      @NonNull RelativeLayout laySaleOrderTax, @NonNull TextView lblSaleOrderItemAddCessAmount,
      @NonNull TextView lblSaleOrderItemAddCessRate, @NonNull TextView lblSaleOrderItemCessAmount,
      @NonNull TextView lblSaleOrderItemCessPer, @NonNull TextView lblSaleOrderItemDisAmount,
      @NonNull TextView lblSaleOrderItemDisPer, @NonNull TextView lblSaleOrderItemKFCessAmount,
      @NonNull TextView lblSaleOrderItemKFCessPer, @NonNull TextView lblSaleOrderItemName,
      @NonNull TextView lblSaleOrderItemSubTotal, @NonNull TextView lblSaleOrderItemTaxAmount,
      @NonNull TextView lblSaleOrderItemTaxPer, @NonNull TextView lblSaleOrderItemTotal) {
    this.rootView = rootView;
    this.laySaleOrderItemCess = laySaleOrderItemCess;
    this.laySaleOrderItemKFCess = laySaleOrderItemKFCess;
    this.laySaleOrderTax = laySaleOrderTax;
    this.lblSaleOrderItemAddCessAmount = lblSaleOrderItemAddCessAmount;
    this.lblSaleOrderItemAddCessRate = lblSaleOrderItemAddCessRate;
    this.lblSaleOrderItemCessAmount = lblSaleOrderItemCessAmount;
    this.lblSaleOrderItemCessPer = lblSaleOrderItemCessPer;
    this.lblSaleOrderItemDisAmount = lblSaleOrderItemDisAmount;
    this.lblSaleOrderItemDisPer = lblSaleOrderItemDisPer;
    this.lblSaleOrderItemKFCessAmount = lblSaleOrderItemKFCessAmount;
    this.lblSaleOrderItemKFCessPer = lblSaleOrderItemKFCessPer;
    this.lblSaleOrderItemName = lblSaleOrderItemName;
    this.lblSaleOrderItemSubTotal = lblSaleOrderItemSubTotal;
    this.lblSaleOrderItemTaxAmount = lblSaleOrderItemTaxAmount;
    this.lblSaleOrderItemTaxPer = lblSaleOrderItemTaxPer;
    this.lblSaleOrderItemTotal = lblSaleOrderItemTotal;
  }

  /**
   * Returns the CardView root, which is the view a caller places in a container, unless inflate
   * has already attached it.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static LaySaleOrderItemListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the layout parameters match its type, and always with
   * attach set to false. Attaching is done by hand afterwards with addView. When attachToParent is
   * true, parent must be non-null, or the call on it throws NullPointerException.
   */
  @NonNull
  public static LaySaleOrderItemListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_sale_order_item_list_item, parent, false);
    // Because the view is added before bind runs, a missing child is reported only after the root
    // is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches the layout. The lookups search rootView's descendants by
   * id. The root itself must be a CardView, or the final cast throws ClassCastException, and that
   * happens only after all children have been found.
   */
  @NonNull
  public static LaySaleOrderItemListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // The id variable holds the id of the lookup in progress, so breaking out leaves it naming the
    // absent view. Checks follow field order: if laySaleOrderTax and lblSaleOrderItemName are both
    // absent, the message names laySaleOrderTax, which is checked third, not the name label, which
    // is checked twelfth.
    missingId: {
      id = R.id.laySaleOrderItemCess;
      LinearLayout laySaleOrderItemCess = ViewBindings.findChildViewById(rootView, id);
      if (laySaleOrderItemCess == null) {
        break missingId;
      }

      id = R.id.laySaleOrderItemKFCess;
      RelativeLayout laySaleOrderItemKFCess = ViewBindings.findChildViewById(rootView, id);
      if (laySaleOrderItemKFCess == null) {
        break missingId;
      }

      id = R.id.laySaleOrderTax;
      RelativeLayout laySaleOrderTax = ViewBindings.findChildViewById(rootView, id);
      if (laySaleOrderTax == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderItemAddCessAmount;
      TextView lblSaleOrderItemAddCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderItemAddCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderItemAddCessRate;
      TextView lblSaleOrderItemAddCessRate = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderItemAddCessRate == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderItemCessAmount;
      TextView lblSaleOrderItemCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderItemCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderItemCessPer;
      TextView lblSaleOrderItemCessPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderItemCessPer == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderItemDisAmount;
      TextView lblSaleOrderItemDisAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderItemDisAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderItemDisPer;
      TextView lblSaleOrderItemDisPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderItemDisPer == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderItemKFCessAmount;
      TextView lblSaleOrderItemKFCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderItemKFCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderItemKFCessPer;
      TextView lblSaleOrderItemKFCessPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderItemKFCessPer == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderItemName;
      TextView lblSaleOrderItemName = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderItemName == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderItemSubTotal;
      TextView lblSaleOrderItemSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderItemSubTotal == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderItemTaxAmount;
      TextView lblSaleOrderItemTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderItemTaxAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderItemTaxPer;
      TextView lblSaleOrderItemTaxPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderItemTaxPer == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderItemTotal;
      TextView lblSaleOrderItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderItemTotal == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded, so every argument matches its NonNull
      // field.
      return new LaySaleOrderItemListItemBinding((CardView) rootView, laySaleOrderItemCess,
          laySaleOrderItemKFCess, laySaleOrderTax, lblSaleOrderItemAddCessAmount,
          lblSaleOrderItemAddCessRate, lblSaleOrderItemCessAmount, lblSaleOrderItemCessPer,
          lblSaleOrderItemDisAmount, lblSaleOrderItemDisPer, lblSaleOrderItemKFCessAmount,
          lblSaleOrderItemKFCessPer, lblSaleOrderItemName, lblSaleOrderItemSubTotal,
          lblSaleOrderItemTaxAmount, lblSaleOrderItemTaxPer, lblSaleOrderItemTotal);
    }
    // getResourceName gives the full name, for example
    // "com.talvolio.app.xeniamobi:id/lblSaleOrderItemTotal". Only the first missing view
    // is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the NonNull return: callers get either a complete
    // binding or an exception naming the view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
