/*
 * Gives typed access to the content_kot_summary layout, whose root is a ConstraintLayout: date
 * filter fields, area and customer pickers, a search button, a swipe-menu list and footer labels
 * for a count and a total. Either inflate ends in bind, which fetches the sixteen required
 * children one by one in a fixed order and passes them with the root to the private constructor;
 * getRoot later returns that root. A child that cannot be found stops bind with a
 * NullPointerException carrying its resource name, so a returned binding has every field filled.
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

public final class ContentKotSummaryBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and set once by the constructor from a lookup that bind has
   * already checked for null, so callers can use them directly.
   */
  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RelativeLayout layBillCreationFooterTotalTax;

  @NonNull
  public final RelativeLayout laySaleSummaryFooter;

  @NonNull
  public final LinearLayout laySaleSummaryHeader;

  @NonNull
  public final LinearLayout laySaleSummaryListHeader;

  @NonNull
  public final TextView lblSaleSummaryFooterSaleCount;

  @NonNull
  public final TextView lblSaleSummaryFooterTotal;

  /**
   * Typed as the swipe-menu list class, so the view in the layout under this ID must be that class
   * or a subclass.
   */
  @NonNull
  public final SwipeMenuListView lvSaleSummaryList;

  @NonNull
  public final Spinner spnAreas;

  /**
   * Typed as the app's SearchableSpinner; a plain Spinner under this ID would not fit this field.
   */
  @NonNull
  public final SearchableSpinner spnCustomers;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final TextView txtSaleSummaryFooterSaleCount;

  @NonNull
  public final TextView txtSaleSummaryFooterTotal;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Private, so instances can come only from bind, which has already rejected null views.
   */
  private ContentKotSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSearch,
      @NonNull RelativeLayout layBillCreationFooterTotalTax,
      @NonNull RelativeLayout laySaleSummaryFooter, @NonNull LinearLayout laySaleSummaryHeader,
      @NonNull LinearLayout laySaleSummaryListHeader,
      @NonNull TextView lblSaleSummaryFooterSaleCount, @NonNull TextView lblSaleSummaryFooterTotal,
      @NonNull SwipeMenuListView lvSaleSummaryList, @NonNull Spinner spnAreas,
      @NonNull SearchableSpinner spnCustomers, @NonNull Spinner spnDateFilterType,
      @NonNull EditText txtFromDateTime, @NonNull TextView txtSaleSummaryFooterSaleCount,
      @NonNull TextView txtSaleSummaryFooterTotal, @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.layBillCreationFooterTotalTax = layBillCreationFooterTotalTax;
    this.laySaleSummaryFooter = laySaleSummaryFooter;
    this.laySaleSummaryHeader = laySaleSummaryHeader;
    this.laySaleSummaryListHeader = laySaleSummaryListHeader;
    this.lblSaleSummaryFooterSaleCount = lblSaleSummaryFooterSaleCount;
    this.lblSaleSummaryFooterTotal = lblSaleSummaryFooterTotal;
    this.lvSaleSummaryList = lvSaleSummaryList;
    this.spnAreas = spnAreas;
    this.spnCustomers = spnCustomers;
    this.spnDateFilterType = spnDateFilterType;
    this.txtFromDateTime = txtFromDateTime;
    this.txtSaleSummaryFooterSaleCount = txtSaleSummaryFooterSaleCount;
    this.txtSaleSummaryFooterTotal = txtSaleSummaryFooterTotal;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentKotSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no container layout parameters and must be
    // attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentKotSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater does not attach the view; a given parent only provides layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.content_kot_summary, parent, false);
    // A true flag needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentKotSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the error code below; a full set of
    // sixteen views reaches the return inside it. The label and the later local variable can share
    // a name because labels use their own namespace.
    missingId: {
      id = R.id.btnSearch;
      // findChildViewById looks through the views under rootView, not rootView itself, and returns
      // null when none has the ID.
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.layBillCreationFooterTotalTax;
      RelativeLayout layBillCreationFooterTotalTax = ViewBindings.findChildViewById(rootView, id);
      if (layBillCreationFooterTotalTax == null) {
        break missingId;
      }

      id = R.id.laySaleSummaryFooter;
      RelativeLayout laySaleSummaryFooter = ViewBindings.findChildViewById(rootView, id);
      if (laySaleSummaryFooter == null) {
        break missingId;
      }

      id = R.id.laySaleSummaryHeader;
      LinearLayout laySaleSummaryHeader = ViewBindings.findChildViewById(rootView, id);
      if (laySaleSummaryHeader == null) {
        break missingId;
      }

      id = R.id.laySaleSummaryListHeader;
      LinearLayout laySaleSummaryListHeader = ViewBindings.findChildViewById(rootView, id);
      if (laySaleSummaryListHeader == null) {
        break missingId;
      }

      id = R.id.lblSaleSummaryFooterSaleCount;
      TextView lblSaleSummaryFooterSaleCount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleSummaryFooterSaleCount == null) {
        break missingId;
      }

      id = R.id.lblSaleSummaryFooterTotal;
      TextView lblSaleSummaryFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleSummaryFooterTotal == null) {
        break missingId;
      }

      id = R.id.lvSaleSummaryList;
      // The generic lookup result is cast on assignment, so a view of another class under this ID
      // throws ClassCastException here instead of returning null.
      SwipeMenuListView lvSaleSummaryList = ViewBindings.findChildViewById(rootView, id);
      if (lvSaleSummaryList == null) {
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

      id = R.id.txtSaleSummaryFooterSaleCount;
      TextView txtSaleSummaryFooterSaleCount = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleSummaryFooterSaleCount == null) {
        break missingId;
      }

      id = R.id.txtSaleSummaryFooterTotal;
      TextView txtSaleSummaryFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleSummaryFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ContentKotSummaryBinding((ConstraintLayout) rootView, btnSearch,
          layBillCreationFooterTotalTax, laySaleSummaryFooter, laySaleSummaryHeader,
          laySaleSummaryListHeader, lblSaleSummaryFooterSaleCount, lblSaleSummaryFooterTotal,
          lvSaleSummaryList, spnAreas, spnCustomers, spnDateFilterType, txtFromDateTime,
          txtSaleSummaryFooterSaleCount, txtSaleSummaryFooterTotal, txtToDateTime);
    }
    // Only a break reaches this line, so id is the first ID whose lookup failed. For example, if
    // the first five views exist but lblSaleSummaryFooterSaleCount does not, that name is reported
    // and the remaining ten lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
