/*
 * Ties the views of the content_purchase_return_item_wise_report layout to typed final fields, so
 * callers can reach them without their own id lookups. Both inflate overloads end in bind, which
 * looks up each of the thirteen required ids in a fixed order. Only when all are found does bind
 * call the private constructor, so every instance holds a full set of non-null views. If an id is
 * not found, bind throws a NullPointerException naming it instead of returning a partial object.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.comp.searchablespinner.SearchableSpinner;

public final class ContentPurchaseReturnItemWiseReportBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed only through getRoot; its type comes from
   * the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RelativeLayout layPRRItemWiseFooter;

  @NonNull
  public final RelativeLayout layPRRItemWiseFooterTotal;

  @NonNull
  public final LinearLayout layPRRItemWiseHeader;

  @NonNull
  public final LinearLayout layPRRItemWiseListHeader;

  @NonNull
  public final TextView lblPRRItemWiseFooterTotal;

  @NonNull
  public final ListView lvPRRItemWiseList;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final Spinner spnManufactures;

  /**
   * Typed as SearchableSpinner, so binding fails with a ClassCastException if the view carrying
   * this id is of another class.
   */
  @NonNull
  public final SearchableSpinner spnVendors;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final TextView txtPRRItemWiseFooterTotal;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Private so that bind is the only way to build an instance; it stores the arguments unchanged
   * and relies on bind having rejected every null.
   */
  private ContentPurchaseReturnItemWiseReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSearch, @NonNull RelativeLayout layPRRItemWiseFooter,
      @NonNull RelativeLayout layPRRItemWiseFooterTotal, @NonNull LinearLayout layPRRItemWiseHeader,
      @NonNull LinearLayout layPRRItemWiseListHeader, @NonNull TextView lblPRRItemWiseFooterTotal,
      @NonNull ListView lvPRRItemWiseList, @NonNull Spinner spnDateFilterType,
      @NonNull Spinner spnManufactures, @NonNull SearchableSpinner spnVendors,
      @NonNull EditText txtFromDateTime, @NonNull TextView txtPRRItemWiseFooterTotal,
      @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.layPRRItemWiseFooter = layPRRItemWiseFooter;
    this.layPRRItemWiseFooterTotal = layPRRItemWiseFooterTotal;
    this.layPRRItemWiseHeader = layPRRItemWiseHeader;
    this.layPRRItemWiseListHeader = layPRRItemWiseListHeader;
    this.lblPRRItemWiseFooterTotal = lblPRRItemWiseFooterTotal;
    this.lvPRRItemWiseList = lvPRRItemWiseList;
    this.spnDateFilterType = spnDateFilterType;
    this.spnManufactures = spnManufactures;
    this.spnVendors = spnVendors;
    this.txtFromDateTime = txtFromDateTime;
    this.txtPRRItemWiseFooterTotal = txtPRRItemWiseFooterTotal;
    this.txtToDateTime = txtToDateTime;
  }

  /**
   * Returns the view that was passed to bind, which for the inflate overloads is the freshly
   * inflated layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's XML layout parameters are not resolved
   * against any container.
   */
  @NonNull
  public static ContentPurchaseReturnItemWiseReportBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only to build layout parameters, then adds the root to parent when attachToParent
   * is true, and binds it. A true flag with a null parent reaches parent.addView and fails there,
   * so parent must be non-null whenever attachToParent is set.
   */
  @NonNull
  public static ContentPurchaseReturnItemWiseReportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching afterwards makes this call return the layout root itself,
    // whereas inflating with true would return parent.
    View root = inflater.inflate(R.layout.content_purchase_return_item_wise_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required ids one after another and stops at the first with no matching view, so
   * only the earliest absent id in this order is reported. With both btnSearch and txtToDateTime
   * absent, the exception names btnSearch.
   */
  @NonNull
  public static ContentPurchaseReturnItemWiseReportBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnSearch;
      // findChildViewById gives null when no view under rootView carries the id, which is what
      // each check below tests.
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.layPRRItemWiseFooter;
      RelativeLayout layPRRItemWiseFooter = ViewBindings.findChildViewById(rootView, id);
      if (layPRRItemWiseFooter == null) {
        break missingId;
      }

      id = R.id.layPRRItemWiseFooterTotal;
      RelativeLayout layPRRItemWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (layPRRItemWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.layPRRItemWiseHeader;
      LinearLayout layPRRItemWiseHeader = ViewBindings.findChildViewById(rootView, id);
      if (layPRRItemWiseHeader == null) {
        break missingId;
      }

      id = R.id.layPRRItemWiseListHeader;
      LinearLayout layPRRItemWiseListHeader = ViewBindings.findChildViewById(rootView, id);
      if (layPRRItemWiseListHeader == null) {
        break missingId;
      }

      id = R.id.lblPRRItemWiseFooterTotal;
      TextView lblPRRItemWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblPRRItemWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.lvPRRItemWiseList;
      ListView lvPRRItemWiseList = ViewBindings.findChildViewById(rootView, id);
      if (lvPRRItemWiseList == null) {
        break missingId;
      }

      id = R.id.spnDateFilterType;
      Spinner spnDateFilterType = ViewBindings.findChildViewById(rootView, id);
      if (spnDateFilterType == null) {
        break missingId;
      }

      id = R.id.spnManufactures;
      Spinner spnManufactures = ViewBindings.findChildViewById(rootView, id);
      if (spnManufactures == null) {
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

      id = R.id.txtPRRItemWiseFooterTotal;
      TextView txtPRRItemWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtPRRItemWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws a ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ContentPurchaseReturnItemWiseReportBinding((ConstraintLayout) rootView, btnSearch,
          layPRRItemWiseFooter, layPRRItemWiseFooterTotal, layPRRItemWiseHeader,
          layPRRItemWiseListHeader, lblPRRItemWiseFooterTotal, lvPRRItemWiseList, spnDateFilterType,
          spnManufactures, spnVendors, txtFromDateTime, txtPRRItemWiseFooterTotal, txtToDateTime);
    }
    // getResourceName gives the full package:type/entry form, such as
    // com.talvolio.app.xeniamobi:id/spnVendors when spnVendors was the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
