/*
 * Binds the activity_kot_list layout: its CoordinatorLayout root and the one required child, the
 * FloatingActionButton fbtnAddNewSale. Both inflate overloads create the tree and hand it to bind.
 * bind looks up the button and returns a complete holder, or throws NullPointerException naming
 * the ID when the button is absent.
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

public final class ActivityKotListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fbtnAddNewSale;

  private ActivityKotListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fbtnAddNewSale) {
    this.rootView = rootView;
    this.fbtnAddNewSale = fbtnAddNewSale;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKotListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActivityKotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; with
    // attachToParent true, a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_kot_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActivityKotListBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fbtnAddNewSale;
      // A view under this ID that is not a FloatingActionButton throws ClassCastException on
      // assignment instead of being reported missing.
      FloatingActionButton fbtnAddNewSale = ViewBindings.findChildViewById(rootView, id);
      if (fbtnAddNewSale == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a wrong root class surfaces only once the button
      // was found.
      return new ActivityKotListBinding((CoordinatorLayout) rootView, fbtnAddNewSale);
    }
    // id can only be R.id.fbtnAddNewSale here, so that ID, in package:id/fbtnAddNewSale form, is
    // the one ever named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
