/*
 * Wraps the add-vendor fragment layout, whose root must be a CoordinatorLayout. No child views are
 * looked up, so the binding holds only the root that getRoot returns.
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

public final class FragmentAddVendorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private FragmentAddVendorBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddVendorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddVendorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand gives bind the layout root rather than parent;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_add_vendor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddVendorBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here before the cast is
    // attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than CoordinatorLayout throws ClassCastException.
    return new FragmentAddVendorBinding((CoordinatorLayout) rootView);
  }
}
