/*
 * Binds the purchase-list layout: a CoordinatorLayout root and one FloatingActionButton found by
 * id. Both inflate overloads pass the inflated root to bind, which resolves the button and throws
 * NullPointerException naming its id if absent, so no instance lacks the button.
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

public final class ActivityPurchaseListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fbtnAddNewPurchase;

  private ActivityPurchaseListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fbtnAddNewPurchase) {
    this.rootView = rootView;
    this.fbtnAddNewPurchase = fbtnAddNewPurchase;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching is done next, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_purchase_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseListBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a required view is missing.
    int id;
    // With one lookup in this block, the throw is reached only when fbtnAddNewPurchase is missing,
    // so the message always names that id.
    missingId: {
      id = R.id.fbtnAddNewPurchase;
      FloatingActionButton fbtnAddNewPurchase = ViewBindings.findChildViewById(rootView, id);
      if (fbtnAddNewPurchase == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
      return new ActivityPurchaseListBinding((CoordinatorLayout) rootView, fbtnAddNewPurchase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
