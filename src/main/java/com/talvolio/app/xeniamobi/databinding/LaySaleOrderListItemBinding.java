/*
 * Binds the lay_sale_order_list_item layout: a CardView root with four image buttons, five text
 * labels and one RelativeLayout, each exposed as a final public field. inflate creates the tree
 * and passes it to bind. bind resolves every child by id and either returns a complete binding or
 * throws. Callers can also bind a view inflated elsewhere. No state is kept beyond these view
 * references.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LaySaleOrderListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * No listeners are set here; any click handling on these buttons has to be attached by the
   * caller through these fields.
   */
  @NonNull
  public final ImageButton btnSaleOrderEdit;

  @NonNull
  public final ImageButton btnSaleOrderMore;

  @NonNull
  public final ImageButton btnSaleOrderPrint;

  @NonNull
  public final ImageButton btnSaleOrderShare;

  @NonNull
  public final TextView lblSaleOrderAmount;

  @NonNull
  public final TextView lblSaleOrderCustomerName;

  @NonNull
  public final TextView lblSaleOrderDate;

  @NonNull
  public final TextView lblSaleOrderNumber;

  @NonNull
  public final TextView lblSaleOrderStatus;

  @NonNull
  public final RelativeLayout section1;

  /**
   * Private, so instances come only from bind, which passes the root plus ten children that have
   * all been checked.
   */
  private LaySaleOrderListItemBinding(@NonNull CardView rootView,
      @NonNull ImageButton btnSaleOrderEdit, @NonNull ImageButton btnSaleOrderMore,
      @NonNull ImageButton btnSaleOrderPrint, @NonNull ImageButton btnSaleOrderShare,
      @NonNull TextView lblSaleOrderAmount, @NonNull TextView lblSaleOrderCustomerName,
      @NonNull TextView lblSaleOrderDate, @NonNull TextView lblSaleOrderNumber,
      @NonNull TextView lblSaleOrderStatus, @NonNull RelativeLayout section1) {
    this.rootView = rootView;
    this.btnSaleOrderEdit = btnSaleOrderEdit;
    this.btnSaleOrderMore = btnSaleOrderMore;
    this.btnSaleOrderPrint = btnSaleOrderPrint;
    this.btnSaleOrderShare = btnSaleOrderShare;
    this.lblSaleOrderAmount = lblSaleOrderAmount;
    this.lblSaleOrderCustomerName = lblSaleOrderCustomerName;
    this.lblSaleOrderDate = lblSaleOrderDate;
    this.lblSaleOrderNumber = lblSaleOrderNumber;
    this.lblSaleOrderStatus = lblSaleOrderStatus;
    this.section1 = section1;
  }

  /**
   * Returns the CardView the caller places on screen, or the one already added to parent when
   * attachToParent was true.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LaySaleOrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent to get matching layout parameters but never lets the inflater attach
   * the view; addView does that when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static LaySaleOrderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_sale_order_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CardView. The cast in the return runs only after all ten children are
   * found, so a wrong root type shows up as ClassCastException rather than as the missing-view
   * message.
   */
  @NonNull
  public static LaySaleOrderListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // Lookups run in field order, buttons first: if btnSaleOrderShare and section1 are both
    // absent, the message names btnSaleOrderShare, checked fourth, not section1, checked tenth.
    missingId: {
      id = R.id.btnSaleOrderEdit;
      ImageButton btnSaleOrderEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleOrderEdit == null) {
        break missingId;
      }

      id = R.id.btnSaleOrderMore;
      ImageButton btnSaleOrderMore = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleOrderMore == null) {
        break missingId;
      }

      id = R.id.btnSaleOrderPrint;
      ImageButton btnSaleOrderPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleOrderPrint == null) {
        break missingId;
      }

      id = R.id.btnSaleOrderShare;
      ImageButton btnSaleOrderShare = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleOrderShare == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderAmount;
      TextView lblSaleOrderAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderCustomerName;
      TextView lblSaleOrderCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderCustomerName == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderDate;
      TextView lblSaleOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderDate == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderNumber;
      TextView lblSaleOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderNumber == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderStatus;
      TextView lblSaleOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderStatus == null) {
        break missingId;
      }

      id = R.id.section1;
      RelativeLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      // All ten locals are non-null here, so the NonNull fields hold once the constructor returns.
      return new LaySaleOrderListItemBinding((CardView) rootView, btnSaleOrderEdit, btnSaleOrderMore,
          btnSaleOrderPrint, btnSaleOrderShare, lblSaleOrderAmount, lblSaleOrderCustomerName,
          lblSaleOrderDate, lblSaleOrderNumber, lblSaleOrderStatus, section1);
    }
    // The message carries the full resource name, such as
    // "com.talvolio.app.xeniamobi:id/section1". Only the first missing view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
