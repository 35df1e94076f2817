/*
 * Binds the lay_sale_return_list_item layout, with a CardView root, to typed fields for its four
 * ImageButtons, seven TextViews and two RelativeLayout sections. Each inflate overload inflates
 * the layout, optionally adds it to a parent, and passes the root to bind. bind resolves each
 * child by id in declaration order, and it either builds a fully populated binding or throws
 * naming the first id it could not find.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.annotation.SuppressLint;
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

public final class LaySaleReturnListItemBinding implements ViewBinding {
  /**
   * Private root view that getRoot returns as a CardView; it is the same object passed to bind.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The four ImageButtons are only looked up and exposed here. No listener is set in this file, so
   * the caller wires any action on them.
   */
  @NonNull
  public final ImageButton btnSaleReturnDelete;

  @NonNull
  public final ImageButton btnSaleReturnEdit;

  @NonNull
  public final ImageButton btnSaleReturnPrint;

  @NonNull
  public final ImageButton btnSaleReturnShare;

  @NonNull
  public final TextView lblSaleReturnAmount;

  @NonNull
  public final TextView lblSaleReturnBalanceAmount;

  @NonNull
  public final TextView lblSaleReturnCustomerName;

  @NonNull
  public final TextView lblSaleReturnDate;

  @NonNull
  public final TextView lblSaleReturnNumber;

  @NonNull
  public final TextView lblSaleReturnStatus;

  @NonNull
  public final TextView lblSaleReturnType;

  @NonNull
  public final RelativeLayout section1;

  @NonNull
  public final RelativeLayout section2;

  /**
   * Only bind calls this, after checking every argument for null, so each public field refers to a
   * real view.
   */
  private LaySaleReturnListItemBinding(@NonNull CardView rootView,
      @NonNull ImageButton btnSaleReturnDelete, @NonNull ImageButton btnSaleReturnEdit,
      @NonNull ImageButton btnSaleReturnPrint, @NonNull ImageButton btnSaleReturnShare,
      @NonNull TextView lblSaleReturnAmount, @NonNull TextView lblSaleReturnBalanceAmount,
      @NonNull TextView lblSaleReturnCustomerName, @NonNull TextView lblSaleReturnDate,
      @NonNull TextView lblSaleReturnNumber, @NonNull TextView lblSaleReturnStatus,
      @NonNull TextView lblSaleReturnType, @NonNull RelativeLayout section1,
      @NonNull RelativeLayout section2) {
    this.rootView = rootView;
    this.btnSaleReturnDelete = btnSaleReturnDelete;
    this.btnSaleReturnEdit = btnSaleReturnEdit;
    this.btnSaleReturnPrint = btnSaleReturnPrint;
    this.btnSaleReturnShare = btnSaleReturnShare;
    this.lblSaleReturnAmount = lblSaleReturnAmount;
    this.lblSaleReturnBalanceAmount = lblSaleReturnBalanceAmount;
    this.lblSaleReturnCustomerName = lblSaleReturnCustomerName;
    this.lblSaleReturnDate = lblSaleReturnDate;
    this.lblSaleReturnNumber = lblSaleReturnNumber;
    this.lblSaleReturnStatus = lblSaleReturnStatus;
    this.lblSaleReturnType = lblSaleReturnType;
    this.section1 = section1;
    this.section2 = section2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Same object as the rootView given to bind, not a copy.
    return rootView;
  }

  @NonNull
  public static LaySaleReturnListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller gets a detached root view without
    // parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaySaleReturnListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and makes it return the layout root. Passing parent
    // still lets the root's layout attributes be applied for that parent type.
    View root = inflater.inflate(R.layout.lay_sale_return_list_item, parent, false);
    // parent must be non-null when attachToParent is true, since addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound after any attach, so a bind failure leaves it already added to parent.
    return bind(root);
  }

  @SuppressLint("NonConstantResourceId")
  @NonNull
  public static LaySaleReturnListItemBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after an early break it identifies the missing view for the
    // error message.
    int id;
    missingId: {
      // The first missing id in this order, beginning with btnSaleReturnDelete, is the one
      // reported.
      id = R.id.btnSaleReturnDelete;
      // The generic lookup result is cast to ImageButton at this assignment, so a view of another
      // type with this id would throw a ClassCastException here rather than return null.
      ImageButton btnSaleReturnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleReturnDelete == null) {
        break missingId;
      }

      id = R.id.btnSaleReturnEdit;
      ImageButton btnSaleReturnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleReturnEdit == null) {
        break missingId;
      }

      id = R.id.btnSaleReturnPrint;
      ImageButton btnSaleReturnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleReturnPrint == null) {
        break missingId;
      }

      id = R.id.btnSaleReturnShare;
      ImageButton btnSaleReturnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleReturnShare == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnAmount;
      TextView lblSaleReturnAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnBalanceAmount;
      TextView lblSaleReturnBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnBalanceAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnCustomerName;
      TextView lblSaleReturnCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnCustomerName == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnDate;
      TextView lblSaleReturnDate = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnDate == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnNumber;
      TextView lblSaleReturnNumber = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnNumber == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnStatus;
      TextView lblSaleReturnStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnStatus == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnType;
      TextView lblSaleReturnType = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnType == null) {
        break missingId;
      }

      // section1 and section2 are required like every other view, so bind fails if either is
      // missing even when every label and button was found.
      id = R.id.section1;
      RelativeLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      id = R.id.section2;
      RelativeLayout section2 = ViewBindings.findChildViewById(rootView, id);
      if (section2 == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException unless the layout's root element is a CardView.
      return new LaySaleReturnListItemBinding((CardView) rootView, btnSaleReturnDelete,
          btnSaleReturnEdit, btnSaleReturnPrint, btnSaleReturnShare, lblSaleReturnAmount,
          lblSaleReturnBalanceAmount, lblSaleReturnCustomerName, lblSaleReturnDate,
          lblSaleReturnNumber, lblSaleReturnStatus, lblSaleReturnType, section1, section2);
    }
    // Converts the numeric id into its package:type/entry resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, and it always ends bind by throwing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
