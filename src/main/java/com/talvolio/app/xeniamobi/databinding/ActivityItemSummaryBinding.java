/*
 * Gives typed access to the root CoordinatorLayout of activity_item_summary; no child view has a
 * field, so bind only has to check and cast the root. The inflate overloads build the tree and
 * pass it to bind.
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

public final class ActivityItemSummaryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private ActivityItemSummaryBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActivityItemSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; only a true attachToParent adds it to parent, which must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_item_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActivityItemSummaryBinding bind(@NonNull View rootView) {
    // Guards the cast below, which would accept null and produce a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is any other class.
    return new ActivityItemSummaryBinding((CoordinatorLayout) rootView);
  }
}
