/*
 * Holds typed references to the views of the sale return bill-wise report layout: a
 * ConstraintLayout root and sixteen children. Among them are a search button, header and footer
 * layouts, footer count and total text views, a swipe-menu list, three spinners plus a searchable
 * spinner, and two date fields. Inflating content_sale_return_bill_wise_report and binding an
 * existing view both end in bind. bind looks the children up in a fixed order and builds the
 * binding only once every one is found. The first missing id stops the lookups and is reported in
 * a NullPointerException.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.comp.searchablespinner.SearchableSpinner;

public final class ContentSaleReturnBillWiseReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RelativeLayout laySRBillWiseFooter;

  @NonNull
  public final RelativeLayout laySRBillWiseFooterTotal;

  @NonNull
  public final LinearLayout laySRBillWiseHeader;

  @NonNull
  public final LinearLayout laySRBillWiseListHeader;

  @NonNull
  public final TextView lblSRBillWiseFooterCount;

  @NonNull
  public final TextView lblSRBillWiseFooterTotal;

  @NonNull
  public final SwipeMenuListView lvSRBillWiseList;

  @NonNull
  public final Spinner spnAreas;

  @NonNull
  public final SearchableSpinner spnCustomers;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final Spinner spnReturnType;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final TextView txtSRBillWiseFooterCount;

  @NonNull
  public final TextView txtSRBillWiseFooterTotal;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Private, so bind is the only way to build one, and it supplies all sixteen children non-null
   * in the same order as the fields.
   */
  private ContentSaleReturnBillWiseReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSearch, @NonNull RelativeLayout laySRBillWiseFooter,
      @NonNull RelativeLayout laySRBillWiseFooterTotal, @NonNull LinearLayout laySRBillWiseHeader,
      @NonNull LinearLayout laySRBillWiseListHeader, @NonNull TextView lblSRBillWiseFooterCount,
      @NonNull TextView lblSRBillWiseFooterTotal, @NonNull SwipeMenuListView lvSRBillWiseList,
      @NonNull Spinner spnAreas, @NonNull SearchableSpinner spnCustomers,
      @NonNull Spinner spnDateFilterType, @NonNull Spinner spnReturnType,
      @NonNull EditText txtFromDateTime, @NonNull TextView txtSRBillWiseFooterCount,
      @NonNull TextView txtSRBillWiseFooterTotal, @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.laySRBillWiseFooter = laySRBillWiseFooter;
    this.laySRBillWiseFooterTotal = laySRBillWiseFooterTotal;
    this.laySRBillWiseHeader = laySRBillWiseHeader;
    this.laySRBillWiseListHeader = laySRBillWiseListHeader;
    this.lblSRBillWiseFooterCount = lblSRBillWiseFooterCount;
    this.lblSRBillWiseFooterTotal = lblSRBillWiseFooterTotal;
    this.lvSRBillWiseList = lvSRBillWiseList;
    this.spnAreas = spnAreas;
    this.spnCustomers = spnCustomers;
    this.spnDateFilterType = spnDateFilterType;
    this.spnReturnType = spnReturnType;
    this.txtFromDateTime = txtFromDateTime;
    this.txtSRBillWiseFooterCount = txtSRBillWiseFooterCount;
    this.txtSRBillWiseFooterTotal = txtSRBillWiseFooterTotal;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSaleReturnBillWiseReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with no parent and no attaching; the root then
    // has no container to derive layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSaleReturnBillWiseReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, because with attachment the inflater returns the parent
    // rather than the layout root. The root is added to parent by hand below, while parent still
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.content_sale_return_bill_wise_report, parent, false);
    // When true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSaleReturnBillWiseReportBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // A lookup that returns null breaks out of this labeled block, leaving id on the view that
    // failed and skipping all later lookups. For example, a layout without spnAreas ends with id
    // equal to R.id.spnAreas even if spnCustomers is also missing.
    missingId: {
      id = R.id.btnSearch;
      // findChildViewById returns the view under the declared type; the assignment throws
      // ClassCastException if the view with this id is of another class.
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.laySRBillWiseFooter;
      RelativeLayout laySRBillWiseFooter = ViewBindings.findChildViewById(rootView, id);
      if (laySRBillWiseFooter == null) {
        break missingId;
      }

      id = R.id.laySRBillWiseFooterTotal;
      RelativeLayout laySRBillWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (laySRBillWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.laySRBillWiseHeader;
      LinearLayout laySRBillWiseHeader = ViewBindings.findChildViewById(rootView, id);
      if (laySRBillWiseHeader == null) {
        break missingId;
      }

      id = R.id.laySRBillWiseListHeader;
      LinearLayout laySRBillWiseListHeader = ViewBindings.findChildViewById(rootView, id);
      if (laySRBillWiseListHeader == null) {
        break missingId;
      }

      id = R.id.lblSRBillWiseFooterCount;
      TextView lblSRBillWiseFooterCount = ViewBindings.findChildViewById(rootView, id);
      if (lblSRBillWiseFooterCount == null) {
        break missingId;
      }

      id = R.id.lblSRBillWiseFooterTotal;
      TextView lblSRBillWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblSRBillWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.lvSRBillWiseList;
      SwipeMenuListView lvSRBillWiseList = ViewBindings.findChildViewById(rootView, id);
      if (lvSRBillWiseList == null) {
        break missingId;
      }

      id = R.id.spnAreas;
      Spinner spnAreas = ViewBindings.findChildViewById(rootView, id);
      if (spnAreas == null) {
        break missingId;
      }

      id = R.id.spnCustomers;
      // The view with id spnCustomers must be a SearchableSpinner from the app's own component
      // package, not a plain Spinner, or this assignment fails with ClassCastException.
      SearchableSpinner spnCustomers = ViewBindings.findChildViewById(rootView, id);
      if (spnCustomers == null) {
        break missingId;
      }

      id = R.id.spnDateFilterType;
      Spinner spnDateFilterType = ViewBindings.findChildViewById(rootView, id);
      if (spnDateFilterType == null) {
        break missingId;
      }

      id = R.id.spnReturnType;
      Spinner spnReturnType = ViewBindings.findChildViewById(rootView, id);
      if (spnReturnType == null) {
        break missingId;
      }

      id = R.id.txtFromDateTime;
      EditText txtFromDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFromDateTime == null) {
        break missingId;
      }

      id = R.id.txtSRBillWiseFooterCount;
      TextView txtSRBillWiseFooterCount = ViewBindings.findChildViewById(rootView, id);
      if (txtSRBillWiseFooterCount == null) {
        break missingId;
      }

      id = R.id.txtSRBillWiseFooterTotal;
      TextView txtSRBillWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtSRBillWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      // Last lookup; only when it also succeeds does control fall through to the constructor call.
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // The cast of rootView throws ClassCastException if the layout root is not a
      // ConstraintLayout, even after every child was found.
      return new ContentSaleReturnBillWiseReportBinding((ConstraintLayout) rootView, btnSearch,
          laySRBillWiseFooter, laySRBillWiseFooterTotal, laySRBillWiseHeader,
          laySRBillWiseListHeader, lblSRBillWiseFooterCount, lblSRBillWiseFooterTotal,
          lvSRBillWiseList, spnAreas, spnCustomers, spnDateFilterType, spnReturnType,
          txtFromDateTime, txtSRBillWiseFooterCount, txtSRBillWiseFooterTotal, txtToDateTime);
    }
    // Converts the numeric id into its package:type/name resource string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers never receive a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
