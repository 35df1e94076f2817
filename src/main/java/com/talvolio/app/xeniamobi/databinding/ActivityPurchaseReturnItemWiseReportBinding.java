/*
 * Wraps the purchase-return item-wise report layout in a binding that only stores its
 * CoordinatorLayout root, since no child is bound. The single-argument inflate delegates with no
 * parent, and both overloads hand the root to bind, which null-checks and casts it.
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

public final class ActivityPurchaseReturnItemWiseReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private ActivityPurchaseReturnItemWiseReportBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseReturnItemWiseReportBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseReturnItemWiseReportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching leaves the attach to the flag below; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_purchase_return_item_wise_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseReturnItemWiseReportBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CoordinatorLayout fails here with ClassCastException.
    return new ActivityPurchaseReturnItemWiseReportBinding((CoordinatorLayout) rootView);
  }
}
