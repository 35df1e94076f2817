/*
 * Binds the content_sale_order_bill_wise_report layout, whose ConstraintLayout root holds sixteen
 * required children, to public final fields of one object. The two inflate overloads differ only
 * in whether a parent is given, and both pass the inflated root to bind. bind resolves the
 * children one after another inside a labeled block. It returns a fully built binding once the
 * last lookup succeeds, and otherwise falls through to a single exception site. Two children use
 * non-platform types, SwipeMenuListView and SearchableSpinner, so the views under those ids must
 * be instances of these classes.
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

public final class ContentSaleOrderBillWiseReportBinding implements ViewBinding {
  /**
   * Returned by getRoot; the caller adds this view to a window or container, since neither inflate
   * overload does so unless attachToParent is true.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RelativeLayout laySOBillWiseFooter;

  @NonNull
  public final RelativeLayout laySOBillWiseFooterTotal;

  @NonNull
  public final LinearLayout laySOBillWiseHeader;

  @NonNull
  public final LinearLayout laySOBillWiseListHeader;

  @NonNull
  public final TextView lblSOBillWiseFooterCount;

  @NonNull
  public final TextView lblSOBillWiseFooterTotal;

  /**
   * Typed as the imported SwipeMenuListView class rather than a platform list, so callers get that
   * class's methods without casting.
   */
  @NonNull
  public final SwipeMenuListView lvSOBillWiseList;

  @NonNull
  public final Spinner spnAreas;

  /**
   * A project class, not android.widget.Spinner; bind assigns the found view to this type, so a
   * plain Spinner under this id fails with a ClassCastException.
   */
  @NonNull
  public final SearchableSpinner spnCustomers;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final Spinner spnOrderStatus;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final TextView txtSOBillWiseFooterCount;

  @NonNull
  public final TextView txtSOBillWiseFooterTotal;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Private so that objects are made only by bind, which has already checked every argument for
   * null; the constructor itself does no checking.
   */
  private ContentSaleOrderBillWiseReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSearch, @NonNull RelativeLayout laySOBillWiseFooter,
      @NonNull RelativeLayout laySOBillWiseFooterTotal,
      @NonNull LinearLayout laySOBillWiseHeader,
      @NonNull LinearLayout laySOBillWiseListHeader,
      @NonNull TextView lblSOBillWiseFooterCount, @NonNull TextView lblSOBillWiseFooterTotal,
      @NonNull SwipeMenuListView lvSOBillWiseList, @NonNull Spinner spnAreas,
      @NonNull SearchableSpinner spnCustomers, @NonNull Spinner spnDateFilterType,
      @NonNull Spinner spnOrderStatus, @NonNull EditText txtFromDateTime,
      @NonNull TextView txtSOBillWiseFooterCount, @NonNull TextView txtSOBillWiseFooterTotal,
      @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.laySOBillWiseFooter = laySOBillWiseFooter;
    this.laySOBillWiseFooterTotal = laySOBillWiseFooterTotal;
    this.laySOBillWiseHeader = laySOBillWiseHeader;
    this.laySOBillWiseListHeader = laySOBillWiseListHeader;
    this.lblSOBillWiseFooterCount = lblSOBillWiseFooterCount;
    this.lblSOBillWiseFooterTotal = lblSOBillWiseFooterTotal;
    this.lvSOBillWiseList = lvSOBillWiseList;
    this.spnAreas = spnAreas;
    this.spnCustomers = spnCustomers;
    this.spnDateFilterType = spnDateFilterType;
    this.spnOrderStatus = spnOrderStatus;
    this.txtFromDateTime = txtFromDateTime;
    this.txtSOBillWiseFooterCount = txtSOBillWiseFooterCount;
    this.txtSOBillWiseFooterTotal = txtSOBillWiseFooterTotal;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSaleOrderBillWiseReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for when no container is known yet; the root's layout params are then not
    // derived from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSaleOrderBillWiseReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching is wanted; passing parent
    // still lets the inflater compute the root's layout params. A null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.content_sale_order_bill_wise_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSaleOrderBillWiseReportBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each break leaves the block with id holding the id that failed, so the code after it needs
    // no other state. A gap early in the order, such as btnSearch, skips every later lookup, so
    // after one missing view is fixed, the next missing one can surface on the following run.
    missingId: {
      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.laySOBillWiseFooter;
      RelativeLayout laySOBillWiseFooter = ViewBindings.findChildViewById(rootView, id);
      if (laySOBillWiseFooter == null) {
        break missingId;
      }

      id = R.id.laySOBillWiseFooterTotal;
      RelativeLayout laySOBillWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (laySOBillWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.laySOBillWiseHeader;
      LinearLayout laySOBillWiseHeader = ViewBindings.findChildViewById(rootView, id);
      if (laySOBillWiseHeader == null) {
        break missingId;
      }

      id = R.id.laySOBillWiseListHeader;
      LinearLayout laySOBillWiseListHeader = ViewBindings.findChildViewById(rootView, id);
      if (laySOBillWiseListHeader == null) {
        break missingId;
      }

      id = R.id.lblSOBillWiseFooterCount;
      TextView lblSOBillWiseFooterCount = ViewBindings.findChildViewById(rootView, id);
      if (lblSOBillWiseFooterCount == null) {
        break missingId;
      }

      id = R.id.lblSOBillWiseFooterTotal;
      TextView lblSOBillWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblSOBillWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.lvSOBillWiseList;
      // findChildViewById is generic, so this assignment inserts a cast; a view with this id of
      // another type raises a ClassCastException here instead of yielding null.
      SwipeMenuListView lvSOBillWiseList = ViewBindings.findChildViewById(rootView, id);
      if (lvSOBillWiseList == null) {
        break missingId;
      }

      id = R.id.spnAreas;
      Spinner spnAreas = ViewBindings.findChildViewById(rootView, id);
      if (spnAreas == null) {
        break missingId;
      }

      id = R.id.spnCustomers;
      SearchableSpinner spnCustomers = ViewBindings.findChildViewById(rootView, id);
      if (spnCustomers == null) {
        break missingId;
      }

      id = R.id.spnDateFilterType;
      Spinner spnDateFilterType = ViewBindings.findChildViewById(rootView, id);
      if (spnDateFilterType == null) {
        break missingId;
      }

      id = R.id.spnOrderStatus;
      Spinner spnOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (spnOrderStatus == null) {
        break missingId;
      }

      id = R.id.txtFromDateTime;
      EditText txtFromDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFromDateTime == null) {
        break missingId;
      }

      id = R.id.txtSOBillWiseFooterCount;
      TextView txtSOBillWiseFooterCount = ViewBindings.findChildViewById(rootView, id);
      if (txtSOBillWiseFooterCount == null) {
        break missingId;
      }

      id = R.id.txtSOBillWiseFooterTotal;
      TextView txtSOBillWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtSOBillWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Argument order must match the constructor's
      // parameter list: neighbouring parameters such as lblSOBillWiseFooterCount and
      // lblSOBillWiseFooterTotal share a type, so a swapped pair still compiles and binds the
      // wrong view.
      return new ContentSaleOrderBillWiseReportBinding((ConstraintLayout) rootView, btnSearch,
          laySOBillWiseFooter, laySOBillWiseFooterTotal, laySOBillWiseHeader, laySOBillWiseListHeader,
          lblSOBillWiseFooterCount, lblSOBillWiseFooterTotal, lvSOBillWiseList, spnAreas,
          spnCustomers, spnDateFilterType, spnOrderStatus, txtFromDateTime,
          txtSOBillWiseFooterCount, txtSOBillWiseFooterTotal, txtToDateTime);
    }
    // getResourceName gives the full package:type/entry name, so the message names the view
    // exactly; the exception is a NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
