/*
 * Wraps the purchase-return bill-wise report layout in a binding that keeps only its
 * CoordinatorLayout root, as no child view is bound by id. Every inflate path ends in bind, which
 * only null-checks and casts the root.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.talvolio.app.xeniamobi.R;

public final class ActivityPurchaseReturnBillWiseReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private ActivityPurchaseReturnBillWiseReportBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseReturnBillWiseReportBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseReturnBillWiseReportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching; the next step attaches, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_purchase_return_bill_wise_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseReturnBillWiseReportBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CoordinatorLayout makes this cast throw ClassCastException.
    return new ActivityPurchaseReturnBillWiseReportBinding((CoordinatorLayout) rootView);
  }
}
