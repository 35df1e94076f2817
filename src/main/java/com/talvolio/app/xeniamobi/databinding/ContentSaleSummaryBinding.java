/*
 * Binds the content_sale_summary layout, whose root is a ConstraintLayout, to fifteen typed
 * fields. Among them are lvSaleSummaryList, a SwipeMenuListView from the baoyz swipemenulistview
 * library, and the project's SearchableSpinner spnCustomers. inflate creates the view tree from
 * the layout resource and hands its root to bind. bind resolves each child by id in declaration
 * order and builds an instance only if none is missing. The first absent id becomes a
 * NullPointerException naming that resource, so an existing instance always has all of its public
 * fields set to non-null views.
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

public final class ContentSaleSummaryBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout, and is returned by getRoot. All the
   * public fields are descendants looked up under this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
   * Its type comes from an external library rather than from android.widget. The view with this id
   * in the layout must be of that class, or the lookup in bind fails on the cast.
   */
  @NonNull
  public final SwipeMenuListView lvSaleSummaryList;

  @NonNull
  public final Spinner spnAreas;

  /**
   * Typed as the project's own SearchableSpinner, so the layout's spnCustomers view must be that
   * class or a subclass of it.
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
   * Only bind calls this, once all fifteen lookups have returned views. The constructor copies the
   * references and does no validation.
   */
  private ContentSaleSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSearch,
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
  public static ContentSaleSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. Callers that need the root's layout_
    // attributes honoured should use the three-argument overload with the intended parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSaleSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns this layout's own root. With true, it
    // would return the parent, and bind would look for the children under the wrong view.
    View root = inflater.inflate(R.layout.content_sale_summary, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind works on any view tree inflated from content_sale_summary, not only one built by inflate
   * here. Passing a root that is not a ConstraintLayout fails with ClassCastException at the
   * constructor call.
   */
  @NonNull
  public static ContentSaleSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because id is assigned just before each lookup, leaving the block keeps the id of the first
    // view that was not found. For example, with btnSearch present and
    // layBillCreationFooterTotalTax absent, the second check breaks out, and the error names
    // layBillCreationFooterTotalTax even if later views are also missing.
    missingId: {
      id = R.id.btnSearch;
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
      // The generic return of findChildViewById is cast to SwipeMenuListView at this assignment. A
      // view with this id but of another class throws ClassCastException rather than reaching the
      // missing-id branch.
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

      // Only reached when every one of the fifteen checks passed, so the instance never holds a
      // null field.
      return new ContentSaleSummaryBinding((ConstraintLayout) rootView, btnSearch,
          layBillCreationFooterTotalTax, laySaleSummaryFooter, laySaleSummaryHeader,
          laySaleSummaryListHeader, lblSaleSummaryFooterSaleCount, lblSaleSummaryFooterTotal,
          lvSaleSummaryList, spnAreas, spnCustomers, spnDateFilterType, txtFromDateTime,
          txtSaleSummaryFooterSaleCount, txtSaleSummaryFooterTotal, txtToDateTime);
    }
    // Resolves the integer id to its full resource name, such as one ending in id/spnAreas, so the
    // exception message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers get either a fully bound instance or an exception, never a null
    // or partial result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
