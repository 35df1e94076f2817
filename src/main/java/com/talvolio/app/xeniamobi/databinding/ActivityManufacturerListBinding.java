/*
 * Binds the manufacturer list screen, whose CoordinatorLayout root holds one floating action
 * button. Both inflate overloads load activity_manufacturer_list and pass the root to bind, which
 * looks up the button by id and returns a binding only if the button exists. The one-parameter
 * inflate leaves the view unattached, while the three-parameter one adds it to the parent when
 * asked.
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

public final class ActivityManufacturerListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fbtnAddNewManufacturer;

  private ActivityManufacturerListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fbtnAddNewManufacturer) {
    this.rootView = rootView;
    this.fbtnAddNewManufacturer = fbtnAddNewManufacturer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManufacturerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManufacturerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_manufacturer_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManufacturerListBinding bind(@NonNull View rootView) {
    // Looks up the required child view and reports it if it is missing.
    int id;
    // With only one lookup, the labeled block still serves to skip construction: breaking out
    // leaves id at R.id.fbtnAddNewManufacturer for the error message below.
    missingId: {
      id = R.id.fbtnAddNewManufacturer;
      FloatingActionButton fbtnAddNewManufacturer = ViewBindings.findChildViewById(rootView, id);
      if (fbtnAddNewManufacturer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a CoordinatorLayout.
      return new ActivityManufacturerListBinding((CoordinatorLayout) rootView,
          fbtnAddNewManufacturer);
    }
    // The resource name, not the raw integer id, goes into the message, so the missing view is
    // identified by its layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
