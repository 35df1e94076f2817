/*
 * Binds the area-list layout, whose root must be a CoordinatorLayout, to a binding that exposes
 * one required floating action button. inflate builds the view and passes it to bind, which looks
 * the button up by id among the root's children and fails with the button's resource name if it is
 * absent.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvolio.app.xeniamobi.R;

public final class ActivityAreaListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fbtnAddNewArea;

  private ActivityAreaListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fbtnAddNewArea) {
    this.rootView = rootView;
    this.fbtnAddNewArea = fbtnAddNewArea;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAreaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAreaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching happens below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_area_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAreaListBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Leaving the labeled block early skips the return, so control falls to the error path with id
    // still set to the missing view.
    missingId: {
      id = R.id.fbtnAddNewArea;
      FloatingActionButton fbtnAddNewArea = ViewBindings.findChildViewById(rootView, id);
      if (fbtnAddNewArea == null) {
        break missingId;
      }

      return new ActivityAreaListBinding((CoordinatorLayout) rootView, fbtnAddNewArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
