/*
 * Binds the content_staff_summary layout, which has a ConstraintLayout root, to an object with
 * eleven typed view fields. The inflate overloads build the tree and pass its root to bind, the
 * single path to the private constructor. bind resolves the ids one after another and aborts on
 * the first missing one with a NullPointerException that names it, so a returned instance has
 * every field set.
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

public final class ContentStaffSummaryBinding implements ViewBinding {
  /**
   * Set once from the View given to bind, after a cast to ConstraintLayout; getRoot hands it back
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RelativeLayout layBillCreationFooterTotalTax;

  @NonNull
  public final RelativeLayout layStaffSummaryFooter;

  @NonNull
  public final LinearLayout layStaffSummaryHeader;

  @NonNull
  public final LinearLayout layStaffSummaryListHeader;

  @NonNull
  public final TextView lblStaffSummaryFooterTotal;

  /**
   * Only the reference is held here; nothing in this class sets an adapter or data on the list.
   */
  @NonNull
  public final ListView lvStaffSummaryList;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final TextView txtStaffSummaryFooterTotal;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Private, so instances come only through bind; parameters follow the lookup order in bind.
   */
  private ContentStaffSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSearch,
      @NonNull RelativeLayout layBillCreationFooterTotalTax,
      @NonNull RelativeLayout layStaffSummaryFooter, @NonNull LinearLayout layStaffSummaryHeader,
      @NonNull LinearLayout layStaffSummaryListHeader,
      @NonNull TextView lblStaffSummaryFooterTotal, @NonNull ListView lvStaffSummaryList,
      @NonNull Spinner spnDateFilterType, @NonNull EditText txtFromDateTime,
      @NonNull TextView txtStaffSummaryFooterTotal, @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.layBillCreationFooterTotalTax = layBillCreationFooterTotalTax;
    this.layStaffSummaryFooter = layStaffSummaryFooter;
    this.layStaffSummaryHeader = layStaffSummaryHeader;
    this.layStaffSummaryListHeader = layStaffSummaryListHeader;
    this.lblStaffSummaryFooterTotal = lblStaffSummaryFooterTotal;
    this.lvStaffSummaryList = lvStaffSummaryList;
    this.spnDateFilterType = spnDateFilterType;
    this.txtFromDateTime = txtFromDateTime;
    this.txtStaffSummaryFooterTotal = txtStaffSummaryFooterTotal;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentStaffSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentStaffSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachRoot stays false even when attaching, because LayoutInflater would then return the
    // parent instead of the new root; parent is still passed so the root gets layout params
    // matching it.
    View root = inflater.inflate(R.layout.content_staff_summary, parent, false);
    // Needs a non-null parent whenever attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentStaffSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnSearch;
      // Searches only the descendants of rootView; null means no such id, while a view of another
      // class throws ClassCastException here rather than reaching the null check.
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.layBillCreationFooterTotalTax;
      RelativeLayout layBillCreationFooterTotalTax = ViewBindings.findChildViewById(rootView, id);
      // Worked case: if btnSearch is found but this id is absent, id equals
      // R.id.layBillCreationFooterTotalTax at the break, the nine later lookups are skipped, and
      // only this id appears in the message.
      if (layBillCreationFooterTotalTax == null) {
        break missingId;
      }

      id = R.id.layStaffSummaryFooter;
      RelativeLayout layStaffSummaryFooter = ViewBindings.findChildViewById(rootView, id);
      if (layStaffSummaryFooter == null) {
        break missingId;
      }

      id = R.id.layStaffSummaryHeader;
      LinearLayout layStaffSummaryHeader = ViewBindings.findChildViewById(rootView, id);
      if (layStaffSummaryHeader == null) {
        break missingId;
      }

      id = R.id.layStaffSummaryListHeader;
      LinearLayout layStaffSummaryListHeader = ViewBindings.findChildViewById(rootView, id);
      if (layStaffSummaryListHeader == null) {
        break missingId;
      }

      id = R.id.lblStaffSummaryFooterTotal;
      TextView lblStaffSummaryFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblStaffSummaryFooterTotal == null) {
        break missingId;
      }

      id = R.id.lvStaffSummaryList;
      ListView lvStaffSummaryList = ViewBindings.findChildViewById(rootView, id);
      if (lvStaffSummaryList == null) {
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

      id = R.id.txtStaffSummaryFooterTotal;
      TextView txtStaffSummaryFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtStaffSummaryFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; rootView must be a ConstraintLayout or
      // this cast throws ClassCastException even though every child was found.
      return new ContentStaffSummaryBinding((ConstraintLayout) rootView, btnSearch,
          layBillCreationFooterTotalTax, layStaffSummaryFooter, layStaffSummaryHeader,
          layStaffSummaryListHeader, lblStaffSummaryFooterTotal, lvStaffSummaryList,
          spnDateFilterType, txtFromDateTime, txtStaffSummaryFooterTotal, txtToDateTime);
    }
    // The message holds the full resource name, for example
    // "com.talvolio.app.xeniamobi:id/btnSearch", not the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means inflate and bind either return a complete
    // binding or fail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
