/*
 * Wraps the activity_kot_summary layout, which exposes no child views by ID, so the binding holds
 * only the root CoordinatorLayout. inflate loads the layout and bind checks and wraps the result.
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

public final class ActivityKotSummaryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private ActivityKotSummaryBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKotSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActivityKotSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; addView below does that only when asked.
    View root = inflater.inflate(R.layout.activity_kot_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActivityKotSummaryBinding bind(@NonNull View rootView) {
    // Needed despite the annotation: a cast of null succeeds, so this check keeps getRoot() from
    // ever returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a CoordinatorLayout.
    return new ActivityKotSummaryBinding((CoordinatorLayout) rootView);
  }
}
