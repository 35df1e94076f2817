/*
 * Holds typed references to the fifteen required child views of the receipt summary layout, plus
 * its ConstraintLayout root. Either inflate overload builds the tree from
 * R.layout.content_receipt_summary and passes it to bind. bind resolves each ID in a fixed order
 * and hands the results, by position, to the private constructor. The result is either a fully
 * populated, immutable object or an exception naming the first ID it could not find.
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

public final class ContentReceiptSummaryBinding implements ViewBinding {
  /**
   * The root is reachable only through getRoot. bind casts the view it receives to
   * ConstraintLayout, so a root of any other class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RelativeLayout layBillCreationFooterTotalTax;

  @NonNull
  public final RelativeLayout layReceiptSummaryFooter;

  @NonNull
  public final LinearLayout layReceiptSummaryHeader;

  @NonNull
  public final LinearLayout layReceiptSummaryListHeader;

  /**
   * The footer has lbl and txt views for sale count and total, and all four are TextView. Swapping
   * any two of them in the constructor call would still compile, so argument order must be checked
   * by hand.
   */
  @NonNull
  public final TextView lblReceiptSummaryFooterSaleCount;

  @NonNull
  public final TextView lblReceiptSummaryFooterTotal;

  @NonNull
  public final SwipeMenuListView lvReceiptSummaryList;

  @NonNull
  public final Spinner spnAreas;

  /**
   * This is the app's own SearchableSpinner, not the framework Spinner. The view with ID
   * spnCustomers must be that class or a subclass, or the inferred cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SearchableSpinner spnCustomers;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final TextView txtReceiptSummaryFooterSaleCount;

  @NonNull
  public final TextView txtReceiptSummaryFooterTotal;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Only bind calls this constructor, and it matches arguments purely by position. The parameter
   * order here and the argument order in bind must stay identical.
   */
  private ContentReceiptSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSearch, @NonNull RelativeLayout layBillCreationFooterTotalTax,
      @NonNull RelativeLayout layReceiptSummaryFooter, @NonNull LinearLayout layReceiptSummaryHeader,
      @NonNull LinearLayout layReceiptSummaryListHeader,
      @NonNull TextView lblReceiptSummaryFooterSaleCount,
      @NonNull TextView lblReceiptSummaryFooterTotal,
      @NonNull SwipeMenuListView lvReceiptSummaryList, @NonNull Spinner spnAreas,
      @NonNull SearchableSpinner spnCustomers, @NonNull Spinner spnDateFilterType,
      @NonNull EditText txtFromDateTime, @NonNull TextView txtReceiptSummaryFooterSaleCount,
      @NonNull TextView txtReceiptSummaryFooterTotal, @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.layBillCreationFooterTotalTax = layBillCreationFooterTotalTax;
    this.layReceiptSummaryFooter = layReceiptSummaryFooter;
    this.layReceiptSummaryHeader = layReceiptSummaryHeader;
    this.layReceiptSummaryListHeader = layReceiptSummaryListHeader;
    this.lblReceiptSummaryFooterSaleCount = lblReceiptSummaryFooterSaleCount;
    this.lblReceiptSummaryFooterTotal = lblReceiptSummaryFooterTotal;
    this.lvReceiptSummaryList = lvReceiptSummaryList;
    this.spnAreas = spnAreas;
    this.spnCustomers = spnCustomers;
    this.spnDateFilterType = spnDateFilterType;
    this.txtFromDateTime = txtFromDateTime;
    this.txtReceiptSummaryFooterSaleCount = txtReceiptSummaryFooterSaleCount;
    this.txtReceiptSummaryFooterTotal = txtReceiptSummaryFooterTotal;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received, typed as ConstraintLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ContentReceiptSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's
    // layout_ attributes are not applied. The caller must supply params when adding the root
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentReceiptSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent is used only to build layout params, and attaching
    // is done by addView below. When attachToParent is true the parent must be non-null, because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.content_receipt_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentReceiptSummaryBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the lookup with an error.
    int id;
    // A failed lookup breaks out of this labelled block and skips the return, falling through to
    // the error code with id still holding the failed ID. Example: if btnSearch and
    // layBillCreationFooterTotalTax are found but layReceiptSummaryFooter is not, the block exits
    // with id equal to R.id.layReceiptSummaryFooter. The remaining twelve lookups are not
    // attempted.
    missingId: {
      id = R.id.btnSearch;
      // The generic result is cast to the declared variable type. A view that has this ID but is
      // not a Button throws ClassCastException here instead of reaching the null check.
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.layBillCreationFooterTotalTax;
      RelativeLayout layBillCreationFooterTotalTax = ViewBindings.findChildViewById(rootView, id);
      if (layBillCreationFooterTotalTax == null) {
        break missingId;
      }

      id = R.id.layReceiptSummaryFooter;
      RelativeLayout layReceiptSummaryFooter = ViewBindings.findChildViewById(rootView, id);
      if (layReceiptSummaryFooter == null) {
        break missingId;
      }

      id = R.id.layReceiptSummaryHeader;
      LinearLayout layReceiptSummaryHeader = ViewBindings.findChildViewById(rootView, id);
      if (layReceiptSummaryHeader == null) {
        break missingId;
      }

      id = R.id.layReceiptSummaryListHeader;
      LinearLayout layReceiptSummaryListHeader = ViewBindings.findChildViewById(rootView, id);
      if (layReceiptSummaryListHeader == null) {
        break missingId;
      }

      id = R.id.lblReceiptSummaryFooterSaleCount;
      TextView lblReceiptSummaryFooterSaleCount = ViewBindings.findChildViewById(rootView, id);
      if (lblReceiptSummaryFooterSaleCount == null) {
        break missingId;
      }

      id = R.id.lblReceiptSummaryFooterTotal;
      TextView lblReceiptSummaryFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblReceiptSummaryFooterTotal == null) {
        break missingId;
      }

      id = R.id.lvReceiptSummaryList;
      SwipeMenuListView lvReceiptSummaryList = ViewBindings.findChildViewById(rootView, id);
      if (lvReceiptSummaryList == null) {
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

      id = R.id.txtFromDateTime;
      EditText txtFromDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFromDateTime == null) {
        break missingId;
      }

      id = R.id.txtReceiptSummaryFooterSaleCount;
      TextView txtReceiptSummaryFooterSaleCount = ViewBindings.findChildViewById(rootView, id);
      if (txtReceiptSummaryFooterSaleCount == null) {
        break missingId;
      }

      id = R.id.txtReceiptSummaryFooterTotal;
      TextView txtReceiptSummaryFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtReceiptSummaryFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // This is reached only after all fifteen lookups return non-null. The root is cast only at
      // this point, so a root of the wrong class is reported only when every child exists.
      return new ContentReceiptSummaryBinding((ConstraintLayout) rootView, btnSearch,
          layBillCreationFooterTotalTax, layReceiptSummaryFooter, layReceiptSummaryHeader,
          layReceiptSummaryListHeader, lblReceiptSummaryFooterSaleCount, lblReceiptSummaryFooterTotal,
          lvReceiptSummaryList, spnAreas, spnCustomers, spnDateFilterType, txtFromDateTime,
          txtReceiptSummaryFooterSaleCount, txtReceiptSummaryFooterTotal, txtToDateTime);
    }
    // getResourceName returns the full package:type/entry form, so the message shows, for example,
    // …:id/btnSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
