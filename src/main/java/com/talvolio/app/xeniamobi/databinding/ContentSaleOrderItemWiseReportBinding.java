/*
 * Binds the fifteen required child views of the content_sale_order_item_wise_report layout to
 * final fields under a ConstraintLayout root. inflate inflates the layout without attaching it,
 * optionally adds it to the given parent, and hands the root to bind; bind can also be called on a
 * root inflated elsewhere. bind looks up each id in a fixed order. It either passes every view to
 * the private constructor or throws with the name of the first id it could not find.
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

/**
 * Built only through bind, so every field is non-null for the life of the instance; it keeps no
 * state besides these view references.
 */
public final class ContentSaleOrderItemWiseReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RelativeLayout laySOItemWiseFooter;

  @NonNull
  public final RelativeLayout laySOItemWiseFooterTotal;

  @NonNull
  public final LinearLayout laySOItemWiseHeader;

  @NonNull
  public final LinearLayout laySOItemWiseListHeader;

  @NonNull
  public final TextView lblSOItemWiseFooterTotal;

  /**
   * A ListView shows rows only once an adapter is set, and the binding sets none.
   */
  @NonNull
  public final ListView lvSOItemWiseList;

  @NonNull
  public final Spinner spnAreas;

  /**
   * Typed as the app's SearchableSpinner while the other four selectors are platform Spinner
   * fields, so code reading it must use the declared type.
   */
  @NonNull
  public final SearchableSpinner spnCustomers;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final Spinner spnManufactures;

  @NonNull
  public final Spinner spnOrderStatus;

  @NonNull
  public final EditText txtFromDateTime;

  /**
   * Declared as TextView rather than EditText, unlike the other txt-prefixed fields here, so it
   * offers no EditText methods without a cast.
   */
  @NonNull
  public final TextView txtSOItemWiseFooterTotal;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * The parameters are positional and several share a type, such as the four Spinner ones, so bind
   * must pass them in exactly this order or views land in the wrong fields with no compile error.
   */
  private ContentSaleOrderItemWiseReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSearch, @NonNull RelativeLayout laySOItemWiseFooter,
      @NonNull RelativeLayout laySOItemWiseFooterTotal, @NonNull LinearLayout laySOItemWiseHeader,
      @NonNull LinearLayout laySOItemWiseListHeader, @NonNull TextView lblSOItemWiseFooterTotal,
      @NonNull ListView lvSOItemWiseList, @NonNull Spinner spnAreas,
      @NonNull SearchableSpinner spnCustomers, @NonNull Spinner spnDateFilterType,
      @NonNull Spinner spnManufactures, @NonNull Spinner spnOrderStatus,
      @NonNull EditText txtFromDateTime, @NonNull TextView txtSOItemWiseFooterTotal,
      @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.laySOItemWiseFooter = laySOItemWiseFooter;
    this.laySOItemWiseFooterTotal = laySOItemWiseFooterTotal;
    this.laySOItemWiseHeader = laySOItemWiseHeader;
    this.laySOItemWiseListHeader = laySOItemWiseListHeader;
    this.lblSOItemWiseFooterTotal = lblSOItemWiseFooterTotal;
    this.lvSOItemWiseList = lvSOItemWiseList;
    this.spnAreas = spnAreas;
    this.spnCustomers = spnCustomers;
    this.spnDateFilterType = spnDateFilterType;
    this.spnManufactures = spnManufactures;
    this.spnOrderStatus = spnOrderStatus;
    this.txtFromDateTime = txtFromDateTime;
    this.txtSOItemWiseFooterTotal = txtSOItemWiseFooterTotal;
    this.txtToDateTime = txtToDateTime;
  }

  /**
   * Returns the root given to bind, typed as ConstraintLayout because bind cast it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the root's layout_ size attributes are then
   * ignored, since no parent is there to build LayoutParams.
   */
  @NonNull
  public static ContentSaleOrderItemWiseReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSaleOrderItemWiseReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the result is the layout root; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.content_sale_order_item_wise_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSaleOrderItemWiseReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // As in each step below, id is assigned before the lookup so a break leaves it naming the
      // missing view; if btnSearch is present but laySOItemWiseFooter is absent, the error names
      // laySOItemWiseFooter and no later lookups run.
      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.laySOItemWiseFooter;
      RelativeLayout laySOItemWiseFooter = ViewBindings.findChildViewById(rootView, id);
      if (laySOItemWiseFooter == null) {
        break missingId;
      }

      id = R.id.laySOItemWiseFooterTotal;
      RelativeLayout laySOItemWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (laySOItemWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.laySOItemWiseHeader;
      LinearLayout laySOItemWiseHeader = ViewBindings.findChildViewById(rootView, id);
      if (laySOItemWiseHeader == null) {
        break missingId;
      }

      id = R.id.laySOItemWiseListHeader;
      LinearLayout laySOItemWiseListHeader = ViewBindings.findChildViewById(rootView, id);
      if (laySOItemWiseListHeader == null) {
        break missingId;
      }

      id = R.id.lblSOItemWiseFooterTotal;
      TextView lblSOItemWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblSOItemWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.lvSOItemWiseList;
      ListView lvSOItemWiseList = ViewBindings.findChildViewById(rootView, id);
      if (lvSOItemWiseList == null) {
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

      id = R.id.spnManufactures;
      Spinner spnManufactures = ViewBindings.findChildViewById(rootView, id);
      if (spnManufactures == null) {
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

      id = R.id.txtSOItemWiseFooterTotal;
      TextView txtSOItemWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtSOItemWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // Reached only once all fifteen lookups succeed; the cast throws ClassCastException if the
      // bound root is not a ConstraintLayout.
      return new ContentSaleOrderItemWiseReportBinding((ConstraintLayout) rootView, btnSearch,
          laySOItemWiseFooter, laySOItemWiseFooterTotal, laySOItemWiseHeader,
          laySOItemWiseListHeader, lblSOItemWiseFooterTotal, lvSOItemWiseList, spnAreas, spnCustomers,
          spnDateFilterType, spnManufactures, spnOrderStatus, txtFromDateTime,
          txtSOItemWiseFooterTotal, txtToDateTime);
    }
    // Reached only through a break; the resource name makes the error identify the layout id
    // instead of its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
