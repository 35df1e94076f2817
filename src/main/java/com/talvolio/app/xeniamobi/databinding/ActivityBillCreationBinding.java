/*
 * Binds the bill-creation layout, whose root must be a CoordinatorLayout, to ten required child
 * views: seven RelativeLayouts, one LinearLayout and two TextViews. inflate builds the view and
 * passes it to bind, which looks each child up by id in a fixed order and either constructs the
 * binding with all ten or throws naming the first one not found.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ActivityBillCreationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like the other fields, final and set once by the constructor from views that bind has already
   * checked non-null, so callers need no null checks.
   */
  @NonNull
  public final RelativeLayout btnBillCreationFooterProceed;

  @NonNull
  public final RelativeLayout btnBillCreationFooterSave;

  @NonNull
  public final RelativeLayout btnEditKOT;

  @NonNull
  public final RelativeLayout btnKOTSave;

  @NonNull
  public final RelativeLayout btnPayOnCounter;

  @NonNull
  public final RelativeLayout btnRunningKOT;

  @NonNull
  public final RelativeLayout flContent;

  @NonNull
  public final LinearLayout layBillCreationFooter;

  @NonNull
  public final TextView txtBillCreation;

  @NonNull
  public final TextView txtKOT;

  /**
   * Private; only bind calls it, after every lookup succeeded, so the argument order must match
   * bind's return call.
   */
  private ActivityBillCreationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout btnBillCreationFooterProceed,
      @NonNull RelativeLayout btnBillCreationFooterSave, @NonNull RelativeLayout btnEditKOT,
      @NonNull RelativeLayout btnKOTSave, @NonNull RelativeLayout btnPayOnCounter,
      @NonNull RelativeLayout btnRunningKOT, @NonNull RelativeLayout flContent,
      @NonNull LinearLayout layBillCreationFooter, @NonNull TextView txtBillCreation,
      @NonNull TextView txtKOT) {
    this.rootView = rootView;
    this.btnBillCreationFooterProceed = btnBillCreationFooterProceed;
    this.btnBillCreationFooterSave = btnBillCreationFooterSave;
    this.btnEditKOT = btnEditKOT;
    this.btnKOTSave = btnKOTSave;
    this.btnPayOnCounter = btnPayOnCounter;
    this.btnRunningKOT = btnRunningKOT;
    this.flContent = flContent;
    this.layBillCreationFooter = layBillCreationFooter;
    this.txtBillCreation = txtBillCreation;
    this.txtKOT = txtKOT;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching happens below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bill_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillCreationBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Lookups run in field order and the first null breaks out; e.g. if btnEditKOT and txtKOT were
    // both absent, id would hold btnEditKOT at the break, because txtKOT is never reached.
    missingId: {
      id = R.id.btnBillCreationFooterProceed;
      RelativeLayout btnBillCreationFooterProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnBillCreationFooterProceed == null) {
        break missingId;
      }

      id = R.id.btnBillCreationFooterSave;
      RelativeLayout btnBillCreationFooterSave = ViewBindings.findChildViewById(rootView, id);
      if (btnBillCreationFooterSave == null) {
        break missingId;
      }

      id = R.id.btnEditKOT;
      RelativeLayout btnEditKOT = ViewBindings.findChildViewById(rootView, id);
      if (btnEditKOT == null) {
        break missingId;
      }

      id = R.id.btnKOTSave;
      RelativeLayout btnKOTSave = ViewBindings.findChildViewById(rootView, id);
      if (btnKOTSave == null) {
        break missingId;
      }

      id = R.id.btnPayOnCounter;
      RelativeLayout btnPayOnCounter = ViewBindings.findChildViewById(rootView, id);
      if (btnPayOnCounter == null) {
        break missingId;
      }

      id = R.id.btnRunningKOT;
      RelativeLayout btnRunningKOT = ViewBindings.findChildViewById(rootView, id);
      if (btnRunningKOT == null) {
        break missingId;
      }

      id = R.id.flContent;
      RelativeLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.layBillCreationFooter;
      LinearLayout layBillCreationFooter = ViewBindings.findChildViewById(rootView, id);
      if (layBillCreationFooter == null) {
        break missingId;
      }

      id = R.id.txtBillCreation;
      TextView txtBillCreation = ViewBindings.findChildViewById(rootView, id);
      if (txtBillCreation == null) {
        break missingId;
      }

      id = R.id.txtKOT;
      TextView txtKOT = ViewBindings.findChildViewById(rootView, id);
      if (txtKOT == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views; the root cast throws ClassCastException
      // if the layout root is not a CoordinatorLayout.
      return new ActivityBillCreationBinding((CoordinatorLayout) rootView,
          btnBillCreationFooterProceed, btnBillCreationFooterSave, btnEditKOT, btnKOTSave,
          btnPayOnCounter, btnRunningKOT, flContent, layBillCreationFooter, txtBillCreation, txtKOT);
    }
    // Resolves the numeric id to its package:type/name resource name so the NullPointerException
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
