/*
 * Binds the item summary screen, whose views include two date text fields, two spinners, a search
 * button, a ListView, and header and footer layouts with total labels. inflate creates
 * content_item_summary, either detached or under a given parent, and passes the root to bind. bind
 * finds each of the twelve required children by id and builds the binding only if all are present;
 * otherwise it throws, naming the first missing id. getRoot returns the ConstraintLayout at the
 * top of the tree.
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

/**
 * Built only by bind, so every public field refers to a view found in the inflated tree.
 */
public final class ContentItemSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  /**
   * A platform ListView, so it is filled through an android.widget adapter rather than a
   * RecyclerView adapter.
   */
  @NonNull
  public final ListView lvItemSummaryList;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final Spinner spnManufactures;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final TextView txtItemSummaryFooterTotal;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Stores the references only; bind has already checked each for null.
   */
  private ContentItemSummaryBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Button btnSearch, @NonNull final RelativeLayout layBillCreationFooterTotalTax,
      @NonNull final RelativeLayout layItemSummaryFooter,
      @NonNull final LinearLayout layItemSummaryHeader,
      @NonNull final LinearLayout layItemSummaryListHeader,
      @NonNull final TextView lblItemSummaryFooterTotal, @NonNull final ListView lvItemSummaryList,
      @NonNull final Spinner spnDateFilterType, @NonNull final Spinner spnManufactures,
      @NonNull final EditText txtFromDateTime, @NonNull final TextView txtItemSummaryFooterTotal,
      @NonNull final EditText txtToDateTime) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.layBillCreationFooterTotalTax = layBillCreationFooterTotalTax;
    this.layItemSummaryFooter = layItemSummaryFooter;
    this.layItemSummaryHeader = layItemSummaryHeader;
    this.layItemSummaryListHeader = layItemSummaryListHeader;
    this.lblItemSummaryFooterTotal = lblItemSummaryFooterTotal;
    this.lvItemSummaryList = lvItemSummaryList;
    this.spnDateFilterType = spnDateFilterType;
    this.spnManufactures = spnManufactures;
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
  public static ContentItemSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentItemSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated ConstraintLayout as the return value; with true, inflate
    // would return parent and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.content_item_summary, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentItemSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view's id,
    // skipping the later lookups and the constructor.
    missingId: {
      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.layBillCreationFooterTotalTax;
      // The view is found anywhere beneath the root, not only among its direct children, so
      // nesting inside the header or footer layouts does not matter.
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
      // The type is inferred as ListView; a different view class under this id would throw
      // ClassCastException here instead of the missing-view error.
      ListView lvItemSummaryList = ViewBindings.findChildViewById(rootView, id);
      if (lvItemSummaryList == null) {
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

      // The ConstraintLayout cast on the root happens only now, so a wrong root type is reported
      // only after all child lookups have passed.
      return new ContentItemSummaryBinding((ConstraintLayout) rootView, btnSearch,
          layBillCreationFooterTotalTax, layItemSummaryFooter, layItemSummaryHeader,
          layItemSummaryListHeader, lblItemSummaryFooterTotal, lvItemSummaryList, spnDateFilterType,
          spnManufactures, txtFromDateTime, txtItemSummaryFooterTotal, txtToDateTime);
    }
    // getResourceName gives the full name of the missing id, e.g. a name ending in
    // id/txtToDateTime if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The name is appended to a fixed message and thrown as NullPointerException, so a layout edit
    // that removes a required id fails when binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
