/*
 * Wraps the activity_customer_list layout so callers reach its root CoordinatorLayout and the
 * fbtnAddNewCustomer button through typed fields instead of repeated lookups. Both inflate
 * overloads create the view tree and pass it to bind. bind finds the button and builds the holder,
 * or throws NullPointerException naming the absent ID. The fields are final, so a holder never
 * changes after it is built.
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

public final class ActivityCustomerListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fbtnAddNewCustomer;

  private ActivityCustomerListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fbtnAddNewCustomer) {
    this.rootView = rootView;
    this.fbtnAddNewCustomer = fbtnAddNewCustomer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActivityCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build the root's layout params
    // from parent without attaching it; attaching happens below, so a true attachToParent with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_customer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActivityCustomerListBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fbtnAddNewCustomer;
      // Only views below rootView are searched. A miss throws with the full resource name, e.g.
      // "com.talvolio.app.xeniamobi:id/fbtnAddNewCustomer".
      FloatingActionButton fbtnAddNewCustomer = ViewBindings.findChildViewById(rootView, id);
      if (fbtnAddNewCustomer == null) {
        break missingId;
      }

      // Reached only when the button was found; the cast throws ClassCastException if the layout
      // root is not a CoordinatorLayout.
      return new ActivityCustomerListBinding((CoordinatorLayout) rootView, fbtnAddNewCustomer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
