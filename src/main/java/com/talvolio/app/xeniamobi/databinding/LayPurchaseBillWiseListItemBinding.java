/*
 * Holds direct references to the views of the lay_purchase_bill_wise_list_item layout: a
 * LinearLayout root holding five text views. Both inflate overloads build the tree and pass it to
 * bind, which looks each text view up by id and throws on the first one it cannot find. A binding
 * is built only when all five are present, so its fields never need null checks. getRoot returns
 * the LinearLayout so the row can be placed in a list.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayPurchaseBillWiseListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblPURBillWiseCustomerName;

  @NonNull
  public final TextView lblPURBillWiseItemAmount;

  @NonNull
  public final TextView lblPURBillWiseItemDate;

  @NonNull
  public final TextView lblPURBillWiseItemNo;

  @NonNull
  public final TextView lblPURBillWiseStatus;

  private LayPurchaseBillWiseListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblPURBillWiseCustomerName, @NonNull TextView lblPURBillWiseItemAmount,
      @NonNull TextView lblPURBillWiseItemDate, @NonNull TextView lblPURBillWiseItemNo,
      @NonNull TextView lblPURBillWiseStatus) {
    this.rootView = rootView;
    this.lblPURBillWiseCustomerName = lblPURBillWiseCustomerName;
    this.lblPURBillWiseItemAmount = lblPURBillWiseItemAmount;
    this.lblPURBillWiseItemDate = lblPURBillWiseItemDate;
    this.lblPURBillWiseItemNo = lblPURBillWiseItemNo;
    this.lblPURBillWiseStatus = lblPURBillWiseStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayPurchaseBillWiseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root receives no layout params from a container during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayPurchaseBillWiseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false, so parent is consulted only for layout params. Attaching
    // happens through addView below, which requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.lay_purchase_bill_wise_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated tree must pass the same id checks as a view bound directly.
    return bind(root);
  }

  @NonNull
  public static LayPurchaseBillWiseListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // The id is stored before each search, so when a search returns null and breaks, id names
      // that view. With lblPURBillWiseItemDate and lblPURBillWiseStatus both absent, the date view
      // is reported, since it comes first.
      id = R.id.lblPURBillWiseCustomerName;
      TextView lblPURBillWiseCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (lblPURBillWiseCustomerName == null) {
        break missingId;
      }

      id = R.id.lblPURBillWiseItemAmount;
      TextView lblPURBillWiseItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPURBillWiseItemAmount == null) {
        break missingId;
      }

      id = R.id.lblPURBillWiseItemDate;
      TextView lblPURBillWiseItemDate = ViewBindings.findChildViewById(rootView, id);
      if (lblPURBillWiseItemDate == null) {
        break missingId;
      }

      id = R.id.lblPURBillWiseItemNo;
      TextView lblPURBillWiseItemNo = ViewBindings.findChildViewById(rootView, id);
      if (lblPURBillWiseItemNo == null) {
        break missingId;
      }

      id = R.id.lblPURBillWiseStatus;
      TextView lblPURBillWiseStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblPURBillWiseStatus == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. If the root is not a LinearLayout, this cast
      // throws ClassCastException in place of the missing-view error.
      return new LayPurchaseBillWiseListItemBinding((LinearLayout) rootView,
          lblPURBillWiseCustomerName, lblPURBillWiseItemAmount, lblPURBillWiseItemDate,
          lblPURBillWiseItemNo, lblPURBillWiseStatus);
    }
    // The full package:type/entry resource name of the failing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
