/*
 * Binds the purchase-creation layout, a CoordinatorLayout root with ten child views found by id,
 * including footer buttons and the total and total-tax text views, as public final fields. Either
 * inflate overload inflates the layout and hands the root to bind, which can also be used on a
 * view inflated elsewhere. bind resolves the ten children one after another and stops at the first
 * missing id, so a returned instance always has every field filled and no partial binding is
 * built. Each lookup is assigned straight to its declared field type, so those types must match
 * the layout's views.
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

public final class ActivityPurchaseCreationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout btnPurchaseFooterProceed;

  @NonNull
  public final RelativeLayout btnPurchaseFooterSave;

  @NonNull
  public final RelativeLayout flContent;

  @NonNull
  public final LinearLayout layPurchaseFooter;

  @NonNull
  public final RelativeLayout layPurchaseFooterTotal;

  @NonNull
  public final RelativeLayout layPurchaseFooterTotalTax;

  @NonNull
  public final TextView lblPurchaseFooterTotal;

  @NonNull
  public final TextView lblPurchaseFooterTotalTax;

  @NonNull
  public final TextView txtPurchaseFooterTotal;

  @NonNull
  public final TextView txtPurchaseFooterTotalTax;

  private ActivityPurchaseCreationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout btnPurchaseFooterProceed,
      @NonNull RelativeLayout btnPurchaseFooterSave, @NonNull RelativeLayout flContent,
      @NonNull LinearLayout layPurchaseFooter, @NonNull RelativeLayout layPurchaseFooterTotal,
      @NonNull RelativeLayout layPurchaseFooterTotalTax,
      @NonNull TextView lblPurchaseFooterTotal, @NonNull TextView lblPurchaseFooterTotalTax,
      @NonNull TextView txtPurchaseFooterTotal, @NonNull TextView txtPurchaseFooterTotalTax) {
    this.rootView = rootView;
    this.btnPurchaseFooterProceed = btnPurchaseFooterProceed;
    this.btnPurchaseFooterSave = btnPurchaseFooterSave;
    this.flContent = flContent;
    this.layPurchaseFooter = layPurchaseFooter;
    this.layPurchaseFooterTotal = layPurchaseFooterTotal;
    this.layPurchaseFooterTotalTax = layPurchaseFooterTotalTax;
    this.lblPurchaseFooterTotal = lblPurchaseFooterTotal;
    this.lblPurchaseFooterTotalTax = lblPurchaseFooterTotalTax;
    this.txtPurchaseFooterTotal = txtPurchaseFooterTotal;
    this.txtPurchaseFooterTotalTax = txtPurchaseFooterTotalTax;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lets the inflater derive layout params for the root without attaching it; the
    // attach is done next, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_purchase_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseCreationBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a required view is missing.
    int id;
    // Lookups run in declaration order, and each failure breaks to the throw with id still naming
    // that lookup; for example, if the first five views exist but layPurchaseFooterTotalTax does
    // not, the remaining four lookups are skipped and the message names layPurchaseFooterTotalTax.
    missingId: {
      id = R.id.btnPurchaseFooterProceed;
      // findChildViewById takes its return type from this assignment, so if the layout gives this
      // id another view class the assignment throws ClassCastException instead of reaching the
      // missing-view path.
      RelativeLayout btnPurchaseFooterProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseFooterProceed == null) {
        break missingId;
      }

      id = R.id.btnPurchaseFooterSave;
      RelativeLayout btnPurchaseFooterSave = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseFooterSave == null) {
        break missingId;
      }

      id = R.id.flContent;
      RelativeLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.layPurchaseFooter;
      LinearLayout layPurchaseFooter = ViewBindings.findChildViewById(rootView, id);
      if (layPurchaseFooter == null) {
        break missingId;
      }

      id = R.id.layPurchaseFooterTotal;
      RelativeLayout layPurchaseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (layPurchaseFooterTotal == null) {
        break missingId;
      }

      id = R.id.layPurchaseFooterTotalTax;
      RelativeLayout layPurchaseFooterTotalTax = ViewBindings.findChildViewById(rootView, id);
      if (layPurchaseFooterTotalTax == null) {
        break missingId;
      }

      id = R.id.lblPurchaseFooterTotal;
      TextView lblPurchaseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseFooterTotal == null) {
        break missingId;
      }

      id = R.id.lblPurchaseFooterTotalTax;
      TextView lblPurchaseFooterTotalTax = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseFooterTotalTax == null) {
        break missingId;
      }

      id = R.id.txtPurchaseFooterTotal;
      TextView txtPurchaseFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtPurchaseFooterTotalTax;
      TextView txtPurchaseFooterTotalTax = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseFooterTotalTax == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the root cast throws
      // ClassCastException if the layout's root is not a CoordinatorLayout.
      return new ActivityPurchaseCreationBinding((CoordinatorLayout) rootView,
          btnPurchaseFooterProceed, btnPurchaseFooterSave, flContent, layPurchaseFooter,
          layPurchaseFooterTotal, layPurchaseFooterTotalTax, lblPurchaseFooterTotal,
          lblPurchaseFooterTotalTax, txtPurchaseFooterTotal, txtPurchaseFooterTotalTax);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; it runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
