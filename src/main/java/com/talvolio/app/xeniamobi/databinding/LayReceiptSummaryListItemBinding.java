/*
 * Binds a receipt-summary list row, whose root is a LinearLayout, to its four text labels.
 * Inflating from R.layout.lay_receipt_summary_list_item leads into bind, which finds each label by
 * id. If any label is absent, bind throws and names the first missing id.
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

public final class LayReceiptSummaryListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblReceiptSummaryCustomerName;

  @NonNull
  public final TextView lblReceiptSummaryItemAmount;

  @NonNull
  public final TextView lblReceiptSummaryItemDate;

  @NonNull
  public final TextView lblReceiptSummaryItemNo;

  /**
   * Only bind calls this, after all four lookups have returned non-null views.
   */
  private LayReceiptSummaryListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblReceiptSummaryCustomerName,
      @NonNull TextView lblReceiptSummaryItemAmount, @NonNull TextView lblReceiptSummaryItemDate,
      @NonNull TextView lblReceiptSummaryItemNo) {
    this.rootView = rootView;
    this.lblReceiptSummaryCustomerName = lblReceiptSummaryCustomerName;
    this.lblReceiptSummaryItemAmount = lblReceiptSummaryItemAmount;
    this.lblReceiptSummaryItemDate = lblReceiptSummaryItemDate;
    this.lblReceiptSummaryItemNo = lblReceiptSummaryItemNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayReceiptSummaryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayReceiptSummaryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached and added by hand, so the returned binding's root is the row
    // itself; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.lay_receipt_summary_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayReceiptSummaryListItemBinding bind(@NonNull View rootView) {
    // Survives the labelled block, so the error path knows which lookup broke out.
    int id;
    missingId: {
      id = R.id.lblReceiptSummaryCustomerName;
      // Searches only the root's child views, so each label must sit below the LinearLayout rather
      // than be the root.
      TextView lblReceiptSummaryCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (lblReceiptSummaryCustomerName == null) {
        break missingId;
      }

      id = R.id.lblReceiptSummaryItemAmount;
      TextView lblReceiptSummaryItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblReceiptSummaryItemAmount == null) {
        break missingId;
      }

      id = R.id.lblReceiptSummaryItemDate;
      TextView lblReceiptSummaryItemDate = ViewBindings.findChildViewById(rootView, id);
      if (lblReceiptSummaryItemDate == null) {
        break missingId;
      }

      id = R.id.lblReceiptSummaryItemNo;
      TextView lblReceiptSummaryItemNo = ViewBindings.findChildViewById(rootView, id);
      if (lblReceiptSummaryItemNo == null) {
        break missingId;
      }

      // Requires the layout's root element to be a LinearLayout; any other root type makes this
      // cast throw.
      return new LayReceiptSummaryListItemBinding((LinearLayout) rootView,
          lblReceiptSummaryCustomerName, lblReceiptSummaryItemAmount, lblReceiptSummaryItemDate,
          lblReceiptSummaryItemNo);
    }
    // Resolves the numeric id to its resource name so the message is readable; for example, a
    // missing date label yields the name of R.id.lblReceiptSummaryItemDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
