/*
 * Binds the lay_sale_return_bill_wise_list_item layout, a LinearLayout root holding four text
 * labels, each exposed as a final public field. The inflate overloads create the tree and pass it
 * to bind. bind looks up the labels by id in a fixed order and builds the binding only when all
 * four exist; otherwise it throws NullPointerException naming the first one absent. No state is
 * kept besides these references.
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

public final class LaySaleReturnBillWiseListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblSRBillWiseCustomerName;

  @NonNull
  public final TextView lblSRBillWiseItemAmount;

  @NonNull
  public final TextView lblSRBillWiseItemDate;

  @NonNull
  public final TextView lblSRBillWiseItemNo;

  /**
   * Private, so an instance exists only after bind has checked all four labels; the constructor
   * itself checks nothing.
   */
  private LaySaleReturnBillWiseListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblSRBillWiseCustomerName, @NonNull TextView lblSRBillWiseItemAmount,
      @NonNull TextView lblSRBillWiseItemDate, @NonNull TextView lblSRBillWiseItemNo) {
    this.rootView = rootView;
    this.lblSRBillWiseCustomerName = lblSRBillWiseCustomerName;
    this.lblSRBillWiseItemAmount = lblSRBillWiseItemAmount;
    this.lblSRBillWiseItemDate = lblSRBillWiseItemDate;
    this.lblSRBillWiseItemNo = lblSRBillWiseItemNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaySaleReturnBillWiseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent is given to the inflater only for layout parameters, with attach left false. addView
   * attaches the view when attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static LaySaleReturnBillWiseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_sale_return_bill_wise_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast in the return throws ClassCastException after the
   * four lookups pass.
   */
  @NonNull
  public static LaySaleReturnBillWiseListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // Order decides which view is reported: if lblSRBillWiseItemDate and lblSRBillWiseItemNo are
    // both absent, the message names the date label, checked third, not the number label, checked
    // fourth.
    missingId: {
      id = R.id.lblSRBillWiseCustomerName;
      TextView lblSRBillWiseCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (lblSRBillWiseCustomerName == null) {
        break missingId;
      }

      id = R.id.lblSRBillWiseItemAmount;
      TextView lblSRBillWiseItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSRBillWiseItemAmount == null) {
        break missingId;
      }

      id = R.id.lblSRBillWiseItemDate;
      TextView lblSRBillWiseItemDate = ViewBindings.findChildViewById(rootView, id);
      if (lblSRBillWiseItemDate == null) {
        break missingId;
      }

      id = R.id.lblSRBillWiseItemNo;
      TextView lblSRBillWiseItemNo = ViewBindings.findChildViewById(rootView, id);
      if (lblSRBillWiseItemNo == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, so no field ends up null.
      return new LaySaleReturnBillWiseListItemBinding((LinearLayout) rootView,
          lblSRBillWiseCustomerName, lblSRBillWiseItemAmount, lblSRBillWiseItemDate,
          lblSRBillWiseItemNo);
    }
    // Builds a message with the full resource name, such as
    // "com.talvolio.app.xeniamobi:id/lblSRBillWiseItemNo". Later missing views go
    // unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
