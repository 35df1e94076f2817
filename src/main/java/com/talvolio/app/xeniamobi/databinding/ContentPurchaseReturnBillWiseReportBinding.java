/*
 * Binds the purchase return bill-wise report layout to fourteen typed view fields: a search
 * button, header and footer layouts, footer count and total label and value pairs, a swipe-menu
 * list, date-filter and vendor spinners, and from and to date fields. inflate produces the view
 * tree and hands its root to bind. bind resolves every child by ID in a fixed order and only then
 * calls the private constructor. A missing view ends binding with a NullPointerException naming
 * the first absent ID, so no partly filled instance can be returned.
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

public final class ContentPurchaseReturnBillWiseReportBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; its type holds only because bind casts the root to
   * ConstraintLayout before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RelativeLayout layPRRBillWiseFooter;

  @NonNull
  public final RelativeLayout layPRRBillWiseFooterTotal;

  @NonNull
  public final LinearLayout layPRRBillWiseHeader;

  @NonNull
  public final LinearLayout layPRRBillWiseListHeader;

  /**
   * The footer count and the footer total each have a label TextView and a value TextView, and
   * bind requires all four to exist.
   */
  @NonNull
  public final TextView lblPRRBillWiseFooterCount;

  @NonNull
  public final TextView lblPRRBillWiseFooterTotal;

  /**
   * Typed as the third-party SwipeMenuListView rather than a plain ListView, so the view with this
   * ID must be of that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwipeMenuListView lvPRRBillWiseList;

  @NonNull
  public final Spinner spnDateFilterType;

  /**
   * The app's own searchable spinner component; like the list view, its class is checked only when
   * bind assigns the looked-up view.
   */
  @NonNull
  public final SearchableSpinner spnVendors;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final TextView txtPRRBillWiseFooterCount;

  @NonNull
  public final TextView txtPRRBillWiseFooterTotal;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Private so that every instance comes from bind after all fourteen lookups have succeeded; the
   * constructor only copies references.
   */
  private ContentPurchaseReturnBillWiseReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSearch, @NonNull RelativeLayout layPRRBillWiseFooter,
      @NonNull RelativeLayout layPRRBillWiseFooterTotal, @NonNull LinearLayout layPRRBillWiseHeader,
      @NonNull LinearLayout layPRRBillWiseListHeader,
      @NonNull TextView lblPRRBillWiseFooterCount, @NonNull TextView lblPRRBillWiseFooterTotal,
      @NonNull SwipeMenuListView lvPRRBillWiseList, @NonNull Spinner spnDateFilterType,
      @NonNull SearchableSpinner spnVendors, @NonNull EditText txtFromDateTime,
      @NonNull TextView txtPRRBillWiseFooterCount, @NonNull TextView txtPRRBillWiseFooterTotal,
      @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.layPRRBillWiseFooter = layPRRBillWiseFooter;
    this.layPRRBillWiseFooterTotal = layPRRBillWiseFooterTotal;
    this.layPRRBillWiseHeader = layPRRBillWiseHeader;
    this.layPRRBillWiseListHeader = layPRRBillWiseListHeader;
    this.lblPRRBillWiseFooterCount = lblPRRBillWiseFooterCount;
    this.lblPRRBillWiseFooterTotal = lblPRRBillWiseFooterTotal;
    this.lvPRRBillWiseList = lvPRRBillWiseList;
    this.spnDateFilterType = spnDateFilterType;
    this.spnVendors = spnVendors;
    this.txtFromDateTime = txtFromDateTime;
    this.txtPRRBillWiseFooterCount = txtPRRBillWiseFooterCount;
    this.txtPRRBillWiseFooterTotal = txtPRRBillWiseFooterTotal;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPurchaseReturnBillWiseReportBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPurchaseReturnBillWiseReportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attachment is always false at this call so
    // the layout root, not the parent, comes back.
    View root = inflater.inflate(R.layout.content_purchase_return_bill_wise_report, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPurchaseReturnBillWiseReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID of the
    // missing view, which the code after the block reports.
    missingId: {
      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.layPRRBillWiseFooter;
      RelativeLayout layPRRBillWiseFooter = ViewBindings.findChildViewById(rootView, id);
      if (layPRRBillWiseFooter == null) {
        break missingId;
      }

      id = R.id.layPRRBillWiseFooterTotal;
      RelativeLayout layPRRBillWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (layPRRBillWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.layPRRBillWiseHeader;
      LinearLayout layPRRBillWiseHeader = ViewBindings.findChildViewById(rootView, id);
      if (layPRRBillWiseHeader == null) {
        break missingId;
      }

      id = R.id.layPRRBillWiseListHeader;
      LinearLayout layPRRBillWiseListHeader = ViewBindings.findChildViewById(rootView, id);
      if (layPRRBillWiseListHeader == null) {
        break missingId;
      }

      // The label is looked up before its value TextView, so if both are missing only
      // lblPRRBillWiseFooterCount is named.
      id = R.id.lblPRRBillWiseFooterCount;
      TextView lblPRRBillWiseFooterCount = ViewBindings.findChildViewById(rootView, id);
      if (lblPRRBillWiseFooterCount == null) {
        break missingId;
      }

      id = R.id.lblPRRBillWiseFooterTotal;
      TextView lblPRRBillWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblPRRBillWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.lvPRRBillWiseList;
      SwipeMenuListView lvPRRBillWiseList = ViewBindings.findChildViewById(rootView, id);
      if (lvPRRBillWiseList == null) {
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

      id = R.id.txtPRRBillWiseFooterCount;
      TextView txtPRRBillWiseFooterCount = ViewBindings.findChildViewById(rootView, id);
      if (txtPRRBillWiseFooterCount == null) {
        break missingId;
      }

      id = R.id.txtPRRBillWiseFooterTotal;
      TextView txtPRRBillWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtPRRBillWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; another root class
      // throws ClassCastException even when all children exist.
      return new ContentPurchaseReturnBillWiseReportBinding((ConstraintLayout) rootView, btnSearch,
          layPRRBillWiseFooter, layPRRBillWiseFooterTotal, layPRRBillWiseHeader,
          layPRRBillWiseListHeader, lblPRRBillWiseFooterCount, lblPRRBillWiseFooterTotal,
          lvPRRBillWiseList, spnDateFilterType, spnVendors, txtFromDateTime,
          txtPRRBillWiseFooterCount, txtPRRBillWiseFooterTotal, txtToDateTime);
    }
    // Reached only by a break; for example, if every view up to lvPRRBillWiseList was found but
    // spnDateFilterType is absent, id holds R.id.spnDateFilterType and the message ends in
    // id/spnDateFilterType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
