/*
 * Wraps the view tree of R.layout.content_purchase_bill_wise_report and exposes its search button,
 * header and footer containers, footer labels, swipeable list, two spinners and two date edit
 * fields as final references. The inflate overloads build the tree and pass its root to bind. bind
 * looks up each id in a fixed order and constructs the object only when every view is present;
 * otherwise it throws and nothing is returned. The root here is a ConstraintLayout, so bind
 * expects that type for the view it receives.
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

/**
 * All public fields are set once by the private constructor, which only bind reaches, after every
 * lookup has returned a non-null view.
 */
public final class ContentPurchaseBillWiseReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RelativeLayout layPURBillWiseFooter;

  @NonNull
  public final RelativeLayout layPURBillWiseFooterTotal;

  @NonNull
  public final LinearLayout layPURBillWiseHeader;

  @NonNull
  public final LinearLayout layPURBillWiseListHeader;

  @NonNull
  public final TextView lblPURBillWiseFooterCount;

  @NonNull
  public final TextView lblPURBillWiseFooterTotal;

  /**
   * Typed as SwipeMenuListView from an external library, so the layout must declare that class at
   * this id. A plain ListView there makes the lookup in bind fail with a ClassCastException.
   */
  @NonNull
  public final SwipeMenuListView lvPURBillWiseList;

  @NonNull
  public final Spinner spnDateFilterType;

  /**
   * Typed as the app's SearchableSpinner, while spnDateFilterType is a plain Spinner; the layout
   * must use the matching class at each of the two ids.
   */
  @NonNull
  public final SearchableSpinner spnVendors;

  /**
   * txtFromDateTime and txtToDateTime are plain EditText fields, and this class places no input
   * restriction or formatting on their text.
   */
  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final TextView txtPURBillWiseFooterCount;

  @NonNull
  public final TextView txtPURBillWiseFooterTotal;

  @NonNull
  public final EditText txtToDateTime;

  private ContentPurchaseBillWiseReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSearch, @NonNull RelativeLayout layPURBillWiseFooter,
      @NonNull RelativeLayout layPURBillWiseFooterTotal,
      @NonNull LinearLayout layPURBillWiseHeader,
      @NonNull LinearLayout layPURBillWiseListHeader, @NonNull TextView lblPURBillWiseFooterCount,
      @NonNull TextView lblPURBillWiseFooterTotal,
      @NonNull SwipeMenuListView lvPURBillWiseList, @NonNull Spinner spnDateFilterType,
      @NonNull SearchableSpinner spnVendors, @NonNull EditText txtFromDateTime,
      @NonNull TextView txtPURBillWiseFooterCount, @NonNull TextView txtPURBillWiseFooterTotal,
      @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.layPURBillWiseFooter = layPURBillWiseFooter;
    this.layPURBillWiseFooterTotal = layPURBillWiseFooterTotal;
    this.layPURBillWiseHeader = layPURBillWiseHeader;
    this.layPURBillWiseListHeader = layPURBillWiseListHeader;
    this.lblPURBillWiseFooterCount = lblPURBillWiseFooterCount;
    this.lblPURBillWiseFooterTotal = lblPURBillWiseFooterTotal;
    this.lvPURBillWiseList = lvPURBillWiseList;
    this.spnDateFilterType = spnDateFilterType;
    this.spnVendors = spnVendors;
    this.txtFromDateTime = txtFromDateTime;
    this.txtPURBillWiseFooterCount = txtPURBillWiseFooterCount;
    this.txtPURBillWiseFooterTotal = txtPURBillWiseFooterTotal;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPurchaseBillWiseReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * As in the payment desk binding, parent only supplies layout parameters to the inflater. If
   * attachToParent is true and parent is null, addView throws a NullPointerException.
   */
  @NonNull
  public static ContentPurchaseBillWiseReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is fixed so that inflate returns the new root rather than parent, since the new root
    // is the tree bind must search.
    View root = inflater.inflate(R.layout.content_purchase_bill_wise_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order follows the field declarations, so when several ids are missing, the message
   * names the first one in that order; for example, btnSearch is reported before spnVendors.
   */
  @NonNull
  public static ContentPurchaseBillWiseReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.layPURBillWiseFooter;
      RelativeLayout layPURBillWiseFooter = ViewBindings.findChildViewById(rootView, id);
      if (layPURBillWiseFooter == null) {
        break missingId;
      }

      id = R.id.layPURBillWiseFooterTotal;
      RelativeLayout layPURBillWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (layPURBillWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.layPURBillWiseHeader;
      LinearLayout layPURBillWiseHeader = ViewBindings.findChildViewById(rootView, id);
      if (layPURBillWiseHeader == null) {
        break missingId;
      }

      id = R.id.layPURBillWiseListHeader;
      LinearLayout layPURBillWiseListHeader = ViewBindings.findChildViewById(rootView, id);
      if (layPURBillWiseListHeader == null) {
        break missingId;
      }

      id = R.id.lblPURBillWiseFooterCount;
      TextView lblPURBillWiseFooterCount = ViewBindings.findChildViewById(rootView, id);
      if (lblPURBillWiseFooterCount == null) {
        break missingId;
      }

      id = R.id.lblPURBillWiseFooterTotal;
      TextView lblPURBillWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblPURBillWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.lvPURBillWiseList;
      SwipeMenuListView lvPURBillWiseList = ViewBindings.findChildViewById(rootView, id);
      if (lvPURBillWiseList == null) {
        break missingId;
      }

      id = R.id.spnDateFilterType;
      Spinner spnDateFilterType = ViewBindings.findChildViewById(rootView, id);
      if (spnDateFilterType == null) {
        break missingId;
      }

      id = R.id.spnVendors;
      SearchableSpinner spnVendors = ViewBindings.findChildViewById(rootView, id);
      if (spnVendors == null) {
        break missingId;
      }

      id = R.id.txtFromDateTime;
      EditText txtFromDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFromDateTime == null) {
        break missingId;
      }

      id = R.id.txtPURBillWiseFooterCount;
      TextView txtPURBillWiseFooterCount = ViewBindings.findChildViewById(rootView, id);
      if (txtPURBillWiseFooterCount == null) {
        break missingId;
      }

      id = R.id.txtPURBillWiseFooterTotal;
      TextView txtPURBillWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtPURBillWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all fourteen child lookups succeed. A root
      // of another type therefore fails here with a ClassCastException rather than the missing-id
      // exception.
      return new ContentPurchaseBillWiseReportBinding((ConstraintLayout) rootView, btnSearch,
          layPURBillWiseFooter, layPURBillWiseFooterTotal, layPURBillWiseHeader,
          layPURBillWiseListHeader, lblPURBillWiseFooterCount, lblPURBillWiseFooterTotal,
          lvPURBillWiseList, spnDateFilterType, spnVendors, txtFromDateTime,
          txtPURBillWiseFooterCount, txtPURBillWiseFooterTotal, txtToDateTime);
    }
    // id still holds the first missing id when control reaches this line, and getResourceName
    // turns it into a name such as "<package>:id/txtToDateTime".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
