/*
 * Wraps the fragment_select_product layout, whose root is a CoordinatorLayout with no bound child
 * views. bind only checks for null and casts the root, and both inflate overloads pass their
 * result to it.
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

public final class FragmentSelectProductBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private FragmentSelectProductBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root and not parent. It is
    // added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_select_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectProductBinding bind(@NonNull View rootView) {
    // Throws NullPointerException("rootView") for null input, whatever the @NonNull annotation
    // says.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only layout check; any root other than a CoordinatorLayout throws
    // ClassCastException.
    return new FragmentSelectProductBinding((CoordinatorLayout) rootView);
  }
}
