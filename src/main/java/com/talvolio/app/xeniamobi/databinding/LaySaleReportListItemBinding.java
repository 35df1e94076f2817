/*
 * Binds the lay_sale_report_list_item layout, whose LinearLayout root holds three text labels.
 * Either inflate overload inflates the layout and calls bind. bind finds each label by id and
 * throws NullPointerException naming the first one absent, so a returned binding always has all
 * three labels set.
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

public final class LaySaleReportListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblSaleReportItemAmount;

  @NonNull
  public final TextView lblSaleReportItemInvoiceDate;

  @NonNull
  public final TextView lblSaleReportItemInvoiceNo;

  /**
   * Private; only bind calls it, and only after all three labels have been found.
   */
  private LaySaleReportListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblSaleReportItemAmount, @NonNull TextView lblSaleReportItemInvoiceDate,
      @NonNull TextView lblSaleReportItemInvoiceNo) {
    this.rootView = rootView;
    this.lblSaleReportItemAmount = lblSaleReportItemAmount;
    this.lblSaleReportItemInvoiceDate = lblSaleReportItemInvoiceDate;
    this.lblSaleReportItemInvoiceNo = lblSaleReportItemInvoiceNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaySaleReportListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself; addView does that when attachToParent is true,
   * and parent must then be non-null.
   */
  @NonNull
  public static LaySaleReportListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_sale_report_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout; any other type fails the cast in the return, and only after
   * the three lookups have succeeded.
   */
  @NonNull
  public static LaySaleReportListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // Lookup order decides what is reported: if the invoice date and number labels are both
    // absent, the date label is named, since it is checked second and the number third.
    missingId: {
      id = R.id.lblSaleReportItemAmount;
      TextView lblSaleReportItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReportItemAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReportItemInvoiceDate;
      TextView lblSaleReportItemInvoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReportItemInvoiceDate == null) {
        break missingId;
      }

      id = R.id.lblSaleReportItemInvoiceNo;
      TextView lblSaleReportItemInvoiceNo = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReportItemInvoiceNo == null) {
        break missingId;
      }

      // Every label is non-null at this point, matching the NonNull fields.
      return new LaySaleReportListItemBinding((LinearLayout) rootView, lblSaleReportItemAmount,
          lblSaleReportItemInvoiceDate, lblSaleReportItemInvoiceNo);
    }
    // Gives the full name, such as
    // "com.talvolio.app.xeniamobi:id/lblSaleReportItemAmount". Only the first missing view
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
