/*
 * Wraps the fragment_select_party layout, whose root is a CoordinatorLayout with no bound child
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

public final class FragmentSelectPartyBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private FragmentSelectPartyBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectPartyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectPartyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the result is the layout root that bind expects;
    // attaching happens afterwards, and only when it is requested.
    View root = inflater.inflate(R.layout.fragment_select_party, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectPartyBinding bind(@NonNull View rootView) {
    // The explicit null check gives a NullPointerException whose message is "rootView" instead of
    // a failure inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class makes this cast throw ClassCastException.
    return new FragmentSelectPartyBinding((CoordinatorLayout) rootView);
  }
}
