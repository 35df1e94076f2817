/*
 * Binds the five TextViews of the lay_sale_order_bill_wise_list_item layout, whose root is a
 * LinearLayout, to public final fields. inflate builds the tree and passes its root to bind, which
 * finds each label by id. bind either returns a complete binding or throws, naming the first id
 * that is absent. getRoot returns the root already typed as LinearLayout.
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

public final class LaySaleOrderBillWiseListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblSOBillWiseCustomerName;

  @NonNull
  public final TextView lblSOBillWiseItemAmount;

  @NonNull
  public final TextView lblSOBillWiseItemDate;

  @NonNull
  public final TextView lblSOBillWiseItemNo;

  @NonNull
  public final TextView lblSOBillWiseStatus;

  /**
   * Private, so instances come only from bind, which passes it five views that are already known
   * to be non-null.
   */
  private LaySaleOrderBillWiseListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblSOBillWiseCustomerName, @NonNull TextView lblSOBillWiseItemAmount,
      @NonNull TextView lblSOBillWiseItemDate, @NonNull TextView lblSOBillWiseItemNo,
      @NonNull TextView lblSOBillWiseStatus) {
    this.rootView = rootView;
    this.lblSOBillWiseCustomerName = lblSOBillWiseCustomerName;
    this.lblSOBillWiseItemAmount = lblSOBillWiseItemAmount;
    this.lblSOBillWiseItemDate = lblSOBillWiseItemDate;
    this.lblSOBillWiseItemNo = lblSOBillWiseItemNo;
    this.lblSOBillWiseStatus = lblSOBillWiseStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaySaleOrderBillWiseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaySaleOrderBillWiseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is this layout's LinearLayout and not the parent.
    // Attaching is done separately below, and then requires a non-null parent.
    View root = inflater.inflate(R.layout.lay_sale_order_bill_wise_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaySaleOrderBillWiseListItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Example: if the first four labels are found but lblSOBillWiseStatus is not, id is
    // R.id.lblSOBillWiseStatus when the block is left, and that name appears in the message.
    missingId: {
      id = R.id.lblSOBillWiseCustomerName;
      TextView lblSOBillWiseCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (lblSOBillWiseCustomerName == null) {
        break missingId;
      }

      id = R.id.lblSOBillWiseItemAmount;
      TextView lblSOBillWiseItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSOBillWiseItemAmount == null) {
        break missingId;
      }

      id = R.id.lblSOBillWiseItemDate;
      TextView lblSOBillWiseItemDate = ViewBindings.findChildViewById(rootView, id);
      if (lblSOBillWiseItemDate == null) {
        break missingId;
      }

      id = R.id.lblSOBillWiseItemNo;
      TextView lblSOBillWiseItemNo = ViewBindings.findChildViewById(rootView, id);
      if (lblSOBillWiseItemNo == null) {
        break missingId;
      }

      id = R.id.lblSOBillWiseStatus;
      TextView lblSOBillWiseStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblSOBillWiseStatus == null) {
        break missingId;
      }

      // All five labels were found. The cast requires the root to be a LinearLayout and throws
      // ClassCastException otherwise, even though every child exists.
      return new LaySaleOrderBillWiseListItemBinding((LinearLayout) rootView,
          lblSOBillWiseCustomerName, lblSOBillWiseItemAmount, lblSOBillWiseItemDate,
          lblSOBillWiseItemNo, lblSOBillWiseStatus);
    }
    // The resource name of the id that caused the break is used in the message, so the failure
    // points at the exact missing label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
