/*
 * Binds the purchase-return list layout: its CoordinatorLayout root plus one FloatingActionButton
 * looked up by id. Inflating through either overload ends in bind, which returns a binding only
 * when the button is present and otherwise throws NullPointerException carrying the id's resource
 * name.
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

public final class ActivityPurchaseReturnListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fbtnAddNewPurchaseReturn;

  private ActivityPurchaseReturnListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fbtnAddNewPurchaseReturn) {
    this.rootView = rootView;
    this.fbtnAddNewPurchaseReturn = fbtnAddNewPurchaseReturn;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseReturnListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseReturnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only gives the inflater layout params for the root; the attach follows under the
    // flag, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_purchase_return_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseReturnListBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a required view is missing.
    int id;
    // The one break in this block leads to the throw with id set to fbtnAddNewPurchaseReturn, so
    // that is the only id the message can name.
    missingId: {
      id = R.id.fbtnAddNewPurchaseReturn;
      // The found view is assigned as a FloatingActionButton, so a view of another class under
      // this id throws ClassCastException here.
      FloatingActionButton fbtnAddNewPurchaseReturn = ViewBindings.findChildViewById(rootView, id);
      if (fbtnAddNewPurchaseReturn == null) {
        break missingId;
      }

      return new ActivityPurchaseReturnListBinding((CoordinatorLayout) rootView,
          fbtnAddNewPurchaseReturn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
