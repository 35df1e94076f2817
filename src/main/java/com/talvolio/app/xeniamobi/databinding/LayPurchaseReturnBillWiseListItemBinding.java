/*
 * Binds the purchase return bill-wise list-item layout, whose root is a LinearLayout, to five
 * TextViews. The inflate overloads produce the view tree and pass it to bind, which finds each
 * label by ID and returns a binding only when all five are present. Otherwise it throws an
 * exception that names the first missing view, so a binding never holds a null field.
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

public final class LayPurchaseReturnBillWiseListItemBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The label fields are stored references only; this class never writes their text, so callers
   * fill in the values.
   */
  @NonNull
  public final TextView lblPRRBillWiseItemAmount;

  @NonNull
  public final TextView lblPRRBillWiseItemDate;

  @NonNull
  public final TextView lblPRRBillWiseItemNo;

  @NonNull
  public final TextView lblPRRBillWiseStatus;

  @NonNull
  public final TextView lblPRRBillWiseVendorName;

  /**
   * Private so that bind is the only path to an instance, after it has checked every argument for
   * null.
   */
  private LayPurchaseReturnBillWiseListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblPRRBillWiseItemAmount, @NonNull TextView lblPRRBillWiseItemDate,
      @NonNull TextView lblPRRBillWiseItemNo, @NonNull TextView lblPRRBillWiseStatus,
      @NonNull TextView lblPRRBillWiseVendorName) {
    this.rootView = rootView;
    this.lblPRRBillWiseItemAmount = lblPRRBillWiseItemAmount;
    this.lblPRRBillWiseItemDate = lblPRRBillWiseItemDate;
    this.lblPRRBillWiseItemNo = lblPRRBillWiseItemNo;
    this.lblPRRBillWiseStatus = lblPRRBillWiseStatus;
    this.lblPRRBillWiseVendorName = lblPRRBillWiseVendorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayPurchaseReturnBillWiseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayPurchaseReturnBillWiseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose so that the inflater returns this layout's root rather than the
    // parent; attachment happens on the next lines.
    View root = inflater.inflate(R.layout.lay_purchase_return_bill_wise_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayPurchaseReturnBillWiseListItemBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    // Normal flow returns from inside this block; only a break reaches the code after it, with id
    // holding the missing view's ID.
    missingId: {
      id = R.id.lblPRRBillWiseItemAmount;
      TextView lblPRRBillWiseItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPRRBillWiseItemAmount == null) {
        break missingId;
      }

      id = R.id.lblPRRBillWiseItemDate;
      TextView lblPRRBillWiseItemDate = ViewBindings.findChildViewById(rootView, id);
      if (lblPRRBillWiseItemDate == null) {
        break missingId;
      }

      id = R.id.lblPRRBillWiseItemNo;
      TextView lblPRRBillWiseItemNo = ViewBindings.findChildViewById(rootView, id);
      if (lblPRRBillWiseItemNo == null) {
        break missingId;
      }

      id = R.id.lblPRRBillWiseStatus;
      TextView lblPRRBillWiseStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblPRRBillWiseStatus == null) {
        break missingId;
      }

      // Checked last: if the first four labels are found and only this one is missing, the break
      // happens here and the message names R.id.lblPRRBillWiseVendorName.
      id = R.id.lblPRRBillWiseVendorName;
      TextView lblPRRBillWiseVendorName = ViewBindings.findChildViewById(rootView, id);
      if (lblPRRBillWiseVendorName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new LayPurchaseReturnBillWiseListItemBinding((LinearLayout) rootView,
          lblPRRBillWiseItemAmount, lblPRRBillWiseItemDate, lblPRRBillWiseItemNo,
          lblPRRBillWiseStatus, lblPRRBillWiseVendorName);
    }
    // Looks up the resource name for the failed ID so the unchecked exception below reports it by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
