/*
 * Wraps the point-of-sale screen's CoordinatorLayout root without exposing any child views, so the
 * binding is only a typed handle returned by getRoot. inflate loads activity_point_of_sale and
 * passes the result to bind.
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

public final class ActivityPointOfSaleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private ActivityPointOfSaleBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointOfSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointOfSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_point_of_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointOfSaleBinding bind(@NonNull View rootView) {
    // With no child ids to check, the only failure bind reports itself is a null root, thrown as a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a CoordinatorLayout fails this cast with ClassCastException.
    return new ActivityPointOfSaleBinding((CoordinatorLayout) rootView);
  }
}
