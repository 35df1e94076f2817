/*
 * Binds the activity_item_billing layout, whose CoordinatorLayout root has thirteen required
 * descendants. They are flContent, layItemBillingFooter, two RelativeLayouts named
 * btnItemBillingFooterSave and btnItemBillingFooterProceed, and three groups for Balance, Total
 * and TotalTax. Each group has a lay RelativeLayout, a lbl TextView and a txt TextView. inflate
 * loads the layout and passes it to bind. bind looks the views up one by one and either returns a
 * holder with every field set or throws NullPointerException naming the first ID it could not
 * find.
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

public final class ActivityItemBillingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Held as a RelativeLayout rather than a Button widget, so only View and ViewGroup methods are
   * available on it through this field.
   */
  @NonNull
  public final RelativeLayout btnItemBillingFooterProceed;

  @NonNull
  public final RelativeLayout btnItemBillingFooterSave;

  @NonNull
  public final RelativeLayout flContent;

  @NonNull
  public final LinearLayout layItemBillingFooter;

  @NonNull
  public final RelativeLayout layItemBillingFooterBalance;

  @NonNull
  public final RelativeLayout layItemBillingFooterTotal;

  @NonNull
  public final RelativeLayout layItemBillingFooterTotalTax;

  @NonNull
  public final TextView lblItemBillingFooterBalance;

  @NonNull
  public final TextView lblItemBillingFooterTotal;

  @NonNull
  public final TextView lblItemBillingFooterTotalTax;

  @NonNull
  public final TextView txtItemBillingFooterBalance;

  @NonNull
  public final TextView txtItemBillingFooterTotal;

  @NonNull
  public final TextView txtItemBillingFooterTotalTax;

  /**
   * Takes the thirteen views in the same alphabetical order that bind looks them up; since many
   * share a type, swapping two arguments of the same type would still compile and put the wrong
   * view in a field.
   */
  private ActivityItemBillingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout btnItemBillingFooterProceed,
      @NonNull RelativeLayout btnItemBillingFooterSave, @NonNull RelativeLayout flContent,
      @NonNull LinearLayout layItemBillingFooter,
      @NonNull RelativeLayout layItemBillingFooterBalance,
      @NonNull RelativeLayout layItemBillingFooterTotal,
      @NonNull RelativeLayout layItemBillingFooterTotalTax,
      @NonNull TextView lblItemBillingFooterBalance, @NonNull TextView lblItemBillingFooterTotal,
      @NonNull TextView lblItemBillingFooterTotalTax,
      @NonNull TextView txtItemBillingFooterBalance, @NonNull TextView txtItemBillingFooterTotal,
      @NonNull TextView txtItemBillingFooterTotalTax) {
    this.rootView = rootView;
    this.btnItemBillingFooterProceed = btnItemBillingFooterProceed;
    this.btnItemBillingFooterSave = btnItemBillingFooterSave;
    this.flContent = flContent;
    this.layItemBillingFooter = layItemBillingFooter;
    this.layItemBillingFooterBalance = layItemBillingFooterBalance;
    this.layItemBillingFooterTotal = layItemBillingFooterTotal;
    this.layItemBillingFooterTotalTax = layItemBillingFooterTotalTax;
    this.lblItemBillingFooterBalance = lblItemBillingFooterBalance;
    this.lblItemBillingFooterTotal = lblItemBillingFooterTotal;
    this.lblItemBillingFooterTotalTax = lblItemBillingFooterTotalTax;
    this.txtItemBillingFooterBalance = txtItemBillingFooterBalance;
    this.txtItemBillingFooterTotal = txtItemBillingFooterTotal;
    this.txtItemBillingFooterTotalTax = txtItemBillingFooterTotalTax;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout passed to bind, typed more narrowly than the View declared by
    // ViewBinding.
    return rootView;
  }

  @NonNull
  public static ActivityItemBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller must place getRoot() into a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActivityItemBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params for the root;
    // addView below does the attaching, so a true attachToParent with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_item_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActivityItemBillingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The check order decides which ID is reported: with flContent and txtItemBillingFooterTotal
      // both absent, the block breaks at flContent and never reaches the later lookup.
      id = R.id.btnItemBillingFooterProceed;
      // A view under this ID that is not a RelativeLayout throws ClassCastException on assignment
      // instead of being reported missing.
      RelativeLayout btnItemBillingFooterProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnItemBillingFooterProceed == null) {
        break missingId;
      }

      id = R.id.btnItemBillingFooterSave;
      RelativeLayout btnItemBillingFooterSave = ViewBindings.findChildViewById(rootView, id);
      if (btnItemBillingFooterSave == null) {
        break missingId;
      }

      id = R.id.flContent;
      RelativeLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.layItemBillingFooter;
      // The expected type here is LinearLayout, unlike the RelativeLayout lookups around it.
      LinearLayout layItemBillingFooter = ViewBindings.findChildViewById(rootView, id);
      if (layItemBillingFooter == null) {
        break missingId;
      }

      id = R.id.layItemBillingFooterBalance;
      RelativeLayout layItemBillingFooterBalance = ViewBindings.findChildViewById(rootView, id);
      if (layItemBillingFooterBalance == null) {
        break missingId;
      }

      id = R.id.layItemBillingFooterTotal;
      RelativeLayout layItemBillingFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (layItemBillingFooterTotal == null) {
        break missingId;
      }

      id = R.id.layItemBillingFooterTotalTax;
      RelativeLayout layItemBillingFooterTotalTax = ViewBindings.findChildViewById(rootView, id);
      if (layItemBillingFooterTotalTax == null) {
        break missingId;
      }

      // The three lbl TextViews follow the three lay containers, and each set runs Balance, Total,
      // TotalTax.
      id = R.id.lblItemBillingFooterBalance;
      TextView lblItemBillingFooterBalance = ViewBindings.findChildViewById(rootView, id);
      if (lblItemBillingFooterBalance == null) {
        break missingId;
      }

      id = R.id.lblItemBillingFooterTotal;
      TextView lblItemBillingFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblItemBillingFooterTotal == null) {
        break missingId;
      }

      id = R.id.lblItemBillingFooterTotalTax;
      TextView lblItemBillingFooterTotalTax = ViewBindings.findChildViewById(rootView, id);
      if (lblItemBillingFooterTotalTax == null) {
        break missingId;
      }

      id = R.id.txtItemBillingFooterBalance;
      TextView txtItemBillingFooterBalance = ViewBindings.findChildViewById(rootView, id);
      if (txtItemBillingFooterBalance == null) {
        break missingId;
      }

      id = R.id.txtItemBillingFooterTotal;
      TextView txtItemBillingFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtItemBillingFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtItemBillingFooterTotalTax;
      TextView txtItemBillingFooterTotalTax = ViewBindings.findChildViewById(rootView, id);
      if (txtItemBillingFooterTotalTax == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null; the arguments must stay in the
      // constructor's parameter order.
      return new ActivityItemBillingBinding((CoordinatorLayout) rootView,
          btnItemBillingFooterProceed, btnItemBillingFooterSave, flContent, layItemBillingFooter,
          layItemBillingFooterBalance, layItemBillingFooterTotal, layItemBillingFooterTotalTax,
          lblItemBillingFooterBalance, lblItemBillingFooterTotal, lblItemBillingFooterTotalTax,
          txtItemBillingFooterBalance, txtItemBillingFooterTotal, txtItemBillingFooterTotalTax);
    }
    // getResourceName turns the int into package:id/entry form, so a failure on the last check
    // gives a message ending in id/txtItemBillingFooterTotalTax.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
