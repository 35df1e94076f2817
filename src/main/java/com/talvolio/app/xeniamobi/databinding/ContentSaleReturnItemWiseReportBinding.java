/*
 * Binds the content_sale_return_item_wise_report layout to typed, final fields so callers can
 * reach its views without looking them up by id. inflate builds the view tree from the layout
 * resource and passes its root to bind. bind looks up each required child by id and hands the
 * results to the private constructor, which stores them. bind can also be called on its own with a
 * tree inflated elsewhere. An instance exists only if every lookup succeeded, so each public field
 * holds a non-null view; the first missing id ends in a NullPointerException that names the
 * resource.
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

public final class ContentSaleReturnItemWiseReportBinding implements ViewBinding {
  /**
   * Holds the view that was passed to bind, cast to ConstraintLayout. It is private and reached
   * only through getRoot, which keeps the ViewBinding contract of returning the outermost view of
   * the layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RelativeLayout laySRItemWiseFooter;

  @NonNull
  public final RelativeLayout laySRItemWiseFooterTotal;

  @NonNull
  public final LinearLayout laySRItemWiseHeader;

  @NonNull
  public final LinearLayout laySRItemWiseListHeader;

  @NonNull
  public final TextView lblSRItemWiseFooterTotal;

  @NonNull
  public final ListView lvSRItemWiseList;

  @NonNull
  public final Spinner spnAreas;

  @NonNull
  public final SearchableSpinner spnCustomers;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final Spinner spnManufactures;

  @NonNull
  public final Spinner spnReturnType;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final TextView txtSRItemWiseFooterTotal;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Only bind calls this, and only after all fifteen child lookups have returned non-null. The
   * constructor does no checking of its own; it just stores the references it is given.
   */
  private ContentSaleReturnItemWiseReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSearch, @NonNull RelativeLayout laySRItemWiseFooter,
      @NonNull RelativeLayout laySRItemWiseFooterTotal, @NonNull LinearLayout laySRItemWiseHeader,
      @NonNull LinearLayout laySRItemWiseListHeader, @NonNull TextView lblSRItemWiseFooterTotal,
      @NonNull ListView lvSRItemWiseList, @NonNull Spinner spnAreas,
      @NonNull SearchableSpinner spnCustomers, @NonNull Spinner spnDateFilterType,
      @NonNull Spinner spnManufactures, @NonNull Spinner spnReturnType,
      @NonNull EditText txtFromDateTime, @NonNull TextView txtSRItemWiseFooterTotal,
      @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.laySRItemWiseFooter = laySRItemWiseFooter;
    this.laySRItemWiseFooterTotal = laySRItemWiseFooterTotal;
    this.laySRItemWiseHeader = laySRItemWiseHeader;
    this.laySRItemWiseListHeader = laySRItemWiseListHeader;
    this.lblSRItemWiseFooterTotal = lblSRItemWiseFooterTotal;
    this.lvSRItemWiseList = lvSRItemWiseList;
    this.spnAreas = spnAreas;
    this.spnCustomers = spnCustomers;
    this.spnDateFilterType = spnDateFilterType;
    this.spnManufactures = spnManufactures;
    this.spnReturnType = spnReturnType;
    this.txtFromDateTime = txtFromDateTime;
    this.txtSRItemWiseFooterTotal = txtSRItemWiseFooterTotal;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes get no parent to
   * resolve against. Use the three-argument form when the view will sit inside a known ViewGroup.
   */
  @NonNull
  public static ContentSaleReturnItemWiseReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSaleReturnItemWiseReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachToRoot
    // is fixed at false. With true, the inflater would return the parent instead of the layout's
    // root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.content_sale_return_item_wise_report, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout at the top of this layout. Any other view type makes the
   * cast in the constructor call throw ClassCastException.
   */
  @NonNull
  public static ContentSaleReturnItemWiseReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in field order, and id is overwritten before each one, so on failure it
    // holds exactly the id that was not found. For example, if both spnAreas and txtToDateTime
    // were absent, the message would name spnAreas, because its check comes first.
    missingId: {
      id = R.id.btnSearch;
      // findChildViewById is generic, and its result is cast to the declared type at this
      // assignment. If a view with this id exists but is not a Button, a ClassCastException is
      // thrown here rather than the missing-view error.
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.laySRItemWiseFooter;
      RelativeLayout laySRItemWiseFooter = ViewBindings.findChildViewById(rootView, id);
      if (laySRItemWiseFooter == null) {
        break missingId;
      }

      id = R.id.laySRItemWiseFooterTotal;
      RelativeLayout laySRItemWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (laySRItemWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.laySRItemWiseHeader;
      LinearLayout laySRItemWiseHeader = ViewBindings.findChildViewById(rootView, id);
      if (laySRItemWiseHeader == null) {
        break missingId;
      }

      id = R.id.laySRItemWiseListHeader;
      LinearLayout laySRItemWiseListHeader = ViewBindings.findChildViewById(rootView, id);
      if (laySRItemWiseListHeader == null) {
        break missingId;
      }

      id = R.id.lblSRItemWiseFooterTotal;
      TextView lblSRItemWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblSRItemWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.lvSRItemWiseList;
      ListView lvSRItemWiseList = ViewBindings.findChildViewById(rootView, id);
      if (lvSRItemWiseList == null) {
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

      id = R.id.spnReturnType;
      Spinner spnReturnType = ViewBindings.findChildViewById(rootView, id);
      if (spnReturnType == null) {
        break missingId;
      }

      id = R.id.txtFromDateTime;
      EditText txtFromDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFromDateTime == null) {
        break missingId;
      }

      id = R.id.txtSRItemWiseFooterTotal;
      TextView txtSRItemWiseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtSRItemWiseFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // This line is reached only if none of the fifteen checks broke out of the block, so every
      // argument passed here is non-null.
      return new ContentSaleReturnItemWiseReportBinding((ConstraintLayout) rootView, btnSearch,
          laySRItemWiseFooter, laySRItemWiseFooterTotal, laySRItemWiseHeader,
          laySRItemWiseListHeader, lblSRItemWiseFooterTotal, lvSRItemWiseList, spnAreas,
          spnCustomers, spnDateFilterType, spnManufactures, spnReturnType, txtFromDateTime,
          txtSRItemWiseFooterTotal, txtToDateTime);
    }
    // getResourceName turns the numeric id back into its full package:type/name form, so the
    // message shows a name ending in id/btnSearch, for example, instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means a caller never receives a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
