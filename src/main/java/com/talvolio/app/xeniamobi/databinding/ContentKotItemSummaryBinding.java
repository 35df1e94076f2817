/*
 * Holds typed references to the views of the content_kot_item_summary layout, whose root is a
 * ConstraintLayout, so callers reach the search button, two spinners, two date-time fields, a
 * ListView and the footer totals without their own lookups. Control runs from either inflate to
 * bind, which finds each required child by ID and hands all of them to the private constructor;
 * getRoot returns the root afterwards. If any required child is absent, bind throws a
 * NullPointerException naming the first missing ID, so no instance is built with a view left
 * unset.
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

public final class ContentKotItemSummaryBinding implements ViewBinding {
  /**
   * The view that bind was given, cast to ConstraintLayout; getRoot returns it, and a caller
   * places it on screen.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field below is final and set once by the constructor from a lookup that bind
   * has already checked for null, so callers need no null checks.
   */
  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RelativeLayout layBillCreationFooterTotalTax;

  @NonNull
  public final RelativeLayout layItemSummaryFooter;

  @NonNull
  public final LinearLayout layItemSummaryHeader;

  @NonNull
  public final LinearLayout layItemSummaryListHeader;

  @NonNull
  public final TextView lblItemSummaryFooterTotal;

  @NonNull
  public final ListView lvItemSummaryList;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final Spinner spnKOTStatus;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final TextView txtItemSummaryFooterTotal;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private ContentKotItemSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSearch, @NonNull RelativeLayout layBillCreationFooterTotalTax,
      @NonNull RelativeLayout layItemSummaryFooter, @NonNull LinearLayout layItemSummaryHeader,
      @NonNull LinearLayout layItemSummaryListHeader, @NonNull TextView lblItemSummaryFooterTotal,
      @NonNull ListView lvItemSummaryList, @NonNull Spinner spnDateFilterType,
      @NonNull Spinner spnKOTStatus, @NonNull EditText txtFromDateTime,
      @NonNull TextView txtItemSummaryFooterTotal, @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.layBillCreationFooterTotalTax = layBillCreationFooterTotalTax;
    this.layItemSummaryFooter = layItemSummaryFooter;
    this.layItemSummaryHeader = layItemSummaryHeader;
    this.layItemSummaryListHeader = layItemSummaryListHeader;
    this.lblItemSummaryFooterTotal = lblItemSummaryFooterTotal;
    this.lvItemSummaryList = lvItemSummaryList;
    this.spnDateFilterType = spnDateFilterType;
    this.spnKOTStatus = spnKOTStatus;
    this.txtFromDateTime = txtFromDateTime;
    this.txtItemSummaryFooterTotal = txtItemSummaryFooterTotal;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentKotItemSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached, so
    // the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentKotItemSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; the parent, when given, only
    // supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.content_kot_item_summary, parent, false);
    // The root is attached here rather than by the inflater, so bind still runs on the same root.
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentKotItemSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // The labeled block sends every failed lookup to the shared error code below; only a complete
    // set of views reaches the return inside it. The label and the later local variable may share
    // a name because Java keeps labels in a separate namespace.
    missingId: {
      id = R.id.btnSearch;
      // findChildViewById searches the views beneath rootView, not rootView itself, and yields
      // null when none carries the ID.
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.layBillCreationFooterTotalTax;
      RelativeLayout layBillCreationFooterTotalTax = ViewBindings.findChildViewById(rootView, id);
      if (layBillCreationFooterTotalTax == null) {
        break missingId;
      }

      id = R.id.layItemSummaryFooter;
      RelativeLayout layItemSummaryFooter = ViewBindings.findChildViewById(rootView, id);
      if (layItemSummaryFooter == null) {
        break missingId;
      }

      id = R.id.layItemSummaryHeader;
      LinearLayout layItemSummaryHeader = ViewBindings.findChildViewById(rootView, id);
      if (layItemSummaryHeader == null) {
        break missingId;
      }

      id = R.id.layItemSummaryListHeader;
      LinearLayout layItemSummaryListHeader = ViewBindings.findChildViewById(rootView, id);
      if (layItemSummaryListHeader == null) {
        break missingId;
      }

      id = R.id.lblItemSummaryFooterTotal;
      TextView lblItemSummaryFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblItemSummaryFooterTotal == null) {
        break missingId;
      }

      id = R.id.lvItemSummaryList;
      ListView lvItemSummaryList = ViewBindings.findChildViewById(rootView, id);
      if (lvItemSummaryList == null) {
        break missingId;
      }

      id = R.id.spnDateFilterType;
      Spinner spnDateFilterType = ViewBindings.findChildViewById(rootView, id);
      if (spnDateFilterType == null) {
        break missingId;
      }

      id = R.id.spnKOTStatus;
      Spinner spnKOTStatus = ViewBindings.findChildViewById(rootView, id);
      if (spnKOTStatus == null) {
        break missingId;
      }

      id = R.id.txtFromDateTime;
      EditText txtFromDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFromDateTime == null) {
        break missingId;
      }

      id = R.id.txtItemSummaryFooterTotal;
      TextView txtItemSummaryFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtItemSummaryFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ContentKotItemSummaryBinding((ConstraintLayout) rootView, btnSearch,
          layBillCreationFooterTotalTax, layItemSummaryFooter, layItemSummaryHeader,
          layItemSummaryListHeader, lblItemSummaryFooterTotal, lvItemSummaryList,
          spnDateFilterType, spnKOTStatus, txtFromDateTime, txtItemSummaryFooterTotal,
          txtToDateTime);
    }
    // Reached only through a break, so id holds the first missing view in lookup order. For
    // example, if btnSearch is found but layBillCreationFooterTotalTax is not, the message ends
    // with that view's full resource name, and the later lookups are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
