/*
 * Binds the views of the purchase item-wise report layout to typed final fields, so callers reach
 * each widget without repeated lookups. Either inflate overload builds the layout's view tree and
 * passes its root to bind. bind looks up thirteen required child views by ID in a fixed order and
 * only then builds the instance through the private constructor. If any required view cannot be
 * found, binding stops with a NullPointerException naming that ID, so a returned instance always
 * has every field set.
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

public final class ContentPurchaseItemWiseReportBinding implements ViewBinding {
  /**
   * Handed out only through getRoot; its ConstraintLayout type depends on the cast in bind
   * succeeding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RelativeLayout layPURItemWiseFooter;

  @NonNull
  public final RelativeLayout layPURItemWiseFooterTotal;

  @NonNull
  public final LinearLayout layPURItemWiseHeader;

  @NonNull
  public final LinearLayout layPURItemWiseListHeader;

  @NonNull
  public final TextView lblPURItemWiseFooterTotal;

  @NonNull
  public final ListView lvPURItemWiseList;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final Spinner spnManufactures;

  /**
   * The lookup in bind assigns whatever view carries this ID to this custom type, so a view of
   * another class there throws ClassCastException rather than the missing-ID error.
   */
  @NonNull
  public final SearchableSpinner spnVendors;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final TextView txtPURItemWiseFooterTotal;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Private so that instances come only from bind after every lookup has succeeded; it stores the
   * references and does no checks of its own.
   */
  private ContentPurchaseItemWiseReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSearch, @NonNull RelativeLayout layPURItemWiseFooter,
      @NonNull RelativeLayout layPURItemWiseFooterTotal, @NonNull LinearLayout layPURItemWiseHeader,
      @NonNull LinearLayout layPURItemWiseListHeader,
      @NonNull TextView lblPURItemWiseFooterTotal, @NonNull ListView lvPURItemWiseList,
      @NonNull Spinner spnDateFilterType, @NonNull Spinner spnManufactures,
      @NonNull SearchableSpinner spnVendors, @NonNull EditText txtFromDateTime,
      @NonNull TextView txtPURItemWiseFooterTotal, @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.layPURItemWiseFooter = layPURItemWiseFooter;
    this.layPURItemWiseFooterTotal = layPURItemWiseFooterTotal;
    this.layPURItemWiseHeader = layPURItemWiseHeader;
    this.layPURItemWiseListHeader = layPURItemWiseListHeader;
    this.lblPURItemWiseFooterTotal = lblPURItemWiseFooterTotal;
    this.lvPURItemWiseList = lvPURItemWiseList;
    this.spnDateFilterType = spnDateFilterType;
    this.spnManufactures = spnManufactures;
    this.spnVendors = spnVendors;
    this.txtFromDateTime = txtFromDateTime;
    this.txtPURItemWiseFooterTotal = txtPURItemWiseFooterTotal;
    this.txtToDateTime = txtToDateTime;
  }

  /**
   * Returns the reference given to the constructor, typed as ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's XML layout parameters are not applied to any container and
   * nothing is attached.
   */
  @NonNull
  public static ContentPurchaseItemWiseReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPurchaseItemWiseReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root, and
    // attaching is left false here so the returned view is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.content_purchase_item_wise_report, parent, false);
    // Precondition: attachToParent set to true needs a non-null parent, because addView is called
    // on it directly and a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPurchaseItemWiseReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID that was not
    // found, and the code after the block uses it to name that view; success always leaves through
    // the return inside.
    missingId: {
      id = R.id.btnSearch;
      // Lookups stop at the first failure, so when several views are missing only the earliest in
      // this sequence is reported.
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.layPURItemWiseFooter;
      RelativeLayout layPURItemWiseFooter = ViewBindings.findChildViewById(rootView, id);
      if (layPURItemWiseFooter == null) {
        break missingId;
      }

      id = R.id.layPURItemWiseFooterTotal;
      RelativeLayout layPURItemWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (layPURItemWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.layPURItemWiseHeader;
      LinearLayout layPURItemWiseHeader = ViewBindings.findChildViewById(rootView, id);
      if (layPURItemWiseHeader == null) {
        break missingId;
      }

      id = R.id.layPURItemWiseListHeader;
      LinearLayout layPURItemWiseListHeader = ViewBindings.findChildViewById(rootView, id);
      if (layPURItemWiseListHeader == null) {
        break missingId;
      }

      id = R.id.lblPURItemWiseFooterTotal;
      TextView lblPURItemWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblPURItemWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.lvPURItemWiseList;
      ListView lvPURItemWiseList = ViewBindings.findChildViewById(rootView, id);
      if (lvPURItemWiseList == null) {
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

      id = R.id.txtPURItemWiseFooterTotal;
      TextView txtPURItemWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtPURItemWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a ConstraintLayout; otherwise it throws
      // ClassCastException even when all thirteen children were found.
      return new ContentPurchaseItemWiseReportBinding((ConstraintLayout) rootView, btnSearch,
          layPURItemWiseFooter, layPURItemWiseFooterTotal, layPURItemWiseHeader,
          layPURItemWiseListHeader, lblPURItemWiseFooterTotal, lvPURItemWiseList,
          spnDateFilterType, spnManufactures, spnVendors, txtFromDateTime, txtPURItemWiseFooterTotal,
          txtToDateTime);
    }
    // Reached only by a break; for example, if only layPURItemWiseFooter is absent, id holds
    // R.id.layPURItemWiseFooter and the message ends in id/layPURItemWiseFooter, taken from the
    // package:type/entry name that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
