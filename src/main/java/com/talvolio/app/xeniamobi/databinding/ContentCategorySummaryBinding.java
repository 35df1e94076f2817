/*
 * Wraps the content_category_summary layout so callers can reach its root ConstraintLayout and
 * eleven child views through final fields instead of repeated ID lookups. Control runs from either
 * inflate overload, which builds the view tree and hands it to bind, or straight into bind for a
 * tree the caller already has. bind resolves every child by ID and constructs the object only when
 * all of them are present. Otherwise it throws NullPointerException naming the first absent ID.
 * Once built, the instance never changes and only holds references into that one view tree.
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
 * Instances exist only after bind has found every child, so no public field is ever null.
 */
public final class ContentCategorySummaryBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RelativeLayout layBillCreationFooterTotalTax;

  @NonNull
  public final RelativeLayout layCategorySummaryFooter;

  @NonNull
  public final LinearLayout layCategorySummaryHeader;

  @NonNull
  public final LinearLayout layCategorySummaryListHeader;

  @NonNull
  public final TextView lblCategorySummaryFooterTotal;

  @NonNull
  public final ListView lvCategorySummaryList;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final TextView txtCategorySummaryFooterTotal;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Private so that bind is the only way in; bind passes arguments by position and several share a
   * type, so reordering them would still compile.
   */
  private ContentCategorySummaryBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSearch,
      @NonNull RelativeLayout layBillCreationFooterTotalTax,
      @NonNull RelativeLayout layCategorySummaryFooter,
      @NonNull LinearLayout layCategorySummaryHeader,
      @NonNull LinearLayout layCategorySummaryListHeader,
      @NonNull TextView lblCategorySummaryFooterTotal, @NonNull ListView lvCategorySummaryList,
      @NonNull Spinner spnDateFilterType, @NonNull TextView txtCategorySummaryFooterTotal,
      @NonNull EditText txtFromDateTime, @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.layBillCreationFooterTotalTax = layBillCreationFooterTotalTax;
    this.layCategorySummaryFooter = layCategorySummaryFooter;
    this.layCategorySummaryHeader = layCategorySummaryHeader;
    this.layCategorySummaryListHeader = layCategorySummaryListHeader;
    this.lblCategorySummaryFooterTotal = lblCategorySummaryFooterTotal;
    this.lvCategorySummaryList = lvCategorySummaryList;
    this.spnDateFilterType = spnDateFilterType;
    this.txtCategorySummaryFooterTotal = txtCategorySummaryFooterTotal;
    this.txtFromDateTime = txtFromDateTime;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCategorySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created detached and gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCategorySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent is used only to build layout params for
    // the root.
    View root = inflater.inflate(R.layout.content_category_summary, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException despite
    // the @Nullable marking.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so a missing child throws only once the root is already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static ContentCategorySummaryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block.
    int id;
    // A break skips the return and leaves id holding the failed lookup; if btnSearch is found but
    // layBillCreationFooterTotalTax is not, id equals R.id.layBillCreationFooterTotalTax at the
    // throw.
    missingId: {
      id = R.id.btnSearch;
      // The generic result is cast to the declared type on assignment, so a view with this ID but
      // another class throws ClassCastException instead of yielding null.
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.layBillCreationFooterTotalTax;
      RelativeLayout layBillCreationFooterTotalTax = ViewBindings.findChildViewById(rootView, id);
      if (layBillCreationFooterTotalTax == null) {
        break missingId;
      }

      id = R.id.layCategorySummaryFooter;
      RelativeLayout layCategorySummaryFooter = ViewBindings.findChildViewById(rootView, id);
      if (layCategorySummaryFooter == null) {
        break missingId;
      }

      id = R.id.layCategorySummaryHeader;
      LinearLayout layCategorySummaryHeader = ViewBindings.findChildViewById(rootView, id);
      if (layCategorySummaryHeader == null) {
        break missingId;
      }

      id = R.id.layCategorySummaryListHeader;
      LinearLayout layCategorySummaryListHeader = ViewBindings.findChildViewById(rootView, id);
      if (layCategorySummaryListHeader == null) {
        break missingId;
      }

      id = R.id.lblCategorySummaryFooterTotal;
      TextView lblCategorySummaryFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblCategorySummaryFooterTotal == null) {
        break missingId;
      }

      id = R.id.lvCategorySummaryList;
      ListView lvCategorySummaryList = ViewBindings.findChildViewById(rootView, id);
      if (lvCategorySummaryList == null) {
        break missingId;
      }

      id = R.id.spnDateFilterType;
      Spinner spnDateFilterType = ViewBindings.findChildViewById(rootView, id);
      if (spnDateFilterType == null) {
        break missingId;
      }

      id = R.id.txtCategorySummaryFooterTotal;
      TextView txtCategorySummaryFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtCategorySummaryFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtFromDateTime;
      EditText txtFromDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFromDateTime == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a ConstraintLayout; any other class
      // throws ClassCastException even after every lookup succeeded.
      return new ContentCategorySummaryBinding((ConstraintLayout) rootView, btnSearch,
          layBillCreationFooterTotalTax, layCategorySummaryFooter, layCategorySummaryHeader,
          layCategorySummaryListHeader, lblCategorySummaryFooterTotal, lvCategorySummaryList,
          spnDateFilterType, txtCategorySummaryFooterTotal, txtFromDateTime, txtToDateTime);
    }
    // Turns the numeric ID into its full resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
